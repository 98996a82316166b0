/*
 * Maps the DATOSGENERALES2 table to a JListDatos with two columns. The position constants index
 * masNombres, malTipos and the list's fields alike, so they must stay in the same order as the
 * name array.
 */
package biodiversidad.seguimiento.tablas;

import ListDatos.IServerServidorDatos;
import ListDatos.JListDatos;
import ListDatos.JSTabla;
import ListDatos.estructuraBD.JFieldDef;

/** Tabla DATOSGENERALES2: un par atributo/valor por ajuste. */
public class JTDATOSGENERALES2 extends JSTabla {
    private static final long serialVersionUID = 1L;
    public static final String msCTabla = "DATOSGENERALES2";

    public static final int lPosiATRIBUTO = 0;
    public static final int lPosiVALOR = 1;

    public static final String[] masNombres = new String[]{"ATRIBUTO", "VALOR"};
    public static final int[] malTipos = new int[]{0, 0};
    /**
     * ATRIBUTO alone is the key, which is what key lookups such as JActualizarEstruc's row
     * matching compare on.
     */
    public static final int[] malCamposPrincipales = new int[]{lPosiATRIBUTO};

    public JTDATOSGENERALES2(IServerServidorDatos poServer) {
        // JActualizarEstruc builds this with a null server only to read the table name and field
        // definitions.
        moList = new JListDatos(poServer, msCTabla, masNombres, malTipos, malCamposPrincipales);
    }

    public JFieldDef getATRIBUTO() { return moList.getFields(lPosiATRIBUTO); }
    public JFieldDef getVALOR() { return moList.getFields(lPosiVALOR); }
}
