// Small working replacement of the biodiversity tracking server the app uploads to.
package servidorSeguimiento;

import ListDatos.IAccionServidor;
import ListDatos.IFilaDatos;
import ListDatos.IResultado;
import ListDatos.JElementoFiltro;
import ListDatos.JListDatos;
import ListDatos.JListDatosFiltroConj;
import ListDatos.JListDatosFiltroElem;
import ListDatos.JPeticionServidor;
import ListDatos.JResultado;
import ListDatos.JSelect;
import ListDatos.JServerServidorDatosFichero;
import ListDatos.estructuraBD.JFieldDefs;
import ListDatos.estructuraBD.JTableDef;
import ListDatos.estructuraBD.JTableDefs;
import biodiversidad.seguimiento.tablasExtend.JActualizarEstruc;
import biodiversidad.seguimiento.tablasExtend.JFOTODOCUMENTOSE;
import biodiversidad.seguimiento.tablasExtend.JListaElementosFotoSE;
import biodiversidad.seguimiento.tablasExtend.JTEESEGUIMIENTODOCUMENTOS;
import biodiversidad.seguimiento.tablasExtend.JTEEUSUARIOS;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import utiles.JDepuracion;

/**
 * HTTP server under /servidorSeguimiento/: selectDatos.ctrl (rows), guardarDatos.ctrl (row
 * changes, actions, login check), upload.ctrl (photos) and GET of the stored photos. Its SQLite
 * database in the data folder is filled at first start from the app's importar/ files and
 * usuarios.txt. Every request carries a login; "anonimo" may only read.
 */
public class JServidorSeguimiento {
    public static final String mcsBase = "/servidorSeguimiento/";
    public static final String mcsAnonimo = "anonimo";
    private static final String mcsBD = "seguimiento.db";
    private static final String[] masTablasReferencia = new String[]{"ATRIBUTOSDEFS", "AUXILIARES",
        "ESPECIESFAMILIAS", "ESPECIESGENEROS", "ESPECIES", "ESPECIESSINONIMOS"};

    private final File moCarpeta;
    private final Connection moConexion;
    private final JServerServidorDatosJDBC moServer;
    private final HttpServer moHttp;

    private JServidorSeguimiento(int plPuerto, File poCarpeta) throws Exception {
        moCarpeta = poCarpeta;
        moCarpeta.mkdirs();
        File loBD = new File(poCarpeta, mcsBD);
        boolean lbNueva = !loBD.exists();
        moConexion = new org.sqlite.JDBC().connect("jdbc:sqlite:" + loBD.getAbsolutePath(), new Properties());
        moServer = new JServerServidorDatosJDBC(moConexion);
        try {
            JTableDefs loDefs = new JActualizarEstruc().getTablasOrigen();
            for (int i = 0; i < loDefs.size(); i++) {
                moServer.ejecutar(loDefs.get(i).getSQLCrear(), new Object[0]);
            }
            if (lbNueva) {
                for (String lsTabla : masTablasReferencia) {
                    importar(loDefs.get(lsTabla), "/es/torrinix/medioambiente/biodiversidad/importar/" + lsTabla);
                }
                importar(loDefs.get(JTEEUSUARIOS.msCTabla), "/servidorSeguimiento/usuarios.txt");
            }
        } catch (Exception e) {
            moConexion.close();
            if (lbNueva) {
                loBD.delete();
            }
            throw e;
        }
        moHttp = HttpServer.create(new InetSocketAddress(plPuerto), 0);
        moHttp.createContext(mcsBase, new HttpHandler() {
            @Override
            public void handle(HttpExchange poEx) {
                atender(poEx);
            }
        });
        moHttp.start();
    }

    /** Starts the server; port 0 takes a free one. */
    public static JServidorSeguimiento start(int plPuerto, File poCarpeta) throws Exception {
        return new JServidorSeguimiento(plPuerto, poCarpeta);
    }

    public void stop() throws Exception {
        moHttp.stop(0);
        moConexion.close();
    }

    public int getPuerto() {
        return moHttp.getAddress().getPort();
    }

    /** args: port, data folder. */
    public static void main(String[] args) throws Exception {
        JServidorSeguimiento loServidor = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Servidor en http://127.0.0.1:" + loServidor.getPuerto() + mcsBase);
    }

    /** Inserts the rows of a tab-separated class-path file (header of field names) into the table. */
    private void importar(JTableDef poTabla, String psRecurso) throws Exception {
        JListDatos loList = lista(poTabla.getNombre(), poTabla.getCampos());
        try (InputStream loIn = getClass().getResourceAsStream(psRecurso)) {
            new JServerServidorDatosFichero("", '\t', true).recuperarDatosFichero(loList, loIn, new JListDatosFiltroConj(), poTabla.getNombre());
        }
        for (int i = 0; i < loList.size(); i++) {
            comprobar(moServer.modificar(loList, loList.getFila(i), 2));
        }
    }

    private JListDatos lista(String psTabla, JFieldDefs poCampos) {
        JListDatos loList = new JListDatos();
        loList.msTabla = psTabla;
        loList.moServidor = moServer;
        for (int i = 0; i < poCampos.size(); i++) {
            loList.getFields().addField(poCampos.get(i).clone());
        }
        return loList;
    }

    private static void comprobar(IResultado poRes) throws Exception {
        if (!poRes.getBien()) {
            throw new Exception(poRes.getMensaje());
        }
    }

