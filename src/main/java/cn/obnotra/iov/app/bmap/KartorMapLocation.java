/*
 * Tracks the device position and heading and shows them on a Baidu map's my-location layer.
 * Location fixes arrive through the inner listener, and compass headings arrive through the
 * KartorSensorManager callback; both end in setLocationData, which builds the map's location data
 * from the shared fields. The constructor only configures the client, so startLocate must be
 * called before fixes arrive and stopLocate pauses both sources. After each accepted fix the
 * request interval is stretched while the device stays within a metre of the last saved position,
 * and reset when it moves.
 */
package cn.obnotra.iov.app.bmap;

import android.content.Context;

import cn.obnotra.iov.app.bmap.listener.OnDeviceLocationLoadedListener;
import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.bmap.util.KartorMapUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

public class KartorMapLocation {
    /**
     * Ceiling for the adaptive interval: once a stationary fix pushes mLocScanSpan to 30000 ms or
     * more it falls back to the default, so the longest interval actually requested is 28000 ms.
     */
    private final int MAX_LOC_SCAN_SPAN = 30 * 1000;	//30S
    private final int DEFAULT_LOC_SCAN_SPAN = 2 * 1000;	//2S

    /*定位*/
    private double mCurrentLatitude;
    private double mCurrentLongitude;
    /**
     * Radius of the latest accepted fix, passed to the map as the accuracy circle.
     */
    private float mCurrentAccracy;
    /**
     * Heading from the orientation sensor; the direction reported by the fix itself is only
     * written to the saved last location and is never shown.
     */
    private float mXDirection;

    private Context mContext;
    private MapView mMapView;
    private BaiduMap mBaiduMap;

    private LocationClient mLocClient;    //定位相关
    private MyLocationListener myListener = new MyLocationListener();

    private KartorSensorManager mSensorManager;//方向传感器

    private KartorMapLatLng mCurrLocation = null;
    /**
     * Set from animToLocation and cleared only after the first centering animation succeeds, so a
     * failed animation is retried on the next fix.
     */
    private boolean mShouldDisplayInMapCenterFirst = true;

    private OnDeviceLocationLoadedListener mDeviceLocationCallback = null;
    /**
     * Interval in milliseconds requested from the location client, recomputed and reapplied after
     * every accepted fix.
     */
    private int mLocScanSpan = DEFAULT_LOC_SCAN_SPAN;

    /*百度地图定位构造函数*/
    public KartorMapLocation(Context context, MapView mapView, boolean animToLocation) {
        mContext = context;
        mMapView = mapView;
        mBaiduMap = mMapView.getMap();

        // Each heading change is pushed to the map at once, so the location arrow turns between
        // position fixes.
        mSensorManager = new KartorSensorManager(context);
        mSensorManager.setOnOrientationListener(new KartorSensorManager.OnOrientationListener() {
            @Override
            public void onOrientationChanged(float x) {
                mXDirection = x;
                setLocationData();
            }
        });

        //开启定位图层
        mLocClient = new LocationClient(mContext);
        mLocClient.registerLocationListener(myListener);
        mShouldDisplayInMapCenterFirst = animToLocation;
        mBaiduMap.setMyLocationEnabled(true);
        // Options are applied here, but the client is not started until startLocate runs.
        setLocOption(mLocScanSpan);
    }

    private void setLocOption(int scanSpan) {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
        option.setScanSpan(scanSpan);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        mLocClient.setLocOption(option);
    }

    public void startLocate() {
        // 开启定位
        if(mLocClient!=null && !mLocClient.isStarted()){
            mLocClient.start();                          //开启定位
        }
        // 开启方向传感器
        if(mSensorManager != null){
            mSensorManager.start();//开启方向传感器
        }
    }

    public void stopLocate() {
        // 关闭定位
        if(mLocClient!=null && mLocClient.isStarted()){
            mLocClient.stop();                           //关闭定位
        }
        // 关闭方向传感器
        if(mSensorManager != null) {
            mSensorManager.stop();  //关闭方向传感器
        }
    }

	/* 设置用户实时百度定位信息 */
    private class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Fixes with a latitude or longitude below 1 are dropped before any field changes, so
            // the last good position stays displayed.
            if (location == null || location.getLatitude() < 1 || location.getLongitude() < 1) {
                return;
            }
            if(mMapView == null || mBaiduMap == null){
                return;
            }
            float direction = location.getDirection();  //获取方向

            mCurrentLatitude = location.getLatitude();  //获取纬度信息
            mCurrentLongitude = location.getLongitude();//获取经度信息
            mCurrentAccracy = location.getRadius();		//获取精度信息
            // A new KartorMapLatLng is made for every fix, so objects handed out earlier by
            // getCurrDeviceLocation keep their old values.
            mCurrLocation = new KartorMapLatLng(mCurrentLatitude, mCurrentLongitude);//设置当前位置
            setLocationData();

            if(mShouldDisplayInMapCenterFirst == true){//进入地图时，将地图中心置为当前位置
                try {
                    LatLng ll = new LatLng(mCurrentLatitude, mCurrentLongitude);
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                    mBaiduMap.animateMapStatus(u);
                    mShouldDisplayInMapCenterFirst = false;
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            if (mDeviceLocationCallback != null) {
                mDeviceLocationCallback.onDeviceLocationLoaded(mCurrLocation);
            }

            double distance = KartorMapUtils.getDistance(mCurrLocation, SharedPreferencesUtils.getLastLoc(mContext));
            // A distance of -1 is treated as unknown and counts as movement. Example: with the
            // span at 2000 and the device still, successive fixes set it to 4000, 6000 and so on
            // up to 28000.
            if ((distance != -1) && Math.abs(distance) < 1) {	//相差小于1米，用户未走动
                mLocScanSpan = mLocScanSpan + 2 * 1000;		//定位间隔增加2秒
            } else {		//用户走动
                mLocScanSpan = DEFAULT_LOC_SCAN_SPAN;	//2秒定位一次
                SharedPreferencesUtils.saveLastLoc(mContext, mCurrentLatitude, mCurrentLongitude,direction);
            }
            // Example: at 28000 a further stationary fix makes 30000, which meets the ceiling and
            // drops back to 2000.
            if (mLocScanSpan >= MAX_LOC_SCAN_SPAN) {
                mLocScanSpan = DEFAULT_LOC_SCAN_SPAN;
            }
            // The new interval reaches the client only through this option reset after each fix.
            setLocOption(mLocScanSpan);
        }
    }

    private void setLocationData() {
        // Before the first accepted fix both coordinates still hold their default of 0, so sensor
        // updates arriving early are not drawn at the origin.
        if(mBaiduMap != null
                &&(Math.abs(mCurrentLatitude) > 0.000001  || Math.abs(mCurrentLongitude) > 0.000001)) {
            //设置定位数据
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(mCurrentAccracy)
                    .direction(mXDirection)
                    .latitude(mCurrentLatitude)
                    .longitude(mCurrentLongitude).build();
            // Map errors are caught and logged so a failure here does not break the location or
            // sensor callback that called it.
            try {
                mBaiduMap.setMyLocationData(locData);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public KartorMapLatLng getCurrDeviceLocation() {
        // Null until the first fix passes the filter in the listener.
        return mCurrLocation;
    }

    public float getXDirection() {
        return mXDirection;
    }

    public void addDeviceLocationCallback(OnDeviceLocationLoadedListener callback) {
        // Only one callback is kept; a second call replaces the first.
        mDeviceLocationCallback = callback;
    }
}
