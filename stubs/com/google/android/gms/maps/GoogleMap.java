// Plain stand-in for Google's Maps SDK (no tiles drawn): keeps the markers, camera and map type;
// the info window view is shown inside the fragment's frame.
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final SupportMapFragment moFragmento;
    private final List<Marker> moMarcas = new ArrayList<Marker>();
    private LatLng moCentro;
    private float mdZoom;
    private int mlTipo = MAP_TYPE_NORMAL;
    private InfoWindowAdapter moAdapter;
    private Marker moMarcaInfo;
    private View moVistaInfo;

    GoogleMap(SupportMapFragment poFragmento) {
        moFragmento = poFragmento;
    }

    /** No map is drawn, so no click reaches it. */
    public void setOnMapClickListener(OnMapClickListener listener) {
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        moAdapter = adapter;
    }

    public void moveCamera(CameraUpdate update) {
        moCentro = update.moCentro;
        mdZoom = update.mdZoom;
    }

    /** No map is drawn, so there is no location dot to show; as the map's, it needs a location permission. */
    public void setMyLocationEnabled(boolean enabled) {
        Context loContexto = moFragmento.requireContext();
        if (enabled && loContexto.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && loContexto.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location needs ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
    }

    public void setMapType(int type) {
        mlTipo = type;
    }

    public int getMapType() {
        return mlTipo;
    }

    /**
     * Unlike the Maps SDK, which throws IllegalArgumentException when the options carry no
     * position, this stub adds the marker with a null position.
     */
    public Marker addMarker(MarkerOptions options) {
        Marker loMarca = new Marker(this, options);
        moMarcas.add(loMarca);
        return loMarca;
    }

    public void clear() {
        moMarcas.clear();
        quitarInfo();
    }

    /** Shows the adapter's view for poMarca in the fragment's frame, replacing the one shown. */
    public void mostrarInfo(Marker poMarca) {
        // If there is no adapter or both its methods return null, nothing is shown here, while the
        // SDK falls back to its default window. The view is also added as a live child of the
        // frame, while the SDK draws it as a still image.
        View loVista = null;
        if (moAdapter != null) {
            loVista = moAdapter.getInfoWindow(poMarca);
            if (loVista == null) {
                loVista = moAdapter.getInfoContents(poMarca);
            }
        }
        quitarInfo();
        ViewGroup loMarco = (ViewGroup) moFragmento.getView();
        if (loVista != null && loMarco != null) {
            loMarco.addView(loVista);
        }
        moVistaInfo = loVista;
        moMarcaInfo = poMarca;
    }

    private void quitarInfo() {
        if (moVistaInfo != null && moVistaInfo.getParent() != null) {
            ((ViewGroup) moVistaInfo.getParent()).removeView(moVistaInfo);
        }
        moVistaInfo = null;
        moMarcaInfo = null;
    }

    /** The marker whose info window is shown, or null. */
    public Marker getMarcaInfo() {
        return moMarcaInfo;
    }

    public List<Marker> getMarkers() {
        return moMarcas;
    }

    public LatLng getCameraTarget() {
        return moCentro;
    }

    public float getCameraZoom() {
        return mdZoom;
    }
}
