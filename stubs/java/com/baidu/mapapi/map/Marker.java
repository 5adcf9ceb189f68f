// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.Marker, which no registry serves: a
// picture pinned at a coordinate, its anchor point placed on it.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    LatLng mPosition;
    BitmapDescriptor mIcon;
    float mAnchorX = 0.5f;
    float mAnchorY = 1.0f;

    public void setPosition(LatLng position) {
        mPosition = position;
        invalidate();
    }

    public void setIcon(BitmapDescriptor icon) {
        mIcon = icon;
        invalidate();
    }

    public void setAnchor(float anchorX, float anchorY) {
        mAnchorX = anchorX;
        mAnchorY = anchorY;
        invalidate();
    }
}
