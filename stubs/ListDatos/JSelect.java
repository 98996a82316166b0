// Small working replacement for the table framework (ListDatos) the app was written on.
package ListDatos;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A select: table, joins, columns, where and order; turned into SQL with values as parameters. */
public class JSelect implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;
    private final String msTabla;
    private JSelectFrom moFrom = new JSelectFrom();
    private JListDatosFiltroConj moWhere = new JListDatosFiltroConj();
    private ArrayList<String> moCampos = new ArrayList<String>();
    private ArrayList<String> moCamposOrder = new ArrayList<String>();

    public JSelect(String psTabla) {
        msTabla = psTabla;
    }

    public String getTabla() {
        return msTabla;
    }

    public JSelectFrom getFrom() {
        return moFrom;
    }

    public JListDatosFiltroConj getWhere() {
        return moWhere;
    }

    public void addCampo(String psTabla, String psCampo) {
        moCampos.add(psTabla + "." + psCampo);
    }

    public void addCampoOrder(String psTabla, String psCampo) {
        moCamposOrder.add(psTabla + "." + psCampo);
    }

    public List<String> getCampos() {
        return moCampos;
    }

    public List<String> getCamposOrder() {
        return moCamposOrder;
    }

    /** The SQL text; the where's values are added to paParams in order. */
    public String getSQL(List<String> paParams) {
        StringBuilder ls = new StringBuilder("SELECT ");
        ls.append(moCampos.isEmpty() ? "*" : String.join(", ", moCampos));
        ls.append(" FROM ").append(msTabla);
        for (JSelectUnionTablas loUnion : moFrom.moUniones) {
            ls.append(loUnion.getSQL());
        }
        String lsWhere = moWhere.getSQL(paParams);
        if (lsWhere.length() > 0) {
            ls.append(" WHERE ").append(lsWhere);
        }
        if (!moCamposOrder.isEmpty()) {
            ls.append(" ORDER BY ").append(String.join(", ", moCamposOrder));
        }
        return ls.toString();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        JSelect loSelect = (JSelect) super.clone();
        loSelect.moFrom = new JSelectFrom();
        loSelect.moFrom.moUniones.addAll(moFrom.moUniones);
        loSelect.moWhere = (JListDatosFiltroConj) moWhere.clone();
        loSelect.moCampos = new ArrayList<String>(moCampos);
        loSelect.moCamposOrder = new ArrayList<String>(moCamposOrder);
        return loSelect;
    }
}
