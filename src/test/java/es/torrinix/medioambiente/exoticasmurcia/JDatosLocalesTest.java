package es.torrinix.medioambiente.exoticasmurcia;

import static es.torrinix.medioambiente.exoticasmurcia.consultas.JTFORMSEGUIMIENTOPDA.*;
import static org.junit.Assert.*;

import ListDatos.IServerServidorDatos;
import ListDatos.JFilaDatosDefecto;
import ListDatos.JListDatos;
import ListDatos.JListDatosFiltroConj;
import ListDatos.JSelect;
import ListDatos.JSelectUnionTablas;
import ListDatos.estructuraBD.JTableDefs;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import biodiversidad.seguimiento.tablasExtend.JActBorrarSeguimiento;
import biodiversidad.seguimiento.tablasExtend.JTEEESPECIES;
import es.torrinix.medioambiente.exoticasmurcia.consultas.JTFORMESPECIESPDA;
import es.torrinix.medioambiente.exoticasmurcia.consultas.JTFORMSEGUIMIENTOPDA;
import es.torrinix.medioambiente.exoticasmurcia.tablasExtend.JActualizarEstruc2;
import es.torrinix.medioambiente.exoticasmurcia.tablasExtend.JTEEDATOSGENERALES2;
import es.torrinix.medioambiente.exoticasmurcia.tablasExtend.JTEESEGUIMIENTOAndroid;
import java.io.File;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The local database's jobs, then the data layer's rules. */
public class JDatosLocalesTest extends JPruebaApp {

    private static IServerServidorDatos servidor() {
        return JDatosGeneralesP.getDatosGenerales().getServer();
    }

    /** A count from BD.db, or from the copy at psRuta. */
    private static int contar(String psRuta, String psSQL) {
        SQLiteDatabase loBD = SQLiteDatabase.openDatabase(psRuta == null ? contexto().getDatabasePath("BD.db").getPath() : psRuta, null, 1);
        try (Cursor lo = loBD.rawQuery("SELECT COUNT(*) FROM " + psSQL, null)) {
            lo.moveToFirst();
            return lo.getInt(0);
        } finally {
            loBD.close();
        }
    }

    /** Starts with no server and loads the bundled reference data. */
    private void iniciarConDatos() throws Exception {
        ajustes("SERVIDOR", mcsSinServidor, "NOMBRE", "Ana");
        iniciar();
        new JActualizarEstruc2().actualizarPorFicheros();
    }

    private JTEESEGUIMIENTOAndroid guardar(String psEspecie, String psFecha, String ps187, String ps203) throws Exception {
        JTEESEGUIMIENTOAndroid lo = new JTEESEGUIMIENTOAndroid(servidor());
        lo.addNew();
        lo.valoresDefecto();
        lo.getXUTM().setValue(650000);
        lo.getYUTM().setValue(4200000);
        lo.getCODIGOESPECIE().setValue(psEspecie);
        lo.getFECHA().setValue(psFecha);
        lo.getAtributos().getFields().get("187").setValue(ps187);
        lo.getAtributos().getFields().get("203").setValue(ps203);
        assertTrue(lo.guardar().getBien());
        return lo;
    }

