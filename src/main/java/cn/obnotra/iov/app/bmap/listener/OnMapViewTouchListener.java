/*
 * Receives each touch event the map reports, as a MotionEvent.
 */
package cn.obnotra.iov.app.bmap.listener;

import android.view.MotionEvent;

/**
 * Receives every touch event on the map view.
 */
public interface OnMapViewTouchListener {
    void onTouch(MotionEvent event);
}
