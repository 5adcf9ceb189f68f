// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.MapStatus, which no registry serves:
// where the map looks (centre, zoom level, the screen point the centre sits on).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * Holds only target, zoom and targetScreen; the SDK's MapStatus also carries rotate and overlook,
 * which this stub has no field for.
 */
public final class MapStatus {
    public final LatLng target;
    public final float zoom;
    /** Screen point the target is drawn at; null means the middle of the map view. */
    public final Point targetScreen;

    MapStatus(LatLng target, float zoom, Point targetScreen) {
        this.target = target;
        this.zoom = zoom;
        this.targetScreen = targetScreen;
    }

    public static final class Builder {
        private LatLng mTarget;
        private float mZoom;
        private Point mTargetScreen;

        public Builder() {
        }

        public Builder(MapStatus status) {
            mTarget = status.target;
            mZoom = status.zoom;
            mTargetScreen = status.targetScreen;
        }

        public Builder target(LatLng target) {
            mTarget = target;
            return this;
        }

        public Builder zoom(float zoom) {
            mZoom = zoom;
            return this;
        }

        public Builder targetScreen(Point targetScreen) {
            mTargetScreen = targetScreen;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(mTarget, mZoom, mTargetScreen);
        }
    }
}
