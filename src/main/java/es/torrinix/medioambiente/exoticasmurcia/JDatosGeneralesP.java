/*
 * Creates one JDatosGenerales lazily and hands out that same instance, both as its own type and as
 * the framework's JDatosGeneralesAplicacion.
 */
package es.torrinix.medioambiente.exoticasmurcia;

import utilesGUIx.aplicacion.JDatosGeneralesAplicacion;

/**
 * Holder of the one JDatosGenerales of the app.
 */
public class JDatosGeneralesP {

    private static JDatosGenerales moDatosGenerales;

    /**
     * Synchronized, so two threads calling it for the first time at once still create only one
     * instance.
     */
    public static synchronized JDatosGenerales getDatosGenerales() {
        if (moDatosGenerales == null) {
            moDatosGenerales = new JDatosGenerales();
        }
        return moDatosGenerales;
    }

    /**
     * The same object, as the framework type that holds the plug-in context and manager.
     */
    public static JDatosGeneralesAplicacion getDatosGeneralesPlugIn() {
        return getDatosGenerales();
    }
}
