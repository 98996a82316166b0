// Small working replacement for the table framework (ListDatos) the app was written on.
package ListDatos;

import ListDatos.estructuraBD.JFieldDefs;
import java.util.ArrayList;
import java.util.List;

/**
 * A server over an SQL database: all the SQL is built here, with values as parameters; the
 * subclass only runs it.
 */
public abstract class JServerServidorDatosBD implements IServerServidorDatos {

    /** Runs a query; each row's values as text (null as ""). */
    protected abstract List<String[]> consultar(String psSQL, String[] pasParams) throws Exception;

    /** Runs a change. */
    protected abstract void ejecutar(String psSQL, Object[] paoParams) throws Exception;

    public synchronized void recuperarDatos(JListDatos poDestino, JSelect poSelect) throws Exception {
        List<String> loParams = new ArrayList<String>();
        String lsSQL = poSelect.getSQL(loParams);
        List<String[]> loFilas = consultar(lsSQL, loParams.toArray(new String[0]));
        poDestino.clear();
        for (String[] las : loFilas) {
            JFilaDatosDefecto loFila = new JFilaDatosDefecto(Math.max(las.length, poDestino.getFields().size()));
            for (int i = 0; i < las.length; i++) {
                loFila.setCampo(i, las[i]);
            }
            poDestino.add(loFila);
        }
    }

    public synchronized IResultado modificar(JListDatos poList, IFilaDatos poFila, int plTipoModif) throws Exception {
        JFieldDefs loCampos = poList.getFields();
        int[] lalClaves = loCampos.malCamposPrincipales();
        String lsTabla = poList.msTabla;
        List<Object> loParams = new ArrayList<Object>();
        StringBuilder ls = new StringBuilder();
        try {
            switch (plTipoModif) {
                case 2:
                    if (lalClaves.length == 1 && poFila.msCampo(lalClaves[0]).length() == 0) {
                        String lsClave = loCampos.get(lalClaves[0]).getNombre();
                        List<String[]> loMax = consultar("SELECT MAX(CAST(" + lsClave + " AS INTEGER)) FROM " + lsTabla, new String[0]);
                        String lsMax = loMax.isEmpty() ? "" : loMax.get(0)[0];
                        poFila.setCampo(lalClaves[0], String.valueOf(lsMax.length() == 0 ? 1 : Long.parseLong(lsMax) + 1));
                    }
                    StringBuilder lsValores = new StringBuilder();
                    ls.append("INSERT INTO ").append(lsTabla).append(" (");
                    for (int i = 0; i < loCampos.size(); i++) {
                        ls.append(i > 0 ? ", " : "").append(loCampos.get(i).getNombre());
                        lsValores.append(i > 0 ? ", ?" : "?");
                        loParams.add(valor(poFila, i));
                    }
                    ls.append(") VALUES (").append(lsValores).append(")");
                    break;
                case 1:
                    ls.append("UPDATE ").append(lsTabla).append(" SET ");
                    // Key fields too: a table made only of keys still has something to set
                    for (int i = 0; i < loCampos.size(); i++) {
                        ls.append(i > 0 ? ", " : "").append(loCampos.get(i).getNombre()).append(" = ?");
                        loParams.add(valor(poFila, i));
                    }
                    ls.append(whereClave(loCampos, lalClaves, poFila, loParams));
                    break;
                case 3:
                    ls.append("DELETE FROM ").append(lsTabla).append(whereClave(loCampos, lalClaves, poFila, loParams));
                    break;
                default:
                    return new JResultado("Tipo modificacion incorrecto " + plTipoModif, false);
            }
            ejecutar(ls.toString(), loParams.toArray());
            return new JResultado("", true);
        } catch (Exception e) {
            return new JResultado(e.getMessage(), false);
        }
    }

    public IResultado ejecutarServer(IAccionServidor poAccion) throws Exception {
        return poAccion.ejecutar(this);
    }

    private static String valor(IFilaDatos poFila, int plCampo) {
        String ls = poFila.msCampo(plCampo);
        return ls.length() == 0 ? null : ls;
    }

    private static String whereClave(JFieldDefs poCampos, int[] palClaves, IFilaDatos poFila, List<Object> poParams) {
        StringBuilder ls = new StringBuilder(" WHERE ");
        for (int i = 0; i < palClaves.length; i++) {
            ls.append(i > 0 ? " AND " : "").append(poCampos.get(palClaves[i]).getNombre()).append(" = ?");
            poParams.add(poFila.msCampo(palClaves[i]));
        }
        return ls.toString();
    }
}
