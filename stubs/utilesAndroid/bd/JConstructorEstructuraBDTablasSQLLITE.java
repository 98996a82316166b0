// Small working replacement for the Android data utilities (utilesAndroid) the app was written on.
package utilesAndroid.bd;

import ListDatos.estructuraBD.JTableDefs;
import android.database.sqlite.SQLiteOpenHelper;

/** Creates the listed tables in the SQLite database from their definitions. */
public class JConstructorEstructuraBDTablasSQLLITE {
    private final SQLiteOpenHelper moHelper;
    private final String[] masTablas;

    public JConstructorEstructuraBDTablasSQLLITE(SQLiteOpenHelper poHelper, String[] pasTablas) {
        moHelper = poHelper;
        masTablas = pasTablas;
    }

    /** CREATE TABLE IF NOT EXISTS for each listed table, its key fields as primary key. */
    public void crearEstructura(JTableDefs poDefs) throws Exception {
        for (String lsTabla : masTablas) {
            moHelper.getWritableDatabase().execSQL(poDefs.get(lsTabla).getSQLCrear());
        }
    }
}
