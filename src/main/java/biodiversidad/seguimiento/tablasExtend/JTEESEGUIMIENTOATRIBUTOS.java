/*
 * Maps the SEGUIMIENTOATRIBUTOS table onto a JListDatos. The constructor hands over the table
 * name, the three column names, their type codes and the two key columns, and each getter reads a
 * column by its lPosi index. getTabla is the usual way in and loads the rows of one
 * CODIGOSEGUIMIENTO. The lPosi constants, masNombres and malTipos must stay aligned, because one
 * index picks the same column in all three.
 */
package biodiversidad.seguimiento.tablasExtend;

import ListDatos.IServerServidorDatos;
import ListDatos.JListDatos;
import ListDatos.JListDatosFiltroElem;
import ListDatos.JSTabla;
import ListDatos.estructuraBD.JFieldDef;

/** Tabla SEGUIMIENTOATRIBUTOS: el valor de cada atributo (ATRIBUTOSDEFS) de un seguimiento. */
public class JTEESEGUIMIENTOATRIBUTOS extends JSTabla {
    private static final long serialVersionUID = 1L;
    public static final String msCTabla = "SEGUIMIENTOATRIBUTOS";

    public static final int lPosiCODIGOSEGUIMIENTO = 0;
    public static final int lPosiCODIGOATRIBUTODEF = 1;
    public static final int lPosiVALOR = 2;

    public static final String[] masNombres = new String[]{"CODIGOSEGUIMIENTO", "CODIGOATRIBUTODEF", "VALOR"};
    public static final int[] malTipos = new int[]{1, 1, 0};
    /**
     * The key is the pair of tracking code and attribute definition, so a row is identified only
     * by both codes together.
     */
    public static final int[] malCamposPrincipales = new int[]{lPosiCODIGOSEGUIMIENTO, lPosiCODIGOATRIBUTODEF};

    public JTEESEGUIMIENTOATRIBUTOS(IServerServidorDatos poServer) {
        moList = new JListDatos(poServer, msCTabla, masNombres, malTipos, malCamposPrincipales);
    }

    public static JTEESEGUIMIENTOATRIBUTOS getTabla(String psCodigoSeguimiento, IServerServidorDatos poServer) throws Exception {
        JTEESEGUIMIENTOATRIBUTOS loT = new JTEESEGUIMIENTOATRIBUTOS(poServer);
        // Only CODIGOSEGUIMIENTO is filtered, so the list holds every attribute row of that
        // record, or none if it has none.
        loT.recuperarFiltradosNormal(new JListDatosFiltroElem(JListDatosFiltroElem.mclIgual, lPosiCODIGOSEGUIMIENTO, psCodigoSeguimiento), false);
        return loT;
    }

    public static String getCODIGOSEGUIMIENTONombre() {
        return masNombres[lPosiCODIGOSEGUIMIENTO];
    }

    public static String getCODIGOATRIBUTODEFNombre() {
        return masNombres[lPosiCODIGOATRIBUTODEF];
    }

    public JFieldDef getCODIGOSEGUIMIENTO() { return moList.getFields(lPosiCODIGOSEGUIMIENTO); }
    public JFieldDef getCODIGOATRIBUTODEF() { return moList.getFields(lPosiCODIGOATRIBUTODEF); }
    public JFieldDef getVALOR() { return moList.getFields(lPosiVALOR); }
}
