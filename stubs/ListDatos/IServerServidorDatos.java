// Small working replacement for the table framework (ListDatos) the app was written on.
package ListDatos;

/** A data server: reads selects into lists, saves rows and runs actions. */
public interface IServerServidorDatos {
    /** Replaces poDestino's rows with the select's rows, columns in the select's order. */
    void recuperarDatos(JListDatos poDestino, JSelect poSelect) throws Exception;

    /**
     * Saves a row of poList's table by its key fields: plTipoModif 1 update, 2 insert, 3 delete.
     * An insert whose single key field is empty gets the next code, written back into poFila.
     */
    IResultado modificar(JListDatos poList, IFilaDatos poFila, int plTipoModif) throws Exception;

    IResultado ejecutarServer(IAccionServidor poAccion) throws Exception;
}
