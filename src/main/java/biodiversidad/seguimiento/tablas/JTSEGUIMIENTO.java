/*
 * Maps the SEGUIMIENTO table, whose 74 column names and types are built in a static block rather
 * than written out. Every slot first gets a generated name and then campo overwrites the positions
 * the code uses, writing the name and type at the same index. The instance getters resolve each
 * column through its name, so they do not depend on field positions inside the list.
 * JTEESEGUIMIENTO adds attributes and the save logic on top.
 */
package biodiversidad.seguimiento.tablas;

import ListDatos.IServerServidorDatos;
import ListDatos.JListDatos;
import ListDatos.JSTabla;
import ListDatos.estructuraBD.JFieldDef;

/**
 * Tabla SEGUIMIENTO: 74 campos; las posiciones que el codigo no nombra son columnas CAMPOn.
 * Los getters buscan el campo por nombre, asi siguen valiendo si se quita un campo (CONTADOR).
 */
public class JTSEGUIMIENTO extends JSTabla {
    private static final long serialVersionUID = 1L;
    public static final String msCTabla = "SEGUIMIENTO";

    public static final int lPosiCODIGOSEGUIMIENTO = 0;
    public static final int lPosiCODIGOSEGUIMIENTOPADRE = 1;
    public static final int lPosiCODIGOTIPO = 3;
    public static final int lPosiCODIGOUSUARIO = 4;
    public static final int lPosiOTROUSUARIO = 5;
    public static final int lPosiOTROUSUARIOCONTACTO = 6;
    public static final int lPosiFECHA = 7;
    public static final int lPosiCODIGOESPECIE = 9;
    public static final int lPosiCODIGOCARACTERISTICA = 10;
    public static final int lPosiSISTCOOR = 17;
    public static final int lPosiXUTM = 18;
    public static final int lPosiYUTM = 19;
    public static final int lPosiTAMANYOPOBLACION = 26;
    public static final int lPosiOBSERVACIONES = 28;
    public static final int lPosiCODIGOSEGUIMIENTOACOMP = 54;
    public static final int lPosiCODIGOZONA = 59;
    public static final int lPosiCODIGOSECTOR = 60;
    public static final int lPosiTIPOMODIF = 66;
    public static final int lPosiCONTADOR = 67;
    public static final int lPosiCODIGOSEGUIMIENTOEXT = 68;
    public static final int lPosiCODIGOUSUARIOEXT = 69;
    public static final int lPosiUTMLAT = 70;
    public static final int lPosiUTMLONG = 71;
    public static final int lPosiAPLICACIONORIGEN = 73;

    public static final String[] masNombres = new String[74];
    /**
     * Same length as masNombres; positions not set by campo keep the int default 0 as their type.
     */
    public static final int[] malTipos = new int[74];
    public static final int[] malCamposPrincipales = new int[]{lPosiCODIGOSEGUIMIENTO};

    static {
        // Gives every position a name first, so gaps such as position 2 end up as "CAMPO2" while
        // position 3 is then overwritten with "CODIGOTIPO".
        for (int i = 0; i < masNombres.length; i++) {
            masNombres[i] = "CAMPO" + i;
        }
        // Static initialisers run in text order, so both arrays already exist when this block
        // writes into them.
        campo(lPosiCODIGOSEGUIMIENTO, "CODIGOSEGUIMIENTO", 1);
        campo(lPosiCODIGOSEGUIMIENTOPADRE, "CODIGOSEGUIMIENTOPADRE", 1);
        campo(lPosiCODIGOTIPO, "CODIGOTIPO", 1);
        campo(lPosiCODIGOUSUARIO, "CODIGOUSUARIO", 1);
        campo(lPosiOTROUSUARIO, "OTROUSUARIO", 0);
        campo(lPosiOTROUSUARIOCONTACTO, "OTROUSUARIOCONTACTO", 0);
        campo(lPosiFECHA, "FECHA", 2);
        campo(lPosiCODIGOESPECIE, "CODIGOESPECIE", 1);
        campo(lPosiCODIGOCARACTERISTICA, "CODIGOCARACTERISTICA", 1);
        campo(lPosiSISTCOOR, "SISTCOOR", 0);
        campo(lPosiXUTM, "XUTM", 4);
        campo(lPosiYUTM, "YUTM", 4);
        campo(lPosiTAMANYOPOBLACION, "TAMANYOPOBLACION", 1);
        campo(lPosiOBSERVACIONES, "OBSERVACIONES", 0);
        campo(lPosiCODIGOSEGUIMIENTOACOMP, "CODIGOSEGUIMIENTOACOMP", 1);
        campo(lPosiCODIGOZONA, "CODIGOZONA", 1);
        campo(lPosiCODIGOSECTOR, "CODIGOSECTOR", 1);
        campo(lPosiTIPOMODIF, "TIPOMODIF", 1);
        campo(lPosiCONTADOR, "CONTADOR", 1);
        campo(lPosiCODIGOSEGUIMIENTOEXT, "CODIGOSEGUIMIENTOEXT", 1);
        campo(lPosiCODIGOUSUARIOEXT, "CODIGOUSUARIOEXT", 1);
        campo(lPosiUTMLAT, "UTMLAT", 0);
        campo(lPosiUTMLONG, "UTMLONG", 1);
        campo(lPosiAPLICACIONORIGEN, "APLICACIONORIGEN", 1);
    }

