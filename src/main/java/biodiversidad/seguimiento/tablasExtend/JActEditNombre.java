/*
 * Server action that renames the user of a login after checking the given password against the
 * stored one. It returns a failure result, writing nothing, when the login has no row or the
 * password differs; otherwise it sets NOMBRE and returns the result of the update.
 */
package biodiversidad.seguimiento.tablasExtend;

import ListDatos.IAccionServidor;
import ListDatos.IResultado;
import ListDatos.IServerServidorDatos;
import ListDatos.JResultado;

/** Accion de servidor: cambia el nombre del usuario de ese login si la contrasena es la suya. */
public class JActEditNombre implements IAccionServidor {
    private static final long serialVersionUID = 1L;
    private final String msLogin;
    private final String msPassword;
    private final String msNombre;

    public JActEditNombre(String psLogin, String psPassword, String psNombre, int plAplicacion) {
        msLogin = psLogin;
        msPassword = psPassword;
        msNombre = psNombre;
    }

    public IResultado ejecutar(IServerServidorDatos poServer) throws Exception {
        JTEEUSUARIOS loUsuario = JTEEUSUARIOS.getTablaLogin(msLogin, poServer);
        if (!loUsuario.moveFirst()) {
            return new JResultado("No existe el usuario " + msLogin, false);
        }
        // A null password is compared as the empty string; the check is plain string equality with
        // the stored PASSWORD value.
        if (!loUsuario.getPASSWORD().getString().equals(msPassword == null ? "" : msPassword)) {
            return new JResultado("Contraseña incorrecta", false);
        }
        loUsuario.getNOMBRE().setValue(msNombre);
        // The update's own result is returned, so a failed write reaches the caller as a result,
        // not an exception.
        return loUsuario.update(true);
    }
}
