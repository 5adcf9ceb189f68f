// Stand-in for the Baidu Navigation SDK's com.baidu.nplatform.comapi.map.MapUtils, which no
// registry serves: turns BD09 degrees (times 1e6) into BD09 Mercator metres, with spherical
// Mercator on the 6378137 m sphere, which the SDK's own conversion table stays close to.
package com.baidu.nplatform.comapi.map;

import com.baidu.nplatform.comapi.basestruct.GeoPoint;

public class MapUtils {
    private static final double RADIUS = 6378137.0;

    /** Degrees times 1e6 in, Mercator metres out. */
    public static GeoPoint ll2mc(GeoPoint point) {
        double lng = point.getLongitudeE6() / 1e6;
        double lat = Math.max(-85.0, Math.min(85.0, point.getLatitudeE6() / 1e6));
        double x = Math.toRadians(lng) * RADIUS;
        double y = Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2)) * RADIUS;
        return new GeoPoint((int) Math.round(x), (int) Math.round(y));
    }
}
