// Small working replacement for the general GUI framework the app was written on: builds the panels of an
// edit screen.
package utilesGUIx.formsGenericos;

public interface IMostrarPantallaCrear {
    /** @return un IListaElementos de JPanelGENERALBASE */
    Object getPanel(Object poContexto, JMostrarPantallaParam poParam) throws Throwable;

    Class getClase();
}
