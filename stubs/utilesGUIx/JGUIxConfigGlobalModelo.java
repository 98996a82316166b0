// Small working replacement for the general GUI framework the app was written on: the global
// settings, here the screen manager that JDatosGeneralesAplicacion.setMostrarPantalla registers.
package utilesGUIx;

import utilesGUIx.formsGenericos.IMostrarPantalla;

public class JGUIxConfigGlobalModelo {
    private static final JGUIxConfigGlobalModelo moInstancia = new JGUIxConfigGlobalModelo();
    private IMostrarPantalla moMostrarPantalla;

    public static JGUIxConfigGlobalModelo getInstancia() {
        return moInstancia;
    }

    public IMostrarPantalla getMostrarPantalla() {
        return moMostrarPantalla;
    }

    public void setMostrarPantalla(IMostrarPantalla poMostrarPantalla) {
        moMostrarPantalla = poMostrarPantalla;
    }
}
