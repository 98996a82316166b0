// Small working replacement for the general GUI framework the app was written on: a background
// process (the work in procesar, the end in mostrarMensaje) run by JProcesoThreadGroup.
package utilesGUIx.controlProcesos;

import android.content.Context;

public abstract class JProcesoAccionAbstracX {
    protected volatile boolean mbCancelado;
    protected volatile boolean mbFin;
    protected int mlRegistroActual;
    private final JParametros moParametros;

    public JProcesoAccionAbstracX() {
        this(null);
    }

    public JProcesoAccionAbstracX(Context poContext) {
        moParametros = new JParametros(poContext);
    }

    public void setCancelado(boolean pbCancelado) {
        mbCancelado = pbCancelado;
    }

    public JParametros getParametros() {
        return moParametros;
    }

    public abstract void procesar() throws Throwable;

    public abstract int getNumeroRegistros();

    public abstract void mostrarMensaje(String psMensaje);

    public abstract String getTitulo();

    public String getTituloRegistroActual() {
        return "";
    }

    /** Parametros del proceso: el tag es el contexto que lo lanzo. */
    public static class JParametros {
        private final Object moTag;

        JParametros(Object poTag) {
            moTag = poTag;
        }

        public Object getTag() {
            return moTag;
        }
    }
}
