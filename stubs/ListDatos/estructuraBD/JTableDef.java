// Small working replacement for the table framework (ListDatos) the app was written on.
package ListDatos.estructuraBD;

import java.io.Serializable;

/** A table's name and columns, from which its structure is built. */
public class JTableDef implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String msNombre;
    private final JFieldDefs moCampos;

    public JTableDef(String psNombre, JFieldDefs poCampos) {
        msNombre = psNombre;
        moCampos = poCampos;
    }

    public String getNombre() {
        return msNombre;
    }

    public JFieldDefs getCampos() {
        return moCampos;
    }

    /** CREATE TABLE IF NOT EXISTS, the key fields as primary key. */
    public String getSQLCrear() {
        JFieldDefs loCampos = moCampos;
        StringBuilder ls = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(msNombre).append(" (");
        StringBuilder lsClave = new StringBuilder();
        for (int i = 0; i < loCampos.size(); i++) {
            JFieldDef loCampo = loCampos.get(i);
            ls.append(loCampo.getNombre()).append(' ').append(tipoSQL(loCampo.getTipo())).append(", ");
            if (loCampo.getPrincipalSN()) {
                lsClave.append(lsClave.length() > 0 ? ", " : "").append(loCampo.getNombre());
            }
        }
        return ls.append("PRIMARY KEY (").append(lsClave).append("))").toString();
    }

    private static String tipoSQL(int plTipo) {
        switch (plTipo) {
            case JFieldDef.mclTipoNumero:
            case JFieldDef.mclTipoBoolean:
                return "INTEGER";
            case JFieldDef.mclTipoNumeroDoble:
                return "REAL";
            default:
                return "TEXT";
        }
    }
}
