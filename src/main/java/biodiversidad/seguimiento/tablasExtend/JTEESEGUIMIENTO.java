/*
 * Extends the SEGUIMIENTO mapping with an in-memory row of attributes for the current record.
 * getAtributos builds that row from ATRIBUTOSDEFS and the stored values, caching it under the
 * record code; pasarDatos carries it to another seguimiento; guardar saves the record and then
 * writes the row back to SEGUIMIENTOATRIBUTOS. The cache is keyed by code, so any step that
 * changes the code makes the next getAtributos reload from the server.
 */
package biodiversidad.seguimiento.tablasExtend;

import ListDatos.ECampoError;
import ListDatos.IResultado;
import ListDatos.IServerServidorDatos;
import ListDatos.JListDatos;
import ListDatos.JListDatosFiltroElem;
import ListDatos.JResultado;
import ListDatos.JSTabla;
import ListDatos.estructuraBD.JFieldDef;
import biodiversidad.seguimiento.tablas.JTSEGUIMIENTO;
import java.util.LinkedHashMap;

/**
 * Seguimiento con sus atributos (SEGUIMIENTOATRIBUTOS), que se guardan junto al registro.
 */
public class JTEESEGUIMIENTO extends JTSEGUIMIENTO {
    private static final long serialVersionUID = 1L;

    /**
     * Cached attribute row, rebuilt whenever the record code differs from msCodigoAtributos.
     */
    private JSTabla moAtributos;
    // Codigo del registro con el que se cargaron los atributos
    private String msCodigoAtributos;

    public JTEESEGUIMIENTO(IServerServidorDatos poServer) {
        super(poServer);
    }

    public static boolean getPasarCache() {
        return false;
    }

    public static JTEESEGUIMIENTO getTabla(String psCodigo, IServerServidorDatos poServer) throws Exception {
        JTEESEGUIMIENTO loT = new JTEESEGUIMIENTO(poServer);
        // Filters on the key array with a single value, so at most one record loads.
        loT.recuperarFiltradosNormal(new JListDatosFiltroElem(JListDatosFiltroElem.mclIgual, malCamposPrincipales, new String[]{psCodigo}), false);
        return loT;
    }

    /** Un registro nuevo queda pendiente de subir (TIPOMODIF 2). */
    @Override
    public void valoresDefecto() throws Exception {
        getTIPOMODIF().setValue(2);
    }

    /**
     * Los atributos del registro actual en una fila con un campo por definicion de ATRIBUTOSDEFS,
     * llamado con su codigo (187 y 203 siempre). Se vuelven a cargar si cambia el codigo del registro.
     */
    public JSTabla getAtributos() throws Exception {
        String lsCodigo = getCODIGOSEGUIMIENTO().getString();
        // A first call, or a move to a record with another code, rebuilds the row; otherwise edits
        // made to the cached row are kept.
        if (moAtributos == null || !lsCodigo.equals(msCodigoAtributos)) {
            LinkedHashMap<String, String> loValores = new LinkedHashMap<String, String>();
            // Inserted first so 187 and 203 are always the first columns; a later put of the same
            // key changes only the value, not the order.
            loValores.put("187", "");
            loValores.put("203", "");
            // Without a server the row has only the two fixed columns, all empty.
            if (moList.moServidor != null) {
                JTEEATRIBUTOSDEFS loDefs = new JTEEATRIBUTOSDEFS(moList.moServidor);
                loDefs.recuperarTodosNormalCache();
                if (loDefs.moveFirst()) {
                    do {
                        loValores.put(loDefs.getCODIGOATRIBUTODEF().getString(), "");
                    } while (loDefs.moveNext());
                }
                // A record with no code yet skips the load, so every attribute starts empty.
                if (!getCODIGOSEGUIMIENTO().isVacio()) {
                    JTEESEGUIMIENTOATRIBUTOS loAtrib = JTEESEGUIMIENTOATRIBUTOS.getTabla(lsCodigo, moList.moServidor);
                    if (loAtrib.moveFirst()) {
                        do {
                            // A stored value replaces the empty default; a code with no definition
                            // adds a column at the end.
                            loValores.put(loAtrib.getCODIGOATRIBUTODEF().getString(), loAtrib.getVALOR().getString());
                        } while (loAtrib.moveNext());
                    }
                }
            }
            String[] lasNombres = loValores.keySet().toArray(new String[0]);
            JSTabla loT = new JSTabla();
            // All columns get type 0 and there is no key; with a null server the list stays in
            // memory.
            loT.moList = new JListDatos(null, "ATRIBUTOS", lasNombres, new int[lasNombres.length], new int[0]);
            loT.addNew();
            for (int i = 0; i < lasNombres.length; i++) {
                loT.getFields().get(i).setValue(loValores.get(lasNombres[i]));
            }
            // Commits the single row without the server, so the fields hold their values as the
            // current row.
            loT.update(false);
            moAtributos = loT;
            msCodigoAtributos = lsCodigo;
        }
        return moAtributos;
    }

