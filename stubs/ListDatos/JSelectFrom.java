// Small working replacement for the table framework (ListDatos) the app was written on.
package ListDatos;

import java.io.Serializable;
import java.util.ArrayList;

/** The joined tables of a select. */
public class JSelectFrom implements Serializable {
    private static final long serialVersionUID = 1L;
    final ArrayList<JSelectUnionTablas> moUniones = new ArrayList<JSelectUnionTablas>();

    public void addTabla(JSelectUnionTablas poUnion) {
        moUniones.add(poUnion);
    }
}
