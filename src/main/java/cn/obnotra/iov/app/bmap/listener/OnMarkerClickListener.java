/*
 * Receives the KartorMapMarker that was tapped, the same instance that was added.
 */
package cn.obnotra.iov.app.bmap.listener;

import cn.obnotra.iov.app.bmap.model.KartorMapMarker;

/**
 * Receives a tap on a marker added through the map manager.
 */
public interface OnMarkerClickListener {
    void onMarkerClick(KartorMapMarker marker);
}
