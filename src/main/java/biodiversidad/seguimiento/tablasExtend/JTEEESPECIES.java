/*
 * Adds a loader for ESPECIES that fetches the rows whose CODIGOESPECIE equals a given code. It
 * returns the table with the filter applied; the caller positions it with moveFirst.
 */
package biodiversidad.seguimiento.tablasExtend;

import ListDatos.IServerServidorDatos;
import ListDatos.JListDatosFiltroElem;
import biodiversidad.seguimiento.tablas.JTESPECIES;

public class JTEEESPECIES extends JTESPECIES {
    private static final long serialVersionUID = 1L;

    public JTEEESPECIES(IServerServidorDatos poServer) {
        super(poServer);
    }

    public static JTEEESPECIES getTabla(String psCodigoEspecie, IServerServidorDatos poServer) throws Exception {
        JTEEESPECIES loT = new JTEEESPECIES(poServer);
        // Filters on the key column, so at most one species comes back.
        loT.recuperarFiltradosNormal(new JListDatosFiltroElem(JListDatosFiltroElem.mclIgual, lPosiCODIGOESPECIE, psCodigoEspecie), false);
        return loT;
    }
}
