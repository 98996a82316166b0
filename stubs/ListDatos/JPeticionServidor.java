// Small working replacement for the table framework's internet client (ListDatos).
package ListDatos;

import java.io.Serializable;

/**
 * What the internet client POSTs to the tracking server: the login and the object asked about
 * (a select, a row change, an action, a photo list; null only checks the login).
 */
public class JPeticionServidor implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String msLogin;
    private final String msPassword;
    private final Object moObjeto;

    public JPeticionServidor(String psLogin, String psPassword, Object poObjeto) {
        msLogin = psLogin;
        msPassword = psPassword;
        moObjeto = poObjeto;
    }

    public String getLogin() {
        return msLogin;
    }

    public String getPassword() {
        return msPassword;
    }

    public Object getObjeto() {
        return moObjeto;
    }
}
