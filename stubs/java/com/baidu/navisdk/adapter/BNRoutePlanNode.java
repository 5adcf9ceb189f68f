// Stand-in for the Baidu Navigation SDK's com.baidu.navisdk.adapter.BNRoutePlanNode, which no
// registry serves: one point of a route to navigate, in the given coordinate type.
package com.baidu.navisdk.adapter;

public class BNRoutePlanNode {

    public enum CoordinateType {
        WGS84, GCJ02, BD09LL, BD09_MC
    }

    private final double mLatitude;
    private final double mLongitude;
    private final String mName;
    private final CoordinateType mType;

    /**
     * The description is dropped here, while the SDK's node keeps it and returns it from
     * getDescription().
     */
    public BNRoutePlanNode(double latitude, double longitude, String name, String description, CoordinateType type) {
        mLatitude = latitude;
        mLongitude = longitude;
        mName = name;
        mType = type;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public CoordinateType getCoordinateType() {
        return mType;
    }

    @Override
    public String toString() {
        return mType + "(" + mLatitude + ", " + mLongitude + (mName != null ? ", " + mName : "") + ")";
    }
}
