/*
 * Checks the local SQLite store through the app's own startup and tables. The tests cover table
 * creation on the first start, settings kept across restarts, reference files loaded without
 * duplicates, a tracking record saved and reread with its attributes and photos, change and
 * deletion notices applied to a shown list, and a copy of the database file. Each test starts the
 * app through JPruebaApp, and most first load reference data with iniciarConDatos. contar then
 * checks the results by counting rows directly in SQLite, outside the app's table classes.
 */
package es.torrinix.medioambiente.exoticasmurcia;

import static org.junit.Assert.*;

import ListDatos.IFilaDatos;
import ListDatos.IServerServidorDatos;
import ListDatos.JListDatos;
import ListDatos.estructuraBD.JTableDefs;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import biodiversidad.seguimiento.tablasExtend.JTEEESPECIES;
import es.torrinix.medioambiente.exoticasmurcia.tablasControladoras.JT2ESPECIES;
import es.torrinix.medioambiente.exoticasmurcia.tablasExtend.JActualizarEstruc2;
import es.torrinix.medioambiente.exoticasmurcia.tablasExtend.JTEEDATOSGENERALES2;
import es.torrinix.medioambiente.exoticasmurcia.tablasExtend.JTEESEGUIMIENTOAndroid;
import java.io.File;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The local database's jobs. */
public class JDatosLocalesTest extends JPruebaApp {

    private static IServerServidorDatos servidor() {
        return JDatosGeneralesP.getDatosGenerales().getServer();
    }

    /** A count from BD.db, or from the copy at psRuta; pasValores fill the "?" of psSQL. */
    private static int contar(String psRuta, String psSQL, String... pasValores) {
        // A null psRuta means the app's own BD.db under the context's database path; a path opens
        // a copy instead, as the last test does.
        SQLiteDatabase loBD = SQLiteDatabase.openDatabase(psRuta == null ? contexto().getDatabasePath("BD.db").getPath() : psRuta, null, 1);
        // psSQL is appended after FROM, so it must begin with a table name and may add a WHERE
        // clause whose "?" marks are bound from pasValores in order. For example, "sqlite_master
        // WHERE name = ?" takes one table name.
        try (Cursor lo = loBD.rawQuery("SELECT COUNT(*) FROM " + psSQL, pasValores)) {
            lo.moveToFirst();
            return lo.getInt(0);
        } finally {
            // Closing in finally means a failing query still does not leave the database open for
            // the next test.
            loBD.close();
        }
    }

    /** Starts with no server and loads the bundled reference data. */
    private void iniciarConDatos() throws Exception {
        // "Ana" is the value the save test expects in OTROUSUARIO after valoresDefecto.
        ajustes("SERVIDOR", mcsSinServidor, "NOMBRE", "Ana");
        iniciar();
        new JActualizarEstruc2().actualizarPorFicheros();
    }

