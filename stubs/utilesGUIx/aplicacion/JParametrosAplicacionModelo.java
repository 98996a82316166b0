// Small working replacement for the general GUI framework the app was written on: the
// application parameters every platform shares (context, base folder, user).
package utilesGUIx.aplicacion;

import android.content.Context;

public class JParametrosAplicacionModelo {
    private Context moContext;
    private String msRutaBase;
    private String msUsuario;

    public Context getContext() {
        return moContext;
    }

    public void setContext(Context poContext) {
        moContext = poContext;
    }

    public String getRutaBase() {
        return msRutaBase;
    }

    public void setRutaBase(String psRutaBase) {
        msRutaBase = psRutaBase;
    }

    public String getUsuario() {
        return msUsuario == null ? "" : msUsuario;
    }

    protected void setUsuario(String psUsuario) {
        msUsuario = psUsuario;
    }
}
