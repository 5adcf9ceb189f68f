// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.MapView, which no registry serves (its
// renderer can't be had here). It owns one BaiduMap, draws the map's lines, markers and
// my-location dot on a plain background, places the info window over its coordinate, and turns
// touches into the SDK's callbacks: every event to the touch listener, a drag into status changes
// that pan the map, and a tap onto the topmost marker under it or else a map click.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class MapView extends FrameLayout {
    private static final int BACKGROUND = 0xFFF2EFE9;

    private final BaiduMap mMap;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTouchSlop;
    private float mDownX, mDownY, mLastX, mLastY;
    private boolean mDragging;
    private boolean mZoomControlsShown = true;
    private boolean mScaleControlShown = true;

    public MapView(Context context) {
        super(context);
        mMap = new BaiduMap(this);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
        setClickable(true);
    }

    public BaiduMap getMap() {
        return mMap;
    }

    /**
     * This and showScaleControl only store a flag; the SDK's MapView shows or hides its zoom
     * buttons and scale bar, which this stub never draws.
     */
    public void showZoomControls(boolean show) {
        mZoomControlsShown = show;
    }

    public void showScaleControl(boolean show) {
        mScaleControlShown = show;
    }

    void showInfoWindow(InfoWindow window) {
        if (window.mView.getParent() == null) {
            addView(window.mView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        requestLayout();
    }

    void removeInfoWindow(InfoWindow window) {
        removeView(window.mView);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        InfoWindow window = mMap.mInfoWindow;
        if (window != null && window.mView.getParent() == this) {
            View v = window.mView;
            Point p = mMap.getProjection().toScreenLocation(window.mPosition);
            int x = p.x - v.getMeasuredWidth() / 2;
            int y = p.y + window.mYOffset - v.getMeasuredHeight();
            v.layout(x, y, x + v.getMeasuredWidth(), y + v.getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A flat colour stands in for the base map; the SDK's MapView draws map tiles with roads
        // and labels under the overlays.
        canvas.drawColor(BACKGROUND);
        Projection projection = mMap.getProjection();
        for (Overlay overlay : sortedOverlays()) {
            if (overlay instanceof Polyline) {
                drawLine(canvas, projection, (Polyline) overlay);
            } else if (overlay instanceof Marker) {
                Marker marker = (Marker) overlay;
                Rect box = markerBox(projection, marker);
                if (box != null) {
                    canvas.drawBitmap(marker.mIcon.mBitmap, null, box, null);
                }
            }
        }
        MyLocationData data = mMap.mMyLocationData;
        if (mMap.mMyLocationEnabled && data != null) {
            Point p = projection.toScreenLocation(new LatLng(data.latitude, data.longitude));
            mPaint.setPathEffect(null);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(0xFF2A7BF6);
            // A fixed 10 dp dot that ignores accuracy, whereas the SDK's my-location layer also
            // draws an accuracy circle around the location icon.
            canvas.drawCircle(p.x, p.y, 10 * getResources().getDisplayMetrics().density, mPaint);
        }
    }

    private void drawLine(Canvas canvas, Projection projection, Polyline line) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(line.mColor);
        mPaint.setStrokeWidth(line.mWidth);
        mPaint.setPathEffect(line.mDotted ? new DashPathEffect(new float[]{line.mWidth * 2f, line.mWidth * 2f}, 0) : null);
        Point prev = null;
        for (LatLng point : line.mPoints) {
            Point p = projection.toScreenLocation(point);
            if (prev != null) {
                canvas.drawLine(prev.x, prev.y, p.x, p.y, mPaint);
            }
            prev = p;
        }
    }

    /** Where a marker's picture lies on screen, its anchor on the marker's position. */
    private static Rect markerBox(Projection projection, Marker marker) {
        if (marker.mIcon == null || marker.mPosition == null) {
            return null;
        }
        Bitmap icon = marker.mIcon.mBitmap;
        Point p = projection.toScreenLocation(marker.mPosition);
        int left = Math.round(p.x - icon.getWidth() * marker.mAnchorX);
        int top = Math.round(p.y - icon.getHeight() * marker.mAnchorY);
        return new Rect(left, top, left + icon.getWidth(), top + icon.getHeight());
    }

    private List<Overlay> sortedOverlays() {
        List<Overlay> list = new ArrayList<Overlay>(mMap.mOverlays);
        Collections.sort(list, new Comparator<Overlay>() {
            @Override
            public int compare(Overlay a, Overlay b) {
                return a.mZIndex < b.mZIndex ? -1 : (a.mZIndex == b.mZIndex ? 0 : 1);
            }
        });
        return list;
    }

    /**
     * Only one-finger drags and taps are handled; the SDK's MapView also zooms on pinch and double
     * tap, and rotates and tilts unless UiSettings turns that off.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMap.mTouchListener != null) {
            mMap.mTouchListener.onTouch(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = event.getX();
                mDownY = mLastY = event.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                    mMap.startStatusChange();
                }
                if (mDragging) {
                    pan(event.getX() - mLastX, event.getY() - mLastY);
                }
                mLastX = event.getX();
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mMap.finishStatusChange();
                } else {
                    tap(Math.round(event.getX()), Math.round(event.getY()));
                }
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mMap.finishStatusChange();
                }
                mDragging = false;
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** Moves the map with the finger: the point under it stays under it. */
    private void pan(float dx, float dy) {
        MapStatus status = mMap.getMapStatus();
        double[] t = Projection.toWorld(status.target, status.zoom);
        LatLng target = Projection.fromWorld(t[0] - dx, t[1] - dy, status.zoom);
        mMap.moveTo(new MapStatus.Builder(status).target(target).build());
    }

    private void tap(int x, int y) {
        Projection projection = mMap.getProjection();
        List<Overlay> overlays = sortedOverlays();
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (overlays.get(i) instanceof Marker) {
                Marker marker = (Marker) overlays.get(i);
                Rect box = markerBox(projection, marker);
                if (box != null && box.contains(x, y)) {
                    if (mMap.mMarkerClickListener != null) {
                        mMap.mMarkerClickListener.onMarkerClick(marker);
                    }
                    return;
                }
            }
        }
        if (mMap.mClickListener != null) {
            mMap.mClickListener.onMapClick(projection.fromScreenLocation(new Point(x, y)));
        }
    }
}
