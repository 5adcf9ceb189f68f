/*
 * Shows one merchant location on a map and offers navigation to it from the phone's position. The
 * target comes from the launching intent, either as coordinates, used when both exceed 1, or as
 * address text that is geocoded asynchronously while a blocking dialog is shown. Once a point is
 * known, showPosition drops a merchant marker, centres the map and opens an info window holding
 * the address and a navigate button. A device-location listener stores the phone's coordinates,
 * which launchNavigator needs as the route start, and map lifecycle calls are forwarded to the map
 * manager.
 */
package cn.obnotra.iov.app.publics;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.KartorMapManager;
import cn.obnotra.iov.app.bmap.KartorMapNavigation;
import cn.obnotra.iov.app.bmap.listener.OnDeviceLocationLoadedListener;
import cn.obnotra.iov.app.bmap.listener.OnMarkerClickListener;
import cn.obnotra.iov.app.bmap.model.GeoCodeOption;
import cn.obnotra.iov.app.bmap.model.GeoCodeResult;
import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.bmap.model.KartorMapMarker;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.KartorSearch;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.kartor3.R;

import com.cylemex.android.util.location.CoordinateType;

public class AddressForMapActivity extends BaseActivity {

    /**位置来源为设备*/
    public static final int LOCATION_TYPE_DEVICE = 16;
    /**位置来源为车辆*/
    public static final int LOCATION_TYPE_CAR = 17;
    /**位置来源为商家*/
    public static final int LOCATION_TYPE_MERCHANT = 18;
    /**车辆位置*/
    private KartorMapLatLng businessPoint;
    /**
     * Bound by ButterKnife in onCreate; it is visible only for the car launch type, and tapping it
     * centres the map on businessPoint.
     */
    @InjectView(R.id.map_location_navigation_btn)
    ImageButton mCarLocationBtn;
    /**车位置View*/
    private View mPopView = null;
    /**
     * Both views live inside mPopView, which initView inflates, so they can be used only after
     * initView has run.
     */
    private TextView mAddressTv;
    private ImageButton mNavMapBtn;
    /**
     * While false, showPosition opens the info window for every marker it adds.
     */
    private boolean hasPopViewShowed;
    private KartorSearch mKartorSearch;
    /**
     * Address text from the intent; it is shown in the info window and, when usable coordinates
     * are absent, geocoded to find the point.
     */
    String merchatAddress;

    /**跳转方式来源*/
    private int mLocationType;
    /**
     * -1 means no value; initView treats the target as known only when both values are greater
     * than 1, so 0.5 is ignored too.
     */
    private double mLatitude = -1;
    private double mLongitude = -1;
    /**
     * Phone position written by the device-location listener; it stays -1 until the first fix, and
     * launchNavigator will not start while either value is below 1.
     */
    private double deviceLat = -1;
    private double deviceLng = -1;
    private KartorMapMarker mLocationOverlayItem;
    private CoordinateType coordinateType;
    private String displayName = "";
    private boolean hasFramed;
    private KartorMapManager mMapManager;
    
