/*
 * Maps the ESPECIESSINONIMOS table: one row per pair of species code and synonym.
 */
package biodiversidad.seguimiento.tablasExtend;

import ListDatos.IServerServidorDatos;
import ListDatos.JListDatos;
import ListDatos.JSTabla;

/** Tabla ESPECIESSINONIMOS: otros nombres cientificos de cada especie. */
public class JTEEESPECIESSINONIMOS extends JSTabla {
    private static final long serialVersionUID = 1L;
    public static final String msCTabla = "ESPECIESSINONIMOS";

    public static final int lPosiCODIGOESPECIE = 0;
    public static final int lPosiSINONIMO = 1;

    public static final String[] masNombres = new String[]{"CODIGOESPECIE", "SINONIMO"};
    public static final int[] malTipos = new int[]{1, 0};
    /**
     * The key is the pair, so one species can have many synonyms, each listed once.
     */
    public static final int[] malCamposPrincipales = new int[]{lPosiCODIGOESPECIE, lPosiSINONIMO};

    public JTEEESPECIESSINONIMOS(IServerServidorDatos poServer) {
        moList = new JListDatos(poServer, msCTabla, masNombres, malTipos, malCamposPrincipales);
    }
}
