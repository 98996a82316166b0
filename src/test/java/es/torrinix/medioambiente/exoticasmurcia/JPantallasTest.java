/*
 * Drives the app's record list and record form under Robolectric, starting from the launcher, and
 * checks both what the views show and what the local SQLite database holds. Each test first stores
 * settings with ajustes and starts the app with iniciar. Every later screen is opened with abrir
 * from the intent the previous screen started. registro writes records straight through the app's
 * table class, and reabrir rebuilds the list so that it reads them again. Views are found by tag;
 * rows are read as "|"-joined text and query results as ","/";"-joined strings, so a whole screen
 * or table compares in one assertEquals.
 */
package es.torrinix.medioambiente.exoticasmurcia;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import es.torrinix.medioambiente.exoticasmurcia.tablasExtend.JTEESEGUIMIENTOAndroid;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import utilesGUIx.formsGenericos.JActivityForm;
import utilesGUIx.formsGenericos.JActivityFormPrinci;

/** The tracking list and the record form, run from the launcher as a user would. */
public class JPantallasTest extends JPruebaApp {
    /**
     * Expected text of the list row for a record made by registro with the first date and species
     * "2", through the surface column only; each test appends the observations text and its
     * closing "|".
     */
    private static final String mcsFila = "01/03/2024 10:00:00|Ailanto|Ailanthus|altissima|11-50|7.5|";

    @Test
    public void listaSinBorradosDelMasNuevoYColores() throws Exception {
        ajustes("SERVIDOR", arrancarServidor());
        JActivityFormPrinci loLista = iniciar();
        // The four records carry the marks "1", "2", "" and "3"; the one marked "3" must be
        // missing from the list, as Borrar in borrarMarcaYQuitaDeLaLista sets that mark.
        registro("01/03/2024 10:00:00", "2", "1");
        registro("01/05/2024 10:00:00", "1", "2");
        registro("01/12/2023 10:00:00", "6", "");
        registro("01/06/2024 10:00:00", "1", "3");
        // The records were written behind the open list's back, so it is rebuilt to read them.
        loLista = reabrir(loLista);
        // The header mixes raw field names with a display label for the surface column, all read
        // from the view tagged "cabecera".
        assertEquals("FECHA|NOMBRECOMUN|GENERO|ESPECIE|TAMANYOPOBLACION|Superficie (m2)|OBSERVACIONES|", texto(vista(loLista, "cabecera")));
        // Four records were written but only three rows appear: the one marked "3" is left out.
        assertEquals(3, filas(loLista).getChildCount());
        // Rows are ordered newest date first, so the second record written (species "1") leads and
        // the oldest (species "6") comes last.
        assertEquals("01/05/2024 10:00:00|Caña común|Arundo|donax|11-50|7.5||", texto(fila(loLista, 0)));
        assertEquals(mcsFila + "|", texto(fila(loLista, 1)));
        assertEquals("01/12/2023 10:00:00|Galápago de Florida|Trachemys|scripta|11-50|7.5||", texto(fila(loLista, 2)));
        // TIPOMODIF 1 and 2 also meet the green rule: the first rule met gives the colour
        assertEquals(0xFF640000, fondo(fila(loLista, 0)));
        assertEquals(0xFFB40000, fondo(fila(loLista, 1)));
        assertEquals(0xFF15AB05, fondo(fila(loLista, 2)));
        // Every action button is looked up by its caption as a tag, and a null lookup fails with
        // the caption as the message.
        for (String ls : new String[]{"Nuevo", "Editar", "Borrar", "Exportar", "Sincronizar ahora", "Ver en mapa"}) {
            assertNotNull(ls, vista(loLista, ls));
        }
    }

