// Small working replacement for the general GUI framework the app was written on: message dialogs
// (an AlertDialog on the main thread; errors are also logged).
package utilesGUIx.msgbox;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import utiles.JDepuracion;

import utilesGUIx.formsGenericos.JMostrarPantalla;

public class JMsgBox {

    public static void mensajeErrorYLog(Context poContext, Throwable poError) {
        JDepuracion.anadirTexto(JMsgBox.class.getName(), poError);
        mostrar(poContext, "Error", poError.getMessage() == null ? poError.toString() : poError.getMessage());
    }

    public static void mensajeError(Context poContext, String psMensaje) {
        JDepuracion.anadirTexto(JMsgBox.class.getName(), psMensaje);
        mostrar(poContext, "Error", psMensaje);
    }

    public static void mensajeInformacion(Context poContext, String psMensaje) {
        mostrar(poContext, "Información", psMensaje);
    }

    /** Ejecuta en el hilo principal: en el acto si ya se esta en el, si no al llegarle su turno. */
    public static void ejecutarEnPrincipal(Runnable poAccion) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            poAccion.run();
        } else {
            new Handler(Looper.getMainLooper()).post(poAccion);
        }
    }

    /** Dialogo sobre una Activity viva (la dada o la pantalla actual); si no hay, un Toast. */
    private static void mostrar(final Context poContext, final String psTitulo, final String psMensaje) {
        ejecutarEnPrincipal(new Runnable() {
            @Override
            public void run() {
                Context loContext = poContext instanceof Activity ? poContext : JMostrarPantalla.getActividadActual();
                if (loContext != null && !((Activity) loContext).isFinishing()) {
                    new AlertDialog.Builder(loContext).setTitle(psTitulo).setMessage(psMensaje)
                            .setPositiveButton("Aceptar", null).show();
                } else if (poContext != null) {
                    Toast.makeText(poContext, psTitulo + ": " + psMensaje, Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
