/*
 * Holds one application context in a static field shared by every caller in the process. Until
 * setContexto runs, getContexto returns null.
 */
package biodiversidad.seguimiento.pocket;

import utilesGUIx.aplicacion.JDatosGeneralesAplicacion;

/** Datos generales de la aplicacion, accesibles desde las tablas. */
public class JDatosGeneralesPocket {
    /**
     * Static, so each setContexto call replaces the value for every reader at once.
     */
    private static JDatosGeneralesAplicacion moContexto;

    public static void setContexto(JDatosGeneralesAplicacion poContexto) {
        moContexto = poContexto;
    }

    public static JDatosGeneralesAplicacion getContexto() {
        return moContexto;
    }

    /** Nothing here shows documents: the viewer is not kept. */
    public static void setVisualizar(IVisualizarDoc poVisualizar) {
    }

    /** Nothing here reads the application of origin: it is not kept. */
    public static void setAplicacionOrigen(int plAplicacion) {
    }
}
