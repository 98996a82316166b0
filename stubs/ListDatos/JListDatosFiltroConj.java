// Small working replacement for the table framework (ListDatos) the app was written on.
package ListDatos;

import java.util.ArrayList;
import java.util.List;

/** Conditions joined left to right by AND (0) or OR (1). */
public class JListDatosFiltroConj implements IListDatosFiltro {
    private static final long serialVersionUID = 1L;
    public static final int mclAND = 0;
    public static final int mclOR = 1;

    private ArrayList<IListDatosFiltro> moFiltros = new ArrayList<IListDatosFiltro>();
    private ArrayList<Integer> moUniones = new ArrayList<Integer>();

    public void addCondicion(int plUnion, int plComparacion, int plCampo, String psValor) {
        addCondicion(plUnion, new JListDatosFiltroElem(plComparacion, plCampo, psValor));
    }

    public void addCondicion(int plUnion, int plComparacion, int[] palCampos, String[] pasValores) {
        addCondicion(plUnion, new JListDatosFiltroElem(plComparacion, palCampos, pasValores));
    }

    public void addCondicion(int plUnion, IListDatosFiltro poFiltro) {
        moFiltros.add(poFiltro);
        moUniones.add(plUnion);
    }

    public void addCondicionAND(int plComparacion, int plCampo, String psValor) {
        addCondicion(mclAND, plComparacion, plCampo, psValor);
    }

    public void addCondicionAND(IListDatosFiltro poFiltro) {
        addCondicion(mclAND, poFiltro);
    }

    public void Clear() {
        moFiltros.clear();
        moUniones.clear();
    }

    public void inicializar(JListDatos poList) {
        for (IListDatosFiltro loFiltro : moFiltros) {
            loFiltro.inicializar(poList);
        }
    }

    public void inicializar(String psTabla, int[] palTipos, String[] pasNombres) {
        for (IListDatosFiltro loFiltro : moFiltros) {
            loFiltro.inicializar(psTabla, palTipos, pasNombres);
        }
    }

    public boolean mbCumpleFiltro(IFilaDatos poFila) {
        boolean lbCumple = true;
        for (int i = 0; i < moFiltros.size(); i++) {
            boolean lb = moFiltros.get(i).mbCumpleFiltro(poFila);
            lbCumple = i == 0 ? lb : (moUniones.get(i) == mclOR ? lbCumple || lb : lbCumple && lb);
        }
        return lbCumple;
    }

    public String getSQL(List<String> paParams) {
        String lsSQL = "";
        for (int i = 0; i < moFiltros.size(); i++) {
            String ls = moFiltros.get(i).getSQL(paParams);
            if (ls.length() == 0) {
                continue;
            }
            lsSQL = lsSQL.length() == 0 ? "(" + ls + ")"
                    : "(" + lsSQL + (moUniones.get(i) == mclOR ? " OR " : " AND ") + "(" + ls + "))";
        }
        return lsSQL;
    }

    @Override
    public Object clone() {
        try {
            JListDatosFiltroConj loConj = (JListDatosFiltroConj) super.clone();
            loConj.moFiltros = new ArrayList<IListDatosFiltro>();
            for (IListDatosFiltro loFiltro : moFiltros) {
                loConj.moFiltros.add((IListDatosFiltro) loFiltro.clone());
            }
            loConj.moUniones = new ArrayList<Integer>(moUniones);
            return loConj;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
