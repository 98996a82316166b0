/*
 * Maps the AUXILIARES table and offers two loaders, one by the key CODIGOAUXILIAR and one by
 * GRUPO. Both return a new table filtered by equality; the result may hold no rows, so callers
 * must check moveFirst before reading fields.
 */
package biodiversidad.seguimiento.tablasExtend;

import ListDatos.IServerServidorDatos;
import ListDatos.JListDatos;
import ListDatos.JListDatosFiltroElem;
import ListDatos.JSTabla;
import ListDatos.estructuraBD.JFieldDef;

/** Tabla AUXILIARES: codigos auxiliares agrupados por GRUPO (66, clases de estimacion de poblacion). */
public class JTEEAUXILIARES extends JSTabla {
    private static final long serialVersionUID = 1L;
    public static final String msCTabla = "AUXILIARES";

    public static final int lPosiCODIGOAUXILIAR = 0;
    public static final int lPosiGRUPO = 1;
    public static final int lPosiCODIGO = 2;
    public static final int lPosiDESCRIPCION = 3;

    public static final String[] masNombres = new String[]{"CODIGOAUXILIAR", "GRUPO", "CODIGO", "DESCRIPCION"};
    public static final int[] malTipos = new int[]{1, 1, 0, 0};
    public static final int[] malCamposPrincipales = new int[]{lPosiCODIGOAUXILIAR};

    public JTEEAUXILIARES(IServerServidorDatos poServer) {
        moList = new JListDatos(poServer, msCTabla, masNombres, malTipos, malCamposPrincipales);
    }

    public static JTEEAUXILIARES getTabla(String psCodigo, IServerServidorDatos poServer) throws Exception {
        JTEEAUXILIARES loT = new JTEEAUXILIARES(poServer);
        // Filters on the key, so at most one row matches a given code.
        loT.recuperarFiltradosNormal(new JListDatosFiltroElem(JListDatosFiltroElem.mclIgual, lPosiCODIGOAUXILIAR, psCodigo), false);
        return loT;
    }

    public static JTEEAUXILIARES getTablaGrupo(int plGrupo, IServerServidorDatos poServer) throws Exception {
        JTEEAUXILIARES loT = new JTEEAUXILIARES(poServer);
        // The group number is turned into its decimal string for the filter, e.g. 66 becomes "66";
        // several rows can match.
        loT.recuperarFiltradosNormal(new JListDatosFiltroElem(JListDatosFiltroElem.mclIgual, lPosiGRUPO, String.valueOf(plGrupo)), false);
        return loT;
    }

    public JFieldDef getDESCRIPCION() { return moList.getFields(lPosiDESCRIPCION); }
}