    /**
     * Order matters here: intent data must be read before initView chooses between coordinates and
     * geocoding, and the search object must exist before initView registers its geocode listener.
     */
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.map_location_activity);
        ButterKnife.inject(mActivity);
        
	    getIntentData();
	    
        mKartorSearch = new KartorSearch();
        
        initView();
        
        // If no point is known yet, this call only fills the address text; the geocode callback
        // calls showPosition again once a result arrives.
        showPosition();

        KartorMapNavigation.iniMapEngine(mActivity);
    }

    private void getIntentData() {
    	Intent intent = getIntent();
        mLocationType = IntentExtra.getPositionType(intent);
    	displayName = IntentExtra.getDisplayName(intent);
    	mLatitude = IntentExtra.getPositionLat(intent);
        mLongitude = IntentExtra.getPositionLng(intent);
        merchatAddress = IntentExtra.getAddress(intent);
	}

	private void initView() {
    	setHeaderLeftTextBtn();
    	setHeaderTitle("地址");
    	setPageInfoStatic();
    	
	    mBlockDialog = new BlockDialog(mActivity);
	    
	    mMapManager = KartorMapManager.create(getApplicationContext(), getFragmentManager(), R.id.mapFragment, false);
	    // Marker taps toggle the info window: a marker whose window is showing has it hidden,
	    // otherwise it is shown.
	    mMapManager.setOnMarkerClickListener(new OnMarkerClickListener() {
	        @Override
	        public void onMarkerClick(KartorMapMarker marker) {
	            setPopView(marker, !marker.isHasInfoWindowShowed());
	        }
	    });
        
        if(mLocationType == LOCATION_TYPE_CAR){
        	ViewUtils.visible(mCarLocationBtn);
        }else{
        	ViewUtils.gone(mCarLocationBtn);
        }
        
        // Starts collecting the phone fix that launchNavigator uses as the route start.
        setDeviceLocation();
        
        mPopView = getLayoutInflater().inflate(R.layout.map_location_pop_view, null);
        mAddressTv = (TextView)mPopView.findViewById(R.id.map_location_pop_text);
        mNavMapBtn = (ImageButton) mPopView.findViewById(R.id.map_location_pop_go_btn);
        mNavMapBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                launchNavigator();
            }
        });
        // 根据经纬度
        if(mLatitude>1 && mLongitude>1){
        		// Reached only when both intent coordinates exceed 1, for example 31.2 and 121.5;
        		// the -1 defaults fall through to the address branch.
        		businessPoint = new KartorMapLatLng(mLatitude, mLongitude);
        		showPosition();
        }else if(MyTextUtils.isNotEmpty(merchatAddress)){
            // 根据详细地址
            mKartorSearch.setOnGeocodeListener(new ISearch.OnGeocodeListener() {

                @Override
                public void onGeoCodeResult(GeoCodeResult result) {
                    // The dialog is dismissed whatever the result, and a null result leaves the
                    // map without a marker.
                    if (mBlockDialog.isShowing()) {
                        mBlockDialog.dismiss();
                    }
                    if(result != null){
                        // Geocoded coordinates replace the -1 defaults, so launchNavigator later
                        // routes to this point.
                        mLatitude = result.getLatLng().lat;
                        mLongitude = result.getLatLng().lng;
                        businessPoint = new KartorMapLatLng(mLatitude, mLongitude);
                        showPosition();
                    }

                }
            });
                GeoCodeOption option = new GeoCodeOption();
                option.setAddress(merchatAddress);
                // The dialog is shown only when requestGeocode reports the request as sent; the
                // callback above dismisses it.
                if (mKartorSearch.requestGeocode(option)) {
                    mBlockDialog.show();
                }
        }
        
	}

    /**
     * 设置设备定位
     */
    private void setDeviceLocation() {
        // Each fix overwrites the stored phone coordinates, which are read only when the navigate
        // button is tapped.
        mMapManager.addDeviceLocationListener(new OnDeviceLocationLoadedListener() {
            
            @Override
            public void onDeviceLocationLoaded(KartorMapLatLng latLng) {
                deviceLat = latLng.lat;
                deviceLng = latLng.lng;                
            }
        });
    }
	
    private void showPosition() {
        // The text is set even while businessPoint is null, so the info window content is ready
        // before the marker appears.
        if(MyTextUtils.isNotEmpty(merchatAddress)){
            mAddressTv.setText(merchatAddress);
        }
        
        //商家地址
        Drawable maker = mResources.getDrawable(R.drawable.position_mask_merchant);
        if (businessPoint != null) {
            // A new marker is made on every call; the field keeps only the latest one.
            mLocationOverlayItem = new KartorMapMarker();
            mLocationOverlayItem.setLatLng(businessPoint);
            mLocationOverlayItem.setMarkerDrawable(maker);
            mMapManager.addOverlayItem(mLocationOverlayItem);
            mMapManager.setCenter(businessPoint);
            if(!hasPopViewShowed){
                setPopView(mLocationOverlayItem, true);
            }
        }
    }

    /**
     * This button is reachable only for the car launch type, since initView hides it for every
     * other type.
     */
    @OnClick(R.id.map_location_navigation_btn)
    void onSetMapCenterForCar() {
        // 查看车的位置
        mMapManager.setCenter(businessPoint);
    }

    @OnClick(R.id.map_device_location_btn)
    void onSetMapCenterForDevice() {
        // 查看手机的位置
        if(mMapManager.getCurrLocation()!=null){
            mMapManager.setCenter(mMapManager.getCurrLocation());
        }else{
            ToastUtils.show(mActivity, getString(R.string.position_fail_try_later));
        }
    }
	
    /**
     * Opens mPopView at the marker's point, raised by 34 dp converted to pixels for the screen
     * density, or hides the window; the marker's flag is updated so the next tap toggles it, and a
     * null marker is ignored.
     */
    private void setPopView(KartorMapMarker item, boolean isShow) {
        if(item != null){
            if(isShow){
                mMapManager.showInfoWindow(mPopView, item.getLatLng(), ViewUtils.dip2px(mActivity, -34));
            }else{
                mMapManager.hideInfoWindow();
            }
            item.setHasInfoWindowShowed(isShow);
        }
    }

    /**
     * 跳转到导航
     */
    private void launchNavigator() {
        // The start is the phone fix and the destination the target coordinates; a fix below 1 on
        // either axis, including the -1 default, shows a retry toast instead.
        if ((deviceLat < 1) || (deviceLng < 1)) {
            ToastUtils.show(mActivity, getString(R.string.position_fail_try_later));
        } else {
            KartorMapNavigation.startBaiduNavi(this, new KartorMapLatLng(deviceLat, deviceLng), new KartorMapLatLng(mLatitude, mLongitude));
        }
    }
	
    @Override
    protected void onResume() {
        super.onResume();
        // The null check skips forwarding when the manager was never created or has already been
        // released in onDestroy.
        if (mMapManager != null) {
            mMapManager.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mMapManager != null) {
            mMapManager.onStop();
        }
    }
	
    @Override
    protected void onDestroy() {
        // Releases the search object, then the map manager; the manager reference is cleared after
        // its own onDestroy.
        super.onDestroy();
        if (mKartorSearch != null) {
            mKartorSearch.destroy();
        }
        mLocationOverlayItem = null;
        if (mMapManager != null) {
            mMapManager.onDestroy();
            mMapManager = null;
        }
    }
}
