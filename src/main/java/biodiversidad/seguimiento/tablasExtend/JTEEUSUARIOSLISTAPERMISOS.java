/*
 * Maps USUARIOSLISTAPERMISOS onto a JListDatos whose key is user, object and action, with ACTIVOSN
 * holding the flag for that triple. getTabla loads the row for one triple by filtering on all
 * three key columns at once.
 */
package biodiversidad.seguimiento.tablasExtend;

import ListDatos.IServerServidorDatos;
import ListDatos.JListDatos;
import ListDatos.JListDatosFiltroElem;
import ListDatos.JSTabla;
import ListDatos.estructuraBD.JFieldDef;

/** Tabla USUARIOSLISTAPERMISOS: si cada accion sobre cada objeto esta activa para un usuario. */
public class JTEEUSUARIOSLISTAPERMISOS extends JSTabla {
    private static final long serialVersionUID = 1L;
    public static final String msCTabla = "USUARIOSLISTAPERMISOS";

    public static final int lPosiCODIGOUSUARIO = 0;
    public static final int lPosiOBJETO = 1;
    public static final int lPosiACCION = 2;
    public static final int lPosiACTIVOSN = 3;

    public static final String[] masNombres = new String[]{"CODIGOUSUARIO", "OBJETO", "ACCION", "ACTIVOSN"};
    public static final int[] malTipos = new int[]{1, 0, 0, 3};
    /**
     * getTabla reuses this array as the filter's column list, so reordering it also changes which
     * argument is matched against which column.
     */
    public static final int[] malCamposPrincipales = new int[]{lPosiCODIGOUSUARIO, lPosiOBJETO, lPosiACCION};

    public JTEEUSUARIOSLISTAPERMISOS(IServerServidorDatos poServer) {
        moList = new JListDatos(poServer, msCTabla, masNombres, malTipos, malCamposPrincipales);
    }

    public static JTEEUSUARIOSLISTAPERMISOS getTabla(String psCodigoUsuario, String psObjeto, String psAccion,
            IServerServidorDatos poServer) throws Exception {
        JTEEUSUARIOSLISTAPERMISOS loT = new JTEEUSUARIOSLISTAPERMISOS(poServer);
        // The values follow malCamposPrincipales: psCodigoUsuario goes to CODIGOUSUARIO, psObjeto
        // to OBJETO and psAccion to ACCION. An empty result means no row exists for that triple.
        loT.recuperarFiltradosNormal(new JListDatosFiltroElem(JListDatosFiltroElem.mclIgual, malCamposPrincipales,
            new String[]{psCodigoUsuario, psObjeto, psAccion}), false);
        return loT;
    }

    public JFieldDef getCODIGOUSUARIO() { return moList.getFields(lPosiCODIGOUSUARIO); }
    public JFieldDef getOBJETO() { return moList.getFields(lPosiOBJETO); }
    public JFieldDef getACCION() { return moList.getFields(lPosiACCION); }
    public JFieldDef getACTIVOSN() { return moList.getFields(lPosiACTIVOSN); }
}
