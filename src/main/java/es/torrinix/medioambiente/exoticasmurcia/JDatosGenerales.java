/*
 * Holds the application-wide state: one SQLite helper, the data server built on it, the
 * general-data table, the upload service and the storage paths. inicializarTodo, called directly
 * or on a background thread through inicializarTodoThread, fills the application parameters,
 * passes them to inicializar on the shared instance from JDatosGeneralesP, and then starts
 * JServicioSubida. inicializar wraps the helper in a SQLite data server and registers the table
 * names whose structure it builds. It asks for a full structure and data rebuild when the helper
 * reports an upgrade or when a probe query fails. Remote servers are built on demand from the
 * server address, login and password stored in the general-data table.
 */
package es.torrinix.medioambiente.exoticasmurcia;

import ListDatos.JElementoFiltro;
import ListDatos.JListDatosFiltroElem;
import ListDatos.JServerServidorDatosInternet;
import ListDatos.JServerServidorDatosInternetLogin;
import ListDatos.estructuraBD.JTableDefs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.StrictMode;

import biodiversidad.seguimiento.pocket.IVisualizarDoc;
import biodiversidad.seguimiento.pocket.JDatosGeneralesPocket;
import biodiversidad.seguimiento.tablasExtend.JTEEESPECIES;
import biodiversidad.seguimiento.tablasExtend.JTEESEGUIMIENTO;

import es.torrinix.medioambiente.exoticasmurcia.servicio.JServicioSubida;
import es.torrinix.medioambiente.exoticasmurcia.tablasExtend.JActualizarEstruc2;
import es.torrinix.medioambiente.exoticasmurcia.tablasExtend.JTEEDATOSGENERALES2;
import es.torrinix.medioambiente.exoticasmurcia.tablasExtend.JTEESEGUIMIENTOAndroid;

import java.io.File;

import utilesAndroid.bd.JConstructorEstructuraBDTablasSQLLITE;
import utilesAndroid.bd.JServerServidorDatosSQLLite;

import utilesGUIx.aplicacion.JDatosGeneralesAplicacion;
import utilesGUIx.aplicacion.JParametrosAplicacion;
import utilesGUIx.aplicacion.JParametrosAplicacionModelo;
import utilesGUIx.formsGenericos.JMostrarPantalla;
import utilesGUIx.msgbox.JMsgBox;

/**
 * Datos generales.
 */
public class JDatosGenerales extends JDatosGeneralesAplicacion implements IVisualizarDoc {

    public static final int mclTablaFondo = 0xff15AB05;
    public static final int mclTablaLetra = 0xffffffff;

    /**
     * Built once, from moServer, on the first getDatosGenerales call; a call made before
     * inicializar binds it to whatever moServer held then.
     */
    private JTEEDATOSGENERALES2 moDatosGenerales;
    private boolean mbConectado = false;
    private BDSQLLiteHelper moBD;
    private JServicioSubida moServicio; 

    /**
     * Every new instance registers itself as context and document viewer in JDatosGeneralesPocket,
     * replacing any earlier registration.
     */
    public JDatosGenerales() {
        JDatosGeneralesPocket.setContexto(this);
        JDatosGeneralesPocket.setVisualizar(this);
        JDatosGeneralesPocket.setAplicacionOrigen(-623);
    }

    /**
     * Recupera la base de datos.
     * @param context conetxto
     * @return Base de datos
     */
    public synchronized BDSQLLiteHelper getSQLLiteHelper(Context context) {
        // One helper per instance, for file "BD.db" at version 2; the context of the first call is
        // kept and later contexts are ignored. A file with a lower version makes SQLiteOpenHelper
        // call onUpgrade when it is opened.
        if (moBD == null) {
            moBD = new BDSQLLiteHelper(context, "BD.db", null, 2);
        }
        return moBD;
    }

    /**
     * Construye la bd.
     * @param context contexto
     * @throws Throwable error.
     */

    public void crearBD(Context context) throws Throwable {
        // createDataBase copies the bundled database only when no database file can be opened;
        // otherwise this does nothing.
        getSQLLiteHelper(context).createDataBase();
    }

