// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.Overlay, which no registry serves:
// something drawn on a BaiduMap (marker, line), kept in the map's overlay list until removed.
package com.baidu.mapapi.map;

public abstract class Overlay {
    BaiduMap mMap;
    int mZIndex;

    public void remove() {
        if (mMap != null) {
            mMap.removeOverlay(this);
            mMap = null;
        }
    }

    public void setZIndex(int zIndex) {
        mZIndex = zIndex;
        invalidate();
    }

    void invalidate() {
        if (mMap != null) {
            mMap.invalidate();
        }
    }
}
