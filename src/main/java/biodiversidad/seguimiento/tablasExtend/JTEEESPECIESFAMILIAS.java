/*
 * Maps the ESPECIESFAMILIAS table, keyed by FAMILIA with an APLICACION code per family. Static
 * getters give both column names for filters built without an instance.
 */
package biodiversidad.seguimiento.tablasExtend;

import ListDatos.IServerServidorDatos;
import ListDatos.JListDatos;
import ListDatos.JSTabla;

/** Tabla ESPECIESFAMILIAS. APLICACION: 1 flora, 2 fauna. */
public class JTEEESPECIESFAMILIAS extends JSTabla {
    private static final long serialVersionUID = 1L;
    public static final String msCTabla = "ESPECIESFAMILIAS";

    public static final int lPosiFAMILIA = 0;
    public static final int lPosiAPLICACION = 1;

    public static final String[] masNombres = new String[]{"FAMILIA", "APLICACION"};
    public static final int[] malTipos = new int[]{0, 1};
    public static final int[] malCamposPrincipales = new int[]{lPosiFAMILIA};

    public JTEEESPECIESFAMILIAS(IServerServidorDatos poServer) {
        moList = new JListDatos(poServer, msCTabla, masNombres, malTipos, malCamposPrincipales);
    }

    public static String getFAMILIANombre() {
        return masNombres[lPosiFAMILIA];
    }

    /**
     * Static name of the column that links a family to its application code.
     */
    public static String getAPLICACIONNombre() {
        return masNombres[lPosiAPLICACION];
    }
}
