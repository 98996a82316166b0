/*
 * Turns a tile's x, y and zoom into its Web-Mercator box. Subclasses must supply getTileUrl, as
 * UrlTileProvider requires, and can take the bbox from getBoundingBox.
 */
package es.torrinix.medioambiente.exoticasmurcia.mapa;

import com.google.android.gms.maps.model.UrlTileProvider;

/**
 * WMS tile source: gives each map tile its bounds in Web-Mercator metres (EPSG:900913).
 */
public abstract class WMSTileProvider extends UrlTileProvider {
	// half the world's width in Web-Mercator metres
	private static final double mcdOrigen = 20037508.342789244;

	public WMSTileProvider(int width, int height) {
		super(width, height);
	}

	/**
	 * Bounds of tile x,y (y counted from the top) at zoom, as {minX, maxX, minY, maxY}.
	 */
	protected double[] getBoundingBox(int x, int y, int zoom) {
		// The tile side is the world width divided by 2^zoom. At zoom 2 it is 10018754.17, so tile
		// x 1, y 2 spans X from -10018754.17 to 0 and Y from -10018754.17 to 0. Zoom must stay
		// below 31, or the shift turns negative.
		double ldTile = 2 * mcdOrigen / (1 << zoom);
		return new double[] {
				-mcdOrigen + x * ldTile,
				-mcdOrigen + (x + 1) * ldTile,
				mcdOrigen - (y + 1) * ldTile,
				mcdOrigen - y * ldTile};
	}
}
