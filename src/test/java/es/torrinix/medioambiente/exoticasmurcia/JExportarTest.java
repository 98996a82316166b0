/*
 * Saves tracking records with real photo files, presses Exportar on the list and answers the
 * question about including images. It then reads back what reached the share chooser: an .xls
 * under exportacion/ and, when images are chosen, each photo file. Each exportar call replaces
 * moLista, and moArchivos keeps the chooser's files for the test's assertions.
 */
package es.torrinix.medioambiente.exoticasmurcia;

import static java.util.stream.Collectors.toSet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import ListDatos.JListDatos;
import es.torrinix.medioambiente.exoticasmurcia.tablasExtend.JTEESEGUIMIENTOAndroid;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Stream;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import utilesGUIx.formsGenericos.JActivityFormPrinci;

/** Exportar on the list: the .xls under exportacion/ and the share chooser, with or without photos. */
public class JExportarTest extends JPruebaApp {
    private JActivityFormPrinci moLista;
    private List<Uri> moArchivos;

    @Before
    public void abrirLista() {
        ajustes("SERVIDOR", mcsSinServidor);
        // Every test starts from this list with no server; exportar reopens it so that records
        // saved later are shown.
        moLista = iniciar();
    }

    @Test
    public void sinImagenesCompartePlantillaConUnaFilaPorRegistro() throws Exception {
        String lsCodigo = registro("a.jpg");
        // BUTTON_NEGATIVE answers without images, so the record's one photo is left out and only
        // the .xls is shared.
        Row loFila = exportar(AlertDialog.BUTTON_NEGATIVE).getRow(1);
        assertEquals(1, moArchivos.size());
        assertEquals(1, loFila.getSheet().getLastRowNum());
        // Column 0 holds the record code as a number; the int cast drops the ".0" so the value
        // compares with the string code.
        assertEquals(lsCodigo, String.valueOf((int) loFila.getCell(0).getNumericCellValue()));
        assertEquals("Junto al río", loFila.getCell(7).getStringCellValue());
        // Columns 7 and 8 carry the OBSERVACIONES and XUTM values set in registro.
        assertEquals(650000, loFila.getCell(8).getNumericCellValue(), 0);
    }

    @Test
    public void conImagenesAnadeCadaFotoDeCadaRegistro() throws Exception {
        registro("a.jpg", "b.jpg");
        registro("c.jpg");
        assertEquals(2, exportar(AlertDialog.BUTTON_POSITIVE).getLastRowNum());
        // Three photos over two records plus the .xls make four files. The sheet has a header row
        // plus one row per record, so the last row index is 2.
        assertEquals(4, moArchivos.size());
        String lsImg = JDatosGeneralesP.getDatosGenerales().getRutaImg();
        // Compared as sets because the order of the photos is not checked; index 0 is the .xls, as
        // exportar asserts.
        assertEquals(Stream.of("a.jpg", "b.jpg", "c.jpg").map(ls -> new File(lsImg, ls).getPath()).collect(toSet()),
                moArchivos.subList(1, 4).stream().map(Uri::getPath).collect(toSet()));
    }

    @Test
    public void listaVaciaDaSoloLaCabecera() throws Exception {
        Sheet loHoja = exportar(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(0, loHoja.getLastRowNum());
        // getLastCellNum is one past the last cell index, so the header has 15 columns even when
        // there are no data rows.
        assertEquals(15, loHoja.getRow(0).getLastCellNum());
    }

    /** A record saved through the app's table, with photo files made in the img folder; its code. */
    private String registro(String... pasFotos) throws Exception {
        JTEESEGUIMIENTOAndroid loSeg = new JTEESEGUIMIENTOAndroid(JDatosGeneralesP.getDatosGenerales().getServer());
        loSeg.addNew();
        loSeg.valoresDefecto();
        loSeg.getOBSERVACIONES().setValue("Junto al río");
        loSeg.getXUTM().setValue(650000);
        loSeg.getYUTM().setValue(4200000);
        JListDatos loFotos = new JListDatos(null, "", new String[]{"id", "ruta"}, new int[]{0, 0}, new int[]{0, 1});
        for (String ls : pasFotos) {
            File loFoto = new File(JDatosGeneralesP.getDatosGenerales().getRutaImg(), ls);
            // Three bytes are enough to give each photo path a real file on disk.
            Files.write(loFoto.toPath(), new byte[]{1, 2, 3});
            loFotos.addNew();
            loFotos.getFields(1).setValue(loFoto.getPath());
            loFotos.update(false);
        }
        loSeg.setDocumentosListPantalla(loFotos);
        assertTrue(loSeg.guardar().getBien());
        return loSeg.getCODIGOSEGUIMIENTO().getString();
    }

    /** The list shown anew, Exportar answered with plBoton; checks the chooser, returns the written sheet. */
    private Sheet exportar(int plBoton) throws Exception {
        // Built from the old intent, so the list is read again and includes records saved since
        // setup.
        moLista = Robolectric.buildActivity(JActivityFormPrinci.class, moLista.getIntent()).setup().get();
        pulsar(moLista, "Exportar");
        AlertDialog loPregunta = ShadowAlertDialog.getLatestAlertDialog();
        loPregunta.getButton(plBoton).performClick();
        idle();
        // The sharing runs on a thread named Compartiendo. Polling every 50 ms until it ends, and
        // then idling, lets the chooser start before the test reads it.
        while (Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("Compartiendo"))) {
            Thread.sleep(50);
        }
        idle();
        assertSame(loPregunta, ShadowAlertDialog.getLatestAlertDialog()); // no error shown
        Intent loChooser = shadowOf(moLista).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, loChooser.getAction());
        Intent loEnviar = loChooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, loEnviar.getAction());
        assertEquals("Exóticas Murcia", loEnviar.getStringExtra(Intent.EXTRA_TEXT));
        moArchivos = loEnviar.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        File loXls = new File(moArchivos.get(0).getPath());
        // The first stream is the .xls, written under getRutaBase in exportacion and named
        // seguimiento plus 14 digits.
        assertEquals(new File(JDatosGeneralesP.getDatosGenerales().getRutaBase(), "exportacion"), loXls.getParentFile());
        assertTrue(loXls.getName().matches("seguimiento\\d{14}\\.xls"));
        Sheet loHoja = new HSSFWorkbook(Files.newInputStream(loXls.toPath())).getSheetAt(0);
        assertEquals("CODIGOSEGUIMIENTO", loHoja.getRow(0).getCell(0).getStringCellValue());
        // The header is checked here for every test: column 0 holds the field name and column 6
        // the label "Superficie (m2)".
        assertEquals("Superficie (m2)", loHoja.getRow(0).getCell(6).getStringCellValue());
        return loHoja;
    }
}
