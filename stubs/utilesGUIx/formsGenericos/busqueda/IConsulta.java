// Small working replacement for the general GUI framework the app was written on: the query a list screen
// shows.
package utilesGUIx.formsGenericos.busqueda;

import ListDatos.IFilaDatos;
import ListDatos.JListDatos;
import ListDatos.JSelect;
import ListDatos.estructuraBD.JFieldDef;

public interface IConsulta {
    JFieldDef getField(int plCampo);

    JSelect getSelect();

    /** Aplica el cambio de otra pantalla segun el tipo de modificacion de la fila (1, 2, 3). */
    void addFilaPorClave(IFilaDatos poFila) throws Exception;

    void refrescar(boolean pbCache, boolean pbDetalle) throws Exception;

    boolean getPasarCache();

    JListDatos getList();

    boolean moveFirst();

    boolean moveNext();
}
