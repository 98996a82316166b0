/*
 * Shows tracked records as markers on a map, opened either for every record or, when the launching
 * intent carries a code, for just that one. Once location permission is settled, the map is
 * fetched asynchronously and inicializarMapa installs the info-window adapter, centres the camera
 * and queues moAccionRellenarPuntos on the shared thread group. rellenarPuntosMapa runs the query,
 * converts each row's UTM position to latitude and longitude, and posts marker changes to the main
 * Looper. Opening a marker's window reads the record code from the snippet and shows a local
 * photo, or starts cargarSegundoPlanoImagen, which downloads it into the moImg/msCodSegImg cache
 * and then re-shows the window. The options menu changes the map type or reloads the points.
 */
package es.torrinix.medioambiente.exoticasmurcia.forms;

import ListDatos.JFilaDatosDefecto;
import ListDatos.JServerServidorDatosInternet;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import biodiversidad.seguimiento.tablasExtend.JTEESEGUIMIENTODOCUMENTOS;
import biodiversidad.seguimiento.tablasExtend.JTEEUSUARIOS;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import es.torrinix.medioambiente.exoticasmurcia.JDatosGeneralesP;
import es.torrinix.medioambiente.exoticasmurcia.R;
import es.torrinix.medioambiente.exoticasmurcia.consultas.JTFORMSEGUIMIENTOPDA;
import es.torrinix.medioambiente.exoticasmurcia.tablasExtend.JTEESEGUIMIENTOAndroid;

import java.io.File;
import java.net.URL;

import uk.me.jstott.jcoord.UTMRef;

import utiles.IListaElementos;
import utiles.JArchivo;
import utiles.JCadenas;
import utiles.JDepuracion;
import utiles.JListaElementos;

import utilesAndroid.util.JGUIAndroid;

import utilesGUIx.controlProcesos.JProcesoAccionAbstracX;

public class MapaActivity extends AppCompatActivity {


    // codsegui suele ponerse si es para un seguimiento concreto
    public static final String mcsCodSegui = "codsegui";




