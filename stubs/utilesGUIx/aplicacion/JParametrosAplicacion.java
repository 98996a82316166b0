// Small working replacement for the general GUI framework the app was written on: the Android
// application parameters, with the structure update of the local database.
package utilesGUIx.aplicacion;

import android.content.Context;

import biodiversidad.seguimiento.tablasExtend.JActualizarEstruc;

public class JParametrosAplicacion extends JParametrosAplicacionModelo {
    private final JActualizarEstruc moActualizarEstruc;

    public JParametrosAplicacion(Context poContext, String psNombreApp, String psUsuario,
            String[] pasArgumentos, Object poExtra, JActualizarEstruc poActualizarEstruc) {
        setContext(poContext);
        setUsuario(psUsuario);
        moActualizarEstruc = poActualizarEstruc;
    }

    public JActualizarEstruc getActualizarEstruc() {
        return moActualizarEstruc;
    }
}
