// Small working replacement for the general GUI framework the app was written on: runs processes
// on background threads and ends each on the main thread.
package utilesGUIx.controlProcesos;

import android.content.Context;

import utilesGUIx.msgbox.JMsgBox;

public class JProcesoThreadGroup {

    public void addProcesoYEjecutar(JProcesoAccionAbstracX poProceso) {
        addProcesoYEjecutar(poProceso, false);
    }

    /** procesar() en un hilo; despues mostrarMensaje("" o el texto del error) en el hilo principal. */
    public void addProcesoYEjecutar(final JProcesoAccionAbstracX poProceso, boolean pbEsperar) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Throwable loError = null;
                try {
                    poProceso.procesar();
                } catch (Throwable e) {
                    loError = e;
                }
                poProceso.mbFin = true;
                final Throwable loErrorFinal = loError;
                JMsgBox.ejecutarEnPrincipal(new Runnable() {
                    @Override
                    public void run() {
                        terminar(poProceso, loErrorFinal);
                    }
                });
            }
        }, poProceso.getTitulo()).start();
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
