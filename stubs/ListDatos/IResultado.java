// Small working replacement for the table framework (ListDatos) the app was written on.
package ListDatos;

import java.io.Serializable;

/** Result of a save, delete or server action. */
public interface IResultado extends Serializable {
    boolean getBien();
    String getMensaje();
}
