// Plain stand-in for Google's Maps SDK (no tiles drawn): what a new marker is made of.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    private LatLng moPosicion;
    private String msTitulo;
    private String msSnippet;
    /**
     * Starts as the red default marker; the Maps SDK's getIcon() gives null until icon() is
     * called.
     */
    private BitmapDescriptor moIcono = BitmapDescriptorFactory.defaultMarker();

    public MarkerOptions position(LatLng latlng) {
        moPosicion = latlng;
        return this;
    }

    public MarkerOptions title(String title) {
        msTitulo = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        msSnippet = snippet;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        moIcono = icon;
        return this;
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
}
