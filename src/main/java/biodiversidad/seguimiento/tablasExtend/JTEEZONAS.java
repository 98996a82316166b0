/*
 * Maps ZONAS onto a JListDatos with a CODIGOZONA key and a NOMBRE column. It only declares the
 * columns; callers load and read rows through the inherited JSTabla methods.
 */
package biodiversidad.seguimiento.tablasExtend;

import ListDatos.IServerServidorDatos;
import ListDatos.JListDatos;
import ListDatos.JSTabla;

/** Tabla ZONAS. */
public class JTEEZONAS extends JSTabla {
    private static final long serialVersionUID = 1L;
    public static final String msCTabla = "ZONAS";

    public static final int lPosiCODIGOZONA = 0;
    public static final int lPosiNOMBRE = 1;

    public static final String[] masNombres = new String[]{"CODIGOZONA", "NOMBRE"};
    public static final int[] malTipos = new int[]{1, 0};
    public static final int[] malCamposPrincipales = new int[]{lPosiCODIGOZONA};

    public JTEEZONAS(IServerServidorDatos poServer) {
        moList = new JListDatos(poServer, msCTabla, masNombres, malTipos, malCamposPrincipales);
    }
}