    @Test
    public void nuevoDatoPidePermisoYTomaElGPS() throws Exception {
        ajustes("SERVIDOR", arrancarServidor());
        Application loApp = (Application) contexto();
        // With location denied, the new form must ask for permission instead of reading a
        // position.
        shadowOf(loApp).denyPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        JActivityFormPrinci loLista = iniciar();
        JActivityForm loForm = nuevo(loLista);
        assertEquals("Nuevo dato", loForm.getTitle().toString());
        assertNotNull(vista(loForm, "General"));
        assertNotNull(vista(loForm, "Foto"));
        // The fine-location permission is the first one the form asks for.
        assertEquals(ACCESS_FINE_LOCATION, shadowOf(loForm).getLastRequestedPermission().requestedPermissions[0]);
        // Without permission no fix arrives, so X stays empty.
        assertEquals("", texto(loForm, R.id.txtXUTM));

        shadowOf(loApp).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        // Replays the user's answer with request code 1 and both grants set to 0, which is
        // PERMISSION_GRANTED.
        loForm.onRequestPermissionsResult(1, new String[]{ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION}, new int[]{0, 0});
        Location loFix = new Location(LocationManager.GPS_PROVIDER);
        loFix.setLatitude(38.0);
        loFix.setLongitude(-1.2);
        shadowOf(contexto().getSystemService(LocationManager.class)).simulateLocation(loFix);
        idle();
        // The fix at latitude 38.0 and longitude -1.2 fills X and Y with these UTM values; the
        // saved row below records zone 30 and band S for them.
        assertEquals("658041", texto(loForm, R.id.txtXUTM));
        assertEquals("4207343", texto(loForm, R.id.txtYUTM));
        // X corrected by hand: the next fix leaves it
        escribir(loForm, R.id.txtXUTM, "658040");
        loFix.setLatitude(38.1);
        // The clock moves on one second and the fix is stamped with the new time, so the second
        // reading differs from the first in time as well as latitude.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        loFix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(contexto().getSystemService(LocationManager.class)).simulateLocation(loFix);
        idle();
        assertEquals("658040", texto(loForm, R.id.txtXUTM));
        // X is restored so the saved row can be compared with the first fix's values.
        escribir(loForm, R.id.txtXUTM, "658041");
        especie(loForm, R.id.btnBuscarFlora, 0);
        pulsar(loForm, "Aceptar");
        // The saved row has today's day, the ETRS89 system and mark 2 for a new record; the
        // expected day comes from SimpleDateFormat in the default locale.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()) + ",ETRS89,-624,-623,658041,4207343,S,30,2;",
                bd("SELECT substr(FECHA,1,10), SISTCOOR, CODIGOTIPO, APLICACIONORIGEN, CAST(XUTM AS INT), CAST(YUTM AS INT), UTMLAT, UTMLONG, TIPOMODIF FROM SEGUIMIENTO"));
    }

    @Test
    public void busquedaDeEspeciesYUnRegistroPorEspecieConFotos() throws Exception {
        ajustes("SERVIDOR", arrancarServidor());
        JActivityFormPrinci loLista = iniciar();
        JActivityForm loForm = nuevo(loLista);
        // The fauna button opens a species search that reuses the list screen.
        loForm.findViewById(R.id.btnBuscarFauna).performClick();
        JActivityFormPrinci loBusqueda = abrir(JActivityFormPrinci.class, loForm);
        assertEquals("Cangrejo rojo americano|Procambarus|clarkii|", texto(fila(loBusqueda, 0)));
        assertEquals("Gambusia|Gambusia|holbrooki|", texto(fila(loBusqueda, 3)));
        // The search screen has no "Nuevo" button, so vista returns null for it.
        assertEquals(null, vista(loBusqueda, "Nuevo"));
        fila(loBusqueda, 1).performClick();
        idle();
        // Picking a row returns the species to the form and closes the search.
        assertTrue(loBusqueda.isFinishing());
        especie(loForm, R.id.btnBuscarFlora, 1);
        especie(loForm, R.id.btnBuscarFlora, 0);
        ViewGroup loEspecies = loForm.findViewById(R.id.listaEspecies);
        assertEquals("Cotorra argentina,Myiopsitta monachus |", texto((ViewGroup) loEspecies.getChildAt(0)));
        assertEquals("Caña común,Arundo donax |", texto((ViewGroup) loEspecies.getChildAt(1)));
        ((ViewGroup) loEspecies.getChildAt(2)).getChildAt(0).performClick();
        // Species show in the order they were picked: the fauna pick, then flora row 1, then flora
        // row 0; tapping the first child of the third entry removed that entry, leaving two.
        assertEquals(2, loEspecies.getChildCount());
        escribir(loForm, R.id.txtXUTM, "658041");
        escribir(loForm, R.id.txtYUTM, "4207343");
        pulsar(loForm, "Foto");
        foto(loForm);
        pulsar(loForm, "Aceptar");
        // One SEGUIMIENTO row is saved per remaining species (codes 8 and 1), numbered 1 and 2 in
        // pick order.
        assertEquals("8,1;1,2;", bd("SELECT CODIGOESPECIE, CODIGOSEGUIMIENTO FROM SEGUIMIENTO ORDER BY 2"));
        // The single photo is stored once for each of the two records, as documents 1 and 2.
        assertEquals("1,1;2,2;", bd("SELECT CODIGODOCUMENTO, CODIGOSEGUIMIENTO FROM SEGUIMIENTODOCUMENTOS ORDER BY 1"));
    }

    @Test
    public void formularioValidaGuardaYNuevo() throws Exception {
        ajustes("SERVIDOR", arrancarServidor());
        shadowOf((Application) contexto()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        JActivityFormPrinci loLista = iniciar();
        JActivityForm loForm = nuevo(loLista);
        Spinner loEstimacion = loForm.findViewById(R.id.CMBTAMANYOESTIMACION);
        // Six estimation entries with a blank first one; position 2, chosen below, shows as
        // "11-50" in the list.
        assertEquals(6, loEstimacion.getCount());
        assertEquals("", loEstimacion.getItemAtPosition(0));
        assertEquals("1-10", loEstimacion.getItemAtPosition(1));
        especie(loForm, R.id.btnBuscarFlora, 0);
        loEstimacion.setSelection(2);
        escribir(loForm, R.id.txtFECHA, "01/03/2024 10:00:00");
        escribir(loForm, R.id.txtSuperficiem2, "7.5");
        escribir(loForm, R.id.txtOBSERVACIONES, "junto al río");
        // X is left empty on purpose, so the first Aceptar must fail on X.
        escribir(loForm, R.id.txtYUTM, "4207343");
        pulsar(loForm, "Aceptar");
        assertEquals("X incorrecta", mensaje());
        escribir(loForm, R.id.txtXUTM, "658041");
        // A Y of 0 is rejected once X is valid.
        escribir(loForm, R.id.txtYUTM, "0");
        pulsar(loForm, "Aceptar");
        assertEquals("Y incorrecta", mensaje());
        // Neither failed Aceptar saved anything, and the form stays open.
        assertEquals("", bd("SELECT * FROM SEGUIMIENTO"));
        assertFalse(loForm.isFinishing());

        escribir(loForm, R.id.txtYUTM, "4207343");
        pulsar(loForm, "Foto");
        foto(loForm);
        // "Nuevo" saves the record, shows a toast and keeps the form open for the next one.
        pulsar(loForm, "Nuevo");
        assertEquals("Registro guardado", ShadowToast.getTextOfLatestToast());
        assertFalse(loForm.isFinishing());
        // the next record starts with no photo, and its population with no surface shows no surface
        assertEquals(0, ((GridView) loForm.findViewById(R.id.gallery1)).getAdapter().getCount());
        // Only the date, population and surface change; the species, coordinates and observations
        // carry over from the saved record, as the list row for record 2 shows.
        escribir(loForm, R.id.txtFECHA, "01/04/2024 10:00:00");
        escribir(loForm, R.id.txtTAMANYOPOBLACION, "40");
        escribir(loForm, R.id.txtSuperficiem2, "");
        pulsar(loForm, "Aceptar");
        assertTrue(loForm.isFinishing());
        // Aceptar saved the second record and closed the form.
        assertEquals("1;2;", bd("SELECT CODIGOSEGUIMIENTO FROM SEGUIMIENTO"));
        // Splitting on both separators yields exactly two fields, so there is one document row and
        // it belongs to record 1.
        String[] lasDoc = bd("SELECT CODIGOSEGUIMIENTO, RUTA FROM SEGUIMIENTODOCUMENTOS").split("[,;]");
        assertEquals(2, lasDoc.length);
        assertEquals("1", lasDoc[0]);
        assertTrue(new File(lasDoc[1]).exists());
        // The list shows the new records without reabrir, newest first; the typed population
        // replaces the estimation and the surface column is empty.
        assertEquals("01/04/2024 10:00:00|Ailanto|Ailanthus|altissima|40||junto al río|", texto(fila(loLista, 0)));
        assertEquals(mcsFila + "junto al río|", texto(fila(loLista, 1)));
    }

    @Test
    public void editarMarcaModificado() throws Exception {
        ajustes("SERVIDOR", arrancarServidor());
        JActivityFormPrinci loLista = iniciar();
        String lsCodigo = registro("01/03/2024 10:00:00", "2", "");
        loLista = reabrir(loLista);
        // A row must be selected before "Editar" opens it.
        fila(loLista, 0).performClick();
        pulsar(loLista, "Editar");
        JActivityForm loForm = abrir(JActivityForm.class, loLista);
        // The edit form's title ends with the record's code as returned by registro.
        assertEquals("Dato " + lsCodigo, loForm.getTitle().toString());
        assertEquals("Ailanto,Ailanthus altissima |", texto((ViewGroup) ((ViewGroup) loForm.findViewById(R.id.listaEspecies)).getChildAt(0)));
        assertEquals("7.5", texto(loForm, R.id.txtSuperficiem2));
        assertEquals("11-50", ((Spinner) loForm.findViewById(R.id.CMBTAMANYOESTIMACION)).getSelectedItem());
        escribir(loForm, R.id.txtOBSERVACIONES, "revisado");
        pulsar(loForm, "Aceptar");
        assertEquals(mcsFila + "revisado|", texto(fila(loLista, 0)));
        // Saving an edit turns the record's empty mark into 1.
        assertEquals("1;", bd("SELECT TIPOMODIF FROM SEGUIMIENTO"));
    }

    @Test
    public void borrarMarcaYQuitaDeLaLista() throws Exception {
        ajustes("SERVIDOR", mcsSinServidor);
        JActivityFormPrinci loLista = iniciar();
        registro("01/03/2024 10:00:00", "2", "");
        registro("01/05/2024 10:00:00", "1", "");
        loLista = reabrir(loLista);
        // Rows are newest first, so row 1 is the older record, code 1.
        fila(loLista, 1).performClick();
        pulsar(loLista, "Borrar");
        // Borrar keeps the row and marks it "3". The other record's mark, written as "", reads
        // back as NULL, which StringBuilder.append prints as "null".
        assertEquals("1,3;2,null;", bd("SELECT CODIGOSEGUIMIENTO, TIPOMODIF FROM SEGUIMIENTO ORDER BY 1"));
        // The marked record leaves the open list at once and stays out after a rebuild.
        assertEquals(1, filas(loLista).getChildCount());
        assertEquals("01/05/2024 10:00:00", ((TextView) fila(loLista, 0).getChildAt(0)).getText());
        assertEquals(1, filas(reabrir(loLista)).getChildCount());
    }

    @Test
    public void fotosCamaraGaleriaVerQuitarYGuardar() throws Exception {
        ajustes("SERVIDOR", mcsSinServidor);
        JActivityFormPrinci loLista = iniciar();
        registro("01/03/2024 10:00:00", "2", "");
        loLista = reabrir(loLista);
        fila(loLista, 0).performClick();
        pulsar(loLista, "Editar");
        JActivityForm loForm = abrir(JActivityForm.class, loLista);
        pulsar(loForm, "Foto");
        File loFoto = foto(loForm);
        loForm.findViewById(R.id.btnGaleria).performClick();
        Intent loPedir = shadowOf(loForm).getNextStartedActivity();
        // The gallery button asks for a pick from the shared image store.
        assertEquals(Intent.ACTION_PICK, loPedir.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, loPedir.getData());
        File loElegida = imagen(new File(contexto().getCacheDir(), "elegida.png"));
        // The picked image comes back as a file: URI.
        shadowOf(loForm).receiveResult(loPedir, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(loElegida)));
        GridView loGaleria = loForm.findViewById(R.id.gallery1);
        // The camera's photo and the picked one are both shown.
        assertEquals(2, loGaleria.getAdapter().getCount());
        // Lets queued thumbnail work finish before the first thumbnail is checked.
        idle();
        ImageView loMiniatura = (ImageView) loGaleria.getChildAt(0);
        assertNotNull(loMiniatura.getDrawable());
        loMiniatura.performClick();
        // Tapping a thumbnail opens it with ACTION_VIEW. iniciar made file: URIs leaving the app
        // throw, so this intent got past that check.
        Intent loVer = shadowOf(loForm).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, loVer.getAction());
        String lsPrimera = loVer.getData().getPath();
        // the img folder: the camera's file, its copy and the copy of the picked one
        List<String> loCopias = new ArrayList<>(Arrays.asList(new File(JDatosGeneralesP.getDatosGenerales().getRutaImg()).list()));
        // The app copies both photos into the img folder; the camera's own file is there too.
        assertEquals(3, loCopias.size());
        // Removing the camera file and the viewed copy leaves only the copy of the picked image.
        loCopias.removeAll(Arrays.asList(loFoto.getName(), new File(lsPrimera).getName()));
        File loSegunda = new File(JDatosGeneralesP.getDatosGenerales().getRutaImg(), loCopias.get(0));
        assertTrue(loSegunda.exists() && loElegida.exists());
        new File(lsPrimera).setLastModified(1709294400000L);
        menuFoto(loGaleria, 1, R.id.eliminarfoto);
        // Deleting photo 1 removes its copy at once, while the picked original is left.
        assertFalse(loSegunda.exists());
        assertEquals(1, loGaleria.getAdapter().getCount());
        pulsar(loForm, "Aceptar");
        String lsDocumentos = "SELECT TIPOMODIF, CODIGOTIPODOCUMENTO, substr(FECHA,1,10), RUTA FROM SEGUIMIENTODOCUMENTOS";
        String lsGuardada = bd(lsDocumentos);
        // Only the first photo's copy is saved, with mark 2 and its path.
        assertEquals("2,246,01/03/2024," + lsPrimera + ";", lsGuardada);

        // a saved photo removed, then Cancelar: its row and file stay
        pulsar(loLista, "Editar");
        loForm = abrir(JActivityForm.class, loLista);
        pulsar(loForm, "Foto");
        menuFoto(loForm.findViewById(R.id.gallery1), 0, R.id.eliminarfoto);
        pulsar(loForm, "Cancelar");
        // Cancelar drops the pending removal, so the document row and its file are unchanged.
        assertEquals(lsGuardada, bd(lsDocumentos));
        assertTrue(new File(lsPrimera).exists());

        pulsar(loLista, "Editar");
        loForm = abrir(JActivityForm.class, loLista);
        pulsar(loForm, "Foto");
        // The photo menu's first entry is "Ver". Deleting, then Aceptar, removes the row and the
        // file together.
        assertEquals("Ver", menuFoto(loForm.findViewById(R.id.gallery1), 0, R.id.eliminarfoto).getMenu().getItem(0).getTitle());
        pulsar(loForm, "Aceptar");
        assertEquals("", bd("SELECT * FROM SEGUIMIENTODOCUMENTOS"));
        assertFalse(new File(lsPrimera).exists());
    }

    @Test
    public void editarSinRegistroSeleccionadoAvisa() {
        ajustes("SERVIDOR", mcsSinServidor);
        JActivityFormPrinci loLista = iniciar();
        pulsar(loLista, "Editar");
        // With no row selected, "Editar" shows a dialog instead of opening the form.
        assertEquals("No hay ningún registro seleccionado", mensaje());
    }

    /** A record saved through the app's table, then marked with psTipoModif. */
    private static String registro(String psFecha, String psEspecie, String psTipoModif) throws Exception {
        JTEESEGUIMIENTOAndroid lo = new JTEESEGUIMIENTOAndroid(JDatosGeneralesP.getDatosGenerales().getServer());
        lo.addNew();
        // Defaults are filled before the test's values, so the test's values win.
        lo.valoresDefecto();
        lo.getFECHA().setValue(psFecha);
        lo.getCODIGOESPECIE().setValue(psEspecie);
        lo.getXUTM().setValue("658041");
        lo.getYUTM().setValue("4207343");
        lo.getAtributos().getFields().get("187").setValue("662");
        lo.getAtributos().getFields().get("203").setValue("7.5");
        // guardar stores the record first; the mark is then written by a separate update, so the
        // test decides TIPOMODIF whatever guardar put there.
        lo.guardar();
        lo.getTIPOMODIF().setValue(psTipoModif);
        lo.update(true);
        // The code is read after saving, once the record has one; editarMarcaModificado checks the
        // form title against it.
        return lo.getCODIGOSEGUIMIENTO().getString();
    }

    /** The list screen built again (as after a rotation): it reads the records anew. */
    private static JActivityFormPrinci reabrir(JActivityFormPrinci poLista) {
        // Reusing the old screen's intent gives the same list, built from scratch.
        return Robolectric.buildActivity(JActivityFormPrinci.class, poLista.getIntent()).setup().get();
    }

    private static JActivityForm nuevo(JActivityFormPrinci poLista) {
        pulsar(poLista, "Nuevo");
        return abrir(JActivityForm.class, poLista);
    }

    private static void especie(JActivityForm poForm, int plBoton, int plFila) {
        poForm.findViewById(plBoton).performClick();
        // The search screen is the one the form started; the row click returns the species to the
        // form.
        fila(abrir(JActivityFormPrinci.class, poForm), plFila).performClick();
        // Runs the queued return of the chosen species to the form.
        idle();
    }

    /** Nueva foto: the camera writes a picture where it was told to and returns. */
    private static File foto(JActivityForm poForm) throws Exception {
        poForm.findViewById(R.id.btnNuevaFoto).performClick();
        Intent loCamara = shadowOf(poForm).getNextStartedActivity();
        // The form must start the camera with an output file, whose path is taken from
        // EXTRA_OUTPUT.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, loCamara.getAction());
        File loFoto = imagen(new File(((Uri) loCamara.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // The result carries no data: the picture is already in the file the form named.
        shadowOf(poForm).receiveResult(loCamara, Activity.RESULT_OK, null);
        return loFoto;
    }

    private static File imagen(File poFile) throws Exception {
        try (FileOutputStream lo = new FileOutputStream(poFile)) {
            // A real 200×100 PNG, so the app's image decoding has a valid file to read.
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, lo);
        }
        return poFile;
    }

    /** Long press on a photo, then the menu entry. */
    private static PopupMenu menuFoto(GridView poGaleria, int plFoto, int plOpcion) {
        // Lets the grid lay out its children so getChildAt finds the photo.
        idle();
        // the long press is consumed: no tap follows it
        assertTrue(poGaleria.getChildAt(plFoto).performLongClick());
        PopupMenu loMenu = ShadowPopupMenu.getLatestPopupMenu();
        // The menu is not shown on screen, so its listener is called directly with the chosen
        // item.
        shadowOf(loMenu).getOnMenuItemClickListener().onMenuItemClick(loMenu.getMenu().findItem(plOpcion));
        return loMenu;
    }

    private static void escribir(Activity poAct, int plId, String ps) {
        ((EditText) poAct.findViewById(plId)).setText(ps);
    }

    private static String texto(Activity poAct, int plId) {
        return ((TextView) poAct.findViewById(plId)).getText().toString();
    }

    private static String mensaje() {
        // Message of the most recent dialog; a dialog must have been shown before this is called.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static ViewGroup filas(Activity poLista) {
        return vista(poLista, "filas");
    }

    private static ViewGroup fila(Activity poLista, int plFila) {
        // Rows are counted in the view tagged "filas", with 0 as the top row.
        return (ViewGroup) filas(poLista).getChildAt(plFila);
    }

    private static int fondo(View poFila) {
        // The row background must be a ColorDrawable, or the cast fails.
        return ((ColorDrawable) poFila.getBackground()).getColor();
    }

    /** The texts of the row's TextViews, each followed by "|". */
    private static String texto(ViewGroup poFila) {
        StringBuilder ls = new StringBuilder();
        // Only direct TextView children count: other views are skipped and nested groups are not
        // searched.
        for (int i = 0; i < poFila.getChildCount(); i++) {
            if (poFila.getChildAt(i) instanceof TextView) {
                ls.append(((TextView) poFila.getChildAt(i)).getText()).append('|');
            }
        }
        return ls.toString();
    }

    /** The rows of a query on the local database, fields joined by "," and rows ended by ";". */
    private static String bd(String psSQL) {
        StringBuilder ls = new StringBuilder();
        // Opens the app's database file read-write for each call and closes it after the query.
        try (SQLiteDatabase loDB = SQLiteDatabase.openDatabase(contexto().getDatabasePath("BD.db").getPath(), null, 0);
             Cursor lo = loDB.rawQuery(psSQL, null)) {
            while (lo.moveToNext()) {
                for (int i = 0; i < lo.getColumnCount(); i++) {
                    // A NULL column is written as "null"; an empty result gives "".
                    ls.append(lo.getString(i)).append(i + 1 < lo.getColumnCount() ? "," : ";");
                }
            }
        }
        return ls.toString();
    }
}