    /**
     * Writes name and type at the same index, keeping the two arrays aligned; a position passed
     * twice keeps only the last call.
     */
    private static void campo(int plPosi, String psNombre, int plTipo) {
        masNombres[plPosi] = psNombre;
        malTipos[plPosi] = plTipo;
    }

    public JTSEGUIMIENTO(IServerServidorDatos poServer) {
        moList = new JListDatos(poServer, msCTabla, masNombres, malTipos, malCamposPrincipales);
    }

    /**
     * Static name lookup for filters and queries built without an instance.
     */
    public static String getCODIGOSEGUIMIENTONombre() {
        return masNombres[lPosiCODIGOSEGUIMIENTO];
    }

    public static String getCODIGOESPECIENombre() {
        return masNombres[lPosiCODIGOESPECIE];
    }

    /**
     * Looks the field up by its name in masNombres, e.g. lPosiCONTADOR 67 resolves to the field
     * called "CONTADOR" wherever it sits in the list.
     */
    private JFieldDef getCampo(int plPosi) {
        return moList.getFields().get(masNombres[plPosi]);
    }

    public JFieldDef getCODIGOSEGUIMIENTO() { return getCampo(lPosiCODIGOSEGUIMIENTO); }
    public JFieldDef getCODIGOTIPO() { return getCampo(lPosiCODIGOTIPO); }
    public JFieldDef getCODIGOUSUARIO() { return getCampo(lPosiCODIGOUSUARIO); }
    public JFieldDef getOTROUSUARIO() { return getCampo(lPosiOTROUSUARIO); }
    public JFieldDef getOTROUSUARIOCONTACTO() { return getCampo(lPosiOTROUSUARIOCONTACTO); }
    public JFieldDef getFECHA() { return getCampo(lPosiFECHA); }
    public JFieldDef getCODIGOESPECIE() { return getCampo(lPosiCODIGOESPECIE); }
    public JFieldDef getSISTCOOR() { return getCampo(lPosiSISTCOOR); }
    public JFieldDef getXUTM() { return getCampo(lPosiXUTM); }
    public JFieldDef getYUTM() { return getCampo(lPosiYUTM); }
    public JFieldDef getTAMANYOPOBLACION() { return getCampo(lPosiTAMANYOPOBLACION); }
    public JFieldDef getOBSERVACIONES() { return getCampo(lPosiOBSERVACIONES); }
    public JFieldDef getTIPOMODIF() { return getCampo(lPosiTIPOMODIF); }
    public JFieldDef getCONTADOR() { return getCampo(lPosiCONTADOR); }
    public JFieldDef getCODIGOSEGUIMIENTOEXT() { return getCampo(lPosiCODIGOSEGUIMIENTOEXT); }
    public JFieldDef getCODIGOUSUARIOEXT() { return getCampo(lPosiCODIGOUSUARIOEXT); }
    public JFieldDef getUTMLAT() { return getCampo(lPosiUTMLAT); }
    public JFieldDef getUTMLONG() { return getCampo(lPosiUTMLONG); }
    public JFieldDef getAPLICACIONORIGEN() { return getCampo(lPosiAPLICACIONORIGEN); }
}
