// Stand-in for the Baidu Map SDK's com.baidu.mapapi.model.LatLng, which no registry serves:
// an immutable latitude/longitude pair in degrees.
package com.baidu.mapapi.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
