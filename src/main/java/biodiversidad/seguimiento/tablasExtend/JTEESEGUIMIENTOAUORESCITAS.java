/*
 * Maps SEGUIMIENTOAUORESCITAS onto a JListDatos whose two columns together form the key. Each row
 * therefore only links one tracking code to one CODIGOAUORCITA and carries no other data.
 */
package biodiversidad.seguimiento.tablasExtend;

import ListDatos.IServerServidorDatos;
import ListDatos.JListDatos;
import ListDatos.JSTabla;

/** Tabla SEGUIMIENTOAUORESCITAS: autores o citas de cada seguimiento. */
public class JTEESEGUIMIENTOAUORESCITAS extends JSTabla {
    private static final long serialVersionUID = 1L;
    public static final String msCTabla = "SEGUIMIENTOAUORESCITAS";

    public static final int lPosiCODIGOSEGUIMIENTO = 0;
    public static final int lPosiCODIGOAUORCITA = 1;

    public static final String[] masNombres = new String[]{"CODIGOSEGUIMIENTO", "CODIGOAUORCITA"};
    public static final int[] malTipos = new int[]{1, 1};
    public static final int[] malCamposPrincipales = new int[]{lPosiCODIGOSEGUIMIENTO, lPosiCODIGOAUORCITA};

    public JTEESEGUIMIENTOAUORESCITAS(IServerServidorDatos poServer) {
        moList = new JListDatos(poServer, msCTabla, masNombres, malTipos, malCamposPrincipales);
    }

    /**
     * The name is read from masNombres, so callers that build filters by name follow any rename
     * made there.
     */
    public static String getCODIGOSEGUIMIENTONombre() {
        return masNombres[lPosiCODIGOSEGUIMIENTO];
    }
}
