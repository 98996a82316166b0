/*
 * Server action that deletes one seguimiento: first its documents, then its attributes, then the
 * record itself. Each step runs only if the previous one succeeded, and the result of the last
 * step run is returned, so a failure leaves the later tables untouched. The dependent rows go
 * before the record they refer to.
 */
package biodiversidad.seguimiento.tablasExtend;

import ListDatos.IAccionServidor;
import ListDatos.IResultado;
import ListDatos.IServerServidorDatos;
import ListDatos.JResultado;
import ListDatos.JSTabla;

/** Accion de servidor: borra un seguimiento con sus documentos y atributos. */
public class JActBorrarSeguimiento implements IAccionServidor {
    private static final long serialVersionUID = 1L;
    private final String msCodigoSeguimiento;
    private final String msCodigoUsuario;

    public JActBorrarSeguimiento(String psCodigoSeguimiento, String psCodigoUsuario) {
        msCodigoSeguimiento = psCodigoSeguimiento;
        msCodigoUsuario = psCodigoUsuario;
    }

    public IResultado ejecutar(IServerServidorDatos poServer) throws Exception {
        // Each getTabla call loads only the rows for this code, so borrarTodos deletes nothing
        // outside it.
        IResultado loRes = borrarTodos(JTEESEGUIMIENTODOCUMENTOS.getTabla(msCodigoSeguimiento, poServer));
        if (loRes.getBien()) {
            loRes = borrarTodos(JTEESEGUIMIENTOATRIBUTOS.getTabla(msCodigoSeguimiento, poServer));
        }
        if (loRes.getBien()) {
            loRes = borrarTodos(JTEESEGUIMIENTO.getTabla(msCodigoSeguimiento, poServer));
        }
        return loRes;
    }

    /**
     * Deletes the first row repeatedly until the table is empty or a delete fails, which relies on
     * borrar removing the current row. An empty table returns the initial success result.
     */
    private static IResultado borrarTodos(JSTabla poTabla) {
        IResultado loRes = new JResultado("", true);
        while (loRes.getBien() && poTabla.moveFirst()) {
            loRes = poTabla.moList.borrar(true);
        }
        return loRes;
    }
}
