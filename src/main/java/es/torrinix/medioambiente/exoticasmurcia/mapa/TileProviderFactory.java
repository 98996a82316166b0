/*
 * Supplies a map tile provider for 256 by 256 tiles, each fetched as a transparent PNG from one
 * WMS GetMap request whose bbox is the tile's bounding box.
 */
package es.torrinix.medioambiente.exoticasmurcia.mapa;

import android.util.Log;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public class TileProviderFactory {
	public static WMSTileProvider getOsgeoWmsTileProvider() {
		return new WMSTileProvider(256, 256) {

			
			@Override
			public synchronized URL getTileUrl(int x, int y, int zoom) {
				
				double[] bbox = getBoundingBox(x, y, zoom);
				
				// Locale.US keeps a decimal point in the numbers, and the box values go in as
				// indexes 0, 2, 1, 3.
				String s = String.format(Locale.US, "http://geoserver.example:80/geoserver/biodiversidad/wms?service=WMS&version=1.1.0&request=GetMap&layers=biodiversidad:v_observaciones&styles=&bbox=%f,%f,%f,%f&width=256&height=256&srs=EPSG:900913&format=image/png&transparent=true",
						bbox[0],
						bbox[2],
						bbox[1],
						bbox[3]);
				Log.d("WMSDEMO", s);
				URL url = null;
				try {
					url = new URL(s);
				} catch (MalformedURLException e) {
					throw new AssertionError(e);
				}
				return url;
			}
		};
	}
}
