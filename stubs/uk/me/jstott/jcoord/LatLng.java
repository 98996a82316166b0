// Stands in for Jcoord's LatLng: a WGS84 point in degrees, converted to UTM through proj4j.
package uk.me.jstott.jcoord;

public class LatLng {
    private static final String mcsBandas = "CDEFGHJKLMNPQRSTUVWX";

    private final double mdLat;
    private final double mdLng;

    public LatLng(double pdLat, double pdLng) {
        mdLat = pdLat;
        mdLng = pdLng;
    }

    public double getLat() {
        return mdLat;
    }

    public double getLng() {
        return mdLng;
    }

    /** UTM reference in the zone of the longitude and the 8-degree band of the latitude. */
    public UTMRef toUTMRef() {
        // Only longitude picks the zone here; Jcoord also applies the Norway and Svalbard
        // exceptions.
        int llZona = Math.min(60, (int) Math.floor((mdLng + 180) / 6) + 1);
        char lcBanda = mcsBandas.charAt(Math.min(19, (int) Math.floor((mdLat + 80) / 8)));
        double[] ld = UTMRef.convertir(true, llZona, mdLat < 0, mdLng, mdLat);
        return new UTMRef(ld[0], ld[1], lcBanda, llZona);
    }
}
