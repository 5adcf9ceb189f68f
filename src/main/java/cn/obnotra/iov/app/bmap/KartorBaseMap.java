/*
 * Wraps a BaiduMap and its MapView so the rest of the app works in KartorMapLatLng,
 * KartorMapMarker and MapRange, while this class converts them to Baidu types. Markers are tracked
 * in mMarkers and lines in mLines. Each add, update and clear keeps those collections in step with
 * what is on the map, and the constructor's tap listener relies on that to map a Baidu marker back
 * to its KartorMapMarker. Camera moves animate, except setTargetScreen. onDestroy should come
 * last: it removes the tap handler, pending frame callbacks and everything drawn.
 */
package cn.obnotra.iov.app.bmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import cn.obnotra.iov.app.bmap.listener.OnMapViewTouchListener;
import cn.obnotra.iov.app.bmap.listener.OnMarkerClickListener;
import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.bmap.model.KartorMapLineOptions;
import cn.obnotra.iov.app.bmap.model.KartorMapMarker;
import cn.obnotra.iov.app.bmap.model.MapRange;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Draws the app's markers and lines on a Baidu map and moves its camera. Each KartorMapMarker
 * added is kept with the Baidu marker drawing it, so it can be updated, cleared alone or by type,
 * and handed back on a tap.
 */
public class KartorBaseMap {

    /**
     * Called once a framing animation has had its time.
     */
    public interface FrameCallBack {
        void callBack();
    }

    private Context mContext;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * Runs on the main looper, so frameMapByCallBack callbacks always arrive on the UI thread,
     * whichever thread called it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * KartorMapMarker does not override equals or hashCode, so keys match only by identity: to
     * update or clear a marker, pass the same instance that was added. The LinkedHashMap keeps
     * insertion order, so a tap search visits markers in the order they were added.
     */
    private Map<KartorMapMarker, Marker> mMarkers = new LinkedHashMap<KartorMapMarker, Marker>();
    /**
     * Holds every polyline drawLine added, so clearLine can remove them all.
     */
    private List<Overlay> mLines = new ArrayList<Overlay>();
    private OnMarkerClickListener mOnMarkerClickListener;

    public KartorBaseMap(Context context, MapView mapView, BaiduMap baiduMap) {
        mContext = context;
        mMapView = mapView;
        mBaiduMap = baiduMap;
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Finds the tapped marker by reference among the drawn markers; this is a linear
                // scan over all markers.
                for (Map.Entry<KartorMapMarker, Marker> entry : mMarkers.entrySet()) {
                    if (entry.getValue() == marker) {
                        if (mOnMarkerClickListener != null) {
                            mOnMarkerClickListener.onMarkerClick(entry.getKey());
                        }
                        // Returns true for any marker of ours, even when no listener is set, which
                        // tells the map the tap was handled; markers drawn by others fall through
                        // to false.
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private static LatLng toBaidu(KartorMapLatLng latLng) {
        // Copies the degrees unchanged; no coordinate conversion happens here, so points must
        // already be in Baidu coordinates.
        return new LatLng(latLng.lat, latLng.lng);
    }

    public void setTrafficEnabled(boolean enabled) {
        mBaiduMap.setTrafficEnabled(enabled);
    }

    public void zoomTo(float level) {
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(level));
    }

    public void zoomAndCenterTo(float level, KartorMapLatLng latLng) {
        // Starts from the current status, so rotation, overlook and target screen stay as they are
        // and only the centre and zoom change.
        MapStatus status = new MapStatus.Builder(mBaiduMap.getMapStatus()).target(toBaidu(latLng)).zoom(level).build();
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(status));
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        mBaiduMap.getUiSettings().setRotateGesturesEnabled(enabled);
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(enabled);
    }

    public void showZoomControls(boolean show) {
        mMapView.showZoomControls(show);
    }

    public void showScaleControl(boolean show) {
        mMapView.showScaleControl(show);
    }

    public void setMyLocationEnabled(boolean enabled) {
        mBaiduMap.setMyLocationEnabled(enabled);
    }

    public void setCenter(KartorMapLatLng latLng) {
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(toBaidu(latLng)));
    }

