// Small working replacement for the general GUI framework the app was written on: runs processes
// on background threads and ends each on the main thread.
package utilesGUIx.controlProcesos;

import android.content.Context;
import android.os.Looper;

import utilesGUIx.msgbox.JMsgBox;

public class JProcesoThreadGroup {

    public void addProcesoYEjecutar(JProcesoAccionAbstracX poProceso) {
        addProcesoYEjecutar(poProceso, false);
    }

    /**
     * procesar() en un hilo; despues mostrarMensaje("" o el texto del error) en el hilo principal.
     * Con pbEsperar el llamante espera a que procesar() acabe.
     */
    public void addProcesoYEjecutar(final JProcesoAccionAbstracX poProceso, boolean pbEsperar) {
        final boolean lbTerminarAqui = pbEsperar && Looper.myLooper() == Looper.getMainLooper();
        final Throwable[] loError = new Throwable[1];
        Thread loHilo = new Thread(() -> {
            try {
                poProceso.procesar();
            } catch (Throwable e) {
                loError[0] = e;
            }
            poProceso.mbFin = true;
            if (!lbTerminarAqui) {
                JMsgBox.ejecutarEnPrincipal(() -> terminar(poProceso, loError[0]));
            }
        }, poProceso.getTitulo());
        loHilo.start();
        if (pbEsperar) {
            try {
                loHilo.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (lbTerminarAqui) {
                terminar(poProceso, loError[0]);
            }
        }
    }

    private static void terminar(JProcesoAccionAbstracX poProceso, Throwable poError) {
        Context loContext = (Context) poProceso.getParametros().getTag();
        try {
            if (poError != null) {
                JMsgBox.mensajeErrorYLog(loContext, poError);
            }
            poProceso.mostrarMensaje(poError == null ? "" : String.valueOf(poError.getMessage()));
        } catch (RuntimeException e) {
            JMsgBox.mensajeErrorYLog(loContext, e);
        }
    }
}
