/*
 * Maps the ATRIBUTOSDEFS table. Its codes define which attributes a seguimiento may carry:
 * JTEESEGUIMIENTO.getAtributos turns each CODIGOATRIBUTODEF into a column of its attribute row.
 */
package biodiversidad.seguimiento.tablasExtend;

import ListDatos.IServerServidorDatos;
import ListDatos.JListDatos;
import ListDatos.JSTabla;
import ListDatos.estructuraBD.JFieldDef;

/** Tabla ATRIBUTOSDEFS: los atributos que puede tener un seguimiento; TIPO es el tipo del valor. */
public class JTEEATRIBUTOSDEFS extends JSTabla {
    private static final long serialVersionUID = 1L;
    public static final String msCTabla = "ATRIBUTOSDEFS";

    public static final int lPosiCODIGOATRIBUTODEF = 0;
    public static final int lPosiNOMBRE = 1;
    public static final int lPosiTIPO = 2;

    public static final String[] masNombres = new String[]{"CODIGOATRIBUTODEF", "NOMBRE", "TIPO"};
    public static final int[] malTipos = new int[]{1, 0, 1};
    public static final int[] malCamposPrincipales = new int[]{lPosiCODIGOATRIBUTODEF};

    public JTEEATRIBUTOSDEFS(IServerServidorDatos poServer) {
        moList = new JListDatos(poServer, msCTabla, masNombres, malTipos, malCamposPrincipales);
    }

    /**
     * The string value of this field becomes a column name in JTEESEGUIMIENTO.getAtributos and the
     * CODIGOATRIBUTODEF stored by guardarAtributos.
     */
    public JFieldDef getCODIGOATRIBUTODEF() { return moList.getFields(lPosiCODIGOATRIBUTODEF); }
}