    /**
     * The screen point the map centre is drawn at; the middle of the map view unless set.
     */
    public Point getTargetScreen() {
        Point point = mBaiduMap.getMapStatus().targetScreen;
        // Falls back to the middle of the view; a 1080 x 1920 view gives (540, 960).
        return point != null ? point : new Point(mMapView.getWidth() / 2, mMapView.getHeight() / 2);
    }

    public void setTargetScreen(Point point) {
        MapStatus status = new MapStatus.Builder(mBaiduMap.getMapStatus()).targetScreen(point).build();
        // Uses setMapStatus rather than animateMapStatus, so the map jumps to the new status
        // without animating.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(status));
    }

    /**
     * A line needs two points; with fewer nothing is drawn.
     */
    public void drawLine(KartorMapLineOptions options) {
        // A null list or one with a single point returns without drawing anything or touching
        // mLines.
        if (options.getPoints() == null || options.getPoints().size() < 2) {
            return;
        }
        List<LatLng> points = new ArrayList<LatLng>();
        for (KartorMapLatLng point : options.getPoints()) {
            points.add(toBaidu(point));
        }
        // Keeps the returned overlay so clearLine can remove it later.
        mLines.add(mBaiduMap.addOverlay(new PolylineOptions().points(points).color(options.getColor())
                .width(options.getWidth()).dottedLine(options.isDottedLine())));
    }

    public void clearLine() {
        for (Overlay line : mLines) {
            line.remove();
        }
        mLines.clear();
    }

    /**
     * Adds each marker; one already on the map is drawn anew.
     */
    public void addOverlayItem(KartorMapMarker... markers) {
        for (KartorMapMarker marker : markers) {
            // Removing the old drawing first means adding a marker twice, or twice in one call,
            // leaves a single drawing on the map.
            Marker old = mMarkers.remove(marker);
            if (old != null) {
                old.remove();
            }
            // The horizontal anchor is always 0.5, so the picture is centred on the position.
            MarkerOptions options = new MarkerOptions().position(toBaidu(marker.getLatLng()))
                    .icon(getIcon(marker)).anchor(0.5f, marker.getAnchorY()).zIndex(marker.getZIndex());
            // addOverlay returns the general Overlay type; for MarkerOptions it is a Marker, hence
            // the cast.
            mMarkers.put(marker, (Marker) mBaiduMap.addOverlay(options));
        }
    }

    /**
     * Moves and redraws markers already on the map from their current fields; adds the others.
     */
    public void updateOverlayItem(KartorMapMarker... markers) {
        for (KartorMapMarker marker : markers) {
            Marker drawn = mMarkers.get(marker);
            // A marker not drawn yet is added as if passed to addOverlayItem.
            if (drawn == null) {
                addOverlayItem(marker);
            } else {
                drawn.setPosition(toBaidu(marker.getLatLng()));
                // Rebuilds the icon from the marker's current picture fields, so changing its view
                // or bitmap before calling shows on the map.
                drawn.setIcon(getIcon(marker));
                drawn.setAnchor(0.5f, marker.getAnchorY());
                drawn.setZIndex(marker.getZIndex());
            }
        }
    }

    public void clearKartorMapMarkers() {
        for (Marker drawn : mMarkers.values()) {
            drawn.remove();
        }
        mMarkers.clear();
    }

