// Small working replacement for the table framework's internet client (ListDatos).
package ListDatos;

/** User and password sent with every request of the internet server it is set on. */
public class JServerServidorDatosInternetLogin {
    private final String msUsuario;
    private final String msPassword;
    private JServerServidorDatosInternet moServidor;

    public JServerServidorDatosInternetLogin(String psUsuario, String psPassword) {
        msUsuario = psUsuario;
        msPassword = psPassword;
    }

    public String getUsuario() {
        return msUsuario;
    }

    public String getPassword() {
        return msPassword;
    }

    void setServidor(JServerServidorDatosInternet poServidor) {
        moServidor = poServidor;
    }

    /** True when the server accepts the user and password. */
    public boolean autentificar() throws Exception {
        return moServidor.comprobarLogin().getBien();
    }
}
