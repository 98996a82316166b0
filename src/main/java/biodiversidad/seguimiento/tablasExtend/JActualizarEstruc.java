/*
 * Builds table definitions for every table of the application and copies rows from one table to
 * another by key. getTablasOrigen reads names and fields from table objects created without a
 * server. actualizarDatosTabla updates or inserts each origin row in the destination, and
 * borrarSobrantes removes destination rows whose key is absent from a reference table. Any failed
 * write throws through comprobar and stops the copy midway; rows already written stay written.
 */
package biodiversidad.seguimiento.tablasExtend;

import ListDatos.IResultado;
import ListDatos.IServerServidorDatos;
import ListDatos.JListDatos;
import ListDatos.JListDatosFiltroElem;
import ListDatos.JSTabla;
import ListDatos.estructuraBD.JTableDef;
import ListDatos.estructuraBD.JTableDefs;
import biodiversidad.seguimiento.tablas.JTDATOSGENERALES2;

/** Estructura de las tablas de la aplicacion y copia de datos entre servidores. */
public class JActualizarEstruc {

    /** Una definicion por tabla, sacada de los campos de su clase. */
    public JTableDefs getTablasOrigen() {
        // Each table is constructed with a null server only to read its name and field list;
        // nothing is loaded.
        JSTabla[] laoTablas = new JSTabla[]{new JTDATOSGENERALES2(null), new JTEESEGUIMIENTO(null),
            new JTEESEGUIMIENTODOCUMENTOS(null), new JTEESEGUIMIENTOATRIBUTOS(null),
            new JTEESEGUIMIENTOAUORESCITAS(null), new JTEEESPECIES(null), new JTEEESPECIESFAMILIAS(null),
            new JTEEESPECIESGENEROS(null), new JTEEESPECIESSINONIMOS(null), new JTEEATRIBUTOSDEFS(null),
            new JTEEAUXILIARES(null), new JTEEAPLICACIONES(null), new JTEEZONAS(null),
            new JTEEZONASSECTORES(null), new JTEEUSUARIOS(null), new JTEEUSUARIOSLISTAPERMISOS(null)};
        JTableDefs loDefs = new JTableDefs();
        for (JSTabla loTabla : laoTablas) {
            loDefs.add(new JTableDef(loTabla.getList().msTabla, loTabla.getList().getFields()));
        }
        return loDefs;
    }

    /** Cada fila del origen se actualiza en el destino, buscandola por su clave, o se anade. */
    protected void actualizarDatosTabla(JSTabla poOrigen, JSTabla poDestino) throws Exception {
        // Loads every destination row, bypassing the cache, so the key search below sees the
        // current contents.
        poDestino.recuperarTodosNormalSinCache();
        JListDatos loDestino = poDestino.getList();
        // Key positions come from the destination, and getClave reads the origin at the same
        // positions, so both tables need the same column layout.
        int[] lalClaves = loDestino.getFields().malCamposPrincipales();
        if (poOrigen.moveFirst()) {
            do {
                // buscar leaves the destination on the matching row; when none matches, addNew
                // creates one, and pasarDatos fills whichever row is current.
                if (!loDestino.buscar(JListDatosFiltroElem.mclIgual, lalClaves, getClave(poOrigen.getList(), lalClaves))) {
                    loDestino.addNew();
                }
                poOrigen.pasarDatos(poDestino);
                comprobar(loDestino.update(true));
            } while (poOrigen.moveNext());
        }
    }

    /** Borra del destino las filas cuya clave no esta en la referencia. */
    protected void borrarSobrantes(JSTabla poReferencia, JSTabla poDestino) throws Exception {
        poDestino.recuperarTodosNormalSinCache();
        JListDatos loDestino = poDestino.getList();
        int[] lalClaves = loDestino.getFields().malCamposPrincipales();
        // i only advances when a row is kept, because deleting the current row moves the next one
        // into position i. Example: rows A, B, C with B absent from the reference: keep A (i 1),
        // delete B, then C now at 1 is checked.
        int i = 0;
        while (i < loDestino.size()) {
            loDestino.setIndex(i);
            if (poReferencia.getList().buscar(JListDatosFiltroElem.mclIgual, lalClaves, getClave(loDestino, lalClaves))) {
                i++;
            } else {
                comprobar(loDestino.borrar(true));
            }
        }
    }

    public void postProceso(IServerServidorDatos poServer) throws Exception {
    }

    /**
     * Returns the current row's key values as strings in the order of palClaves, the form buscar
     * takes.
     */
    private static String[] getClave(JListDatos poList, int[] palClaves) {
        String[] lasClave = new String[palClaves.length];
        for (int i = 0; i < palClaves.length; i++) {
            lasClave[i] = poList.getFields(palClaves[i]).getString();
        }
        return lasClave;
    }

    /**
     * Turns a failed result into an exception carrying its message, which stops the loops above at
     * the first failure.
     */
    private static void comprobar(IResultado poRes) throws Exception {
        if (!poRes.getBien()) {
            throw new Exception(poRes.getMensaje());
        }
    }
}