    /** Ademas de los campos, pasa los atributos si el destino es otro seguimiento. */
    @Override
    public void pasarDatos(JSTabla poDestino) throws ECampoError {
        try {
            // Los del destino se cargan antes de que cambie su codigo
            JSTabla loAtribDestino = poDestino instanceof JTEESEGUIMIENTO ? ((JTEESEGUIMIENTO) poDestino).getAtributos() : null;
            super.pasarDatos(poDestino);
            if (loAtribDestino != null) {
                getAtributos().pasarDatos(loAtribDestino);
            }
        } catch (ECampoError e) {
            throw e;
        } catch (Exception e) {
            throw new ECampoError(e.toString());
        }
    }

    /**
     * Guarda el registro y luego sus atributos con el codigo que tenga tras guardar. Un registro
     * nuevo sin CODIGOSEGUIMIENTOEXT se queda con su propio codigo en ese campo.
     */
    @Override
    public IResultado guardar() throws Exception {
        // Read before super.guardar, so the check reflects the state before the save.
        boolean lbNuevo = moList.getModoTabla() == 2;
        // Fetched before saving: if the save changes the code, a later getAtributos would reload
        // from the server and lose the edited values.
        JSTabla loAtributos = getAtributos();
        IResultado loRes = super.guardar();
        // Example: a new record saved with code 15 and no external code gets CODIGOSEGUIMIENTOEXT
        // "15", written by a second update.
        if (loRes.getBien() && lbNuevo && getCODIGOSEGUIMIENTOEXT().isVacio()) {
            getCODIGOSEGUIMIENTOEXT().setValue(getCODIGOSEGUIMIENTO().getString());
            loRes = moList.update(true);
        }
        if (loRes.getBien()) {
            loRes = guardarAtributos(loAtributos);
            // Ties the cache to the code the row now holds, so the next getAtributos reuses the
            // saved row instead of reloading it.
            msCodigoAtributos = getCODIGOSEGUIMIENTO().getString();
        }
        return loRes;
    }

    /** Escribe cada atributo con valor y borra los que se han quedado vacios. */
    private IResultado guardarAtributos(JSTabla poAtributos) throws Exception {
        String lsCodigo = getCODIGOSEGUIMIENTO().getString();
        // Loads this record's stored attributes once; buscar below moves through these rows.
        JTEESEGUIMIENTOATRIBUTOS loT = JTEESEGUIMIENTOATRIBUTOS.getTabla(lsCodigo, moList.moServidor);
        IResultado loRes = new JResultado("", true);
        // Stops at the first failed write; attributes written before it stay written.
        for (int i = 0; i < poAtributos.getFields().size() && loRes.getBien(); i++) {
            JFieldDef loCampo = poAtributos.getFields().get(i);
            // Matches the stored row whose attribute code equals the column name, and leaves the
            // table on it when found.
            boolean lbExiste = loT.moList.buscar(JListDatosFiltroElem.mclIgual, JTEESEGUIMIENTOATRIBUTOS.lPosiCODIGOATRIBUTODEF, loCampo.getNombre());
            if (loCampo.isVacio()) {
                if (lbExiste) {
                    loRes = loT.moList.borrar(true);
                }
            } else {
                // A new row gets its record code and attribute code; an existing one only gets its
                // VALOR changed.
                if (!lbExiste) {
                    loT.addNew();
                    loT.getCODIGOSEGUIMIENTO().setValue(lsCodigo);
                    loT.getCODIGOATRIBUTODEF().setValue(loCampo.getNombre());
                }
                loT.getVALOR().setValue(loCampo.getString());
                loRes = loT.update(true);
            }
        }
        return loRes;
    }
}
