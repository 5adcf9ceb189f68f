// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.UiSettings, which no registry serves:
// which gestures the map view accepts.
package com.baidu.mapapi.map;

public final class UiSettings {
    boolean mRotateGesturesEnabled = true;
    boolean mOverlookingGesturesEnabled = true;

    /**
     * Only stored; in the SDK these setters switch off rotating and tilting, gestures this stub
     * never has.
     */
    public void setRotateGesturesEnabled(boolean enabled) {
        mRotateGesturesEnabled = enabled;
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        mOverlookingGesturesEnabled = enabled;
    }
}
