/*
 * Starts the app by relaxing the VM policy and running the shared initialisation. It then posts
 * the opening of the tracking list to the main looper, and any error raised while building or
 * showing that list is reported through the same shared object.
 */
package es.torrinix.medioambiente.exoticasmurcia;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;

import es.torrinix.medioambiente.exoticasmurcia.tablasControladoras.JT2SEGUIMIENTO;

/**
 * Launcher: initializes everything and opens the tracking list.
 */
public class JActivityInicio extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app shares and photographs through file: URIs (Uri.fromFile), which the platform's
        // VM policy forbids since API 24; start with an empty VM policy.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // This must run before the posted task, which reads getServer and getMostrarPantalla from
        // this same object.
        JDatosGeneralesP.getDatosGenerales().inicializarTodo(this);
        // Posted so that the service started by inicializarTodo exists when the list is built.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    JDatosGenerales loDatos = JDatosGeneralesP.getDatosGenerales();
                    new JT2SEGUIMIENTO(loDatos.getServer(), loDatos.getMostrarPantalla()).mostrarFormPrinci();
                } catch (Exception e) {
                    // The list's constructor and mostrarFormPrinci may throw checked exceptions,
                    // which run() cannot pass on. Passing this activity gives the message a window
                    // to appear in.
                    JDatosGeneralesP.getDatosGenerales().mensajeErrorYLog(JActivityInicio.this, e);
                }
            }
        });
    }
}
