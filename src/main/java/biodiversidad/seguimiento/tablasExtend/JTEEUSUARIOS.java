/*
 * Maps USUARIOS onto a JListDatos keyed by CODIGOUSUARIO, with LOGIN, NOMBRE and PASSWORD as plain
 * columns. getTablaLogin finds users by login rather than by key.
 */
package biodiversidad.seguimiento.tablasExtend;

import ListDatos.IServerServidorDatos;
import ListDatos.JListDatos;
import ListDatos.JListDatosFiltroElem;
import ListDatos.JSTabla;
import ListDatos.estructuraBD.JFieldDef;

/** Tabla USUARIOS. */
public class JTEEUSUARIOS extends JSTabla {
    private static final long serialVersionUID = 1L;
    public static final String msCTabla = "USUARIOS";

    public static final int lPosiCODIGOUSUARIO = 0;
    public static final int lPosiLOGIN = 1;
    public static final int lPosiNOMBRE = 2;
    public static final int lPosiPASSWORD = 3;

    public static final String[] masNombres = new String[]{"CODIGOUSUARIO", "LOGIN", "NOMBRE", "PASSWORD"};
    public static final int[] malTipos = new int[]{1, 0, 0, 0};
    /**
     * LOGIN is not part of the key, so the key alone does not stop two rows from sharing a login.
     */
    public static final int[] malCamposPrincipales = new int[]{lPosiCODIGOUSUARIO};

    public JTEEUSUARIOS(IServerServidorDatos poServer) {
        moList = new JListDatos(poServer, msCTabla, masNombres, malTipos, malCamposPrincipales);
    }

    public static JTEEUSUARIOS getTablaLogin(String psLogin, IServerServidorDatos poServer) throws Exception {
        JTEEUSUARIOS loT = new JTEEUSUARIOS(poServer);
        // Filters by LOGIN. The list may hold no row for an unknown login, or several if logins
        // repeat, so callers must check its size before they read a field.
        loT.recuperarFiltradosNormal(new JListDatosFiltroElem(JListDatosFiltroElem.mclIgual, lPosiLOGIN, psLogin), false);
        return loT;
    }

    public JFieldDef getCODIGOUSUARIO() { return moList.getFields(lPosiCODIGOUSUARIO); }
    public JFieldDef getLOGIN() { return moList.getFields(lPosiLOGIN); }
    public JFieldDef getNOMBRE() { return moList.getFields(lPosiNOMBRE); }
    public JFieldDef getPASSWORD() { return moList.getFields(lPosiPASSWORD); }
}
