// Plain stand-in for Google's Maps SDK (no tiles drawn): a tile source given by URL; nothing
// fetches the tiles here.
package com.google.android.gms.maps.model;

import java.net.URL;

public abstract class UrlTileProvider {
    /**
     * The tile size is ignored here, while the SDK keeps it as the size of the tiles it fetches.
     */
    public UrlTileProvider(int width, int height) {
    }

    public abstract URL getTileUrl(int x, int y, int zoom);
}
