/*
 * Shows another user's car. One detail request fills the header texts, avatars, fuel figure and
 * enterprise badges. When the car is bound and GPS is on, it also starts a status poll that
 * redraws the car marker every eight seconds. The poll runs through mViewPagerPlayRunnable on
 * mUiHandler: requestCarStatus reposts it from its success callback, and stopGetCarLocation breaks
 * the chain. onPause records whether polling was live so that onResume can restart it. Click
 * handlers switch between detail view (mode 1) and map view (mode 2), expanding or collapsing the
 * detail panel and re-aiming the map's target screen point.
 */
package cn.obnotra.iov.app.car;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.appserver.task.GetOtherCarDetailTask;
import cn.obnotra.iov.app.appserver.task.GetOtherCarStatusTask;
import cn.obnotra.iov.app.bmap.KartorMapManager;
import cn.obnotra.iov.app.bmap.KartorMapNavigation;
import cn.obnotra.iov.app.bmap.listener.OnDeviceLocationLoadedListener;
import cn.obnotra.iov.app.bmap.listener.OnMapViewTouchListener;
import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.bmap.model.KartorMapMarker;
import cn.obnotra.iov.app.bmap.util.KartorMapUtils;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.service.AppServerCarService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.anim.ExpandAnimation;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.image.carappearance.CarAppearanceImageLoader;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.mitenix.kartor3.R;

import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.geocoding.addressloader.TextAware;
import com.cylemex.android.geocoding.addressloader.assist.FailReason;
import com.cylemex.android.geocoding.addressloader.listener.AddressLoadingListener;
import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.cylemex.android.util.location.CoordinateType;

import java.util.ArrayList;
import java.util.List;

public class OtherCarHomeActivity extends BaseActivity {

    /**
     * Delay between status polls in milliseconds: 8 * 1000 = 8000, so a live car is redrawn about
     * every eight seconds.
     */
    private static final int GET_LOCATION_INTERVAL = 8 * 1000;

    @InjectView(R.id.sliding_layout)
    LinearLayout mSlidingLayout;

    String mCarId = "", mCarPlate = "", mGroupId = "";
    // 1: detail mode, 2: map mode
    int mViewMode = 1;

    @InjectView(R.id.other_home_open_map)
    View mOtherHomeOpenMapV;
    @InjectView(R.id.car_home_car_addresss_layout)
    LinearLayout mCarHomeCarAddressLayout;
    @InjectView(R.id.car_home_car_addresss_text)
    TextView mCarHomeCarAddressText;
    @InjectView(R.id.navigate_mode_layout)
    RelativeLayout mNavigateModeLayout;
    @InjectView(R.id.map_fun_layout)
    LinearLayout mMapFunLayout;
    @InjectView(R.id.road_condition_cb)
    MapTrafficSwitchButton mMapTrafficSwitchButton;
    @InjectView(R.id.user_position_btn)
    CheckBox mUserPositionBtn;
    @InjectView(R.id.car_position_btn)
    CheckBox mCarPositionBtn;
    @InjectView(R.id.car_other_home_pic_v)
    CircularImage mCarOtherHomePicV;
    @InjectView(R.id.car_other_home_header_img)
    CircularImage mCarOtherHomeHeaderImg;
    @InjectView(R.id.other_car_home_main_layout)
    FrameLayout mOtherCarHomeMainLayout;
    @InjectView(R.id.top_content)
    RelativeLayout mTopContent;
    @InjectView(R.id.car_home_plate_text)
    TextView mCarHomePlateText;
    @InjectView(R.id.car_home_user_nickname)
    TextView mCarHomeUserNickname;
    @InjectView(R.id.car_home_model)
    TextView mCarHomeModel;
    @InjectView(R.id.car_home_hfuel)
    TextView mCarHomeHfuel;
    @InjectView(R.id.car_home_default_img)
    ImageView mCarHomeDefaultImg;
    @InjectView(R.id.car_home_map_main_layout)
    RelativeLayout mCarHomeMapMainLayout;
    @InjectView(R.id.scroll_view)
    ScrollView mScrollView;
    @InjectView(R.id.common_car_device_type_enterprise1)
    ImageView mCommonCarDeviceTypeEnterprise1;
    @InjectView(R.id.common_car_device_type_enterprise)
    ImageView mCommonCarDeviceTypeEnterprise;

