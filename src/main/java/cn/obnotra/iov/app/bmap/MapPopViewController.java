/*
 * Shows map info-window popups for three kinds of marker: drive-action labels, track points and
 * start/end points. The constructor flags decide which layouts initView inflates. setPopView then
 * picks a branch by marker type, records the selected marker, shows the matching window and starts
 * an address lookup; the lookup's listener refills the window through setPopUpInfoWindow or
 * setTrackPopUpInfoWindow. The device position comes from a listener registered on the map
 * manager, and the navigation buttons route from that position to the selected marker.
 */
package cn.obnotra.iov.app.bmap;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.obnotra.iov.app.bmap.listener.OnDeviceLocationLoadedListener;
import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.bmap.model.KartorMapMarker;
import cn.obnotra.iov.app.data.database.DbHelperGeocodingAddress;
import cn.obnotra.iov.app.navi.PoiResultEntity;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.kartor3.R;

import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;
import com.cylemex.android.geocoding.addressloader.TextAware;
import com.cylemex.android.geocoding.addressloader.assist.FailReason;
import com.cylemex.android.geocoding.addressloader.listener.AddressLoadingListener;
import com.cylemex.android.geocoding.addressloader.util.MemoryCacheUtil;
import com.cylemex.android.util.location.CoordinateType;

public final class MapPopViewController {

    /**
     * Called after a window has been shown or refilled for a marker, so the host can update that
     * marker's state.
     */
    public interface MapPopViewCallback {
        void resetMarkerState(KartorMapMarker marker);
    }

    private Activity mActivity;
    private KartorMapManager mMapManager = null;
    /**
     * Start/end popup, inflated only when isTrackDeteilPop is false.
     */
    private View mStartEndPopViewNav = null;
    /**
     * Track-point popup, inflated only when isTrackDeteilPop is true; at most one of these two
     * views exists.
     */
    private View mTrackPopViewNav = null;
    private TextView mAddressTv;
    private ImageButton mNavMapBtn;
    //轨迹细节
    private TextView mTrackStrectTv;
    private TextView mTrackDistrictAddressTv;
    //弹出泡泡
    private TextView mDriveActionTv;
    private ImageButton mTrackNavMapBtn;
    /**
     * Inflated only when isDriveActionPop is true; otherwise it stays null.
     */
    private View mDriveActionPopView = null;
    private AddressLoader mAddressLoader;

    private MapPopViewCallback mMapPopViewCallback;
    /**
     * Marker whose address popup is current, or null when nothing is selected or a drive-action
     * label is shown. The navigation buttons route to it, and address results for any other marker
     * are dropped.
     */
    private KartorMapMarker mSelcectBeginEndMarker;
    /**
     * Stays -1 until the first device fix arrives; the navigation buttons treat any value under 1
     * as no fix.
     */
    private double deviceLat = -1;
    private double deviceLng = -1;
    private boolean mIsDriveActionPop = false;//是否有行程提示标签
    private boolean mIsTrackDeteilPop = false;//轨迹标签

    /**
     * Leaves mIsTrackDeteilPop false, so initView builds the start/end popup.
     */
    public MapPopViewController(Activity activity, KartorMapManager mapManager, boolean isDriveActionPop, MapPopViewCallback callback) {
        mActivity = activity;
        mMapManager = mapManager;
        mIsDriveActionPop = isDriveActionPop;
        mMapPopViewCallback = callback;
        mAddressLoader = AddressLoader.getInstance();
        // Must run last, because initView reads the flags and mMapManager set above.
        initView();
    }

    public MapPopViewController(Activity activity, KartorMapManager mapManager, boolean isDriveActionPop, boolean isTrackDeteilPop, MapPopViewCallback callback) {
        mActivity = activity;
        mMapManager = mapManager;
        mIsDriveActionPop = isDriveActionPop;
        mIsTrackDeteilPop = isTrackDeteilPop;
        mMapPopViewCallback = callback;
        mAddressLoader = AddressLoader.getInstance();
        initView();
    }

