/*
 * Wraps a Baidu map fragment behind one object that the rest of the app uses for drawing, framing
 * and location. The factory methods find the fragment and hand it to the constructor, which builds
 * a KartorBaseMap for map drawing and a KartorMapLocation for positioning around the same MapView.
 * Most methods forward to one of these two helpers and do nothing, or return a fixed fallback,
 * when the helper is null. Lifecycle calls are expected in the order onResume, onStop, onDestroy.
 * onDestroy releases and nulls the base map but leaves the location helper alone, so location is
 * stopped only through onStop or stopLocate.
 */
package cn.obnotra.iov.app.bmap;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.View;

import cn.obnotra.iov.app.bmap.listener.OnDeviceLocationLoadedListener;
import cn.obnotra.iov.app.bmap.listener.OnMapViewTouchListener;
import cn.obnotra.iov.app.bmap.listener.OnMarkerClickListener;
import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.bmap.model.KartorMapLineOptions;
import cn.obnotra.iov.app.bmap.model.KartorMapMarker;
import cn.obnotra.iov.app.bmap.model.MapRange;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.ui.MyFragmentUtils;
import cn.mitenix.kartor3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapFragment;
import com.baidu.mapapi.map.MapView;
import com.baidu.navisdk.util.common.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class KartorMapManager {
    private KartorBaseMap mBaseMap = null;
    private KartorMapLocation mMapLocation = null;

    private MapView mMapView = null;
    private BaiduMap mBaiduMap = null;

    /**
     * Bound to the main looper, so the start attempts posted by onResume run on the UI thread
     * whatever thread calls it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Both helpers share one MapView, so drawing and the location layer appear on the same map.
     */
    public KartorMapManager(@NonNull Context context, @NonNull MapFragment mapFragment, boolean animToLocation) {
        mMapView = mapFragment.getMapView();
        mBaiduMap = mMapView.getMap();
        mBaseMap = new KartorBaseMap(context, mMapView, mBaiduMap);
        mMapLocation = new KartorMapLocation(context, mMapView, animToLocation);
    }

    /**
     * The fragment under fragmentId must be a KartorMapFragment, or the cast fails with a
     * ClassCastException.
     */
    public static KartorMapManager create(@NonNull Context context, @NonNull FragmentManager manager, @NonNull int fragmentId, boolean animToLocation) {
        KartorMapFragment mapFragment = (KartorMapFragment) manager.findFragmentById(fragmentId);
        return new KartorMapManager(context, mapFragment, animToLocation);
    }

    public static KartorMapManager create(@NonNull Context context, @NonNull FragmentManager manager, @NonNull int fragmentId) {
        KartorMapFragment mapFragment = (KartorMapFragment) manager.findFragmentById(fragmentId);
        return new KartorMapManager(context, mapFragment, true);
    }

    public static KartorMapManager create(@NonNull Context context, @NonNull FragmentManager manager, boolean animToLocation) {
        KartorMapFragment mapFragment = (KartorMapFragment) manager.findFragmentById(R.id.mapFragment);
        return new KartorMapManager(context, mapFragment, animToLocation);
    }

    /**
     * The overloads without an id look up R.id.mapFragment, and those without animToLocation pass
     * true, so the map centers on the first fix.
     */
    public static KartorMapManager create(@NonNull Context context, @NonNull FragmentManager manager) {
        KartorMapFragment mapFragment = (KartorMapFragment) manager.findFragmentById(R.id.mapFragment);
        return new KartorMapManager(context, mapFragment, true);
    }

    public static KartorMapManager create(@NonNull Context context, @NonNull MapFragment mapFragment){
        return new KartorMapManager(context, mapFragment, true);
    }

    /**
     * Looks the map up among the given fragment's child fragments and needs only a MapFragment,
     * not a KartorMapFragment.
     */
    public static KartorMapManager create(Context context, Fragment fragment, int fragmentId, boolean animToLocation) {
        MapFragment mapFragment = (MapFragment) MyFragmentUtils.findChildFragmentById(fragment, fragmentId);
        return new KartorMapManager(context, mapFragment, animToLocation);
    }

    public MapView getMapView(){
        return mMapView;
    }

    public void setTrafficEnabled(boolean enabled){
        // Every mBaseMap guard in this class turns the call into a no-op after onDestroy has
        // nulled the field.
        if(mBaseMap != null){
            mBaseMap.setTrafficEnabled(enabled);
        }
    }

    public void zoomTo(float minMapLevel){
        if (mBaseMap != null) {
            mBaseMap.zoomTo(minMapLevel);
        }
    }

    public void zoomAndCenterTo(float minMapLevel, KartorMapLatLng kLatLng) {
        if(mBaseMap != null) {
            mBaseMap.zoomAndCenterTo(minMapLevel, kLatLng);
        }
    }

    public void setRotateGesturesEnabled(boolean enabled){
        if (mBaseMap != null) {
            mBaseMap.setRotateGesturesEnabled(enabled);
        }
    }

    public void setOverlookingGesturesEnabled(boolean enabled){
        if (mBaseMap != null) {
            mBaseMap.setOverlookingGesturesEnabled(enabled);
        }
    }

    public void showZoomControls(boolean show){
        if (mBaseMap != null) {
            mBaseMap.showZoomControls(show);
        }
    }

    public void showScaleControl(boolean show){
        if (mBaseMap != null) {
            mBaseMap.showScaleControl(show);
        }
    }

    public void setMyLocationEnabled(boolean enabled){
        if(mBaseMap != null){
            mBaseMap.setMyLocationEnabled(enabled);
        }
    }

    public void setCenter(KartorMapLatLng latLng){
        // A null coordinate is ignored here rather than passed on.
        if(mBaseMap != null && latLng != null){
            mBaseMap.setCenter(latLng);
        }
    }

    public Point getTargetScreen() {
        if (mBaseMap != null) {
            return mBaseMap.getTargetScreen();
        }
        // Null is returned once the base map has been destroyed.
        return null;
    }

    public void setTargetScreen(@NonNull Point point) {
        if (mBaseMap != null) {
            mBaseMap.setTargetScreen(point);
        }
    }

    public void drawLine(@NonNull KartorMapLineOptions options) {
        if (mBaseMap != null) {
            mBaseMap.drawLine(options);
        }
    }

    public void clearLine() {
        if (mBaseMap != null) {
            mBaseMap.clearLine();
        }
    }

    public void addOverlayItem(@NonNull KartorMapMarker... makers) {
        if (mBaseMap != null) {
            mBaseMap.addOverlayItem(makers);
        }
    }

    /**
     * The markers are copied into a new list before looping, so changes to the caller's list
     * during the loop do not disturb it; each marker goes through the varargs overload one at a
     * time, and a null list does nothing.
     */
    public void addOverlayItem(List<KartorMapMarker> makers) {
        if (makers != null) {
            List<KartorMapMarker> newMaker = new ArrayList<KartorMapMarker>();
            newMaker.addAll(makers);
            for (KartorMapMarker marker : newMaker) {
                addOverlayItem(marker);
            }
        }
    }

    public void updateOverlayItem(@NonNull KartorMapMarker... makers) {
        if (mBaseMap != null) {
            mBaseMap.updateOverlayItem(makers);
        }
    }

    public void clearMapMarkers(){
        if(mBaseMap != null){
            mBaseMap.clearKartorMapMarkers();
        }
    }

    public void clearMapMarkers(@NonNull String markerType){
        if(mBaseMap != null){
            mBaseMap.clearKartorMapMarkers(markerType);
        }
    }

    public void clearMapMarker(@NonNull KartorMapMarker marker){
        if(mBaseMap != null){
            mBaseMap.clearKartorMapMarker(marker);
        }
    }

    public void frameMap(@NonNull MapRange mapRange) {
        if (mBaseMap != null) {
            mBaseMap.frameMap(mapRange);
        }
    }

    public void frameMapBySize(@NonNull MapRange mapRange) {
        if (mBaseMap != null) {
            // The frame area is the screen size in pixels reduced by dip2px(60) in width and
            // dip2px(200) in height, leaving room around the framed range for surrounding UI.
            int W = ScreenUtil.getInstance().getWidthPixels() - ScreenUtil.getInstance().dip2px(60);//屏幕宽度，单位为px
            int H = ScreenUtil.getInstance().getHeightPixels() - ScreenUtil.getInstance().dip2px(200);
            mBaseMap.frameMap(mapRange, W, H);
        }
    }

    /**
     * Uses the same reduced area as frameMapBySize; time and callBack are passed on to the base
     * map in swapped order, with the callback before the time.
     */
    public void frameMapByCallBack(@NonNull MapRange mapRange,int time, KartorBaseMap.FrameCallBack callBack) {
        if (mBaseMap != null) {
            int W = ScreenUtil.getInstance().getWidthPixels() - ScreenUtil.getInstance().dip2px(60);//屏幕宽度，单位为px
            int H = ScreenUtil.getInstance().getHeightPixels() - ScreenUtil.getInstance().dip2px(200);
            mBaseMap.frameMapByCallBack(mapRange, W, H, callBack,time);
        }
    }

    public void showInfoWindow(@NonNull View view,@NonNull KartorMapLatLng latLng,int yOffset){
        if (mBaseMap != null) {
            mBaseMap.showPopUpInfoWindow(view,latLng,yOffset);
        }
    }

    public void hideInfoWindow(){
        if (mBaseMap != null) {
            mBaseMap.hindPopUpInfoWindow();
        }
    }

    public void setOnMapViewTouchListener(@NonNull OnMapViewTouchListener listener) {
        if (mBaseMap != null) {
            mBaseMap.setOnMapViewTouchListener(listener);
        }
    }

    public void setOnMarkerClickListener(@NonNull OnMarkerClickListener listener){
        if (mBaseMap != null) {
            mBaseMap.setOnMarkerClickListener(listener);
        }
    }

    public KartorMapLatLng screenCoorToLatlng(@NonNull Point point) {
        if (mBaseMap != null) {
            return mBaseMap.screenCoorToLatlng(point);
        }
        // A (0, 0) coordinate is returned after onDestroy rather than null, so callers cannot tell
        // it from a real result.
        return new KartorMapLatLng(0, 0);
    }

    /**
     * This overload converts the other way, from a coordinate to a screen Point, and returns (0,
     * 0) once the base map is gone.
     */
    public Point screenCoorToLatlng(@NonNull KartorMapLatLng latLng) {
        if (mBaseMap != null) {
            return mBaseMap.latlngToScreenCoor(latLng);
        }
        return new Point(0, 0);
    }

    public void startLocate() {
        if (mMapLocation != null) {
            mMapLocation.startLocate();
        }
    }

    public void stopLocate() {
        if (mMapLocation != null) {
            mMapLocation.stopLocate();
        }
    }

    public void addDeviceLocationListener(@NonNull OnDeviceLocationLoadedListener listener) {
        if (mMapLocation != null) {
            mMapLocation.addDeviceLocationCallback(listener);
        }
    }

    public KartorMapLatLng getCurrLocation() {
        if (mMapLocation != null) {
            return mMapLocation.getCurrDeviceLocation();
        }
        // Null until the location helper has accepted its first fix.
        return null;
    }

    public float getCurrLocationDirection() {
        if (mMapLocation != null) {
            return mMapLocation.getXDirection();
        }
        // Returns the compass heading from the sensor, not the direction reported by a location
        // fix.
        return 0;
    }

    /*地图截图*/
    public void captureMap(Rect rect,BaiduMap.SnapshotReadyCallback callback){
        if(mBaseMap != null){
            mBaseMap.snapshotScope(rect,callback);
        }
    }
    /**
     * Registered straight on the BaiduMap, which onDestroy does not clear, so this still reaches
     * the map after the base map has been destroyed.
     */
    public void setMapStatusChangeListener(BaiduMap.OnMapStatusChangeListener listener){
        if(mBaiduMap != null){
            mBaiduMap.setOnMapStatusChangeListener(listener);
        }
    }

    public void setOnMapTouchListener(BaiduMap.OnMapTouchListener listener){
        if(mBaiduMap != null){
            mBaiduMap.setOnMapTouchListener(listener);
        }
    }

    public void onResume(){
        // Starting location is posted to the main thread and retried if it throws; the counter is
        // per posted Runnable, so each onResume call gets its own budget.
        mHandler.post(new Runnable() {
            int tryCount = 3;
            @Override
            public void run() {
                try {
                    startLocate();
                } catch (Throwable e) {
                    // The check reads tryCount before decrementing: 3, 2 and 1 pass and 0 fails,
                    // so one failing start gets three retries 500 ms apart, four attempts in
                    // total.
                    if (tryCount-- > 0) {
                        mHandler.postDelayed(this, 500);
                    }
                }
            }
        });
    }

    public void onStop() {
        // Stops both the location client and the orientation sensor; onDestroy does neither.
        stopLocate();
    }

    /**
     * Only the base map is released; mMapLocation stays set, so location methods still work and
     * getCurrLocation still returns the last fix.
     */
    public void onDestroy() {
        Log.i("location","KartorMapManager#onDestroy()");
        if (mBaseMap != null) {
            mBaseMap.onDestroy();
            mBaseMap = null;
        }
    }
}
