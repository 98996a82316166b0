// Small working replacement for the general GUI framework the app was written on: shows a list
// controller in JActivityFormPrinci and an edit screen in JActivityForm. The object shown is handed
// over through a static map keyed by the intent extra mcsCLAVE.
package utilesGUIx.formsGenericos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import utilesGUIx.msgbox.JMsgBox;

public class JMostrarPantalla implements IMostrarPantalla {
    public static final String mcsCLAVE = "utilesGUIx.formsGenericos.clave";
    private static final Map<String, Object> moObjetos = new HashMap<>();
    private static int mlContador;
    private static Activity moActividadActual;
    private final Context moContext;

    public JMostrarPantalla(Context poContext) {
        moContext = poContext;
    }

    public Context getContext() {
        return moContext;
    }

    @Override
    public void mostrarFormPrinci(JT2GENERALBASE2 poControlador) {
        mostrar(JActivityFormPrinci.class, poControlador);
    }

    @Override
    public void mostrarFormPrinci(JT2GENERALBASE2 poControlador, int plAncho, int plAlto) {
        mostrar(JActivityFormPrinci.class, poControlador);
    }

    @Override
    public void mostrarForm(JMostrarPantallaParam poParam) {
        mostrar(JActivityForm.class, poParam);
    }

    private void mostrar(Class<?> poClase, Object poObjeto) {
        Context loContext = moActividadActual == null ? moContext : moActividadActual;
        String lsClave;
        synchronized (moObjetos) {
            lsClave = String.valueOf(++mlContador);
            moObjetos.put(lsClave, poObjeto);
        }
        Intent loIntent = new Intent(loContext, poClase).putExtra(mcsCLAVE, lsClave);
        if (!(loContext instanceof Activity)) {
            loIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        loContext.startActivity(loIntent);
    }

    /** El objeto que muestra la actividad (por el extra mcsCLAVE de su intent). */
    static Object getObjeto(Activity poActividad) {
        synchronized (moObjetos) {
            return moObjetos.get(poActividad.getIntent().getStringExtra(mcsCLAVE));
        }
    }

    static void setActividadActual(Activity poActividad) {
        moActividadActual = poActividad;
    }

    /** Al cerrarse una actividad: deja de ser la actual y, si acaba, suelta su objeto. */
    static void quitar(Activity poActividad) {
        if (moActividadActual == poActividad) {
            moActividadActual = null;
        }
        if (poActividad.isFinishing()) {
            synchronized (moObjetos) {
                moObjetos.remove(poActividad.getIntent().getStringExtra(mcsCLAVE));
            }
        }
    }

    /** La ultima pantalla generica mostrada que sigue abierta, o null. */
    public static Activity getActividadActual() {
        return moActividadActual;
    }

    @Override
    public void mensajeFlotante(Context poContext, final String psMensaje) {
        final Context loContext = poContext == null ? moContext : poContext;
        JMsgBox.ejecutarEnPrincipal(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(loContext, psMensaje, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void mensajeErrorYLog(Object poContexto, Throwable poError, Object poExtra) {
        JMsgBox.mensajeErrorYLog(poContexto instanceof Context ? (Context) poContexto : moContext, poError);
    }
}
