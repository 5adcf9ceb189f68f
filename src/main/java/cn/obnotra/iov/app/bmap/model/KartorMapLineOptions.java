/*
 * Collects the settings for one polyline, with setters that return this so they can be chained.
 * KartorBaseMap.drawLine reads it through the getters. The points start as an empty list, so a
 * line that is never given points is skipped rather than failing.
 */
package cn.obnotra.iov.app.bmap.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A line to draw on the map: its points, colour, width in pixels and whether it is dotted.
 */
public class KartorMapLineOptions {
    /**
     * An ARGB value; the leading FF makes the default colour fully opaque.
     */
    private static final int DEFAULT_COLOR = 0xFF3385FF;
    private static final int DEFAULT_WIDTH = 10;

    private List<KartorMapLatLng> mPoints = new ArrayList<KartorMapLatLng>();
    private int mColor = DEFAULT_COLOR;
    private int mWidth = DEFAULT_WIDTH;
    private boolean mDottedLine = false;

    public KartorMapLineOptions points(List<KartorMapLatLng> points) {
        // Keeps the caller's list itself, not a copy, so changes to it show the next time drawLine
        // reads it. Null is allowed, and drawLine then draws nothing.
        mPoints = points;
        return this;
    }

    public KartorMapLineOptions color(int color) {
        mColor = color;
        return this;
    }

    public KartorMapLineOptions isDottedLine(boolean dottedLine) {
        mDottedLine = dottedLine;
        return this;
    }

    /**
     * Despite its name, this sets the line width in pixels.
     */
    public KartorMapLineOptions with(int width) {
        mWidth = width;
        return this;
    }

    public List<KartorMapLatLng> getPoints() {
        return mPoints;
    }

    public int getColor() {
        return mColor;
    }

    public int getWidth() {
        return mWidth;
    }

    public boolean isDottedLine() {
        return mDottedLine;
    }
}
