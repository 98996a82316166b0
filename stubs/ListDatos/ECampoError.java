// Small working replacement for the table framework (ListDatos) the app was written on.
package ListDatos;

/** A value that does not fit its field's type. */
public class ECampoError extends Exception {
    private static final long serialVersionUID = 1L;

    public ECampoError(String psMensaje) {
        super(psMensaje);
    }
}
