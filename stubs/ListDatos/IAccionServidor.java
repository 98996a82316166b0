// Small working replacement for the table framework (ListDatos) the app was written on.
package ListDatos;

import java.io.Serializable;

/** An action that carries its own work and runs it against the server it is given. */
public interface IAccionServidor extends Serializable {
    IResultado ejecutar(IServerServidorDatos poServer) throws Exception;
}
