// Stand-in for the Baidu Location SDK's com.baidu.location.LocationClientOption, which no
// registry serves: the request settings a LocationClient follows (interval, coordinate type).
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    /**
     * The mode and the GPS flag are only stored; nothing in LocationClient reads them.
     */
    LocationMode mMode = LocationMode.Hight_Accuracy;
    boolean mOpenGps;
    String mCoorType = "gcj02";
    int mScanSpan;

    public void setLocationMode(LocationMode mode) {
        mMode = mode;
    }

    public void setOpenGps(boolean openGps) {
        mOpenGps = openGps;
    }

    /** "wgs84", "gcj02" or "bd09ll". */
    public void setCoorType(String coorType) {
        mCoorType = coorType;
    }

    /** Interval between fixes in ms; below 1000 means a single fix. */
    public void setScanSpan(int scanSpan) {
        mScanSpan = scanSpan;
    }
}
