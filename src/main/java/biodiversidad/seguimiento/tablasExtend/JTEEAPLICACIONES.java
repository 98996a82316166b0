/*
 * Maps the APLICACIONES table, two columns keyed by CODIGOAPLICACION. Only the key column name is
 * exposed statically, for filters built without an instance.
 */
package biodiversidad.seguimiento.tablasExtend;

import ListDatos.IServerServidorDatos;
import ListDatos.JListDatos;
import ListDatos.JSTabla;

/** Tabla APLICACIONES (1 flora, 2 fauna). */
public class JTEEAPLICACIONES extends JSTabla {
    private static final long serialVersionUID = 1L;
    public static final String msCTabla = "APLICACIONES";

    public static final int lPosiCODIGOAPLICACION = 0;
    public static final int lPosiNOMBRE = 1;

    public static final String[] masNombres = new String[]{"CODIGOAPLICACION", "NOMBRE"};
    public static final int[] malTipos = new int[]{1, 0};
    public static final int[] malCamposPrincipales = new int[]{lPosiCODIGOAPLICACION};

    public JTEEAPLICACIONES(IServerServidorDatos poServer) {
        moList = new JListDatos(poServer, msCTabla, masNombres, malTipos, malCamposPrincipales);
    }

    /**
     * Static, so the key name is usable without a table instance.
     */
    public static String getCODIGOAPLICACIONNombre() {
        return masNombres[lPosiCODIGOAPLICACION];
    }
}
