// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.Projection, which no registry serves:
// converts between screen pixels of the map view and coordinates, with a spherical Mercator
// world of 256 * 2^zoom pixels (the same tiling the SDK's levels follow; rotation is not kept).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class Projection {
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 21f;
    private static final double TILE = 256.0;

    private final MapStatus mStatus;
    private final int mWidth;
    private final int mHeight;

    Projection(MapStatus status, int width, int height) {
        mStatus = status;
        mWidth = width;
        mHeight = height;
    }

    public Point toScreenLocation(LatLng latLng) {
        double[] t = toWorld(mStatus.target, mStatus.zoom);
        double[] p = toWorld(latLng, mStatus.zoom);
        Point c = centre();
        return new Point((int) Math.round(c.x + p[0] - t[0]), (int) Math.round(c.y + p[1] - t[1]));
    }

    public LatLng fromScreenLocation(Point point) {
        double[] t = toWorld(mStatus.target, mStatus.zoom);
        Point c = centre();
        return fromWorld(t[0] + point.x - c.x, t[1] + point.y - c.y, mStatus.zoom);
    }

    private Point centre() {
        return mStatus.targetScreen != null ? mStatus.targetScreen : new Point(mWidth / 2, mHeight / 2);
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    static double[] toWorld(LatLng p, float zoom) {
        double size = TILE * Math.pow(2, zoom);
        double sinLat = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(p.latitude))));
        double x = (p.longitude + 180.0) / 360.0 * size;
        double y = (0.5 - Math.log((1 + sinLat) / (1 - sinLat)) / (4 * Math.PI)) * size;
        return new double[]{x, y};
    }

    static LatLng fromWorld(double x, double y, float zoom) {
        double size = TILE * Math.pow(2, zoom);
        double lng = x / size * 360.0 - 180.0;
        double n = Math.PI - 2 * Math.PI * y / size;
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(lat, lng);
    }

    static LatLng centerOf(LatLngBounds bounds) {
        double[] ne = toWorld(bounds.northeast, 0);
        double[] sw = toWorld(bounds.southwest, 0);
        return fromWorld((ne[0] + sw[0]) / 2, (ne[1] + sw[1]) / 2, 0);
    }

    static float zoomToFit(LatLngBounds bounds, int width, int height) {
        double[] ne = toWorld(bounds.northeast, 0);
        double[] sw = toWorld(bounds.southwest, 0);
        double dx = Math.abs(ne[0] - sw[0]);
        double dy = Math.abs(sw[1] - ne[1]);
        double zx = dx > 0 ? Math.log(width / dx) / Math.log(2) : MAX_ZOOM;
        double zy = dy > 0 ? Math.log(height / dy) / Math.log(2) : MAX_ZOOM;
        return clampZoom((float) Math.min(zx, zy));
    }
}
