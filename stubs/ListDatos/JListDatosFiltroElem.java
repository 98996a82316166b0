// Small working replacement for the table framework (ListDatos) the app was written on.
package ListDatos;

import ListDatos.estructuraBD.JFieldDef;
import java.util.List;
import utiles.JDateEdu;

/**
 * Elementary condition: each listed field compared with its value (all must hold).
 * Comparisons: 0 =, 2 &gt;=, -3 &lt;&gt;.
 */
public class JListDatosFiltroElem implements IListDatosFiltro {
    private static final long serialVersionUID = 1L;
    public static final int mclIgual = 0;
    public static final int mclMayorIgual = 2;
    public static final int mclDistinto = -3;

    private final int mlComparacion;
    private final int[] malCampos;
    private final String[] masValores;
    private int[] malTipos;
    private String[] masNombres;

    public JListDatosFiltroElem(int plComparacion, int plCampo, String psValor) {
        this(plComparacion, new int[]{plCampo}, new String[]{psValor});
    }

    public JListDatosFiltroElem(int plComparacion, int[] palCampos, String[] pasValores) {
        mlComparacion = plComparacion;
        malCampos = palCampos.clone();
        masValores = pasValores.clone();
        for (int i = 0; i < masValores.length; i++) {
            if (masValores[i] == null) {
                masValores[i] = "";
            }
        }
    }

    public void inicializar(JListDatos poList) {
        if (isInicializado()) {
            return;
        }
        malTipos = new int[malCampos.length];
        masNombres = new String[malCampos.length];
        for (int i = 0; i < malCampos.length; i++) {
            JFieldDef loCampo = poList.getFields(malCampos[i]);
            malTipos[i] = loCampo.getTipo();
            String lsTabla = loCampo.getTabla() == null || loCampo.getTabla().length() == 0 ? poList.msTabla : loCampo.getTabla();
            masNombres[i] = lsTabla + "." + loCampo.getNombre();
        }
    }

    public void inicializar(String psTabla, int[] palTipos, String[] pasNombres) {
        if (isInicializado()) {
            return;
        }
        malTipos = new int[malCampos.length];
        masNombres = new String[malCampos.length];
        for (int i = 0; i < malCampos.length; i++) {
            malTipos[i] = palTipos[malCampos[i]];
            masNombres[i] = psTabla + "." + pasNombres[malCampos[i]];
        }
    }

    private boolean isInicializado() {
        return masNombres != null;
    }

    public boolean mbCumpleFiltro(IFilaDatos poFila) {
        for (int i = 0; i < malCampos.length; i++) {
            int liTipo = malTipos == null ? 0 : malTipos[i];
            if (!cumple(mlComparacion, poFila.msCampo(malCampos[i]), masValores[i], liTipo)) {
                return false;
            }
        }
        return true;
    }

    /** Compares two values of a field by its type. */
    public static boolean cumple(int plComparacion, String psValor, String psFiltro, int plTipo) {
        int liComp = comparar(psValor, psFiltro, plTipo);
        switch (plComparacion) {
            case mclIgual: return liComp == 0;
            case mclMayorIgual: return liComp >= 0;
            case mclDistinto: return liComp != 0;
            default: throw new IllegalArgumentException("Comparacion desconocida " + plComparacion);
        }
    }

    /** Numbers and dates compare by value, the rest as text; an empty value comes first. */
    public static int comparar(String psA, String psB, int plTipo) {
        if (psA.length() == 0 || psB.length() == 0) {
            return psA.length() == 0 ? (psB.length() == 0 ? 0 : -1) : 1;
        }
        try {
            if (plTipo == JFieldDef.mclTipoNumero || plTipo == JFieldDef.mclTipoNumeroDoble) {
                return Double.compare(Double.parseDouble(psA.replace(',', '.')), Double.parseDouble(psB.replace(',', '.')));
            }
            if (plTipo == JFieldDef.mclTipoFecha) {
                return new JDateEdu(psA).compareTo(new JDateEdu(psB));
            }
        } catch (RuntimeException e) {
            // not a number or a date: compared as text
        }
        return psA.compareTo(psB);
    }

    public String getSQL(List<String> paParams) {
        StringBuilder lsSQL = new StringBuilder();
        for (int i = 0; i < masNombres.length; i++) {
            if (i > 0) {
                lsSQL.append(" AND ");
            }
            String lsCol = masNombres[i];
            String lsValor = masValores[i];
            if (mlComparacion == mclIgual && lsValor.length() == 0) {
                lsSQL.append("(").append(lsCol).append(" IS NULL OR ").append(lsCol).append(" = '')");
            } else if (mlComparacion == mclDistinto && lsValor.length() == 0) {
                lsSQL.append("(").append(lsCol).append(" IS NOT NULL AND ").append(lsCol).append(" <> '')");
            } else if (mlComparacion == mclDistinto) {
                lsSQL.append("(").append(lsCol).append(" IS NULL OR ").append(lsCol).append(" <> ?)");
                paParams.add(lsValor);
            } else {
                lsSQL.append(lsCol).append(mlComparacion == mclIgual ? " = " : " >= ").append("?");
                paParams.add(lsValor);
            }
        }
        return lsSQL.toString();
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
