// Small working replacement for the general GUI framework the app was written on: the controller
// of a list screen (its query, buttons, colours and the selected row).
package utilesGUIx.formsGenericos;

import android.content.Context;

import ListDatos.IFilaDatos;
import ListDatos.JSTabla;

import utilesGUIx.ActionEventCZ;
import utilesGUIx.aplicacion.JDatosGeneralesAplicacion;
import utilesGUIx.formsGenericos.busqueda.IConsulta;
import utilesGUIx.formsGenericos.colores.JPanelGenericoColores;

public abstract class JT2GENERALBASE2 implements IPanelControlador {
    protected final JParametros moParametros = new JParametros();
    private int mlIndex = -1;
    /** Pantalla de lista abierta con este controlador, o null. */
    JActivityFormPrinci moPantalla;

    public JParametros getParametros() {
        return moParametros;
    }

    public void inicializarPlugIn(Object poContexto, JDatosGeneralesAplicacion.JPlugInManager poManager) {
        poManager.inicializar(poContexto, this);
    }

    /** Aplica a la consulta el cambio de la fila (segun su tipo de modificacion) y repinta la lista. */
    public void datosactualizados(IFilaDatos poFila) throws Exception {
        getConsulta().addFilaPorClave(poFila);
        repintar();
    }

    public void refrescar() throws Exception {
        getConsulta().refrescar(false, false);
        repintar();
    }

    private void repintar() {
        final JActivityFormPrinci loPantalla = moPantalla;
        if (loPantalla != null) {
            loPantalla.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loPantalla.mostrarDatos();
                }
            });
        }
    }

    @Override
    public int getIndex() {
        return mlIndex;
    }

    public void setIndex(int plIndex) {
        mlIndex = plIndex;
    }

    /** La pantalla de lista abierta o, si no hay, el contexto de JMostrarPantalla. */
    public Context getContext() {
        if (moPantalla != null) {
            return moPantalla;
        }
        IMostrarPantalla loMostrar = moParametros.getMostrarPantalla();
        return loMostrar instanceof JMostrarPantalla ? ((JMostrarPantalla) loMostrar).getContext() : null;
    }

    @Override
    public abstract IConsulta getConsulta();

    public abstract void mostrarFormPrinci() throws Exception;

    public abstract void anadir() throws Exception;

    @Override
    public abstract void valoresDefecto(JSTabla poTabla) throws Exception;

    public abstract void borrar(int plIndex) throws Exception;

    public abstract void editar(int plIndex) throws Exception;

    public abstract void actionPerformed(ActionEventCZ poEvento, int[] palSeleccion) throws Exception;

    /** Configuracion de la pantalla de lista. */
    public static class JParametros {
        private int[] malLongitudCampos;
        private String msNombre = "";
        private IMostrarPantalla moMostrarPantalla;
        private final JPanelGenericoColores moColores = new JPanelGenericoColores();
        private CallBack moCallBack;
        private final JPanelGeneralBotones moBotones = new JPanelGeneralBotones();

        /** Ancho de cada columna en pixeles; 0 la oculta. */
        public int[] getLongitudCampos() {
            return malLongitudCampos;
        }

        public void setLongitudCampos(int[] palLongitud) {
            malLongitudCampos = palLongitud;
        }

        public String getNombre() {
            return msNombre;
        }

        public void setNombre(String psNombre) {
            msNombre = psNombre;
        }

        public IMostrarPantalla getMostrarPantalla() {
            return moMostrarPantalla;
        }

        public void setMostrarPantalla(IMostrarPantalla poMostrarPantalla) {
            moMostrarPantalla = poMostrarPantalla;
        }

        public JPanelGenericoColores getColoresTabla() {
            return moColores;
        }

        public CallBack getCallBack() {
            return moCallBack;
        }

        public void setCallBack(CallBack poCallBack) {
            moCallBack = poCallBack;
        }

        public JPanelGeneralBotones getBotonesGenerales() {
            return moBotones;
        }
    }
}
