package com.cylemex.android.util.location;

/**
 * The coordinate system a latitude and longitude are given in.
 */
public enum CoordinateType {
    /** GPS coordinates, as the car devices report them. */
    WGS84_LL,
    /** Baidu's latitude and longitude, as the maps show them. */
    BD09_LL
}
