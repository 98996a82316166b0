package biodiversidad.seguimiento.pocket;

import utilesGUIx.aplicacion.JDatosGeneralesAplicacion;

/** Datos generales de la aplicacion, accesibles desde las tablas. */
public class JDatosGeneralesPocket {
    private static JDatosGeneralesAplicacion moContexto;
    private static IVisualizarDoc moVisualizar;
    private static int mlAplicacionOrigen;

    public static void setContexto(JDatosGeneralesAplicacion poContexto) {
        moContexto = poContexto;
    }

    public static JDatosGeneralesAplicacion getContexto() {
        return moContexto;
    }

    public static void setVisualizar(IVisualizarDoc poVisualizar) {
        moVisualizar = poVisualizar;
    }

    public static void setAplicacionOrigen(int plAplicacion) {
        mlAplicacionOrigen = plAplicacion;
    }
}
