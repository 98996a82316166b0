// Small working replacement for the general GUI framework the app was written on: shows screens and messages.
package utilesGUIx.formsGenericos;

import android.content.Context;

public interface IMostrarPantalla {
    void mostrarFormPrinci(JT2GENERALBASE2 poControlador);

    void mostrarFormPrinci(JT2GENERALBASE2 poControlador, int plAncho, int plAlto);

    void mostrarForm(JMostrarPantallaParam poParam);

    void mensajeFlotante(Context poContext, String psMensaje);

    void mensajeErrorYLog(Object poContexto, Throwable poError, Object poExtra);
}
