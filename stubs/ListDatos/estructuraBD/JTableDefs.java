// Small working replacement for the table framework (ListDatos) the app was written on.
package ListDatos.estructuraBD;

import java.io.Serializable;
import java.util.ArrayList;

public class JTableDefs implements Serializable {
    private static final long serialVersionUID = 1L;
    private final ArrayList<JTableDef> moTablas = new ArrayList<JTableDef>();

    public void add(JTableDef poTabla) {
        moTablas.add(poTabla);
    }

    public int size() {
        return moTablas.size();
    }

    public JTableDef get(int plTabla) {
        return moTablas.get(plTabla);
    }

    /** The table of that name, null when there is none. */
    public JTableDef get(String psNombre) {
        for (JTableDef loTabla : moTablas) {
            if (loTabla.getNombre().equalsIgnoreCase(psNombre)) {
                return loTabla;
            }
        }
        return null;
    }
}