    public void clearKartorMapMarkers(String type) {
        Iterator<Map.Entry<KartorMapMarker, Marker>> iterator = mMarkers.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<KartorMapMarker, Marker> entry = iterator.next();
            // A null type argument throws here; markers whose own type is null never match.
            if (type.equals(entry.getKey().getType())) {
                entry.getValue().remove();
                // Removes through the iterator, because removing from the map during the loop
                // would break the iteration.
                iterator.remove();
            }
        }
    }

    public void clearKartorMapMarker(KartorMapMarker marker) {
        // Does nothing when the marker was never added or has already been cleared.
        Marker drawn = mMarkers.remove(marker);
        if (drawn != null) {
            drawn.remove();
        }
    }

    /** The marker's picture: its view, bitmap, drawable or drawable resource, first one set. */
    private BitmapDescriptor getIcon(KartorMapMarker marker) {
        // Takes the first picture set, in this order: view, bitmap, drawable, resource id. For
        // example, a marker with both a view and a bitmap shows the view.
        if (marker.getMarkerView() != null) {
            return BitmapDescriptorFactory.fromView(marker.getMarkerView());
        }
        if (marker.getMarkerBitmap() != null) {
            return BitmapDescriptorFactory.fromBitmap(marker.getMarkerBitmap());
        }
        if (marker.getMarkerDrawable() != null) {
            return BitmapDescriptorFactory.fromBitmap(toBitmap(marker.getMarkerDrawable()));
        }
        if (marker.getMarkerSrcId() != 0) {
            // Loads the resource with no theme before turning it into a bitmap.
            return BitmapDescriptorFactory.fromBitmap(toBitmap(mContext.getResources().getDrawable(marker.getMarkerSrcId(), null)));
        }
        // Returns null when no picture is set.
        return null;
    }

    private static Bitmap toBitmap(Drawable drawable) {
        // A BitmapDrawable already holds a bitmap, so it is used as is rather than redrawn.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size report -1, and createBitmap needs positive sizes, so
        // each side is at least 1 pixel.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static LatLngBounds toBounds(MapRange range) {
        // Builds the bounds from just the two corners, so the range's southwest and northeast must
        // both be set.
        return new LatLngBounds.Builder().include(toBaidu(range.southwest)).include(toBaidu(range.northeast)).build();
    }

    /** Shows the whole range in the map view. */
    public void frameMap(MapRange range) {
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(toBounds(range)));
    }

    /** Shows the whole range inside width x height pixels around the map centre. */
    public void frameMap(MapRange range, int width, int height) {
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(toBounds(range), width, height));
    }

    /** Frames like frameMap(range, width, height) over time ms, then calls the callback. */
    public void frameMapByCallBack(MapRange range, int width, int height, final FrameCallBack callBack, int time) {
        // The animation lasts time ms, and the callback is posted with the same delay; it is timed
        // to the clock, not to the animation's end.
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(toBounds(range), width, height), time);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A null callback is accepted: the post still happens but calls nothing.
                if (callBack != null) {
                    callBack.callBack();
                }
            }
        }, time);
    }

    /** Shows the view above the point, yOffset pixels lower (negative is higher). */
    public void showPopUpInfoWindow(View view, KartorMapLatLng latLng, int yOffset) {
        // The info window shows the view at the point, moved by yOffset pixels; a new call
        // replaces the window shown.
        mBaiduMap.showInfoWindow(new InfoWindow(view, toBaidu(latLng), yOffset));
    }

    public void hindPopUpInfoWindow() {
        mBaiduMap.hideInfoWindow();
    }

    public void setOnMapViewTouchListener(final OnMapViewTouchListener listener) {
        mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                listener.onTouch(event);
            }
        });
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public KartorMapLatLng screenCoorToLatlng(Point point) {
        // Uses the map's current projection, so the result depends on the zoom and centre at the
        // moment of the call.
        LatLng latLng = mBaiduMap.getProjection().fromScreenLocation(point);
        return new KartorMapLatLng(latLng.latitude, latLng.longitude);
    }

    public Point latlngToScreenCoor(KartorMapLatLng latLng) {
        return mBaiduMap.getProjection().toScreenLocation(toBaidu(latLng));
    }

    public void snapshotScope(Rect rect, BaiduMap.SnapshotReadyCallback callback) {
        mBaiduMap.snapshotScope(rect, callback);
    }

    /**
     * Drops pending frame callbacks and everything this object drew.
     */
    public void onDestroy() {
        // Removing the pending posts means no frame callback runs after destroy.
        mHandler.removeCallbacksAndMessages(null);
        // Detaches the tap handler before clearing, so no tap is reported while or after markers
        // are removed.
        mBaiduMap.setOnMarkerClickListener(null);
        mOnMarkerClickListener = null;
        clearKartorMapMarkers();
        clearLine();
        mBaiduMap.hideInfoWindow();
    }
}
