// Small working replacement for the table framework (ListDatos) the app was written on.
package ListDatos;

import ListDatos.estructuraBD.JFieldDef;
import ListDatos.estructuraBD.JFieldDefs;
import java.io.Serializable;
import java.util.HashMap;
import utilesGUIx.formsGenericos.IMostrarPantalla;

/** Base of every table and query: its list and the usual loads and saves. */
public class JSTabla implements Serializable {
    private static final long serialVersionUID = 1L;

    public JListDatos moList;
    /** Related tables already loaded, by table name. */
    protected HashMap<String, Object> moListaRelaciones = new HashMap<String, Object>();

    public JListDatos getList() {
        return moList;
    }

    public JFieldDefs getFields() {
        return moList.getFields();
    }

    public void addNew() {
        moList.addNew();
        // The related tables loaded belong to the previous row.
        moListaRelaciones.clear();
    }

    public boolean moveFirst() {
        return moList.moveFirst();
    }

    public boolean moveNext() {
        return moList.moveNext();
    }

    public IResultado update(boolean pbServidor) throws Exception {
        return moList.update(pbServidor);
    }

    /** Validates, then saves the current row on the server. */
    public IResultado guardar() throws Exception {
        validarCampos();
        return moList.update(true);
    }

    public void validarCampos() throws Exception {
    }

    public void valoresDefecto() throws Exception {
    }

    protected void cargar(String psTabla, IMostrarPantalla poVentana) throws Exception {
    }

    /** The select of every field of the table. */
    protected JSelect getSelectTodos() {
        JSelect loSelect = new JSelect(moList.msTabla);
        for (int i = 0; i < moList.getFields().size(); i++) {
            loSelect.addCampo(moList.msTabla, moList.getFields(i).getNombre());
        }
        return loSelect;
    }

    private void recuperar(IListDatosFiltro poFiltro) throws Exception {
        JSelect loSelect = getSelectTodos();
        if (poFiltro != null) {
            poFiltro.inicializar(moList);
            loSelect.getWhere().addCondicion(0, poFiltro);
        }
        moList.recuperarDatosNoCacheNormal(loSelect);
    }

    public void recuperarFiltrados(JListDatosFiltroConj poFiltro, boolean pbCache, boolean pbDetalle) throws Exception {
        recuperar(poFiltro);
    }

    public void recuperarFiltradosNormal(JListDatosFiltroElem poFiltro, boolean pbCache) throws Exception {
        recuperar(poFiltro);
    }

    public void recuperarTodosNormalCache() throws Exception {
        recuperar(null);
    }

    public void recuperarTodosNormalSinCache() throws Exception {
        recuperar(null);
    }

    /** Copies the current values into the other table's fields of the same name. */
    public void pasarDatos(JSTabla poDestino) throws ECampoError {
        for (int i = 0; i < getFields().size(); i++) {
            JFieldDef loDestino = poDestino.getFields().get(getFields().get(i).getNombre());
            if (loDestino != null) {
                loDestino.setValue(getFields().get(i).getString());
            }
        }
    }

    /** This framework keeps no master/detail link, so there is none to cut. */
    public void setMaestro(Object poMaestro) {
    }
}
