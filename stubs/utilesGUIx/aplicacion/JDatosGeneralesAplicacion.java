// Small working replacement for the general GUI framework the app was written on: the general data
// of an application (parameters, local server, screens, background processes).
package utilesGUIx.aplicacion;

import android.content.Context;

import biodiversidad.seguimiento.tablasExtend.JActualizarEstruc;

import ListDatos.IServerServidorDatos;

import utilesAndroid.bd.JServerServidorDatosSQLLite;

import utilesGUIx.JGUIxConfigGlobalModelo;
import utilesGUIx.controlProcesos.JProcesoThreadGroup;
import utilesGUIx.formsGenericos.IMostrarPantalla;
import utilesGUIx.formsGenericos.IPanelControlador;
import utilesGUIx.msgbox.JMsgBox;

public class JDatosGeneralesAplicacion {
    protected IServerServidorDatos moServer;
    private JParametrosAplicacion moParametros;
    private IMostrarPantalla moMostrarPantalla;
    private final JProcesoThreadGroup moThreadGroup = new JProcesoThreadGroup();
    private final JTextosForms moTextos = new JTextosForms();
    private final JPlugInManager moPlugInManager = new JPlugInManager();

    public JDatosGeneralesAplicacion() {
    }

    public void inicializar(JParametrosAplicacionModelo poParametros) {
        moParametros = (JParametrosAplicacion) poParametros;
    }

    public void setMostrarPantalla(IMostrarPantalla poMostrarPantalla) {
        moMostrarPantalla = poMostrarPantalla;
        JGUIxConfigGlobalModelo.getInstancia().setMostrarPantalla(poMostrarPantalla);
    }

    public IMostrarPantalla getMostrarPantalla() {
        return moMostrarPantalla;
    }

    public JParametrosAplicacion getParametrosApl() {
        return moParametros;
    }

    public JParametrosAplicacion getParametrosAplicacion() {
        return moParametros;
    }

    public JParametrosAplicacion getPARAMETROS() {
        return moParametros;
    }

    public String getCodUsuario() {
        return getPARAMETROS().getUsuario();
    }

    public IServerServidorDatos getServer() {
        return moServer;
    }

    public JProcesoThreadGroup getThreadGroup() {
        return moThreadGroup;
    }

    public JTextosForms getTextosForms() {
        return moTextos;
    }

    public void mensajeFlotante(Context poContext, String psMensaje) {
        moMostrarPantalla.mensajeFlotante(poContext, psMensaje);
    }

    public JDatosGeneralesAplicacion getPlugInContexto() {
        return this;
    }

    public JPlugInManager getPlugInManager() {
        return moPlugInManager;
    }

    /**
     * Crea las tablas de la estructura y ejecuta su postproceso (datos); un error se muestra y la
     * aplicacion sigue.
     */
    public void lanzaActualizarEstructuraYDatosEsperar() {
        try {
            JActualizarEstruc loActualizar = getParametrosApl().getActualizarEstruc();
            ((JServerServidorDatosSQLLite) moServer).getConstrucEstruc().crearEstructura(loActualizar.getTablasOrigen());
            loActualizar.postProceso(moServer);
        } catch (Throwable e) {
            JMsgBox.mensajeErrorYLog(getParametrosApl().getContext(), e);
        }
    }

    /** Titulos de los formularios: la clave con la primera letra en mayuscula. */
    public static class JTextosForms {
        public String getTexto(String psClave) {
            return psClave.isEmpty() ? psClave : psClave.charAt(0) + psClave.substring(1).toLowerCase();
        }
    }

    /** Gestor de plug-ins: esta aplicacion no tiene ninguno. */
    public static class JPlugInManager {
        public void inicializar(Object poContexto, IPanelControlador poControlador) {
        }
    }
}