    /**
     * Inicializar.
     */
    @Override
    public void inicializar(JParametrosAplicacionModelo pParametrosAplicacion) {
        super.inicializar(pParametrosAplicacion);

        // Runs after super.inicializar, which receives the parameters that getParametrosApl reads
        // here.
        this.setMostrarPantalla(new JMostrarPantalla(getParametrosApl().getContext()));
        try {
            JParametrosAplicacion p = ((JParametrosAplicacion) pParametrosAplicacion);
            // Turns off HTTP connection reuse for the whole process, so each request to the remote
            // server uses a new connection.
            System.setProperty("http.keepAlive", "false");
            // Called only for its side effect of setting moBD, which the next line needs.
            getSQLLiteHelper(p.getContext());
            moServer = new JServerServidorDatosSQLLite(moBD);

            // The table names of the reference structure are handed to the structure builder, so
            // it works on exactly the tables that JActualizarEstruc2 defines.
            JTableDefs tablasOr=(new JActualizarEstruc2()).getTablasOrigen();
            String[] masTablas=new String[tablasOr.size()];
            for (int i=0;i<masTablas.length;i++) {
                masTablas[i]=tablasOr.get(i).getNombre();
            }
            JConstructorEstructuraBDTablasSQLLITE construc = new JConstructorEstructuraBDTablasSQLLITE(moBD, masTablas);
            ((JServerServidorDatosSQLLite) moServer).setConstrucEstruc(construc);
            // Comprobar que a estructura es correcta
            if (moBD.mbActualizar) {
                // mbActualizar is set only by onUpgrade, so this branch runs only if the database
                // file has already been opened at an older version by this point.
                JDatosGeneralesP.getDatosGenerales().lanzaActualizarEstructuraYDatosEsperar();
                moBD.mbActualizar = false;
                // Both flags are cleared so a later inicializar on the same helper does not
                // rebuild again.
                moBD.mbCrear = false;
            } else {
                // Probe of the local structure: the rows returned are not used; only whether
                // either query throws, for example on a missing table or column, matters.
                try {
                    JTEEESPECIES spec = new JTEEESPECIES(moServer);
                    spec.recuperarFiltradosNormal(new JListDatosFiltroElem(JListDatosFiltroElem.mclIgual, JTEEESPECIES.lPosiCODIGOESPECIE, "-1"), false);

                    JTEESEGUIMIENTOAndroid seg=new JTEESEGUIMIENTOAndroid(moServer);
                    seg.recuperarFiltradosNormal(new JListDatosFiltroElem(JListDatosFiltroElem.mclIgual, JTEESEGUIMIENTO.lPosiCODIGOSEGUIMIENTO, "-1"), false);
                } catch (Throwable t) {
                    // Any failure of the probe is treated as a structure mismatch and leads to the
                    // same rebuild as an upgrade.
                    JDatosGeneralesP.getDatosGenerales().lanzaActualizarEstructuraYDatosEsperar();
                    moBD.mbActualizar = false;
                    moBD.mbCrear = false;

                }
            }




        } catch (Throwable t) {
            // Errors during initialization are reported and logged rather than thrown, so the
            // caller continues even if the server was not set up.
            this.mensajeErrorYLog(((JParametrosAplicacion)pParametrosAplicacion).getContext(), t);
        }
    }

