// Plain stand-in for Google's Maps SDK (no tiles drawn): a camera move (target and zoom).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng moCentro;
    final float mdZoom;

    CameraUpdate(LatLng poCentro, float pdZoom) {
        moCentro = poCentro;
        mdZoom = pdZoom;
    }
}
