// Small working replacement for the general GUI framework the app was written on: the controller of a
// list screen as the edit panels see it.
package utilesGUIx.formsGenericos;

import ListDatos.JSTabla;

import utilesGUIx.formsGenericos.busqueda.IConsulta;

public interface IPanelControlador {
    int getIndex();

    IConsulta getConsulta();

    void valoresDefecto(JSTabla poTabla) throws Exception;
}