    /**
     * Polling gate. It is set by stopGetCarLocation and cleared in detailSucessLayoutChange and
     * onResume. Late status responses check it before touching the map.
     */
    volatile boolean mIsDataStopped = true;
    /**
     * onPause sets this to whether polling was live just before it stopped; onResume consumes it
     * by resetting it to false. A page that never started polling therefore does not start on
     * resume.
     */
    boolean mResumePolling;
    ViewTipModule mViewTipModule;

    CarBasicEntity mCarBasicInfo;
    /**
     * After the first usable status these hold the car position already converted to Baidu
     * coordinates; launchNavigator uses them as the route destination.
     */
    double mCarLat, mCarLng;
    KartorMapLatLng mCarGeoPoint;
    /**
     * Becomes true once the map has been framed around both the car and the user. It is never
     * reset, so framing happens at most once per activity.
     */
    boolean isFrameed;
    private KartorMapManager mMapManager;

    /**
     * Kept from the detail response so onCarAvatarClick can open the same image; null until the
     * detail request succeeds.
     */
    private String mCarAvatarPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_other_car_home_act);
        // Injection has to follow setContentView, because the injector looks up every view in that
        // content.
        ButterKnife.inject(this);

        getParameter();
        setHeaderLeftTextBtn();
        mMapManager = KartorMapManager.create(getApplicationContext(), getFragmentManager());
        mMapTrafficSwitchButton.setMapManager(mMapManager);

        mMapManager.addDeviceLocationListener(new OnDeviceLocationLoadedListener() {
            @Override
            public void onDeviceLocationLoaded(KartorMapLatLng loc) {
                // While the user button is checked, each device fix re-centres the map on the
                // user.
                if (mUserPositionBtn.isChecked()) {
                    mMapManager.setCenter(mMapManager.getCurrLocation());
                }

                // Whichever position arrives last frames the map. This branch handles a user fix
                // arriving after the car point; the matching block in requestCarStatus handles the
                // reverse. isFrameed turns the later of the two into a no-op.
                if (!isFrameed && mCarGeoPoint != null) {
                    List<KartorMapLatLng> frameGpList = new ArrayList<>();
                    frameGpList.add(mCarGeoPoint);
                    frameGpList.add(mMapManager.getCurrLocation());
                    mMapManager.frameMap(KartorMapUtils.getMapRange(frameGpList));
                    isFrameed = true;
                }

            }
        });


        // Touching the map switches the views to the map layout. Unlike doOpenMap, it changes
        // neither mViewMode nor the panel height.
        mMapManager.setOnMapViewTouchListener(new OnMapViewTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                ViewUtils.gone(mSlidingLayout);
                ViewUtils.visible(mMapFunLayout);
                ViewUtils.visible(mNavigateModeLayout);
            }
        });

        // The tip module's callback re-runs requestData, so a failed detail load can be requested
        // again from the state it shows.
        mViewTipModule = new ViewTipModule(mActivity, mOtherCarHomeMainLayout, mTopContent, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                requestData();
            }
        });
        mLoadContext = CarAppearanceImageLoader.getInstance().createLoadContext();

        // 初始化百度导航
        KartorMapNavigation.iniMapEngine(mActivity);
    }

    /**
     * The detail request goes out only when the intent carried a non-empty car id.
     */
    void getParameter() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
        mCarPlate = IntentExtra.getCarPlate(intent);
        mGroupId = IntentExtra.getGroupId(intent);
        setHeaderTitle(mCarPlate);

        if (MyTextUtils.isNotEmpty(mCarId)) {
            requestData();
        }
    }

    /**
     * Each success replaces the displayed details and restarts polling through
     * detailSucessLayoutChange. Failure and error both show the fail state, each with its own
     * code. acceptResp returns false once the activity is destroyed.
     */
    void requestData() {
        AppServerCarService.getInstance().getOtherCarDetail(true, mCarId, mGroupId, new BaseTaskCallback<GetOtherCarDetailTask.ResJO.Result, Integer>() {
            @Override
            public void onSuccess(GetOtherCarDetailTask.ResJO.Result data) {
                detailSucessLayoutChange(data);
                mViewTipModule.showSuccessState();
            }

            @Override
            public void onFailure(Integer code) {
                mViewTipModule.showFailState("1001");
            }

            @Override
            public void onError(Throwable e) {
                mViewTipModule.showFailState("1002");
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    void detailSucessLayoutChange(GetOtherCarDetailTask.ResJO.Result data) {
        mCarAvatarPath = data.path;
        ImageLoaderHelper.displayAvatar(mCarAvatarPath, mCarOtherHomePicV);
        ImageLoaderHelper.displayAvatar(mCarAvatarPath, mCarOtherHomeHeaderImg);
        mCarHomePlateText.setText(data.plate);
        mCarHomeUserNickname.setText(data.owernick);
        mCarHomeModel.setText(data.model);
        // A hfuel of "-" gets a fixed message instead of a number; any other value gets the unit
        // appended, so "8.5" shows as "8.5 升/100公里".
        if ("-".equals(data.hfuel)) {
            mCarHomeHfuel.setText("暂不支持该车型油耗信息");
        }
        else {
            mCarHomeHfuel.setText(data.hfuel + " 升/100公里");
        }

        // With no binding or no GPS right, the map is hidden, the default image is shown and the
        // open-map click is removed. The page then stays in detail view and no polling starts.
        if (!data.isBind() || !data.rights.isGPSOn()) {
            ViewUtils.gone(mCarHomeMapMainLayout);
            ViewUtils.visible(mCarHomeDefaultImg);
            mOtherHomeOpenMapV.setOnClickListener(null);
        } else {
            ViewUtils.visible(mCarHomeMapMainLayout);
            ViewUtils.gone(mCarHomeDefaultImg);
            // Stopping first invalidates any status request still in flight and removes a queued
            // poll. A repeated detail success, such as a retry, then leaves one poll chain instead
            // of two.
            stopGetCarLocation();
            mIsDataStopped = false;
            mUiHandler.post(mViewPagerPlayRunnable);
        }

        if (CarInfo.isCarDeviceTypeEnterprise(data.dtype)) {
            ViewUtils.visible(mCommonCarDeviceTypeEnterprise);
            ViewUtils.visible(mCommonCarDeviceTypeEnterprise1);
        }
        else {
            ViewUtils.gone(mCommonCarDeviceTypeEnterprise);
            ViewUtils.gone(mCommonCarDeviceTypeEnterprise1);
        }
    }


    private Handler mUiHandler = new Handler();
    /**
     * Each status request captures this value when it is sent. Its response is applied only if
     * stopGetCarLocation has not incremented the value since.
     */
    private int mRequestGeneration;
    private CarAppearanceImageLoader.LoadContext mLoadContext;
    /**
     * Every post and removal uses this one instance, which lets removeCallbacks in
     * stopGetCarLocation cancel a queued poll.
     */
    Runnable mViewPagerPlayRunnable = new Runnable() {
        @Override
        public void run() {
            requestCarStatus();
        }
    };

    void requestCarStatus() {
        final int generation = mRequestGeneration;
        AppServerCarService.getInstance().getOtherCarStatus(true, mCarId, mGroupId, new BaseTaskCallback<GetOtherCarStatusTask.ResJO.Result, Integer>() {
            @Override
            public void onSuccess(GetOtherCarStatusTask.ResJO.Result data) {
                // Both checks are needed. mIsDataStopped catches a stop that is still in effect;
                // the generation catches a reply to a request sent before a stop and a later
                // restart, which would otherwise start a second chain. If either check fails,
                // nothing is reposted and that chain ends.
                if (!mIsDataStopped && generation == mRequestGeneration) {
                    // A latitude or longitude below 1, for example 0 and 0, counts as no position:
                    // nothing is drawn and the poll retries after the interval.
                    if (data.lat < 1 || data.lng < 1) {
                        mUiHandler.postDelayed(mViewPagerPlayRunnable, GET_LOCATION_INTERVAL);
                        return;
                    }
                    mCarLat = data.lat;
                    mCarLng = data.lng;

                    // Without a cached appearance bitmap the default car icon is used; either
                    // image is rotated by the reported heading.
                    Bitmap bitmap = CarAppearanceImageLoader.getInstance().loadImage(mLoadContext, mCarId);
                    Drawable drawable;
                    if (bitmap == null) {
                        drawable = ImageUtils.rotateImage(mActivity.getResources(),R.drawable.default_car_icon, (float) data.head);
                    }
                    else{
                        drawable = ImageUtils.rotateImage(mActivity, bitmap, (float) data.head);
                    }

                    mCarGeoPoint = new KartorMapLatLng(mCarLat, mCarLng);
                    // The point is converted in place from WGS-84 to Baidu coordinates and the
                    // values are read back. The marker, the address lookup and the navigation
                    // destination therefore all use the Baidu system.
                    KartorMapUtils.coordinateFromWgs84ToBaidu(mCarGeoPoint);
                    mCarLat = mCarGeoPoint.lat;
                    mCarLng = mCarGeoPoint.lng;
                    // Clearing first makes each poll replace the previous marker instead of adding
                    // another.
                    mMapManager.clearMapMarkers();
                    KartorMapMarker carMarker = new KartorMapMarker();
                    carMarker.setLatLng(mCarGeoPoint);
                    carMarker.setMarkerDrawable(drawable);
                    carMarker.setAnchorY(0.5f);
                    mMapManager.addOverlayItem(carMarker);
                    
                    if (mCarPositionBtn.isChecked()) {
                        mMapManager.setCenter(mCarGeoPoint);
                    }

                    if (!isFrameed && mMapManager.getCurrLocation() != null) {
                        List<KartorMapLatLng> frameGpList = new ArrayList<>();
                        frameGpList.add(mCarGeoPoint);
                        frameGpList.add(mMapManager.getCurrLocation());
                        mMapManager.frameMap(KartorMapUtils.getMapRange(frameGpList));
                        isFrameed = true;
                    }

                    // The address is shown only in detail view, so one arriving while the map view
                    // is open changes nothing. showDetail later re-shows whatever text the last
                    // detail-mode load left.
                    AddressLoader.getInstance().loadAddress(mCarLat, mCarLng, CoordinateType.BD09_LL, new AddressLoadingListener() {
                        @Override
                        public void onLoadingStarted(double latD, double lngD, CoordinateType coordinateType, TextAware textAware) {
                        }

                        @Override
                        public void onLoadingFailed(double latD, double lngD, CoordinateType coordinateType, TextAware textAware, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(double latD, double lngD, CoordinateType coordinateType, TextAware textAware, CharSequence address) {
                            if (MyTextUtils.isNotEmpty(address) && mViewMode == 1) {
                                ViewUtils.visible(mCarHomeCarAddressLayout);
                                mCarHomeCarAddressText.setText(address);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(double latD, double lngD, CoordinateType coordinateType, TextAware textAware) {
                        }
                    });

                    // Reposting at the end of a successful draw is what keeps the poll going.
                    mUiHandler.postDelayed(mViewPagerPlayRunnable, GET_LOCATION_INTERVAL);
                }
            }

            // Failure and error schedule no further poll.
            @Override
            public void onFailure(Integer code) {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }
    @OnClick(R.id.car_other_home_header_img)
    void onCarAvatarClick(){
        ActivityNav.user().startAvatarView(mActivity, mCarAvatarPath, false, mPageInfo);
    }

    /**
     * Returns to detail view: mode 1, sliding panel back, map controls hidden. The address bar
     * comes back only if an address was already loaded.
     */
    @OnClick(R.id.car_other_home_pic_v)
    void showDetail() {
        mViewMode = 1;
        ViewUtils.visible(mSlidingLayout);
        ViewUtils.gone(mMapFunLayout);
        ViewUtils.gone(mNavigateModeLayout);
        if (MyTextUtils.isNotEmpty(mCarHomeCarAddressText.getText())) {
            ViewUtils.visible(mCarHomeCarAddressLayout);
        }
        collapseBottomPanel();
    }

    /**
     * In mode 2 the address bar stays hidden, because onLoadingComplete checks mViewMode.
     */
    @OnClick(R.id.other_home_open_map)
    void doOpenMap() {
        mViewMode = 2;
        ViewUtils.gone(mSlidingLayout);
        ViewUtils.gone(mCarHomeCarAddressLayout);
        ViewUtils.visible(mMapFunLayout);
        ViewUtils.visible(mNavigateModeLayout);
        expandBottomPanel();
    }

    /**
     * The checkbox has already toggled when this runs. Without a current location it only shows a
     * toast. Otherwise it unchecks the car button and, if the user button is now checked, centres
     * the map on the user.
     */
    @OnClick(R.id.user_position_btn)
    void toUserCenter() {
        if (mMapManager.getCurrLocation() == null) {
            ToastUtils.show(mActivity, "暂无定位信息，请稍等");
        } else {
            mCarPositionBtn.setChecked(false);
            if (mUserPositionBtn.isChecked()) {
                mMapManager.setCenter(mMapManager.getCurrLocation());
            }
        }
    }

    /**
     * Unchecking the user button stops device fixes from re-centring the map on the user. The map
     * then centres on the last car point if the car button is now checked.
     */
    @OnClick(R.id.car_position_btn)
    void carCenter() {
            mUserPositionBtn.setChecked(false);
            if (mCarPositionBtn.isChecked()) {
                mMapManager.setCenter(mCarGeoPoint);
            }
    }

    @OnClick(R.id.other_car_home_navigator_btn)
    void startToNavigator() {
        launchNavigator();
    }

    /**
     * Saved when the panel expands. It stays null until the first expand, which is how
     * collapseBottomPanel knows there is nothing to restore.
     */
    Point mTargetScreen;

    int mMapParentHeight;
    int mDetailLayoutHeight;

    int mBottomPanelSwitchAnimDuration = 400;

    /**
     * Scrolling to the top and recording the heights and target point must come before the map
     * layout is switched to full size; otherwise the saved values would already reflect the
     * expanded state.
     */
    void expandBottomPanel() {
        mScrollView.scrollTo(0, 0);
        mMapParentHeight = mCarHomeMapMainLayout.getHeight();
        mDetailLayoutHeight = mScrollView.getHeight();
        mTargetScreen = mMapManager.getTargetScreen();

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mCarHomeMapMainLayout.setLayoutParams(lp);

        Animation detailAnim = new ExpandAnimation(mScrollView, mDetailLayoutHeight, 0);
        detailAnim.setDuration(mBottomPanelSwitchAnimDuration);
        detailAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Half of the map's height gain, minus 42 dp, moves the target point down.
                // Example: the map grows from 300 to 1000 px and 42 dp is 84 px, so (1000 - 84 -
                // 300) / 2 = 308 and y moves down 308 px. Integer division drops a half pixel.
                int mapParentError = (mCarHomeMapMainLayout.getHeight() - ViewUtils.dip2px(mActivity, 42.0f) - mMapParentHeight) / 2;
                mMapManager.setTargetScreen(new Point(mTargetScreen.x, mTargetScreen.y + mapParentError));

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mScrollView.startAnimation(detailAnim);
    }

    /**
     * Reverses expandBottomPanel with the saved values. When the animation ends, it restores the
     * map parent's old height and the saved target point. It returns early if expand has never
     * run.
     */
    void collapseBottomPanel() {
        if (mTargetScreen == null) {
            return;
        }
        Animation detailAnim = new ExpandAnimation(mScrollView, 0, mDetailLayoutHeight);
        detailAnim.setDuration(mBottomPanelSwitchAnimDuration);
        detailAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        mMapParentHeight);

                mCarHomeMapMainLayout.setLayoutParams(lp);
                mMapManager.setTargetScreen(mTargetScreen);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mScrollView.startAnimation(detailAnim);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Must be read before stopGetCarLocation, which sets mIsDataStopped to true.
        mResumePolling = !mIsDataStopped;
        stopGetCarLocation();
    }

    /**
     * Sets the stop flag, invalidates in-flight requests by incrementing the generation and
     * removes any queued poll. Calling it twice is harmless.
     */
    void stopGetCarLocation() {
        mIsDataStopped = true;
        mRequestGeneration++;
        mUiHandler.removeCallbacks(mViewPagerPlayRunnable);
    }

    /**
     * Routes from the current device location to the last converted car position. With no map
     * manager (after onDestroy) or no fix, it shows a toast instead.
     */
    private void launchNavigator() {
        if (null != mMapManager && null != mMapManager.getCurrLocation()) {
            KartorMapLatLng startPoint = mMapManager.getCurrLocation();
            KartorMapNavigation.startBaiduNavi(mActivity, startPoint,
                    new KartorMapLatLng(mCarLat, mCarLng));
        }
        else{
            ToastUtils.show(mActivity, getString(R.string.position_fail_try_later));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != mMapManager) {
            mMapManager.onResume();
        }
        // Restarts only polling that was live at the last pause. Clearing the flag first means a
        // second onResume without a pause does nothing.
        if (mResumePolling) {
            mResumePolling = false;
            mIsDataStopped = false;
            mUiHandler.post(mViewPagerPlayRunnable);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (null != mMapManager) {
            mMapManager.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mMapManager) {
            mMapManager.onDestroy();
            // With the manager nulled, the null checks in onResume, onStop and launchNavigator
            // skip it.
            mMapManager = null;
        }
    }
}
