// Stand-in for the Baidu Navigation SDK's com.baidu.nplatform.comapi.basestruct.GeoPoint, which
// no registry serves: a point as two integers (degrees or Mercator metres times 1e6), taken as
// (longitude, latitude).
package com.baidu.nplatform.comapi.basestruct;

public class GeoPoint {
    private final int mLongitudeE6;
    private final int mLatitudeE6;

    public GeoPoint(int longitudeE6, int latitudeE6) {
        mLongitudeE6 = longitudeE6;
        mLatitudeE6 = latitudeE6;
    }

    public int getLongitudeE6() {
        return mLongitudeE6;
    }

    public int getLatitudeE6() {
        return mLatitudeE6;
    }
}
