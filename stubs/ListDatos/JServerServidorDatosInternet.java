// Small working replacement for the table framework's internet client (ListDatos).
package ListDatos;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import utiles.JArchivo;

/**
 * Data server reached over HTTP: each call POSTs a Java-serialized JPeticionServidor (login and
 * object) to a servlet under the base URL and reads back one serialized object; a refused or
 * failed request comes back as an IResultado that is not getBien().
 */
public class JServerServidorDatosInternet implements IServerServidorDatos {
    private final String msURLBase;
    private final String msSelect;
    private final String msGuardar;
    private final ArrayList<JElementoFiltro> moFiltros = new ArrayList<JElementoFiltro>();
    private JServerServidorDatosInternetLogin moLogin;

    /** plModo is the protocol version of the original client; only one is spoken here. */
    public JServerServidorDatosInternet(int plModo, String psURLBase, String psSelect, String psGuardar) {
        msURLBase = psURLBase.endsWith("/") ? psURLBase : psURLBase + "/";
        msSelect = psSelect;
        msGuardar = psGuardar;
    }

    /** Named filters sent with every select. */
    public List<JElementoFiltro> getFiltros() {
        return moFiltros;
    }

    public void setLogin(JServerServidorDatosInternetLogin poLogin) {
        moLogin = poLogin;
        poLogin.setServidor(this);
    }

    public String getURLBase1() {
        return msURLBase;
    }

    /** POSTs the object with the login; the reply's bytes, for recibirObjeto. */
    public Object enviarObjeto(String psServlet, Object poObjeto) throws Exception {
        ByteArrayOutputStream loBytes = new ByteArrayOutputStream();
        try (ObjectOutputStream loOut = new ObjectOutputStream(loBytes)) {
            loOut.writeObject(new JPeticionServidor(moLogin.getUsuario(), moLogin.getPassword(), poObjeto));
        }
        HttpURLConnection loCon = (HttpURLConnection) new URL(msURLBase + psServlet).openConnection();
        try {
            loCon.setDoOutput(true);
            loCon.setRequestMethod("POST");
            loCon.setRequestProperty("Content-Type", "application/octet-stream");
            try (OutputStream loOut = loCon.getOutputStream()) {
                loBytes.writeTo(loOut);
            }
            if (loCon.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("Error del servidor " + loCon.getResponseCode() + " en " + psServlet);
            }
            ByteArrayOutputStream loRespuesta = new ByteArrayOutputStream();
            try (InputStream loIn = loCon.getInputStream()) {
                JArchivo.guardarArchivo(loIn, loRespuesta);
            }
            return loRespuesta.toByteArray();
        } finally {
            loCon.disconnect();
        }
    }

    public Object recibirObjeto(Object poRespuesta) throws Exception {
        try (ObjectInputStream loIn = new ObjectInputStream(new ByteArrayInputStream((byte[]) poRespuesta))) {
            return loIn.readObject();
        }
    }

    private Object pedir(String psServlet, Object poObjeto) throws Exception {
        return recibirObjeto(enviarObjeto(psServlet, poObjeto));
    }

    IResultado comprobarLogin() throws Exception {
        return (IResultado) pedir(msGuardar, null);
    }

    @SuppressWarnings("unchecked")
    public void recuperarDatos(JListDatos poDestino, JSelect poSelect) throws Exception {
        Object loRespuesta = pedir(msSelect, new Object[]{poSelect, poDestino.getFields(), moFiltros});
        if (loRespuesta instanceof IResultado) {
            throw new Exception(((IResultado) loRespuesta).getMensaje());
        }
        poDestino.clear();
        for (IFilaDatos loFila : (List<IFilaDatos>) loRespuesta) {
            poDestino.add(loFila);
        }
    }

    /** On success the server sends the row back, with its new key when it was an insert. */
    public IResultado modificar(JListDatos poList, IFilaDatos poFila, int plTipoModif) throws Exception {
        Object loRespuesta = pedir(msGuardar, new Object[]{poList.msTabla, poList.getFields(), poFila, plTipoModif});
        if (loRespuesta instanceof IResultado) {
            return (IResultado) loRespuesta;
        }
        IFilaDatos loFila = (IFilaDatos) loRespuesta;
        for (int i = 0; i < loFila.length(); i++) {
            poFila.setCampo(i, loFila.msCampo(i));
        }
        return new JResultado("", true);
    }

    public IResultado ejecutarServer(IAccionServidor poAccion) throws Exception {
        return (IResultado) pedir(msGuardar, poAccion);
    }
}
