// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.Polyline, which no registry serves: a
// line through coordinates drawn on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Polyline extends Overlay {
    List<LatLng> mPoints;
    int mColor;
    int mWidth;
    boolean mDotted;
}
