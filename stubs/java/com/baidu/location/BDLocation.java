// Stand-in for the Baidu Location SDK's com.baidu.location.BDLocation, which no registry serves:
// one fix as a LocationClient reports it.
package com.baidu.location;

public class BDLocation {
    private final double mLatitude;
    private final double mLongitude;
    private final float mRadius;
    private final float mDirection;

    /**
     * This constructor is package-private here; the SDK's BDLocation has a public constructor and
     * setters.
     */
    BDLocation(double latitude, double longitude, float radius, float direction) {
        mLatitude = latitude;
        mLongitude = longitude;
        mRadius = radius;
        mDirection = direction;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    /** Accuracy radius in metres. */
    public float getRadius() {
        return mRadius;
    }

    /** Heading in degrees. */
    public float getDirection() {
        return mDirection;
    }
}
