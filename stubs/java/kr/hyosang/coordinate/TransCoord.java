// Stands in for kr.hyosang.coordinate's TransCoord: hands the projection to proj4j (type 5 = WGS84 lon/lat, 1 = Korean TM central belt).
package kr.hyosang.coordinate;

import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateReferenceSystem;
import org.locationtech.proj4j.CoordinateTransformFactory;
import org.locationtech.proj4j.ProjCoordinate;

/**
 * Uses proj4j with a new transform on each call; only types 1 and 5 are known here, while the
 * library computes more systems itself.
 */
public class TransCoord {

    private static final CRSFactory crsFactory = new CRSFactory();

    private static CoordinateReferenceSystem system(int type) {
        switch (type) {
            case 1: return crsFactory.createFromParameters("TM", "+proj=tmerc +lat_0=38 +lon_0=127 +k=1 +x_0=200000 +y_0=500000 +ellps=bessel +units=m +towgs84=-146.43,507.89,681.46");
            case 5: return crsFactory.createFromParameters("WGS84", "+proj=longlat +datum=WGS84");
            default: return null;
        }
    }

    /** Returns null when either type is unknown. */
    public static CoordPoint getTransCoord(CoordPoint point, int from, int to) {
        CoordinateReferenceSystem source = system(from), target = system(to);
        if (source == null || target == null) return null;
        ProjCoordinate result = new ProjCoordinate();
        new CoordinateTransformFactory().createTransform(source, target).transform(new ProjCoordinate(point.x, point.y), result);
        return new CoordPoint(result.x, result.y);
    }
}
