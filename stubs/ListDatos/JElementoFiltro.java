// Small working replacement for the table framework's internet client (ListDatos).
package ListDatos;

import java.io.Serializable;

/** A named filter: the tracking server adds it to every select of that table. */
public class JElementoFiltro implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String msTabla;
    private final JListDatosFiltroElem moFiltro;

    public JElementoFiltro(String psTabla, JListDatosFiltroElem poFiltro) {
        msTabla = psTabla;
        moFiltro = poFiltro;
    }

    public String getTabla() {
        return msTabla;
    }

    public JListDatosFiltroElem getFiltro() {
        return moFiltro;
    }
}
