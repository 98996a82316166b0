/*
 * Maps the ESPECIESGENEROS table, whose two text columns together form the key.
 */
package biodiversidad.seguimiento.tablasExtend;

import ListDatos.IServerServidorDatos;
import ListDatos.JListDatos;
import ListDatos.JSTabla;

/** Tabla ESPECIESGENEROS: los generos de cada familia. */
public class JTEEESPECIESGENEROS extends JSTabla {
    private static final long serialVersionUID = 1L;
    public static final String msCTabla = "ESPECIESGENEROS";

    public static final int lPosiFAMILIA = 0;
    public static final int lPosiGENERO = 1;

    public static final String[] masNombres = new String[]{"FAMILIA", "GENERO"};
    public static final int[] malTipos = new int[]{0, 0};
    /**
     * Both columns form the key, so a genus name can repeat under different families, and getClave
     * in JActualizarEstruc returns two values per row.
     */
    public static final int[] malCamposPrincipales = new int[]{lPosiFAMILIA, lPosiGENERO};

    public JTEEESPECIESGENEROS(IServerServidorDatos poServer) {
        moList = new JListDatos(poServer, msCTabla, masNombres, malTipos, malCamposPrincipales);
    }
}
