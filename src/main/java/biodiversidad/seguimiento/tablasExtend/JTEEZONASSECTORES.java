/*
 * Maps ZONASSECTORES onto a JListDatos keyed by zone and sector together, so the same CODIGOSECTOR
 * may appear under different zones.
 */
package biodiversidad.seguimiento.tablasExtend;

import ListDatos.IServerServidorDatos;
import ListDatos.JListDatos;
import ListDatos.JSTabla;

/** Tabla ZONASSECTORES: los sectores de cada zona. */
public class JTEEZONASSECTORES extends JSTabla {
    private static final long serialVersionUID = 1L;
    public static final String msCTabla = "ZONASSECTORES";

    public static final int lPosiCODIGOZONA = 0;
    public static final int lPosiCODIGOSECTOR = 1;
    public static final int lPosiNOMBRE = 2;

    public static final String[] masNombres = new String[]{"CODIGOZONA", "CODIGOSECTOR", "NOMBRE"};
    public static final int[] malTipos = new int[]{1, 1, 0};
    /**
     * The zone comes first in the key, in the same order the lPosi constants give the columns.
     */
    public static final int[] malCamposPrincipales = new int[]{lPosiCODIGOZONA, lPosiCODIGOSECTOR};

    public JTEEZONASSECTORES(IServerServidorDatos poServer) {
        moList = new JListDatos(poServer, msCTabla, masNombres, malTipos, malCamposPrincipales);
    }
}
