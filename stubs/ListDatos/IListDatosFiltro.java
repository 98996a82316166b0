// Small working replacement for the table framework (ListDatos) the app was written on.
package ListDatos;

import java.io.Serializable;
import java.util.List;

/** A condition on rows: evaluated in memory, or turned into SQL once it knows its column names. */
public interface IListDatosFiltro extends Serializable, Cloneable {
    boolean mbCumpleFiltro(IFilaDatos poFila);
    void inicializar(JListDatos poList);
    void inicializar(String psTabla, int[] palTipos, String[] pasNombres);
    /** SQL with ? for each value added to paParams; "" when there is no condition. */
    String getSQL(List<String> paParams);
    Object clone();
}