    private void initView() {
        LayoutInflater inflater = mActivity.getLayoutInflater();
        // Each device fix overwrites the stored position, so the buttons always use the latest
        // one.
        mMapManager.addDeviceLocationListener(new OnDeviceLocationLoadedListener() {
            @Override
            public void onDeviceLocationLoaded(KartorMapLatLng latLng) {
                deviceLat = latLng.lat;
                deviceLng = latLng.lng;
            }
        });

        if (mIsDriveActionPop) {
            mDriveActionPopView = inflater.inflate(R.layout.track_action_pop_view, null);
            mDriveActionTv = (TextView) mDriveActionPopView.findViewById(R.id.pop_up_info_tv);
        }

        if (mIsTrackDeteilPop) {
            mTrackPopViewNav = inflater.inflate(R.layout.track_deteil_native_pop_view, null);
            mTrackNavMapBtn = (ImageButton) mTrackPopViewNav.findViewById(R.id.target_navigation_btn);
            mTrackStrectTv = (TextView) mTrackPopViewNav.findViewById(R.id.street_address_tv);
            mTrackDistrictAddressTv = (TextView) mTrackPopViewNav.findViewById(R.id.district_address_tv);
            mTrackNavMapBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Nothing is selected, for example after a hide or a drive-action label, so
                    // the tap does nothing.
                    if (mSelcectBeginEndMarker == null) {
                        return;
                    }

                    // For example, with deviceLat still at -1 or 0.5, a "location failed, try
                    // later" toast is shown and navigation is not started.
                    if (deviceLat < 1 || deviceLng < 1) {
                        ToastUtils.show(mActivity, "定位失败，请稍后再试");
                        return;
                    }

                    // Routes from the last device fix to the selected marker's position.
                    KartorMapNavigation.startBaiduNavi(mActivity, new KartorMapLatLng(deviceLat, deviceLng), mSelcectBeginEndMarker.getLatLng());
                }
            });
        } else {
            mStartEndPopViewNav = inflater.inflate(R.layout.map_location_pop_view, null);
            mAddressTv = (TextView) mStartEndPopViewNav.findViewById(R.id.map_location_pop_text);
            mNavMapBtn = (ImageButton) mStartEndPopViewNav.findViewById(R.id.map_location_pop_go_btn);
            mNavMapBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mSelcectBeginEndMarker == null) {
                        return;
                    }

                    if (deviceLat < 1 || deviceLng < 1) {
                        ToastUtils.show(mActivity, "定位失败，请稍后再试");
                        return;
                    }

                    KartorMapNavigation.startBaiduNavi(mActivity, new KartorMapLatLng(deviceLat, deviceLng), mSelcectBeginEndMarker.getLatLng());
                }
            });
        }
    }

    public void setPopView(final KartorMapMarker marker, boolean isVisible) {

        if (marker != null) {
            if (isVisible) {
                // A drive-action label clears the selection, so the navigation buttons and any
                // late address result for an earlier marker are ignored. Its window uses a -13 dp
                // offset, where the other kinds use -30 dp.
                if ("driveAction".equals(marker.getType())) {
                    mSelcectBeginEndMarker = null;
                    mDriveActionTv.setText(marker.getTitle());
                    mMapManager.showInfoWindow(mDriveActionPopView, marker.getLatLng(), ViewUtils.dip2px(mActivity, -13));
                    if (mMapPopViewCallback != null) {
                        mMapPopViewCallback.resetMarkerState(marker);
                    }
                } else if ("trackPoint".equals(marker.getType())) {
                    mSelcectBeginEndMarker = marker;
                    mMapManager.showInfoWindow(mTrackPopViewNav, marker.getLatLng(), ViewUtils.dip2px(mActivity, -30));
                    // The popup is shown at once with its old text. Every listener outcome then
                    // re-shows it for this same marker, with the address or the placeholder, while
                    // it is still the selected marker.
                    mAddressLoader.loadAddress(marker.getLatLng().lat, marker.getLatLng().lng, CoordinateType.BD09_LL, new AddressLoadingListener() {

                        @Override
                        public void onLoadingStarted(double lat, double lon, CoordinateType coordinateType, TextAware textAware) {

                        }

                        @Override
                        public void onLoadingFailed(double lat, double lon, CoordinateType coordinateType, TextAware textAware, FailReason failReason) {
                            setTrackPopUpInfoWindow(marker, null);
                        }

                        @Override
                        public void onLoadingComplete(double lat, double lon, CoordinateType coordinateType, TextAware textAware, CharSequence address) {
                            // The address argument is not used. Instead, the stored geocoding
                            // record is read back under a key built from the same lat, lon and
                            // coordinate type.
                            String cacheKey = MemoryCacheUtil.generateKey(lat, lon, coordinateType);
                            GeoCodingAddressDO addressDO = DbHelperGeocodingAddress.getAddress(cacheKey);
                            PoiResultEntity poiResultEntity = new PoiResultEntity();
                            // The district line joins city and district, and the street line joins
                            // street and street number.
                            poiResultEntity.setAddressDistrict(addressDO.addressCity + addressDO.addressDistrict);
                            poiResultEntity.setAddressStreetNumber(addressDO.addressStreet + addressDO.addressStreetNumber);
                            setTrackPopUpInfoWindow(marker, poiResultEntity);
                        }

                        @Override
                        public void onLoadingCancelled(double lat, double lon, CoordinateType coordinateType, TextAware textAware) {
                            setTrackPopUpInfoWindow(marker, null);
                        }
                    });
                } else if ("startEndPoint".equals(marker.getType())) {
                    // The window is shown at once with its previous text, then refilled when the
                    // lookup reports back.
                    mSelcectBeginEndMarker = marker;
                    mMapManager.showInfoWindow(mStartEndPopViewNav, marker.getLatLng(), ViewUtils.dip2px(mActivity, -30));
                    mAddressLoader.loadAddress(marker.getLatLng().lat, marker.getLatLng().lng, CoordinateType.BD09_LL, new AddressLoadingListener() {

                        @Override
                        public void onLoadingStarted(double lat, double lon, CoordinateType coordinateType, TextAware textAware) {

                        }

                        @Override
                        public void onLoadingFailed(double lat, double lon, CoordinateType coordinateType, TextAware textAware, FailReason failReason) {
                            // A failure and a cancel both pass null, and setPopUpInfoWindow then
                            // shows the placeholder.
                            setPopUpInfoWindow(marker, null);
                        }

                        @Override
                        public void onLoadingComplete(double lat, double lon, CoordinateType coordinateType, TextAware textAware, CharSequence address) {
                            // Passes the loaded address text straight through to the window.
                            setPopUpInfoWindow(marker, address);
                        }

                        @Override
                        public void onLoadingCancelled(double lat, double lon, CoordinateType coordinateType, TextAware textAware) {
                            setPopUpInfoWindow(marker, null);
                        }
                    });
                }
            } else {
                // isVisible == false closes the current window, whatever the marker's type.
                mSelcectBeginEndMarker = null;
                mMapManager.hideInfoWindow();
            }
            // Records the new visibility on the marker for every type, including a hide.
            marker.setHasInfoWindowShowed(isVisible);
        }
    }

    // 设置标记的信息显示到popwindow上
    private void setPopUpInfoWindow(final KartorMapMarker marker, final CharSequence address) {
        // Drops stale results. For example, if marker A is tapped and marker B is tapped before
        // A's lookup returns, A's result arrives with mSelcectBeginEndMarker == B and is ignored.
        // A hide in between (selection null) is handled the same way.
        if (marker != mSelcectBeginEndMarker) {
            return;
        }
        // The window is hidden and shown again with the refilled view, at the same point and -30
        // dp offset used in setPopView.
        mMapManager.hideInfoWindow();
        // A null or empty address shows the placeholder "未知" (unknown).
        if (MyTextUtils.isNotEmpty(address)) {
            mAddressTv.setText(address);
        } else {
            mAddressTv.setText("未知");
        }
        mMapManager.showInfoWindow(mStartEndPopViewNav, marker.getLatLng(), ViewUtils.dip2px(mActivity, -30));

        // The host is notified only after the refilled window is on screen.
        if (mMapPopViewCallback != null) {
            mMapPopViewCallback.resetMarkerState(marker);
        }
    }

    /**
     * Track-point version of setPopUpInfoWindow: it uses the same selection guard and the same
     * hide-then-show refresh, but fills the street and district lines separately.
     */
    private void setTrackPopUpInfoWindow(final KartorMapMarker marker, final PoiResultEntity poiResultEntity) {
        if (marker != mSelcectBeginEndMarker) {
            return;
        }
        mMapManager.hideInfoWindow();
        // A null entity comes from a failed or cancelled lookup and sets both lines to the
        // placeholder.
        if (poiResultEntity != null) {
            mTrackStrectTv.setText(poiResultEntity.getAddressStreetNumber());
            mTrackDistrictAddressTv.setText(poiResultEntity.getAddressDistrict());
        } else {
            mTrackStrectTv.setText("未知");
            mTrackDistrictAddressTv.setText("未知");
        }
        mMapManager.showInfoWindow(mTrackPopViewNav, marker.getLatLng(), ViewUtils.dip2px(mActivity, -30));
        // As with start/end markers, the callback runs after the window is shown again.
        if (mMapPopViewCallback != null) {
            mMapPopViewCallback.resetMarkerState(marker);
        }
    }
}
