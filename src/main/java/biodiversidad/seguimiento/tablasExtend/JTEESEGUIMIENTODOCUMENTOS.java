/*
 * Maps SEGUIMIENTODOCUMENTOS onto a JListDatos keyed by CODIGODOCUMENTO alone, so one tracking
 * record can own many document rows. getTabla loads them for one tracking code. getNombreFichero
 * and getCaminoFotoRelativo then build a server path from the row under the list cursor, using the
 * file part of RUTA when NOMBRE is empty.
 */
package biodiversidad.seguimiento.tablasExtend;

import ListDatos.IServerServidorDatos;
import ListDatos.JListDatos;
import ListDatos.JListDatosFiltroElem;
import ListDatos.JSTabla;
import ListDatos.estructuraBD.JFieldDef;
import java.io.File;

/**
 * Tabla SEGUIMIENTODOCUMENTOS: las fotos de cada seguimiento. RUTA es el fichero local; NOMBRE,
 * el nombre del fichero en el servidor (vacio hasta que el servidor lo pone).
 */
public class JTEESEGUIMIENTODOCUMENTOS extends JSTabla {
    private static final long serialVersionUID = 1L;
    public static final String msCTabla = "SEGUIMIENTODOCUMENTOS";

    public static final int lPosiCODIGODOCUMENTO = 0;
    public static final int lPosiCODIGOSEGUIMIENTO = 1;
    public static final int lPosiCODIGOTIPODOCUMENTO = 2;
    public static final int lPosiRUTA = 3;
    public static final int lPosiNOMBRE = 4;
    public static final int lPosiFECHA = 5;
    public static final int lPosiTIPOMODIF = 6;

    public static final String[] masNombres = new String[]{"CODIGODOCUMENTO", "CODIGOSEGUIMIENTO",
        "CODIGOTIPODOCUMENTO", "RUTA", "NOMBRE", "FECHA", "TIPOMODIF"};
    public static final int[] malTipos = new int[]{1, 1, 1, 0, 0, 2, 1};
    /**
     * CODIGOSEGUIMIENTO is not in the key; it is only the column that getTabla filters on.
     */
    public static final int[] malCamposPrincipales = new int[]{lPosiCODIGODOCUMENTO};

    public JTEESEGUIMIENTODOCUMENTOS(IServerServidorDatos poServer) {
        moList = new JListDatos(poServer, msCTabla, masNombres, malTipos, malCamposPrincipales);
    }

    public static JTEESEGUIMIENTODOCUMENTOS getTabla(String psCodigoSeguimiento, IServerServidorDatos poServer) throws Exception {
        JTEESEGUIMIENTODOCUMENTOS loT = new JTEESEGUIMIENTODOCUMENTOS(poServer);
        // Returns every photo row of the record; the getters then read whichever row the cursor is
        // on.
        loT.recuperarFiltradosNormal(new JListDatosFiltroElem(JListDatosFiltroElem.mclIgual, lPosiCODIGOSEGUIMIENTO, psCodigoSeguimiento), false);
        return loT;
    }

    public JFieldDef getCODIGODOCUMENTO() { return moList.getFields(lPosiCODIGODOCUMENTO); }
    public JFieldDef getCODIGOSEGUIMIENTO() { return moList.getFields(lPosiCODIGOSEGUIMIENTO); }
    public JFieldDef getCODIGOTIPODOCUMENTO() { return moList.getFields(lPosiCODIGOTIPODOCUMENTO); }
    public JFieldDef getRUTA() { return moList.getFields(lPosiRUTA); }
    public JFieldDef getNOMBRE() { return moList.getFields(lPosiNOMBRE); }
    public JFieldDef getFECHA() { return moList.getFields(lPosiFECHA); }
    public JFieldDef getTIPOMODIF() { return moList.getFields(lPosiTIPOMODIF); }

    /** Nombre del fichero en el servidor: NOMBRE o, si esta vacio, el del fichero de RUTA. */
    public String getNombreFichero() {
        // With NOMBRE empty and RUTA "/sdcard/foto1.jpg", File.getName keeps "foto1.jpg"; once
        // NOMBRE is set, RUTA is no longer read.
        return getNOMBRE().isVacio() ? new File(getRUTA().getString()).getName() : getNOMBRE().getString();
    }

    /** Camino de la foto dentro del servidor, relativo a su URL base. */
    public String getCaminoFotoRelativo() {
        // For code 7 and file foto1.jpg this gives "fotos/7/foto1.jpg", with no leading slash.
        return "fotos/" + getCODIGOSEGUIMIENTO().getString() + "/" + getNombreFichero();
    }
}
