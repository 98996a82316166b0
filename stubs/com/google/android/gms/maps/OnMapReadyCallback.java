// Plain stand-in for Google's Maps SDK (no tiles drawn): the callback that receives the map.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
