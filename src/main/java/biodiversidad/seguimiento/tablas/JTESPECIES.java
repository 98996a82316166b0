/*
 * Maps the ESPECIES table to a JListDatos of 21 columns, declared as three parallel pieces:
 * position constants, the name array and the type array. Instances get their fields by position,
 * while the static name getters let callers refer to a column by name without building a table.
 * JTEEESPECIES extends this with a filtered loader.
 */
package biodiversidad.seguimiento.tablas;

import ListDatos.IServerServidorDatos;
import ListDatos.JListDatos;
import ListDatos.JSTabla;
import ListDatos.estructuraBD.JFieldDef;

/** Tabla ESPECIES. Las listas rojas, normativas, ombrotipos y termotipos son codigos de AUXILIARES. */
public class JTESPECIES extends JSTabla {
    private static final long serialVersionUID = 1L;
    public static final String msCTabla = "ESPECIES";

    /**
     * Each position equals the index of its name in masNombres, e.g. lPosiNOMBRECOMUN 4 is
     * "NOMBRECOMUN"; a new column needs a constant, a name and a type in step.
     */
    public static final int lPosiCODIGOESPECIE = 0;
    public static final int lPosiFAMILIA = 1;
    public static final int lPosiGENERO = 2;
    public static final int lPosiESPECIE = 3;
    public static final int lPosiNOMBRECOMUN = 4;
    public static final int lPosiEXOTICASN = 5;
    public static final int lPosiLRMUNDIAL = 6;
    public static final int lPosiLRNACIONAL = 7;
    public static final int lPosiLRREGIONAL = 8;
    public static final int lPosiNINTERNACIONAL = 9;
    public static final int lPosiNORMEUROPEA = 10;
    public static final int lPosiNORMNACIONAL = 11;
    public static final int lPosiNORMREGIONAL = 12;
    public static final int lPosiOMBROTIPO1 = 13;
    public static final int lPosiOMBROTIPO2 = 14;
    public static final int lPosiOMBROTIPO3 = 15;
    public static final int lPosiOMBROTIPO4 = 16;
    public static final int lPosiTERMOTIPO1 = 17;
    public static final int lPosiTERMOTIPO2 = 18;
    public static final int lPosiTERMOTIPO3 = 19;
    public static final int lPosiTERMOTIPO4 = 20;

    public static final String[] masNombres = new String[]{"CODIGOESPECIE", "FAMILIA", "GENERO", "ESPECIE",
        "NOMBRECOMUN", "EXOTICASN", "LRMUNDIAL", "LRNACIONAL", "LRREGIONAL", "NINTERNACIONAL", "NORMEUROPEA",
        "NORMNACIONAL", "NORMREGIONAL", "OMBROTIPO1", "OMBROTIPO2", "OMBROTIPO3", "OMBROTIPO4",
        "TERMOTIPO1", "TERMOTIPO2", "TERMOTIPO3", "TERMOTIPO4"};
    /**
     * Parallel to masNombres, one type code per column (21 entries each), passed to JListDatos as
     * they stand.
     */
    public static final int[] malTipos = new int[]{1, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
    public static final int[] malCamposPrincipales = new int[]{lPosiCODIGOESPECIE};

    public JTESPECIES(IServerServidorDatos poServer) {
        moList = new JListDatos(poServer, msCTabla, masNombres, malTipos, malCamposPrincipales);
    }

    /**
     * Static, so a filter or query can name the column without an instance; the value is read from
     * masNombres, so a renamed column changes here too.
     */
    public static String getCODIGOESPECIENombre() {
        return masNombres[lPosiCODIGOESPECIE];
    }

    public static String getFAMILIANombre() {
        return masNombres[lPosiFAMILIA];
    }

    public static String getNOMBRECOMUNNombre() {
        return masNombres[lPosiNOMBRECOMUN];
    }

    /**
     * These getters fetch by position, so they depend on the list holding its fields in masNombres
     * order, unlike JTSEGUIMIENTO, which looks fields up by name.
     */
    public JFieldDef getCODIGOESPECIE() { return moList.getFields(lPosiCODIGOESPECIE); }
    public JFieldDef getGENERO() { return moList.getFields(lPosiGENERO); }
    public JFieldDef getESPECIE() { return moList.getFields(lPosiESPECIE); }
    public JFieldDef getNOMBRECOMUN() { return moList.getFields(lPosiNOMBRECOMUN); }
}
