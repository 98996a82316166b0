// Plain stand-in for Google's Maps SDK (no tiles drawn): a marker on the map; its info window is
// the map's adapter view, shown inside the map fragment.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    private final GoogleMap moMapa;
    private final MarkerOptions moOpciones;

    public Marker(GoogleMap poMapa, MarkerOptions poOpciones) {
        moMapa = poMapa;
        moOpciones = poOpciones;
    }

    public LatLng getPosition() {
        return moOpciones.getPosition();
    }

    public String getTitle() {
        return moOpciones.getTitle();
    }

    public String getSnippet() {
        return moOpciones.getSnippet();
    }

    public BitmapDescriptor getIcon() {
        return moOpciones.getIcon();
    }

    public void showInfoWindow() {
        moMapa.mostrarInfo(this);
    }

    public boolean isInfoWindowShown() {
        return moMapa.getMarcaInfo() == this;
    }
}
