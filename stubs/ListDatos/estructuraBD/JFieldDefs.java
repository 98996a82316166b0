// Small working replacement for the table framework (ListDatos) the app was written on.
package ListDatos.estructuraBD;

import ListDatos.IFilaDatos;
import ListDatos.JFilaDatosDefecto;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The fields of a list: its columns and the current row's values. */
public class JFieldDefs implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;
    private ArrayList<JFieldDef> moCampos = new ArrayList<JFieldDef>();

    public int size() {
        return moCampos.size();
    }

    public JFieldDef get(int plCampo) {
        return moCampos.get(plCampo);
    }

    /** The field of that name, null when there is none. */
    public JFieldDef get(String psNombre) {
        for (JFieldDef loCampo : moCampos) {
            if (loCampo.getNombre().equalsIgnoreCase(psNombre)) {
                return loCampo;
            }
        }
        return null;
    }

    public void addField(JFieldDef poCampo) {
        moCampos.add(poCampo);
    }

    public JFieldDef remove(int plCampo) {
        return moCampos.remove(plCampo);
    }

    /** Copies a row's values into the fields. */
    public void cargar(IFilaDatos poFila) {
        for (int i = 0; i < moCampos.size(); i++) {
            moCampos.get(i).setValorFila(poFila == null ? "" : poFila.msCampo(i));
        }
    }

    /** Empties every value. */
    public void limpiar() {
        cargar(null);
    }

    /** A new row holding the current values. */
    public IFilaDatos moFilaDatos() {
        JFilaDatosDefecto loFila = new JFilaDatosDefecto(moCampos.size());
        for (int i = 0; i < moCampos.size(); i++) {
            loFila.setCampo(i, moCampos.get(i).getString());
        }
        return loFila;
    }

    public int[] malCamposPrincipales() {
        List<Integer> loClaves = new ArrayList<Integer>();
        for (int i = 0; i < moCampos.size(); i++) {
            if (moCampos.get(i).getPrincipalSN()) {
                loClaves.add(i);
            }
        }
        int[] lal = new int[loClaves.size()];
        for (int i = 0; i < lal.length; i++) {
            lal[i] = loClaves.get(i);
        }
        return lal;
    }

    @Override
    public JFieldDefs clone() {
        JFieldDefs loDefs = new JFieldDefs();
        for (JFieldDef loCampo : moCampos) {
            loDefs.addField(loCampo.clone());
        }
        return loDefs;
    }
}
