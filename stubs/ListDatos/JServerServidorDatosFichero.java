// Small working replacement for the table framework (ListDatos) the app was written on.
package ListDatos;

import ListDatos.estructuraBD.JFieldDef;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Read-only server over delimited text streams, one per table; the header line's column names
 * are matched to the list's fields.
 */
public class JServerServidorDatosFichero implements IServerServidorDatos {
    private final char mcSeparador;

    /** Every caller passes files with a header line; the folder is not read. */
    public JServerServidorDatosFichero(String psRuta, char pcSeparador, boolean pbCabecera) {
        mcSeparador = pcSeparador;
    }

    /** Loads the rows of the stream that meet the filter into poDestino. */
    public void recuperarDatosFichero(JListDatos poDestino, InputStream poIn, JListDatosFiltroConj poFiltro, String psTabla) throws Exception {
        if (poIn == null) {
            throw new Exception("No existe el fichero de la tabla " + psTabla);
        }
        poDestino.clear();
        int liCampos = poDestino.getFields().size();
        try (BufferedReader loLector = new BufferedReader(new InputStreamReader(poIn, StandardCharsets.UTF_8))) {
            String lsLinea = loLector.readLine();
            String[] lasNombres = lsLinea == null ? new String[0] : JFilaDatosDefecto.moArrayDatos(lsLinea, mcSeparador);
            int[] lalPosiciones = new int[lasNombres.length];
            for (int i = 0; i < lasNombres.length; i++) {
                JFieldDef loCampo = poDestino.getFields().get(lasNombres[i].trim());
                lalPosiciones[i] = loCampo == null ? -1 : indice(poDestino, loCampo);
            }
            lsLinea = loLector.readLine();
            poFiltro.inicializar(poDestino);
            for (; lsLinea != null; lsLinea = loLector.readLine()) {
                if (lsLinea.trim().length() == 0) {
                    continue;
                }
                String[] lasValores = lsLinea.split(String.valueOf(mcSeparador), -1);
                JFilaDatosDefecto loFila = new JFilaDatosDefecto(liCampos);
                for (int i = 0; i < lasValores.length; i++) {
                    int liPosi = i < lalPosiciones.length ? lalPosiciones[i] : -1;
                    if (liPosi >= 0) {
                        loFila.setCampo(liPosi, lasValores[i]);
                    }
                }
                if (poFiltro.mbCumpleFiltro(loFila)) {
                    poDestino.add(loFila);
                }
            }
        }
        poDestino.mbCargado = true;
        poDestino.moveFirst();
    }

    private static int indice(JListDatos poList, JFieldDef poCampo) {
        for (int i = 0; i < poList.getFields().size(); i++) {
            if (poList.getFields(i) == poCampo) {
                return i;
            }
        }
        return -1;
    }

    /** The files are read with recuperarDatosFichero, each from its stream. */
    public void recuperarDatos(JListDatos poDestino, JSelect poSelect) throws Exception {
        throw new Exception("Servidor de ficheros: se lee con recuperarDatosFichero");
    }

    public IResultado modificar(JListDatos poList, IFilaDatos poFila, int plTipoModif) {
        return new JResultado("Servidor de ficheros de solo lectura", false);
    }

    public IResultado ejecutarServer(IAccionServidor poAccion) {
        return new JResultado("Servidor de ficheros de solo lectura", false);
    }
}
