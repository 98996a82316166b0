// Plain stand-in for Google's Maps SDK (no tiles drawn): a marker on the map; its info window is
// the map's adapter view, shown inside the map fragment.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    private final GoogleMap moMapa;
    private final LatLng moPosicion;
    private final String msTitulo;
    private final String msSnippet;
    private final BitmapDescriptor moIcono;

    public Marker(GoogleMap poMapa, MarkerOptions poOpciones) {
        moMapa = poMapa;
        moPosicion = poOpciones.getPosition();
        msTitulo = poOpciones.getTitle();
        msSnippet = poOpciones.getSnippet();
        moIcono = poOpciones.getIcon();
    }

    public LatLng getPosition() {
        return moPosicion;
    }

    public String getTitle() {
        return msTitulo;
    }

    public String getSnippet() {
        return msSnippet;
    }

    public BitmapDescriptor getIcon() {
        return moIcono;
    }

    public void showInfoWindow() {
        moMapa.mostrarInfo(this);
    }

    public boolean isInfoWindowShown() {
        return moMapa.getMarcaInfo() == this;
    }
}