    /**
     * Record code from the intent extras; when non-empty the query is restricted to that key and
     * each marker add also moves the camera. The reload menu item empties it, so later loads show
     * every record.
     */
    private String msCodSegui;
    /**
     * Assigned only inside the onMapReady callbacks, and inicializarMapa and the point loading it
     * starts run after that.
     */
    private GoogleMap mapa;
    private SupportMapFragment mapaFragment;
    /**
     * Index into the four-step cycle used by the "alternar" menu item; the direct map-type items
     * overwrite it so the cycle continues from the chosen type.
     */
    private int vista=1;                // normal -> 0 ; HÍBRIDO -> 1;    SATÉLITE  -> 2 ; TERRENO -> 3
    /**
     * Only touched inside Runnables posted to the main Looper: cleared at the start of each load,
     * then filled one marker per row.
     */
    private IListaElementos<Marker> moListaMarcas=new JListaElementos<Marker>();      // los markers añadidos al mapa
    private LatLng moUltLatLong;
    /**
     * msCodSegImg names the record whose photo is held in moImg; together they form a one-entry
     * cache that getInfoContents checks before reading files or starting a download.
     */
    private String msCodSegImg;
    private Bitmap moImg;
    /**
     * Only the most recent download is kept here; starting another one cancels the previous one
     * first.
     */
    private JProcesoAccionAbstracX moCargaSegundoPlanoImagen;          // proceso que descarga de internet la imagen del marcador
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jformmapa);

        // Any failure reading the extras is swallowed, leaving msCodSegui unset, and the map then
        // loads every record.
        try {
            if (getIntent().getExtras() != null) {
                msCodSegui = getIntent().getExtras().getString(mcsCodSegui);
            }
        } catch (Throwable e) {}

        mapaFragment=((SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map));

        // Both permissions must be granted to skip the request; with either missing, the map is
        // loaded only after the permission result arrives.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Mapa asíncrono
            mapaFragment.getMapAsync(new OnMapReadyCallback() {

                @Override
                public void onMapReady(GoogleMap googleMap) {
                    mapa = googleMap;
                    inicializarMapa();
                }
            });
        } else {
            // Request code 1 is the value onRequestPermissionsResult checks.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }
    }




    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults is not inspected, so the map loads whether or not the user granted
        // anything; only the location dot depends on the outcome.
        if (requestCode == 1) {
            // sin permiso el mapa se carga sin el punto de la ubicación
            mapaFragment.getMapAsync(new OnMapReadyCallback() {

                @Override
                public void onMapReady(GoogleMap googleMap) {

                    mapa = googleMap;
                    inicializarMapa();
                }
            });
        }
    }

    private void inicializarMapa() {
        // A no-op listener, so tapping empty map does nothing.
        mapa.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {
                // DO nothing....
            }
        });


        mapa.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {

                // Returning null keeps the map's default window frame and makes it call
                // getInfoContents for the inner view.
                return null;
            }

            @Override
            public View getInfoContents(final Marker marker) {
                // A fresh view is inflated on every call, so each opening rebuilds title, image
                // and texts from scratch.
                LayoutInflater inflater = (LayoutInflater) MapaActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.jformmapainfo, null);

                TextView tvInfoWindowTitle = view.findViewById(R.id.title);
                TextView tvInfoWindowSubTitle = view.findViewById(R.id.snippet);
                TextView tvInfoWindowSubTitle2 = view.findViewById(R.id.user);

                ImageView iv=view.findViewById(R.id.icon);

                tvInfoWindowTitle.setText(marker.getTitle());

                    // sacamos el id del snippet para coger la imagen y mas parametros
                    try {
                        // cogemos el codigo de seguimiento guardado en el snippet
                        String lsCodSegui=JFilaDatosDefecto.gfsExtraerCampo(marker.getSnippet(), 0, '-');
                        // Reads the record from the local server; its date and user fill the
                        // window unless the download branch below replaces it.
                        JTEESEGUIMIENTOAndroid loSegui=JTEESEGUIMIENTOAndroid.getTabla(lsCodSegui,  JDatosGeneralesP.getDatosGenerales().getServer());


                        // la imagen de este seguimiento ya se ha descargado
                        if (lsCodSegui.equals(msCodSegImg)) {
                            iv.setImageBitmap(moImg);
                            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        } else {

                            JTEESEGUIMIENTODOCUMENTOS loDocumentos=loSegui.getSEGUIMIENTODOCUMENTOS();
                            String lsRuta = "";
                            // If the database holds no path, this stays true, so neither a local
                            // image nor a download is attempted and the icon keeps its layout
                            // default.
                            boolean lbRecupImgIntern = true;          // valdrá false si la ruta existe en db pero no el archivo local
                            if (loDocumentos.moveFirst())
                                lsRuta = loDocumentos.getRUTA().getString();

                            if (!JCadenas.isVacio(lsRuta)) {
                                final File oFile = new File(lsRuta);
                                if (oFile.exists()) {
                                    // Only the first document found by moveFirst is used as the
                                    // record's photo.
                                    Bitmap loImg = JGUIAndroid.decodeSampledBitmapFromFile(lsRuta, 100, 100);           // 100px x 100px para el icono
                                    iv.setImageBitmap(loImg);
                                    iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                } else
                                    lbRecupImgIntern = false;
                            }

                            // el archivo local no existe, intentamos recuperar de internet
                            if (!lbRecupImgIntern) {
                                JServerServidorDatosInternet loServer=JDatosGeneralesP.getDatosGenerales().getServerInternet();


                                // Looks up the logged-in user's code on the internet server and
                                // fetches the server copy of the same record, whose document list
                                // points at the internet server.
                                loSegui=JTEESEGUIMIENTOAndroid.getTablaExt(
                                    lsCodSegui,
                                    JTEEUSUARIOS.getTablaLogin(JDatosGeneralesP.getDatosGenerales().getDatosGenerales().getLOGIN(), loServer ).getCODIGOUSUARIO().getString(),
                                    loServer);      // el mismo seguimiento pero del servidor de internet

                                // The window is rendered with this placeholder; the real photo
                                // appears only when cargarSegundoPlanoImagen re-shows the window
                                // after it finishes.
                                iv.setImageResource(R.drawable.proceso);       // imagen provisional mientras se recupera

                                cargarSegundoPlanoImagen(loSegui, marker);
                            }
                        }

                    // In the download branch loSegui is now the server copy, so date and user come
                    // from the internet server rather than the local one.
                    tvInfoWindowSubTitle.setText(loSegui.getFECHA().getString());
                    tvInfoWindowSubTitle2.setText(loSegui.getOTROUSUARIO().getString());

                } catch (Exception e) {
                    // Any failure is logged and shown as a floating message, but the view is still
                    // returned, so the window opens with at least its title.
                    JDepuracion.anadirTexto(getClass().getName(), e);
                    JDatosGeneralesP.getDatosGenerales().mensajeFlotante(getBaseContext(), e.getMessage());
                }
                return view;
            }
        });



        // Initial view at zoom 7; when a single record is requested, the load later re-centres on
        // it at zoom 8.
        CameraUpdate camUpd1 = CameraUpdateFactory.newLatLngZoom(new LatLng(38.00, -1.20), 7);        // murcia
        mapa.moveCamera(camUpd1);

        // ponemos el punto azul de nuestra ubicación, si se ha concedido el permiso
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            mapa.setMyLocationEnabled(true);
        // Queued only here, after mapa is assigned, because rellenarPuntosMapa posts work that
        // uses mapa.
        JDatosGeneralesP.getDatosGenerales().getThreadGroup().addProcesoYEjecutar(moAccionRellenarPuntos, false);

    }


    /**
     * Synchronized so two info-window openings cannot interleave the cancel, the cache reset and
     * the replacement of moCargaSegundoPlanoImagen. Clearing the cache first means no window shows
     * an earlier photo while the new one is loading.
     */
    private synchronized void cargarSegundoPlanoImagen(final JTEESEGUIMIENTOAndroid loSegui, final Marker poMarca) {
        if (moCargaSegundoPlanoImagen != null)
            moCargaSegundoPlanoImagen.setCancelado(true);
        msCodSegImg="";
        moImg=null;

        moCargaSegundoPlanoImagen=new JProcesoAccionAbstracX(MapaActivity.this) {

            @Override
            public void procesar() throws Throwable {
                JTEESEGUIMIENTODOCUMENTOS loDocumentos = loSegui.getSEGUIMIENTODOCUMENTOS();
                // The cancel flag is checked before starting and again after the download, so a
                // superseded task never writes the cache.
                boolean lbContinuar = loDocumentos.moveFirst() && !mbCancelado;
                if (lbContinuar) {
                    try {
                        // The document list belongs to the server copy built with the internet
                        // server, which is why its server can be cast to
                        // JServerServidorDatosInternet.
                        JServerServidorDatosInternet loServer=(JServerServidorDatosInternet)loDocumentos.moList.moServidor;
                        // The photo URL is the server's first base URL plus the document's
                        // relative path.
                        String lsFoto = loServer.getURLBase1() + loDocumentos.getCaminoFotoRelativo();
                        final File oFileAux = File.createTempFile("biodiver", "jpg");
                        JArchivo.guardarArchivo(new URL(lsFoto), oFileAux);
                        String lsRuta = oFileAux.getAbsolutePath();
                        if (!mbCancelado) {
                            moImg = JGUIAndroid.decodeSampledBitmapFromFile(lsRuta, 100, 100);           // queremos un icono asi que no hace falta mucho mas
                            // The server copy's CODIGOSEGUIMIENTOEXT is the local code the info
                            // window compares. Set once moImg holds the photo; a failed download
                            // leaves no cache, so the next opening tries again.
                            msCodSegImg=loSegui.getCODIGOSEGUIMIENTOEXT().getString();
                        }
                        // The temporary file is removed once decoded, including when the task was
                        // cancelled meanwhile; a failure before this line lands in the catch
                        // below, which only logs.
                        oFileAux.delete();
                    } catch (Throwable e) {
                        JDepuracion.anadirTexto(getClass().getName(), e);
                    }
                }
            }

            @Override
            public int getNumeroRegistros() {
                // Returns zero records; the task reports no progress count.
                return 0;
            }

            @Override
            public void mostrarMensaje(String s) {
                // Acts only if this task was not superseded and the same marker's window is still
                // open; otherwise the cached image simply waits for the next opening.
                if (!mbCancelado) {
                    if (poMarca != null && poMarca.isInfoWindowShown()) {
                        final Handler ha=new Handler(Looper.getMainLooper());
                        // The map draws an info window once as a static image, so showing it again
                        // is what makes getInfoContents run anew and pick up the cached moImg; the
                        // call is posted because markers must be touched on the main thread.
                        ha.post(new Runnable() {
                            @Override
                            public void run() {
                                poMarca.showInfoWindow();
                            }
                        });           // si sigue abierta la ventana del mismo marker, recargamos
                    }
                }
            }

            @Override
            public String getTitulo() {
                return "carga";
            }
        };

        JDatosGeneralesP.getDatosGenerales().getThreadGroup().addProcesoYEjecutar(moCargaSegundoPlanoImagen, false);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }



    /**
     * carga los seguimientos en el mapa; los markers se añaden en el hilo principal
     */
    private void rellenarPuntosMapa() throws Exception {
        final Handler ha=new Handler(Looper.getMainLooper());
        // Both the clears and every addMarker are posted to the same main Looper, so they run in
        // post order: the clears always run before the new markers are added.
        ha.post(new Runnable() {
            @Override
            public void run() {
                moListaMarcas.clear();
                mapa.clear();
            }
        });

        JTFORMSEGUIMIENTOPDA loPuntos;
        // An empty code selects all records; otherwise only the row with that key is selected.
        if (JCadenas.isVacio(msCodSegui)) {
            loPuntos = new JTFORMSEGUIMIENTOPDA(JDatosGeneralesP.getDatosGenerales().getServer());
            loPuntos.crearSelectSimple();
        } else {
            loPuntos = new JTFORMSEGUIMIENTOPDA(JDatosGeneralesP.getDatosGenerales().getServer());
            loPuntos.crearSelectPorClave(msCodSegui);
        }
        // Loads the rows; with no rows moveFirst is false, so only the earlier clear takes effect
        // and the map ends up empty.
        loPuntos.refrescar(false, false);

        if (loPuntos.moveFirst())
            do {


                uk.me.jstott.jcoord.LatLng loLL=null;
                if (!loPuntos.getUTMLAT().isVacio() && !loPuntos.getUTMLONG().isVacio()) {
                    // Only the first character of UTMLAT is used as the latitude band, and UTMLONG
                    // is read as the zone number.
                    UTMRef oUTM = new UTMRef(loPuntos.getXUTM().getDouble(), loPuntos.getYUTM().getDouble(), loPuntos.getUTMLAT().getString().charAt(0), loPuntos.getUTMLONG().getInteger());
                    loLL=oUTM.toLatLng();
                } else {    // si no se tiene la zona, por defecto 30S
                    UTMRef oUTM = new UTMRef(loPuntos.getXUTM().getDouble(), loPuntos.getYUTM().getDouble(), 'S', 30);
                    loLL=oUTM.toLatLng();
                }


                // Copied into a final local because the posted Runnable outlives this loop
                // iteration.
                final uk.me.jstott.jcoord.LatLng latLng=loLL;

                MarkerOptions loOP= new MarkerOptions().position(new LatLng(latLng.getLat(), latLng.getLng()));





                // The title is "common name,genus species", or just "genus species" when the
                // common name is empty; for common name "X", genus "A" and species "b" it reads
                // "X,A b".
                loOP.title(
                    (loPuntos.getField(JTFORMSEGUIMIENTOPDA.lPosiNOMBRECOMUN).isVacio()?"":loPuntos.getField(JTFORMSEGUIMIENTOPDA.lPosiNOMBRECOMUN).getString()+",")
                            +loPuntos.getField(JTFORMSEGUIMIENTOPDA.lPosiGENERO).getString()
                            +" "+loPuntos.getField(JTFORMSEGUIMIENTOPDA.lPosiESPECIE).getString()
                    );
                // The snippet is "code-date"; getInfoContents takes field 0 before the first '-',
                // so it recovers the code even though the date may contain dashes.
                loOP.snippet(
                    loPuntos.getField(JTFORMSEGUIMIENTOPDA.lPosiCODIGOSEGUIMIENTO).getString()
                        + "-"
                        + loPuntos.getField(JTFORMSEGUIMIENTOPDA.lPosiFECHA).toString()
                );

                // Rows whose CODIGOTIPO is -624 keep the default marker icon; every other row gets
                // a green marker.
                final boolean lbNombreResalt=loPuntos.getField(JTFORMSEGUIMIENTOPDA.lPosiCODIGOTIPO).getInteger()==-624;
                if (!lbNombreResalt)
                    loOP = loOP.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
                final MarkerOptions loOPAux=loOP;



                // Each marker is posted separately, after the clearing Runnable, so the list and
                // map are only modified on the main thread.
                ha.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!JCadenas.isVacio(msCodSegui)) {
                            CameraUpdate camUpd1 = CameraUpdateFactory.newLatLngZoom(new LatLng(latLng.getLat(), latLng.getLng()), 8);
                            mapa.moveCamera(camUpd1);
                        }
                        Marker laMarca = mapa.addMarker(loOPAux);

                        moListaMarcas.add(laMarca);

                    }
                });

            } while (loPuntos.moveNext());
    }



    /**
     * Initialised as a field with this activity, one instance reused for the first load and every
     * reload.
     */
    private JProcesoAccionAbstracX moAccionRellenarPuntos=new JProcesoAccionAbstracX(this) {
        @Override
        public void procesar() throws Throwable {
            rellenarPuntosMapa();
        }

        @Override
        public int getNumeroRegistros() {
            return -1;
        }

        @Override
        public void mostrarMensaje(String s) {

        }

        @Override
        public String getTitulo() {
            return "cargando...";
        }
    };


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.jpanel_mapa, menu);
        return true;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem poElem) {
        if(poElem.getItemId()==R.id.alternar){
            // Advances modulo 4, so from 3 (terrain) the next press goes to 0 (normal), then 1
            // (hybrid), and so on.
            vista = (vista + 1)%4;
            switch (vista){
                case 0:
                    mapa.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    break;
                case 1:
                    mapa.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    break;
                case 2:
                    mapa.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    break;
                case 3:
                    mapa.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                    break;
            }
            return true;

        }else if(poElem.getItemId()==R.id.normal){
            mapa.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            vista=0;
            return true;
        }else if(poElem.getItemId()==R.id.mixto){
            mapa.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            vista=1;
            return true;
        }else if(poElem.getItemId()==R.id.satelite){
            mapa.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            vista=2;
            return true;
        }else if(poElem.getItemId()==R.id.terreno){
            mapa.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
            vista=3;
            return true;
        } else if (poElem.getItemId()==R.id.recargar) {
            // Clearing the code makes the reload select every record and stop moving the camera to
            // each marker.
            msCodSegui="";
            JDatosGeneralesP.getDatosGenerales().getThreadGroup().addProcesoYEjecutar(moAccionRellenarPuntos, false);
            return true;
        }

        // Returning false leaves any other menu item unhandled.
        return false;
    }

}
