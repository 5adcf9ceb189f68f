// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.Overlay, which no registry serves:
// something drawn on a BaiduMap (marker, line), kept in the map's overlay list until removed.
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {
    BaiduMap mMap;
    int mZIndex;
    Bundle mExtraInfo;

    public void remove() {
        if (mMap != null) {
            mMap.removeOverlay(this);
            mMap = null;
        }
    }

    public int getZIndex() {
        return mZIndex;
    }

    public void setZIndex(int zIndex) {
        mZIndex = zIndex;
        invalidate();
    }

    public Bundle getExtraInfo() {
        return mExtraInfo;
    }

    void invalidate() {
        if (mMap != null) {
            mMap.invalidate();
        }
    }
}
