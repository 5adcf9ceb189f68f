// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.MapStatusUpdateFactory, which no registry
// serves: builds the status changes (centre, zoom, fit a box) used by the app's map layer.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {

    public static MapStatusUpdate newLatLng(final LatLng latLng) {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus current, int w, int h) {
                return new MapStatus.Builder(current).target(latLng).build();
            }
        };
    }

    public static MapStatusUpdate zoomTo(final float zoom) {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus current, int w, int h) {
                return new MapStatus.Builder(current).zoom(Projection.clampZoom(zoom)).build();
            }
        };
    }

    public static MapStatusUpdate newMapStatus(final MapStatus status) {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus current, int w, int h) {
                return new MapStatus(status.target, Projection.clampZoom(status.zoom), status.targetScreen);
            }
        };
    }

    /** Centres the box and takes the largest zoom at which it fits in width x height pixels. */
    public static MapStatusUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height) {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus current, int w, int h) {
                return new MapStatus.Builder(current).target(Projection.centerOf(bounds))
                        .zoom(Projection.zoomToFit(bounds, width, height)).build();
            }
        };
    }

    /** Same as the sized form, fitting the box in the whole map view. */
    public static MapStatusUpdate newLatLngBounds(final LatLngBounds bounds) {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus current, int w, int h) {
                return newLatLngBounds(bounds, w, h).apply(current, w, h);
            }
        };
    }
}
