// Small working replacement for the table framework (ListDatos) the app was written on.
package ListDatos;

import ListDatos.estructuraBD.JFieldDef;
import ListDatos.estructuraBD.JFieldDefs;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Rows in memory with a cursor and the current row's field buffer. Mode 2 means the buffer is a
 * new row (after addNew) that update adds to the rows.
 */
public class JListDatos implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final int mclNuevo = 2;

    public String msTabla = "";
    public transient IServerServidorDatos moServidor;
    public boolean mbCargado;
    public int mlIndex = -1;

    private List<IFilaDatos> moFilas = Collections.synchronizedList(new ArrayList<IFilaDatos>());
    private JFieldDefs moCampos = new JFieldDefs();
    private int mlModoTabla;
    private JListDatosFiltroConj moFiltro = new JListDatosFiltroConj();

    public JListDatos() {
    }

    public JListDatos(IServerServidorDatos poServidor, String psTabla, String[] pasNombres, int[] palTipos, int[] palPrincipales) {
        moServidor = poServidor;
        msTabla = psTabla;
        for (int i = 0; i < pasNombres.length; i++) {
            moCampos.addField(new JFieldDef(psTabla, pasNombres[i], palTipos[i], false));
        }
        for (int liClave : palPrincipales) {
            moCampos.get(liClave).setPrincipalSN(true);
        }
    }

    public int size() {
        return moFilas.size();
    }

    public IFilaDatos getFila(int plFila) {
        return moFilas.get(plFila);
    }

    public void add(IFilaDatos poFila) {
        moFilas.add(poFila);
    }

    public void clear() {
        moFilas.clear();
        mlIndex = -1;
        mlModoTabla = 0;
        moCampos.limpiar();
    }

    public JFieldDefs getFields() {
        return moCampos;
    }

    public JFieldDef getFields(int plCampo) {
        return moCampos.get(plCampo);
    }

    public int getModoTabla() {
        return mlModoTabla;
    }

    /** The current row, null when the cursor is on none. */
    public IFilaDatos moFila() {
        return mlIndex >= 0 && mlIndex < moFilas.size() ? moFilas.get(mlIndex) : null;
    }

    /** Moves the cursor and loads the row's values into the fields. */
    public void setIndex(int plIndex) {
        mlIndex = plIndex;
        mlModoTabla = 0;
        moCampos.cargar(moFila());
    }

    public boolean moveFirst() {
        return mover(0);
    }

    public boolean moveNext() {
        return mover(mlIndex + 1);
    }

    public boolean moveLast() {
        return mover(moFilas.size() - 1);
    }

    private boolean mover(int plIndex) {
        if (plIndex < 0 || plIndex >= moFilas.size()) {
            return false;
        }
        setIndex(plIndex);
        return true;
    }

    /** Empties the fields for a new row. */
    public void addNew() {
        mlModoTabla = mclNuevo;
        moCampos.limpiar();
    }

    /**
     * Writes the fields into the current row (or adds the new row). With pbServidor the row is
     * saved on the server at once; otherwise it is marked for updateBatch.
     */
    public IResultado update(boolean pbServidor) throws Exception {
        boolean lbNuevo = mlModoTabla == mclNuevo || moFila() == null;
        IFilaDatos loFila = moCampos.moFilaDatos();
        int liTipo = lbNuevo ? 2 : (moFila().getTipoModif() == 2 ? 2 : 1);
        if (pbServidor) {
            IResultado loRes = moServidor.modificar(this, loFila, lbNuevo ? 2 : 1);
            if (!loRes.getBien()) {
                return loRes;
            }
            liTipo = 0;
            moCampos.cargar(loFila);
        }
        loFila.setTipoModif(liTipo);
        if (lbNuevo) {
            moFilas.add(loFila);
            mlIndex = moFilas.size() - 1;
        } else {
            moFilas.set(mlIndex, loFila);
        }
        mlModoTabla = 0;
        return new JResultado("", true);
    }

    /** Saves on the server every row marked new or edited by update(false). */
    public void updateBatch() throws Exception {
        for (IFilaDatos loFila : new ArrayList<IFilaDatos>(moFilas)) {
            if (loFila.getTipoModif() == 1 || loFila.getTipoModif() == 2) {
                IResultado loRes = moServidor.modificar(this, loFila, loFila.getTipoModif());
                if (!loRes.getBien()) {
                    throw new Exception(loRes.getMensaje());
                }
                loFila.setTipoModif(0);
            }
        }
        moCampos.cargar(moFila());
    }

    /** Deletes the current row; with pbServidor on the server first. The cursor stays on the next row. */
    public IResultado borrar(boolean pbServidor) {
        IFilaDatos loFila = moFila();
        if (loFila == null) {
            return new JResultado("No hay registro actual", false);
        }
        if (pbServidor) {
            try {
                IResultado loRes = moServidor.modificar(this, loFila, 3);
                if (!loRes.getBien()) {
                    return loRes;
                }
            } catch (Exception e) {
                return new JResultado(e.getMessage(), false);
            }
        }
        moFilas.remove(mlIndex);
        if (mlIndex >= moFilas.size()) {
            mlIndex = moFilas.size() - 1;
        }
        setIndex(mlIndex);
        return new JResultado("", true);
    }

    /** Positions on the first row whose field equals the value. */
    public boolean buscar(int plComparacion, int plCampo, String psValor) {
        return buscar(plComparacion, new int[]{plCampo}, new String[]{psValor});
    }

    public boolean buscar(int plComparacion, int[] palCampos, String[] pasValores) {
        JListDatosFiltroElem loFiltro = new JListDatosFiltroElem(plComparacion, palCampos, pasValores);
        loFiltro.inicializar(this);
        for (int i = 0; i < moFilas.size(); i++) {
            if (loFiltro.mbCumpleFiltro(moFilas.get(i))) {
                setIndex(i);
                return true;
            }
        }
        return false;
    }

    public void ordenar(int plCampo) {
        ordenar(new int[]{plCampo}, true);
    }

    /** Sorts the rows by the fields' types; the cursor goes to the first row. */
    public void ordenar(final int[] palCampos, final boolean pbAscendente) {
        synchronized (moFilas) {
            Collections.sort(moFilas, new Comparator<IFilaDatos>() {
                @Override
                public int compare(IFilaDatos a, IFilaDatos b) {
                    for (int liCampo : palCampos) {
                        int li = JListDatosFiltroElem.comparar(a.msCampo(liCampo), b.msCampo(liCampo), moCampos.get(liCampo).getTipo());
                        if (li != 0) {
                            return pbAscendente ? li : -li;
                        }
                    }
                    return 0;
                }
            });
        }
        mover(0);
    }

    public JListDatosFiltroConj getFiltro() {
        return moFiltro;
    }

    /** Keeps only the rows that meet getFiltro(). */
    public void filtrar() {
        moFiltro.inicializar(this);
        synchronized (moFilas) {
            for (Iterator<IFilaDatos> loFilas = moFilas.iterator(); loFilas.hasNext(); ) {
                if (!moFiltro.mbCumpleFiltro(loFilas.next())) {
                    loFilas.remove();
                }
            }
        }
        mlIndex = -1;
        mover(0);
    }

    /** A second cursor and field buffer over the same rows. */
    public JListDatos Clone() throws CloneNotSupportedException {
        JListDatos loList = new JListDatos();
        loList.msTabla = msTabla;
        loList.moServidor = moServidor;
        loList.mbCargado = mbCargado;
        loList.moFilas = moFilas;
        loList.moCampos = moCampos.clone();
        loList.mover(0);
        return loList;
    }

    public void recuperarDatos(JSelect poSelect, boolean pbCache, int plModo, boolean pbDetalle) throws Exception {
        recuperarDatosNoCacheNormal(poSelect);
    }

    public void recuperarDatosNoCacheNormal(JSelect poSelect) throws Exception {
        moServidor.recuperarDatos(this, poSelect);
        mbCargado = true;
        mlIndex = -1;
        mover(0);
    }

    /** No events are sent: nothing listens to them. */
    public void addListener(Object poListener) {
    }
}
