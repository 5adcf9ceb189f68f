/*
 * Called once for each device location fix that is accepted, with the position in Baidu
 * coordinates.
 */
package cn.obnotra.iov.app.bmap.listener;

import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;

/**
 * Receives each accepted device location fix (Baidu coordinates).
 */
public interface OnDeviceLocationLoadedListener {
    void onDeviceLocationLoaded(KartorMapLatLng latLng);
}
