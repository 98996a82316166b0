// Stands in for Jcoord's UTMRef: a WGS84 UTM reference, converted to degrees through proj4j.
package uk.me.jstott.jcoord;

import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateReferenceSystem;
import org.locationtech.proj4j.CoordinateTransformFactory;
import org.locationtech.proj4j.ProjCoordinate;

public class UTMRef {
    private final double mdEasting;
    private final double mdNorthing;
    private final char mcLatZone;
    private final int mlLngZone;

    public UTMRef(double pdEasting, double pdNorthing, char pcLatZone, int plLngZone) {
        mdEasting = pdEasting;
        mdNorthing = pdNorthing;
        mcLatZone = pcLatZone;
        mlLngZone = plLngZone;
    }

    public double getEasting() {
        return mdEasting;
    }

    public double getNorthing() {
        return mdNorthing;
    }

    public char getLatZone() {
        return mcLatZone;
    }

    public int getLngZone() {
        return mlLngZone;
    }

    /** Bands C to M are south of the equator. */
    public LatLng toLatLng() {
        double[] ld = convertir(false, mlLngZone, Character.toUpperCase(mcLatZone) < 'N', mdEasting, mdNorthing);
        return new LatLng(ld[1], ld[0]);
    }

    /** WGS84 lng,lat to UTM easting,northing (pbHaciaUTM) or back. */
    static double[] convertir(boolean pbHaciaUTM, int plZona, boolean pbSur, double pdX, double pdY) {
        CRSFactory loFactoria = new CRSFactory();
        CoordinateReferenceSystem loGeo = loFactoria.createFromParameters("WGS84", "+proj=longlat +datum=WGS84 +no_defs");
        CoordinateReferenceSystem loUTM = loFactoria.createFromParameters("UTM",
                "+proj=utm +zone=" + plZona + (pbSur ? " +south" : "") + " +datum=WGS84 +units=m +no_defs");
        CoordinateTransformFactory loTrans = new CoordinateTransformFactory();
        ProjCoordinate loRes = new ProjCoordinate();
        (pbHaciaUTM ? loTrans.createTransform(loGeo, loUTM) : loTrans.createTransform(loUTM, loGeo))
                .transform(new ProjCoordinate(pdX, pdY), loRes);
        return new double[] {loRes.x, loRes.y};
    }
}
