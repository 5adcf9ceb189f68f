// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.PolylineOptions, which no registry
// serves: describes a Polyline (points, colour, width in px, dotted or not).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {
    private List<LatLng> mPoints;
    private int mColor = 0xFF000000;
    private int mWidth = 5;
    private boolean mDotted;

    /** The SDK asks for at least two points. */
    public PolylineOptions points(List<LatLng> points) {
        if (points == null || points.size() < 2) {
            throw new IllegalArgumentException("points count can not less than 2");
        }
        mPoints = new ArrayList<LatLng>(points);
        return this;
    }

    public PolylineOptions color(int color) {
        mColor = color;
        return this;
    }

    public PolylineOptions width(int width) {
        mWidth = width;
        return this;
    }

    public PolylineOptions dottedLine(boolean dotted) {
        mDotted = dotted;
        return this;
    }

    @Override
    Overlay createOverlay() {
        Polyline line = new Polyline();
        line.mPoints = mPoints;
        line.mColor = mColor;
        line.mWidth = mWidth;
        line.mDotted = mDotted;
        return line;
    }
}