    /**
     * Muestra la opcion.
     * @param contexto contexto
     * @param conf
     * @param siguiente
     * @param anterior
     */
    public static void mostrarOpcion(Context contexto, String conf, final Runnable siguiente, final Runnable anterior) {
        // Each button runs its Runnable only when that Runnable is not null, so a null argument
        // leaves that answer with no action. Being an AlertDialog, it has to be shown from the UI
        // thread.
        AlertDialog.Builder builder = new AlertDialog.Builder(contexto);
        builder.setTitle("Pregunta?");
        builder.setMessage(conf);
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (siguiente!=null) {
                    siguiente.run();
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (anterior!=null) {
                    anterior.run();
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Muestra opciOn sI - NO.
     * @param conf
     * @param siguiente
     * @param anterior
     */
    public void mostrarOpcion(String conf, final Runnable siguiente, final Runnable anterior) {
        // Uses the context stored in the application parameters, which are available only after
        // inicializar.
        mostrarOpcion(this.getParametrosApl().getContext(), conf, siguiente, anterior);
    }

    /**
     * @param context contexto
     * @param t throwable
     */
    public void mensajeErrorYLog(Context context, Throwable t) {
        // With no context, falls back to the context stored in the application parameters.
        if (context==null) {
            this.mensajeErrorYLog(t);
        } else {
            JMsgBox.mensajeErrorYLog(context, t);
        }
    }

    /**
     * @param context context
     * @param t Throwable
     */
    public void mensajeError(Context context, Throwable t) {
        // With no context, only the message text is shown; with a context, the error is also
        // logged.
        if (context==null) {
            this.mostrarError(t.getMessage());
        } else {
            JMsgBox.mensajeErrorYLog(context, t);
        }
    }

    /**
     * @param cMensaje mensaje
     */
    public void mostrarError(String cMensaje) {
        JMsgBox.mensajeError(this.getParametrosApl().getContext(), cMensaje);
    }

    /**
     * @param t Thowable
     */
    public void mensajeErrorYLog(Throwable t) {
        JMsgBox.mensajeErrorYLog(this.getParametrosApl().getContext(), t);
    }


    /**
     * @return Devuelve conectado
     */
    public boolean getConectado() {
        return mbConectado;
    }

    /**
     * @return Datos generales.
     * @throws Exception Error.
     */
    public JTEEDATOSGENERALES2 getDatosGenerales() throws Exception {
        if (moDatosGenerales == null) {
            moDatosGenerales = new JTEEDATOSGENERALES2(moServer);
        }
        return moDatosGenerales;
    }

    /**
     * @param pbLoginAnonimo Login anOnimo.
     * @return Srvidor internet
     * @throws Exception Error
     */
    private JServerServidorDatosInternet getServerInternetInterno(boolean pbLoginAnonimo) throws Exception {
        // Crear servidor
        JServerServidorDatosInternet server = new JServerServidorDatosInternet(3, this.getDatosGenerales().getSERVIDOR(),
                "selectDatos.ctrl", "guardarDatos.ctrl");
        // Crear login
        JServerServidorDatosInternetLogin login = new JServerServidorDatosInternetLogin(pbLoginAnonimo ? "anonimo" : this.getDatosGenerales().getLOGIN(),
                pbLoginAnonimo ? "" : this.getDatosGenerales().getPASSWORD());
        // Incluir filtros
        JListDatosFiltroElem elem = new JListDatosFiltroElem(JListDatosFiltroElem.mclIgual, JTEEESPECIES.lPosiEXOTICASN, "1");
        // A table with no server is created only to supply the field list that the filter resolves
        // its column position against.
        JTEEESPECIES esp = new JTEEESPECIES(null);
        elem.inicializar(esp.getList());
        // The EXOTICASN equal to "1" filter is registered on the server for table ESPECIES.
        server.getFiltros().add(new JElementoFiltro("ESPECIES", elem));
        // inicializar server
        server.setLogin(login);
        // The server is returned only after authentication succeeds, so callers never receive a
        // server whose login failed.
        if (!login.autentificar()) {
            throw new Exception("Login INCORRECTO");
        }
        return server;
    }

    /**
     * @return Devuelve el servidor a internet esperar.
     * @throws Exception Error.
     */
    public JServerServidorDatosInternet getServerInternet() throws Exception {
        // Logs in with the stored LOGIN and PASSWORD.
        return this.getServerInternetInterno(false);
    }

    /**
     * @return Devuelve el servidor internet anOnimo.
     * @throws Exception Error.
     */
    public JServerServidorDatosInternet getServerInternetAnonimo() throws Exception {
        // Logs in as "anonimo" with an empty password.
        return this.getServerInternetInterno(true);
    }

    /**
     * devuelve ruta imagenes
     * @return Ruta imagenes
     */
    public String getRutaImg() {
        // The "img" folder under the configured base path is created if it is missing, on every
        // call.
        File img = new File(JDatosGeneralesP.getDatosGenerales().getParametrosApl().getRutaBase(), "img");
        img.mkdirs();
        return img.getAbsolutePath();
    }
    
    /**
     * @param pServicio inicializa el servicio
     */
    public void setServicio(JServicioSubida pServicio)  {
        moServicio=pServicio;
    }

    /**
     * @return servicio.
     */
    public JServicioSubida getServicio()  {
        return moServicio;
    }

    /**
     * @return ruta base.
     */
    public File getRutaBase(){
        // Averiguamos la ruta base
        File ruta=null;
        // Uses external storage when it is mounted and writable; otherwise uses the system data
        // directory.
        String state = Environment.getExternalStorageState();
        if ( Environment.MEDIA_MOUNTED.equals(state)) {
            ruta= Environment.getExternalStorageDirectory();
        } else {
            ruta=Environment.getDataDirectory();
        }

        // The "exoticas" folder is created if it is missing, on every call.
        ruta=new File(ruta, "exoticas");
        ruta.mkdirs();
        return ruta;
    }


    /**
     * Inicializa el programa con la ruta base esperar.
     * @param act Activity para crear la bd
     */
    public void inicializarTodo(Activity act) {
        // The flag stops a second call from starting while one is running; it is reset in finally,
        // so a later call initializes again.
        if (!mbInicializarTodo) {
            mbInicializarTodo=true;
            try {
                // Allows disk and network work on the calling thread, which the initialization
                // below may do.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                JParametrosAplicacion p = new JParametrosAplicacion(act, "exoticas", null, new String[0], null, new JActualizarEstruc2());
                p.setRutaBase(this.getRutaBase().getAbsolutePath());
                p.setContext(act);
                // The parameters go to the shared instance from JDatosGeneralesP, not necessarily
                // to this object.
                JDatosGeneralesP.getDatosGenerales().inicializar(p);
                // The upload service is started only after inicializar has returned without
                // throwing.
                act.startService(new Intent( act, JServicioSubida.class));
            } finally {
                mbInicializarTodo=false;
            }
        } 
        
    }
    
    /**
     * True only while inicializarTodo is running.
     */
    private boolean mbInicializarTodo=false;
    private Thread moIniTodo;

    /**
     * Inicializa todo en un therad ap
     * @param poAct Activity.
     */
    public synchronized void inicializarTodoThread(final Activity poAct) {
        // A thread started by an earlier call that is still alive may not have set the flag yet.
        if (!mbInicializarTodo && (moIniTodo == null || !moIniTodo.isAlive())) {
            // The new thread calls inicializarTodo on the shared instance, which sets its own flag
            // when it starts.
            moIniTodo =new Thread(new Runnable() {public void run() {
                JDatosGeneralesP.getDatosGenerales().inicializarTodo(poAct);
            }});
            moIniTodo.start();
        }
    }

    /**
     * Requests routed here through JDatosGeneralesPocket have no effect.
     */
    @Override
    public void visualizar(int tipo, String idElem, String clave) throws Exception {
    }

}