    private void atender(HttpExchange poEx) {
        try {
            String lsCamino = poEx.getRequestURI().getPath().substring(mcsBase.length());
            if (poEx.getRequestMethod().equals("GET")) {
                File loFichero = new File(moCarpeta, lsCamino);
                if (!loFichero.isFile()) {
                    poEx.sendResponseHeaders(404, -1);
                } else {
                    poEx.sendResponseHeaders(200, loFichero.length());
                    Files.copy(loFichero.toPath(), poEx.getResponseBody());
                }
                return;
            }
            Object loRespuesta;
            try {
                JPeticionServidor loPeticion = (JPeticionServidor) new ObjectInputStream(poEx.getRequestBody()).readObject();
                loRespuesta = responder(lsCamino, loPeticion);
            } catch (Exception e) {
                JDepuracion.anadirTexto(getClass().getName(), e);
                loRespuesta = new JResultado(String.valueOf(e.getMessage()), false);
            }
            ByteArrayOutputStream loBytes = new ByteArrayOutputStream();
            try (ObjectOutputStream loOut = new ObjectOutputStream(loBytes)) {
                loOut.writeObject(loRespuesta);
            }
            poEx.sendResponseHeaders(200, loBytes.size());
            loBytes.writeTo(poEx.getResponseBody());
        } catch (Exception e) {
            JDepuracion.anadirTexto(getClass().getName(), e);
        } finally {
            poEx.close();
        }
    }

    private Object responder(String psServlet, JPeticionServidor poPeticion) throws Exception {
        List<String[]> loUsuario = moServer.consultar("SELECT PASSWORD FROM USUARIOS WHERE LOGIN = ?", new String[]{poPeticion.getLogin()});
        String lsPassword = poPeticion.getPassword() == null ? "" : poPeticion.getPassword();
        if (loUsuario.size() != 1 || !loUsuario.get(0)[0].equals(lsPassword)) {
            return new JResultado("Login INCORRECTO", false);
        }
        Object loObjeto = poPeticion.getObjeto();
        if (psServlet.equals("selectDatos.ctrl")) {
            Object[] lao = (Object[]) loObjeto;
            return seleccionar((JSelect) lao[0], (JFieldDefs) lao[1], (List<?>) lao[2]);
        }
        if (loObjeto == null && psServlet.equals("guardarDatos.ctrl")) {
            return new JResultado("", true);
        }
        if (mcsAnonimo.equals(poPeticion.getLogin())) {
            return new JResultado("El usuario " + mcsAnonimo + " solo puede consultar", false);
        }
        if (psServlet.equals("upload.ctrl")) {
            return subir((JListaElementosFotoSE) loObjeto);
        }
        if (!psServlet.equals("guardarDatos.ctrl")) {
            return new JResultado("Servicio desconocido " + psServlet, false);
        }
        if (loObjeto instanceof IAccionServidor) {
            return moServer.ejecutarServer((IAccionServidor) loObjeto);
        }
        Object[] lao = (Object[]) loObjeto;
        IFilaDatos loFila = (IFilaDatos) lao[2];
        IResultado loRes = moServer.modificar(lista((String) lao[0], (JFieldDefs) lao[1]), loFila, (Integer) lao[3]);
        return loRes.getBien() ? loFila : loRes;
    }

    /** The select with the client's named filters of its table. */
    private ArrayList<IFilaDatos> seleccionar(JSelect poSelect, JFieldDefs poCampos, List<?> poFiltros) throws Exception {
        JSelect loSelect = (JSelect) poSelect.clone();
        for (Object lo : poFiltros) {
            JElementoFiltro loFiltro = (JElementoFiltro) lo;
            if (loFiltro.getTabla().equalsIgnoreCase(loSelect.getTabla())) {
                loSelect.getWhere().addCondicionAND(loFiltro.getFiltro());
            }
        }
        JListDatos loList = lista(loSelect.getTabla(), poCampos);
        moServer.recuperarDatos(loList, loSelect);
        ArrayList<IFilaDatos> loFilas = new ArrayList<IFilaDatos>();
        for (int i = 0; i < loList.size(); i++) {
            loFilas.add(loList.getFila(i));
        }
        return loFilas;
    }

    /**
     * Each photo is found by its record's server code and file name: a new one gets a
     * SEGUIMIENTODOCUMENTOS row and its file at getCaminoFotoRelativo(); a deleted one loses both.
     */
    private IResultado subir(JListaElementosFotoSE poLista) throws Exception {
        for (JFOTODOCUMENTOSE loFoto : poLista) {
            JTEESEGUIMIENTODOCUMENTOS loDoc = new JTEESEGUIMIENTODOCUMENTOS(moServer);
            loDoc.recuperarFiltradosNormal(new JListDatosFiltroElem(0,
                new int[]{JTEESEGUIMIENTODOCUMENTOS.lPosiCODIGOSEGUIMIENTO, JTEESEGUIMIENTODOCUMENTOS.lPosiNOMBRE},
                new String[]{loFoto.getCodigoSeguimiento(), loFoto.getNombre()}), false);
            if (loFoto.isBorrar()) {
                while (loDoc.moveFirst()) {
                    new File(moCarpeta, loDoc.getCaminoFotoRelativo()).delete();
                    comprobar(loDoc.moList.borrar(true));
                }
            } else {
                if (!loDoc.moveFirst()) {
                    loDoc.addNew();
                }
                loDoc.getCODIGOSEGUIMIENTO().setValue(loFoto.getCodigoSeguimiento());
                loDoc.getCODIGOTIPODOCUMENTO().setValue(loFoto.getTipoDocumento());
                loDoc.getNOMBRE().setValue(loFoto.getNombre());
                loDoc.getFECHA().setValue(loFoto.getFecha());
                comprobar(loDoc.update(true));
                File loFichero = new File(moCarpeta, loDoc.getCaminoFotoRelativo());
                loFichero.getParentFile().mkdirs();
                Files.write(loFichero.toPath(), loFoto.getDatos());
            }
        }
        return new JResultado("", true);
    }
}
