// Small working replacement for the table framework (ListDatos) the app was written on.
package ListDatos;

public class JResultado implements IResultado {
    private static final long serialVersionUID = 1L;
    private final String msMensaje;
    private final boolean mbBien;

    public JResultado(String psMensaje, boolean pbBien) {
        msMensaje = psMensaje == null ? "" : psMensaje;
        mbBien = pbBien;
    }

    public boolean getBien() {
        return mbBien;
    }

    public String getMensaje() {
        return msMensaje;
    }
}
