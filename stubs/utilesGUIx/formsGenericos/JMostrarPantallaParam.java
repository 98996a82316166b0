// Small working replacement for the general GUI framework the app was written on: what an edit screen shows.
package utilesGUIx.formsGenericos;

public class JMostrarPantallaParam {
    private final IMostrarPantallaCrear moCrear;
    private String msTitulo = "";

    public JMostrarPantallaParam(IMostrarPantallaCrear poCrear) {
        moCrear = poCrear;
    }

    public IMostrarPantallaCrear getCrear() {
        return moCrear;
    }

    public String getTitulo() {
        return msTitulo;
    }

    public void setTitulo(String psTitulo) {
        msTitulo = psTitulo;
    }
}
