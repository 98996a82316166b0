// Plain stand-in for Google's Maps SDK (no tiles drawn): a marker icon, known by its hue.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final float mdHue;

    BitmapDescriptor(float pdHue) {
        mdHue = pdHue;
    }

    public float getHue() {
        return mdHue;
    }
}