    @Test
    public void elPrimerArranqueCreaLasTablasYElSegundoNoRehaceNada() throws Exception {
        ajustes("SERVIDOR", mcsSinServidor);
        iniciar();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        JTableDefs loDefs = new JActualizarEstruc2().getTablasOrigen();
        for (int i = 0; i < loDefs.size(); i++) {
            // Every table in the structure definition must appear exactly once in sqlite_master
            // after the first start.
            assertEquals(loDefs.get(i).getNombre(), 1, contar(null, "sqlite_master WHERE name = ?", loDefs.get(i).getNombre()));
        }
        // Clears the recorded dialog so the null check after the restart sees only dialogs from
        // that second start.
        ShadowAlertDialog.reset();
        reiniciar();
        assertEquals("Seguimiento", iniciar().getTitle().toString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void losAjustesSeGuardanYUnValorVacioDaElDefecto() throws Exception {
        // The empty values are settings left blank. The assertions show they fall back to
        // defaults: SOLOWIFI true and a start time of 0:01.
        ajustes("SERVIDOR", mcsSinServidor, "SOLOWIFI", "", "Servicio.HoraDesde", "");
        iniciar();
        JTEEDATOSGENERALES2 lo = JDatosGeneralesP.getDatosGenerales().getDatosGenerales();
        assertTrue(lo.isServicioSoloWifi());
        assertEquals(0, lo.getServicioHoraDesde().getHora());
        assertEquals(1, lo.getServicioHoraDesde().getMinuto());
        lo.setPropiedad("NOMBRE", "Ana");
        lo.setPropiedad("SOLOWIFI", "0");
        // After the restart the values are read back from storage: NOMBRE and SOLOWIFI as set, the
        // passed default "-" for the unset LOGIN, and mcsSinServidor for SERVIDOR.
        reiniciar();
        iniciar();
        lo = JDatosGeneralesP.getDatosGenerales().getDatosGenerales();
        assertEquals("Ana", lo.getNOMBRE());
        assertEquals("-", lo.getPropiedad("LOGIN", "-"));
        assertFalse(lo.isServicioSoloWifi());
        assertEquals(mcsSinServidor, lo.getSERVIDOR());
    }

    @Test
    public void losFicherosLlenanLasTablasDeReferenciaSinDuplicar() throws Exception {
        iniciarConDatos();
        // iniciarConDatos has already loaded the files once, so this second load must leave the
        // counts below unchanged.
        new JActualizarEstruc2().actualizarPorFicheros();
        assertEquals(2, contar(null, "ATRIBUTOSDEFS WHERE CODIGOATRIBUTODEF IN (187, 203)"));
        assertEquals(5, contar(null, "AUXILIARES WHERE GRUPO = 66"));
        // 34 is the combined row count of the four species tables, so a duplicated row in any of
        // them fails the check.
        assertEquals(34, contar(null, "ESPECIES") + contar(null, "ESPECIESFAMILIAS") + contar(null, "ESPECIESGENEROS")
                + contar(null, "ESPECIESSINONIMOS"));
    }

    @Test
    public void unSeguimientoSeGuardaEncuentraYCopia() throws Exception {
        iniciarConDatos();
        JTEESEGUIMIENTOAndroid lo = new JTEESEGUIMIENTOAndroid(servidor());
        lo.addNew();
        lo.valoresDefecto();
        assertEquals("-624", lo.getCODIGOTIPO().getString());
        assertEquals("Ana", lo.getOTROUSUARIO().getString());
        assertEquals("ETRS89", lo.getSISTCOOR().getString());
        lo.getXUTM().setValue(650000);
        lo.getYUTM().setValue("4201234.5");
        lo.getCODIGOESPECIE().setValue(2);
        lo.getAtributos().getFields().get("187").setValue("662");
        lo.getAtributos().getFields().get("203").setValue("25");
        // A photo list with columns id and ruta, keyed on both, where only ruta is filled;
        // setDocumentosListPantalla attaches it to the record before guardar.
        JListDatos loFotos = new JListDatos(null, "", new String[]{"id", "ruta"}, new int[]{0, 0}, new int[]{0, 1});
        loFotos.addNew();
        loFotos.getFields(1).setValue("/sdcard/foto1.jpg");
        loFotos.update(false);
        lo.setDocumentosListPantalla(loFotos);
        assertTrue(lo.guardar().getBien());
        String lsCodigo = lo.getCODIGOSEGUIMIENTO().getString();
        // The first record saved in a fresh database gets code 1, and its EXT code matches it.
        assertEquals("1", lsCodigo);
        assertEquals("1", lo.getCODIGOSEGUIMIENTOEXT().getString());

        // A lookup by EXT code and user code must find exactly the one saved row.
        JTEESEGUIMIENTOAndroid loLeido = JTEESEGUIMIENTOAndroid.getTablaExt(lsCodigo, lo.getCODIGOUSUARIOEXT().getString(), servidor());
        assertEquals(1, loLeido.getList().size());
        loLeido = JTEESEGUIMIENTOAndroid.getTabla(lsCodigo, servidor());
        assertEquals("2", loLeido.getTIPOMODIF().getString());
        // YUTM was set from the string "4201234.5" and must read back as that exact double.
        assertEquals(4201234.5, loLeido.getYUTM().getDouble(), 0);
        assertEquals("662", loLeido.getAtributos().getFields().get("187").getString());
        assertEquals("/sdcard/foto1.jpg", loLeido.getSEGUIMIENTODOCUMENTOS().getRUTA().getString());
        // The saved photo row keeps its local RUTA and gets document type 246, although the test
        // never set a type.
        assertEquals("246", loLeido.getSEGUIMIENTODOCUMENTOS().getCODIGOTIPODOCUMENTO().getString());

        JTEESEGUIMIENTOAndroid loCopia = new JTEESEGUIMIENTOAndroid(servidor());
        loCopia.addNew();
        // pasarDatos must copy both the plain fields and the attribute values into the new row of
        // loCopia.
        loLeido.pasarDatos(loCopia);
        assertEquals("2", loCopia.getCODIGOESPECIE().getString());
        assertEquals("25", loCopia.getAtributos().getFields().get("203").getString());
    }

    @Test
    public void unCambioOBorradoNotificadoVaALaFilaDeSuClave() throws Exception {
        iniciarConDatos();
        JT2ESPECIES loEspecies = new JT2ESPECIES(servidor(), JDatosGeneralesP.getDatosGenerales().getMostrarPantalla());
        loEspecies.refrescar();
        JListDatos loLista = loEspecies.getConsulta().getList();
        int liFilas = loLista.size();
        loLista.moveLast();
        // Cloned so that later cursor moves cannot change the row sent as the notice.
        IFilaDatos loUltima = (IFilaDatos) loLista.moFila().clone();
        String lsCodigo = loLista.getFields(0).getString();
        JTEEESPECIES loEspecie = JTEEESPECIES.getTabla(lsCodigo, servidor());
        loEspecie.getNOMBRECOMUN().setValue("Otra");
        assertTrue(loEspecie.update(true).getBien());
        // the cursor on another row, as drawing the list leaves it
        loLista.moveFirst();
        String lsPrimera = loLista.getFields(1).getString();
        loUltima.setTipoModif(1);
        // Type 1 must update the row whose column 0 equals lsCodigo, not the row under the cursor;
        // the first row keeping lsPrimera proves this.
        loEspecies.datosactualizados(loUltima);
        loLista.moveFirst();
        assertEquals(lsPrimera, loLista.getFields(1).getString());
        assertTrue(loLista.buscar(0, 0, lsCodigo));
        assertEquals("Otra", loLista.getFields(1).getString());
        loLista.moveFirst();
        loUltima.setTipoModif(3);
        // Type 3 must remove that row, so the list shrinks by one and buscar no longer finds the
        // code.
        loEspecies.datosactualizados(loUltima);
        assertEquals(liFilas - 1, loLista.size());
        assertFalse(loLista.buscar(0, 0, lsCodigo));
    }

    @Test
    public void laCopiaDeLaBaseDeDatosAbreConLasMismasFilas() throws Exception {
        iniciarConDatos();
        File loCopia = new File(contexto().getFilesDir(), "copia.db");
        // Copies the live database to copia.db in the files folder, and contar then opens the copy
        // by its path.
        JDatosGeneralesP.getDatosGenerales().getSQLLiteHelper(contexto()).copyDataBaseTO(loCopia.getPath());
        assertEquals(10, contar(loCopia.getPath(), "ESPECIES"));
    }
}
