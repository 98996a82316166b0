/*
 * Runs the map screen against the server from arrancarServidor. Records are created through the
 * form and the list, then MapaActivity is opened and its GoogleMap checked for markers, camera,
 * map type and info window contents. Because the map reports asynchronously, every reading goes
 * through a callback captured after idle, and tests wait with esperar until markers or pictures
 * appear. The last test checks the WMS tile URLs, whose boxes come from
 * WMSTileProvider.getBoundingBox.
 */
package es.torrinix.medioambiente.exoticasmurcia;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static com.google.android.gms.maps.GoogleMap.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import es.torrinix.medioambiente.exoticasmurcia.forms.MapaActivity;
import es.torrinix.medioambiente.exoticasmurcia.mapa.TileProviderFactory;
import es.torrinix.medioambiente.exoticasmurcia.tablasExtend.JTEESEGUIMIENTOAndroid;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import utilesGUIx.formsGenericos.JActivityForm;
import utilesGUIx.formsGenericos.JActivityFormPrinci;

public class JMapaTest extends JPruebaApp {
    /**
     * The tracking list opened by arrancar, used by nuevo and verEnMapa; tests that call iniciar
     * directly leave it unset.
     */
    private JActivityFormPrinci moLista;

    private void arrancar() throws Exception {
        ajustes("SERVIDOR", arrancarServidor(), "LOGIN", "prueba", "PASSWORD", "prueba");
        moLista = iniciar();
        // Granted after the list opens and before any map is shown, so MapaActivity does not have
        // to ask for location.
        shadowOf(moLista.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
    }

    /** Nuevo at X 663000 Y 4206000, flora species of row plFila, a gallery photo if asked, Aceptar. */
    private void nuevo(int plFila, boolean pbFoto) throws Exception {
        pulsar(moLista, "Nuevo");
        JActivityForm loForm = abrir(JActivityForm.class, moLista);
        ((EditText) loForm.findViewById(R.id.txtXUTM)).setText("663000");
        ((EditText) loForm.findViewById(R.id.txtYUTM)).setText("4206000");
        // Opens a species list; clicking row plFila picks that species, and row 1 gives the "Caña
        // común,Arundo donax" read in the first test.
        loForm.findViewById(R.id.btnBuscarFlora).performClick();
        idle();
        ((ViewGroup) vista(abrir(JActivityFormPrinci.class, loForm), "filas")).getChildAt(plFila).performClick();
        idle();
        if (pbFoto) {
            pulsar(loForm, "Foto");
            File loPng = File.createTempFile("foto", ".png");
            try (FileOutputStream lo = new FileOutputStream(loPng)) {
                // A real 40 by 30 PNG is written so the form receives a decodable image file.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, lo);
            }
            loForm.findViewById(R.id.btnGaleria).performClick();
            // The result goes back to the very intent the gallery button started, with RESULT_OK
            // and the PNG as a file URI.
            shadowOf(loForm).receiveResult(shadowOf(loForm).getNextStartedActivityForResult().intent,
                    Activity.RESULT_OK, new Intent().setData(Uri.fromFile(loPng)));
        }
        pulsar(loForm, "Aceptar");
    }

    /** Selects the first row, Ver en mapa, opens the map and waits for its markers. */
    private MapaActivity verEnMapa() throws Exception {
        ((ViewGroup) vista(moLista, "filas")).getChildAt(0).performClick();
        pulsar(moLista, "Ver en mapa");
        MapaActivity loMapa = abrir(MapaActivity.class, moLista);
        esperar(() -> !mapa(loMapa).getMarkers().isEmpty());
        return loMapa;
    }

    private static GoogleMap mapa(MapaActivity poMapa) {
        // getMapAsync answers through a callback, so the map is caught in a one-slot array the
        // lambda can write to; idle lets the callback run before the return.
        GoogleMap[] lo = new GoogleMap[1];
        ((SupportMapFragment) poMapa.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> lo[0] = m);
        idle();
        return lo[0];
    }

    /** Title, date, user and photo of the info window shown in the map fragment. */
    private static Object[] ventana(MapaActivity poMapa) {
        // Once showInfoWindow has run, the info window is the fragment view's first child. The
        // array order is title, snippet, user and picture.
        View lo = ((ViewGroup) poMapa.getSupportFragmentManager().findFragmentById(R.id.map).getView()).getChildAt(0);
        return new Object[]{((TextView) lo.findViewById(R.id.title)).getText().toString(),
            ((TextView) lo.findViewById(R.id.snippet)).getText().toString(),
            ((TextView) lo.findViewById(R.id.user)).getText().toString(), ((ImageView) lo.findViewById(R.id.icon)).getDrawable()};
    }

    private static String punto(LatLng po) {
        // Locale.US keeps the decimal point a dot under any default locale, so 37.98712 becomes
        // "37.987".
        return String.format(Locale.US, "%.3f,%.3f", po.latitude, po.longitude);
    }

    private static boolean esFoto(Object poDrawable) {
        return poDrawable instanceof BitmapDrawable && ((BitmapDrawable) poDrawable).getBitmap() != null;
    }

    @Test
    public void verEnMapaMuestraElRegistroElegido() throws Exception {
        arrancar();
        nuevo(1, false);
        GoogleMap loMapa = mapa(verEnMapa());
        // Opening the map from a selected row shows only that record, even when more records
        // exist.
        assertEquals(1, loMapa.getMarkers().size());
        Marker loMarca = loMapa.getMarkers().get(0);
        assertEquals("Caña común,Arundo donax", loMarca.getTitle());
        // The snippet is the record code, a dash and a date in dd/MM/yyyy HH:mm:ss form; here the
        // code is 1.
        assertTrue(loMarca.getSnippet().matches("1-\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d"));
        // X 663000 and Y 4206000 from nuevo become latitude 37.987 and longitude -1.144, and the
        // camera centres there at zoom 8.
        assertEquals("37.987,-1.144", punto(loMarca.getPosition()));
        assertEquals(punto(loMarca.getPosition()), punto(loMapa.getCameraTarget()));
        assertEquals(8, loMapa.getCameraZoom(), 0);
    }

    @Test
    public void sinCodigoMarcaTodosVerdesSalvoTipoMenos624CadaUnoEnSuZona() throws Exception {
        arrancar();
        nuevo(1, false);
        nuevo(2, false);
        JTEESEGUIMIENTOAndroid loSegui = JTEESEGUIMIENTOAndroid.getTabla("2", JDatosGeneralesP.getDatosGenerales().getServer());
        // Record 2 gets CODIGOTIPO 1 and UTM zone 31 S with the same X and Y, so only its
        // longitude and colour change.
        loSegui.getCODIGOTIPO().setValue(1);
        loSegui.getUTMLAT().setValue('S');
        loSegui.getUTMLONG().setValue(31);
        assertTrue(loSegui.guardar().getBien());
        // Built with no intent, so no record is chosen and every record is shown.
        MapaActivity loAct = Robolectric.buildActivity(MapaActivity.class).setup().get();
        esperar(() -> mapa(loAct).getMarkers().size() == 2);
        GoogleMap loMapa = mapa(loAct);
        assertEquals(2, loMapa.getMarkers().size());
        // With no record chosen, the camera goes to 38.000,-1.200 at zoom 7 instead of to a
        // marker.
        assertEquals("38.000,-1.200", punto(loMapa.getCameraTarget()));
        assertEquals(7, loMapa.getCameraZoom(), 0);
        for (Marker loMarca : loMapa.getMarkers()) {
            boolean lbTipo1 = loMarca.getSnippet().startsWith("2-");
            assertEquals(lbTipo1 ? 120f : 0f, loMarca.getIcon().getHue(), 0);
            // Read in zone 31, the same X and Y land near longitude 4.86 while record 1 stays at
            // -1.14. Record 2's marker has hue 120 and the other has hue 0.
            assertEquals(lbTipo1 ? 4.86 : -1.14, loMarca.getPosition().longitude, 0.01);
        }
    }

    @Test
    public void laVentanaMuestraLaFotoLocalOLaDescargaDelServidor() throws Exception {
        arrancar();
        // record 1 deleted before its upload: the server stores record 2 under its code 1
        nuevo(1, false);
        ((ViewGroup) vista(moLista, "filas")).getChildAt(0).performClick();
        pulsar(moLista, "Borrar");
        // This record, with a gallery photo, now takes the first row.
        nuevo(1, true);
        MapaActivity loMapa = verEnMapa();
        mapa(loMapa).getMarkers().get(0).showInfoWindow();
        Object[] lo = ventana(loMapa);
        assertEquals("Caña común,Arundo donax", lo[0]);
        // The window's date is the snippet without its first two characters, which are the
        // one-digit code and its dash.
        assertEquals(mapa(loMapa).getMarkers().get(0).getSnippet().substring(2), lo[1]);
        assertEquals("prueba", lo[2]);
        assertTrue(esFoto(lo[3]));

        pulsar(moLista, "Sincronizar ahora");
        esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Deleting record 2's local photo after the sync makes the next info window fetch the
        // picture from the server.
        assertTrue(new File(JTEESEGUIMIENTOAndroid.getTabla("2", JDatosGeneralesP.getDatosGenerales().getServer())
                .getSEGUIMIENTODOCUMENTOS().getRUTA().getString()).delete());
        MapaActivity loMapa2 = verEnMapa();
        mapa(loMapa2).getMarkers().get(0).showInfoWindow();
        // While the download runs, the window shows the proceso drawable, which becomes a bitmap
        // once the picture arrives.
        assertEquals(R.drawable.proceso, shadowOf((Drawable) ventana(loMapa2)[3]).getCreatedFromResId());
        esperar(() -> esFoto(ventana(loMapa2)[3]));
        assertTrue(esFoto(ventana(loMapa2)[3]));
        assertEquals("prueba", ventana(loMapa2)[2]);
    }

    @Test
    public void elMenuCambiaElTipoDeMapaYRecargarMuestraTodos() throws Exception {
        arrancar();
        nuevo(1, false);
        nuevo(2, false);
        MapaActivity loAct = verEnMapa();
        GoogleMap loMapa = mapa(loAct);
        assertEquals(1, loMapa.getMarkers().size());
        // alternar cycles normal, hybrid, satellite, terrain and back to normal; starting from
        // hybrid, its first press gives satellite.
        for (int lTipo : new int[]{MAP_TYPE_SATELLITE, MAP_TYPE_TERRAIN, MAP_TYPE_NORMAL, MAP_TYPE_HYBRID}) {
            assertTrue(loAct.onOptionsItemSelected(new RoboMenuItem(R.id.alternar)));
            assertEquals(lTipo, loMapa.getMapType());
        }
        // each item sets its type, and alternar goes on from it
        int[][] llMenu = {{R.id.terreno, MAP_TYPE_TERRAIN, MAP_TYPE_NORMAL}, {R.id.normal, MAP_TYPE_NORMAL, MAP_TYPE_HYBRID},
            {R.id.mixto, MAP_TYPE_HYBRID, MAP_TYPE_SATELLITE}, {R.id.satelite, MAP_TYPE_SATELLITE, MAP_TYPE_TERRAIN}};
        // Each row holds a menu item, the type it sets and the type alternar gives next, so
        // alternar continues from whatever type was chosen.
        for (int[] l : llMenu) {
            loAct.onOptionsItemSelected(new RoboMenuItem(l[0]));
            assertEquals(l[1], loMapa.getMapType());
            loAct.onOptionsItemSelected(new RoboMenuItem(R.id.alternar));
            assertEquals(l[2], loMapa.getMapType());
        }
        assertTrue(loAct.onOptionsItemSelected(new RoboMenuItem(R.id.recargar)));
        // recargar reloads all records, so the map goes from the one selected marker to both.
        esperar(() -> loMapa.getMarkers().size() == 2);
        assertEquals(2, loMapa.getMarkers().size());
    }

    @Test
    public void sinPermisoDeUbicacionLoPideYCargaElMapa() {
        ajustes("SERVIDOR", mcsSinServidor);
        iniciar();
        // Denied on the application before the map opens, so MapaActivity must request both
        // location permissions.
        shadowOf(moInicio.getApplication()).denyPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        MapaActivity loAct = Robolectric.buildActivity(MapaActivity.class).setup().get();
        String[] lasPermisos = shadowOf(loAct).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION}, lasPermisos);
        // Until the request is answered, the map has no camera target.
        assertNull(mapa(loAct).getCameraTarget());
        // Answering with both entries -1 still loads the map, at the default zoom 7.
        loAct.onRequestPermissionsResult(1, lasPermisos, new int[]{-1, -1});
        assertEquals(7, mapa(loAct).getCameraZoom(), 0);
    }

    @Test
    public void laUrlDeCadaTeselaLlevaSuRecuadroMercator() {
        // Tile 0,0 at zoom 0 covers the whole square, ±20037508.342789 on both axes, printed with
        // six decimals.
        assertTrue(TileProviderFactory.getOsgeoWmsTileProvider().getTileUrl(0, 0, 0).toString()
                .contains("&bbox=-20037508.342789,-20037508.342789,20037508.342789,20037508.342789&"));
        // Tile x 1, y 2 at zoom 2 gets the box from getBoundingBox. The URL lists it as
        // minX,minY,maxX,maxY, whereas the array is minX,maxX,minY,maxY.
        assertTrue(TileProviderFactory.getOsgeoWmsTileProvider().getTileUrl(1, 2, 2).toString()
                .contains("&bbox=-10018754.171395,-10018754.171395,0.000000,0.000000&"));
        // WMS 1.1.0 names the projection srs
        assertTrue(TileProviderFactory.getOsgeoWmsTileProvider().getTileUrl(0, 0, 0).toString().contains("&version=1.1.0&")
                && TileProviderFactory.getOsgeoWmsTileProvider().getTileUrl(0, 0, 0).toString().contains("&srs=EPSG:900913&"));
    }
}