    @Test
    public void elPrimerArranqueCreaLasTablasYElSegundoNoRehaceNada() throws Exception {
        ajustes("SERVIDOR", mcsSinServidor);
        iniciar();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        JTableDefs loDefs = new JActualizarEstruc2().getTablasOrigen();
        for (int i = 0; i < loDefs.size(); i++) {
            assertEquals(loDefs.get(i).getNombre(), 1, contar(null, "sqlite_master WHERE name='" + loDefs.get(i).getNombre() + "'"));
        }
        ShadowAlertDialog.reset();
        reiniciar();
        assertEquals("Seguimiento", iniciar().getTitle().toString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void losAjustesSeGuardanYUnValorVacioDaElDefecto() throws Exception {
        ajustes("SERVIDOR", mcsSinServidor, "SOLOWIFI", "", "Servicio.HoraDesde", "");
        iniciar();
        JTEEDATOSGENERALES2 lo = JDatosGeneralesP.getDatosGenerales().getDatosGenerales();
        assertTrue(lo.isServicioSoloWifi());
        assertEquals(0, lo.getServicioHoraDesde().getHora());
        assertEquals(1, lo.getServicioHoraDesde().getMinuto());
        lo.setPropiedad("NOMBRE", "Ana");
        lo.setPropiedad("SOLOWIFI", "0");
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
        new JActualizarEstruc2().actualizarPorFicheros();
        assertEquals(2, contar(null, "ATRIBUTOSDEFS WHERE CODIGOATRIBUTODEF IN (187, 203)"));
        assertEquals(5, contar(null, "AUXILIARES WHERE GRUPO = 66"));
        assertEquals(34, contar(null, "ESPECIES") + contar(null, "ESPECIESFAMILIAS") + contar(null, "ESPECIESGENEROS")
                + contar(null, "ESPECIESSINONIMOS"));
    }

    @Test
    public void unSeguimientoSeValidaGuardaEncuentraCopiaYBorra() throws Exception {
        iniciarConDatos();
        JTEESEGUIMIENTOAndroid lo = new JTEESEGUIMIENTOAndroid(servidor());
        lo.addNew();
        lo.valoresDefecto();
        assertEquals("-624", lo.getCODIGOTIPO().getString());
        assertEquals("Ana", lo.getOTROUSUARIO().getString());
        assertEquals("ETRS89", lo.getSISTCOOR().getString());
        assertEquals("X incorrecta", assertThrows(Exception.class, lo::validarCampos).getMessage());
        lo.getXUTM().setValue(650000);
        assertEquals("Y incorrecta", assertThrows(Exception.class, lo::validarCampos).getMessage());
        lo.getYUTM().setValue(4201234.5);
        lo.getCODIGOESPECIE().setValue(2);
        lo.getAtributos().getFields().get("187").setValue("662");
        lo.getAtributos().getFields().get("203").setValue("25");
        JListDatos loFotos = new JListDatos(null, "", new String[]{"id", "ruta"}, new int[]{0, 0}, new int[]{0, 1});
        loFotos.addNew();
        loFotos.getFields(1).setValue("/sdcard/foto1.jpg");
        loFotos.update(false);
        lo.setDocumentosListPantalla(loFotos);
        assertTrue(lo.guardar().getBien());
        String lsCodigo = lo.getCODIGOSEGUIMIENTO().getString();
        assertEquals("1", lsCodigo);
        assertEquals("1", lo.getCODIGOSEGUIMIENTOEXT().getString());

        JTEESEGUIMIENTOAndroid loLeido = JTEESEGUIMIENTOAndroid.getTablaExt(lsCodigo, lo.getCODIGOUSUARIOEXT().getString(), servidor());
        assertEquals(1, loLeido.getList().size());
        loLeido = JTEESEGUIMIENTOAndroid.getTabla(lsCodigo, servidor());
        assertEquals("2", loLeido.getTIPOMODIF().getString());
        assertEquals(4201234.5, loLeido.getYUTM().getDouble(), 0);
        assertEquals("662", loLeido.getAtributos().getFields().get("187").getString());
        assertEquals("/sdcard/foto1.jpg", loLeido.getSEGUIMIENTODOCUMENTOS().getRUTA().getString());
        assertEquals("246", loLeido.getSEGUIMIENTODOCUMENTOS().getCODIGOTIPODOCUMENTO().getString());

        JTEESEGUIMIENTOAndroid loCopia = new JTEESEGUIMIENTOAndroid(servidor());
        loCopia.addNew();
        loLeido.pasarDatos(loCopia);
        assertEquals("2", loCopia.getCODIGOESPECIE().getString());
        assertEquals("25", loCopia.getAtributos().getFields().get("203").getString());

        assertEquals("2", guardar("7", "05/01/2024 09:00:00", "", "40").getCODIGOSEGUIMIENTOEXT().getString());
        assertTrue(servidor().ejecutarServer(new JActBorrarSeguimiento(lsCodigo, "")).getBien());
        assertEquals(2, contar(null, "SEGUIMIENTO") + contar(null, "SEGUIMIENTOATRIBUTOS")
                + contar(null, "SEGUIMIENTODOCUMENTOS"));
    }

    @Test
    public void laListaUneNombresOrdenaYRellenaPoblacionYSuperficie() throws Exception {
        iniciarConDatos();
        guardar("2", "20/12/2023 10:00:00", "662", "25");
        guardar("7", "05/01/2024 09:00:00", "", "40");
        JTEESEGUIMIENTOAndroid loBorrado = guardar("1", "01/02/2024 09:00:00", "", "");
        loBorrado.getTIPOMODIF().setValue(3);
        loBorrado.update(true);

        JTFORMSEGUIMIENTOPDA lo = new JTFORMSEGUIMIENTOPDA(servidor());
        lo.crearSelectSinBorrados();
        lo.refrescar(false, false);
        JListDatos loL = lo.getList();
        assertEquals(2, loL.size());
        assertEquals("Cangrejo rojo americano", loL.getFila(0).msCampo(lPosiNOMBRECOMUN));
        assertEquals("11-50", loL.getFila(1).msCampo(lPosiTAMANYOPOBLACION));
        assertEquals("25", loL.getFila(1).msCampo(lPosiSUPERFICIEM2));

        lo.crearSelectTodos(false);
        lo.refrescar(false, false);
        for (int i = 0; i < 100 && loL.getFila(2).msCampo(lPosiSUPERFICIEM2).isEmpty(); i++) {
            Thread.sleep(50);
        }
        idle();
        assertEquals(3, loL.size());
        assertEquals("11-50", loL.getFila(2).msCampo(lPosiTAMANYOPOBLACION));
        assertEquals("25", loL.getFila(2).msCampo(lPosiSUPERFICIEM2));

        lo.crearSelectPorClave("2");
        lo.refrescar(false, false);
        assertEquals(1, loL.size());
        JFilaDatosDefecto loEsp = new JFilaDatosDefecto(1);
        loEsp.setCampo(0, "2");
        lo.crearSelect("ESPECIES", loEsp);
        lo.refrescar(false, false);
        assertEquals("Ailanto", loL.getFila(0).msCampo(lPosiNOMBRECOMUN));

        JFilaDatosDefecto loClave = new JFilaDatosDefecto(1);
        loClave.setCampo(0, "2");
        loClave.setTipoModif(2);
        lo.addFilaPorClave(loClave);
        assertEquals(2, loL.size());
        assertEquals("40", lo.getFields().get(lPosiSUPERFICIEM2).getString());
        loClave.setTipoModif(1);
        loClave.setCampo(0, "1");
        lo.addFilaPorClave(loClave);
        assertEquals("Ailanto", loL.getFila(1).msCampo(lPosiNOMBRECOMUN));
        loClave.setTipoModif(3);
        lo.addFilaPorClave(loClave);
        assertEquals(1, loL.size());

        JTFORMESPECIESPDA loEspecies = new JTFORMESPECIESPDA(servidor());
        loEspecies.crearSelectApl(1);
        loEspecies.refrescar(false, false);
        assertEquals(5, loEspecies.getList().size());
        assertEquals("Ailanto", loEspecies.getList().getFila(0).msCampo(JTFORMESPECIESPDA.lPosiNOMBRECOMUN));
        loEspecies.crearSelectApl(2);
        loEspecies.refrescar(false, false);
        assertEquals("Cangrejo rojo americano", loEspecies.getList().getFila(0).msCampo(JTFORMESPECIESPDA.lPosiNOMBRECOMUN));
    }

    @Test
    public void laCopiaDeLaBaseDeDatosAbreConLasMismasFilas() throws Exception {
        iniciarConDatos();
        File loCopia = new File(contexto().getFilesDir(), "copia.db");
        JDatosGeneralesP.getDatosGenerales().getSQLLiteHelper(contexto()).copyDataBaseTO(loCopia.getPath());
        assertEquals(10, contar(loCopia.getPath(), "ESPECIES"));
    }

    @Test
    public void filtrosUnionesOrdenYBusquedas() throws Exception {
        iniciarConDatos();
        JListDatosFiltroConj loF = new JListDatosFiltroConj();
        loF.addCondicion(0, 2, JTEEESPECIES.lPosiCODIGOESPECIE, "9");
        loF.addCondicion(0, -3, JTEEESPECIES.lPosiEXOTICASN, "1");
        loF.addCondicion(1, 0, JTEEESPECIES.lPosiNOMBRECOMUN, "Ailanto");
        JTEEESPECIES loSQL = new JTEEESPECIES(servidor());
        loSQL.recuperarFiltrados(loF, false, false);
        JTEEESPECIES loMem = new JTEEESPECIES(servidor());
        loMem.recuperarTodosNormalSinCache();
        loMem.getList().getFiltro().addCondicion(0, loF);
        loMem.getList().filtrar();
        for (JTEEESPECIES lo : new JTEEESPECIES[]{loSQL, loMem}) {
            lo.getList().ordenar(0);
            assertEquals(2, lo.getList().size());
            assertEquals("Ailanto", lo.getNOMBRECOMUN().getString());
            assertTrue(lo.moveNext());
            assertEquals("Testudo", lo.getGENERO().getString());
        }

        JListDatos loL = new JListDatos(servidor(), "ESPECIES", new String[]{"CODIGOESPECIE", "SINONIMO"}, new int[]{1, 0}, new int[]{0});
        for (int liTipo = 1; liTipo >= 0; liTipo--) {
            JSelect loS = new JSelect("ESPECIES");
            loS.addCampo("ESPECIES", "CODIGOESPECIE");
            loS.addCampo("ESPECIESSINONIMOS", "SINONIMO");
            loS.getFrom().addTabla(new JSelectUnionTablas(liTipo, "ESPECIES", "ESPECIESSINONIMOS", new String[]{"CODIGOESPECIE"}, new String[]{"CODIGOESPECIE"}));
            loL.recuperarDatosNoCacheNormal(loS);
            assertEquals(liTipo == 1 ? 4 : 10, loL.size());
        }
        loL.ordenar(new int[]{0}, true);
        assertEquals("10", loL.getFila(9).msCampo(0));
        loL.ordenar(new int[]{0}, false);
        assertEquals("10", loL.getFields(0).getString());
        assertTrue(loL.buscar(0, 1, "Pseudemys scripta"));
        assertEquals("6", loL.getFields(0).getString());
        assertFalse(loL.buscar(0, new int[]{0, 1}, new String[]{"6", "Gambusia affinis holbrooki"}));
        assertTrue(loL.buscar(0, new int[]{0, 1}, new String[]{"9", "Gambusia affinis holbrooki"}));
    }
}
