// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.BaiduMap, which no registry serves (its
// renderer and tile servers can't be had here). It keeps what the app sets: the map status,
// overlays, info window, my-location data and listeners. A status change calls the status
// listener back (start, change, then finish; an animated change finishes after its duration),
// the MapView hands it touches, taps on markers and map clicks, and draws the overlays.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private static final int DEFAULT_ANIMATION_MS = 300;

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap bitmap);
    }

    private final MapView mMapView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final UiSettings mUiSettings = new UiSettings();
    final List<Overlay> mOverlays = new ArrayList<Overlay>();
    /** The default view: the whole country at level 4 until the app moves the map. */
    private MapStatus mStatus = new MapStatus(new LatLng(35.0, 105.0), 4f, null);
    private Runnable mPendingFinish;

    boolean mMyLocationEnabled;
    MyLocationData mMyLocationData;
    boolean mTrafficEnabled;
    InfoWindow mInfoWindow;

    OnMapStatusChangeListener mStatusListener;
    OnMapTouchListener mTouchListener;
    OnMapClickListener mClickListener;
    OnMarkerClickListener mMarkerClickListener;

    BaiduMap(MapView mapView) {
        mMapView = mapView;
    }

    public MapStatus getMapStatus() {
        return mStatus;
    }

    public void setMapStatus(MapStatusUpdate update) {
        changeStatus(update, 0);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        changeStatus(update, DEFAULT_ANIMATION_MS);
    }

    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        changeStatus(update, durationMs);
    }

    private void changeStatus(MapStatusUpdate update, int durationMs) {
        final MapStatus status = update.apply(mStatus, mMapView.getWidth(), mMapView.getHeight());
        if (mPendingFinish != null) {
            mHandler.removeCallbacks(mPendingFinish);
            mPendingFinish = null;
        }
        if (mStatusListener != null) {
            mStatusListener.onMapStatusChangeStart(mStatus);
        }
        // The status jumps to its target at once with a single change call, and only the finish
        // call waits out the duration. The SDK's animation moves the map through intermediate
        // statuses instead.
        moveTo(status);
        if (durationMs <= 0) {
            finishStatusChange();
        } else {
            mPendingFinish = new Runnable() {
                @Override
                public void run() {
                    mPendingFinish = null;
                    finishStatusChange();
                }
            };
            mHandler.postDelayed(mPendingFinish, durationMs);
        }
    }

    /** Used while dragging too: sets the status and reports the change. */
    void moveTo(MapStatus status) {
        mStatus = status;
        if (mStatusListener != null) {
            mStatusListener.onMapStatusChange(status);
        }
        invalidate();
    }

    void startStatusChange() {
        if (mStatusListener != null) {
            mStatusListener.onMapStatusChangeStart(mStatus);
        }
    }

    void finishStatusChange() {
        if (mStatusListener != null) {
            mStatusListener.onMapStatusChangeFinish(mStatus);
        }
    }

    public Projection getProjection() {
        return new Projection(mStatus, mMapView.getWidth(), mMapView.getHeight());
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.mMap = this;
        mOverlays.add(overlay);
        invalidate();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        mOverlays.remove(overlay);
        invalidate();
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        hideInfoWindow();
        mInfoWindow = infoWindow;
        mMapView.showInfoWindow(infoWindow);
    }

    public void hideInfoWindow() {
        if (mInfoWindow != null) {
            mMapView.removeInfoWindow(mInfoWindow);
            mInfoWindow = null;
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
        invalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        mMyLocationData = data;
        invalidate();
    }

    /**
     * This is only stored: no traffic layer is drawn, unlike the SDK, which shows live traffic on
     * the map.
     */
    public void setTrafficEnabled(boolean enabled) {
        mTrafficEnabled = enabled;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mStatusListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mTouchListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    /** Draws the map view and hands the part inside rect to the callback on the main thread. */
    public void snapshotScope(Rect rect, final SnapshotReadyCallback callback) {
        int w = mMapView.getWidth(), h = mMapView.getHeight();
        final Rect part = new Rect(rect);
        Bitmap bitmap = null;
        if (w > 0 && h > 0 && part.intersect(0, 0, w, h)) {
            Bitmap whole = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mMapView.draw(new Canvas(whole));
            bitmap = Bitmap.createBitmap(whole, part.left, part.top, part.width(), part.height());
        }
        final Bitmap result = bitmap;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSnapshotReady(result);
            }
        });
    }

    void invalidate() {
        mMapView.invalidate();
        mMapView.requestLayout();
    }
}
