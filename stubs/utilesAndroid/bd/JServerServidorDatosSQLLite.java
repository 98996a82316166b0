// Small working replacement for the Android data utilities (utilesAndroid) the app was written on.
package utilesAndroid.bd;

import ListDatos.JServerServidorDatosBD;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/** The local data server over the app's SQLite database. */
public class JServerServidorDatosSQLLite extends JServerServidorDatosBD {
    private final SQLiteOpenHelper moHelper;
    private JConstructorEstructuraBDTablasSQLLITE moConstrucEstruc;

    public JServerServidorDatosSQLLite(SQLiteOpenHelper poHelper) {
        moHelper = poHelper;
        // Opened now, so onCreate/onUpgrade have set the helper's flags before the caller reads them.
        poHelper.getWritableDatabase();
    }

    public void setConstrucEstruc(JConstructorEstructuraBDTablasSQLLITE poConstruc) {
        moConstrucEstruc = poConstruc;
    }

    public JConstructorEstructuraBDTablasSQLLITE getConstrucEstruc() {
        return moConstrucEstruc;
    }

    @Override
    protected List<String[]> consultar(String psSQL, String[] pasParams) {
        List<String[]> loFilas = new ArrayList<String[]>();
        try (Cursor loCursor = moHelper.getReadableDatabase().rawQuery(psSQL, pasParams)) {
            while (loCursor.moveToNext()) {
                String[] las = new String[loCursor.getColumnCount()];
                for (int i = 0; i < las.length; i++) {
                    // getString gives a REAL with 6 digits ("%g"): read it as a double
                    las[i] = loCursor.isNull(i) ? "" : loCursor.getType(i) == Cursor.FIELD_TYPE_FLOAT
                            ? BigDecimal.valueOf(loCursor.getDouble(i)).toPlainString() : loCursor.getString(i);
                }
                loFilas.add(las);
            }
        }
        return loFilas;
    }

    @Override
    protected void ejecutar(String psSQL, Object[] paoParams) {
        SQLiteDatabase loBD = moHelper.getWritableDatabase();
        try (SQLiteStatement loSt = loBD.compileStatement(psSQL)) {
            for (int i = 0; i < paoParams.length; i++) {
                if (paoParams[i] == null) {
                    loSt.bindNull(i + 1);
                } else {
                    loSt.bindString(i + 1, paoParams[i].toString());
                }
            }
            loSt.executeUpdateDelete();
        }
    }
}
