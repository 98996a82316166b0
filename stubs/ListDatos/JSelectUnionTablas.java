// Small working replacement for the table framework (ListDatos) the app was written on.
package ListDatos;

import java.io.Serializable;

/** A join: 0 LEFT, 1 INNER; tabla1.campos1[i] = tabla2.campos2[i]. */
public class JSelectUnionTablas implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final int mclLeft = 0;
    public static final int mclInner = 1;

    private final int mlTipo;
    private final String msTabla1;
    private final String msTabla2;
    private final String[] masCampos1;
    private final String[] masCampos2;

    public JSelectUnionTablas(int plTipo, String psTabla1, String psTabla2, String[] pasCampos1, String[] pasCampos2) {
        mlTipo = plTipo;
        msTabla1 = psTabla1;
        msTabla2 = psTabla2;
        masCampos1 = pasCampos1;
        masCampos2 = pasCampos2;
    }

    public String getSQL() {
        StringBuilder ls = new StringBuilder(mlTipo == mclInner ? " INNER JOIN " : " LEFT JOIN ");
        ls.append(msTabla2).append(" ON ");
        for (int i = 0; i < masCampos1.length; i++) {
            if (i > 0) {
                ls.append(" AND ");
            }
            ls.append(msTabla1).append('.').append(masCampos1[i]).append(" = ").append(msTabla2).append('.').append(masCampos2[i]);
        }
        return ls.toString();
    }
}
