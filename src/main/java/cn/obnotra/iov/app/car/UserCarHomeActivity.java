/*
 * Shows one car's home screen: a detail panel filled by a single detail request, and a map whose
 * car marker is refreshed by a status poll. The poll re-posts itself eight seconds after each
 * accepted reply. onCreate injects views, reads the car id and labels from the intent, and builds
 * the tip module, block dialog, map manager and GPS control. onResume starts the GPS control, the
 * poll and the detail request; onPause stops the poll and the GPS control. mIsDataStopped and
 * mRequestGeneration drop any status reply that arrives after a stop. mViewMode switches between
 * detail and map view by collapsing or expanding the scroll panel, and back in map view returns to
 * detail instead of finishing.
 */
package cn.obnotra.iov.app.car;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.appserver.task.GetUserCarHomeDetailTask;
import cn.obnotra.iov.app.appserver.task.GetUserCarHomeStatusTask;
import cn.obnotra.iov.app.bmap.KartorMapManager;
import cn.obnotra.iov.app.bmap.KartorMapNavigation;
import cn.obnotra.iov.app.bmap.listener.OnDeviceLocationLoadedListener;
import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.bmap.model.KartorMapMarker;
import cn.obnotra.iov.app.bmap.util.KartorMapUtils;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.service.AppServerCarService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.anim.ExpandAnimation;
import cn.obnotra.iov.app.util.CarPromptUtils;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.image.carappearance.CarAppearanceImageLoader;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;
import cn.obnotra.iov.app.webapi.task.GetGroupTask;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.mitenix.kartor3.R;

import com.baidu.android.common.logging.Log;
import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.geocoding.addressloader.TextAware;
import com.cylemex.android.geocoding.addressloader.assist.FailReason;
import com.cylemex.android.geocoding.addressloader.listener.AddressLoadingListener;
import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.cylemex.android.util.location.CoordinateType;

import java.util.ArrayList;

import uk.co.chrisjenx.paralloid.Parallaxor;
import uk.co.chrisjenx.paralloid.views.ParallaxScrollView;

public class UserCarHomeActivity extends BaseActivity {

    /**
     * Gap between status polls, 8 * 1000 = 8000 ms. It is passed to postDelayed after each
     * accepted status reply, including replies without a usable position.
     */
    private static final int GET_LOCATION_INTERVAL = 8 * 1000;

    /**
     * Values kept in mViewMode. Detail is the starting mode; map mode is only entered through
     * doOpenMap when the car is bound.
     */
    static final int MODE_DETAIL_VIEW = 1;
    static final int MODE_MAP_VIEW = 2;
    int mViewMode = MODE_DETAIL_VIEW;

    @InjectView(R.id.user_position_btn)
    CheckBox mUserPositionBtn;
    @InjectView(R.id.car_position_btn)
    CheckBox mCarPositionBtn;
    @InjectView(R.id.road_condition_cb)
    MapTrafficSwitchButton mMapTrafficSwitchButton;
    @InjectView(R.id.map_fun_layout)
    LinearLayout mMapFunLayout;
    @InjectView(R.id.user_car_home_pic_v)
    CircularImage mUserCarHomePicV;
    @InjectView(R.id.car_home_car_header_img)
    CircularImage mUserCarHomeHeaderImg;
    @InjectView(R.id.car_home_status_cb)
    CheckBox mCarHomeStatusCb;
    @InjectView(R.id.car_home_map_status_cb)
    CheckBox mCarHomeMapStatusCb;
    @InjectView(R.id.navigate_mode_layout)
    RelativeLayout mNavigateModeLayout;
    @InjectView(R.id.car_home_map_main_layout)
    RelativeLayout mCarHomeMapMainLayout;
    @InjectView(R.id.scroll_view)
    ParallaxScrollView mScrollView;
    @InjectView(R.id.car_home_unbind_layout)
    RelativeLayout mCarHomeUnbindLayout;
    @InjectView(R.id.car_home_car_addresss_layout)
    LinearLayout mCarHomeCarAddressLayout;
    @InjectView(R.id.car_home_car_addresss_text)
    TextView mCarHomeCarAddressText;
    @InjectView(R.id.car_home_plate_text)
    TextView mCarHomePlateText;
    @InjectView(R.id.car_home_inform_text)
    TextView mCarHomeInformTv;
    @InjectView(R.id.car_home_inform_layout)
    LinearLayout mCarHomeInformLl;
    @InjectView(R.id.car_home_next_maintain_mile_text)
    TextView mCarHomeNextMaintainMileText;
    @InjectView(R.id.car_home_hfuel_text)
    TextView mCarHomeHfuel;// 百公里耗油
    @InjectView(R.id.car_home_breakrule_text)
    TextView mCarHomeBreakruleTv;
    @InjectView(R.id.car_condition_text)
    TextView mCarConditionTv;
    @InjectView(R.id.car_home_breakrule_layout)
    LinearLayout mCarHomeBreakruleLl;
    @InjectView(R.id.car_home_track_layout)
    LinearLayout mCarHomeTrackLayout;
    @InjectView(R.id.send_btn)
    Button mSendBtn;
    @InjectView(R.id.car_home_main_layout)
    FrameLayout mCarHomeMainLayout;

    ViewTipModule mViewTipModule;
    @InjectView(R.id.car_home_data_layout)
    LinearLayout mCarHomeDataLayout;
    @InjectView(R.id.common_car_device_type_enterprise1)
    ImageView mCommonCarDeviceTypeEnterprise1;
    @InjectView(R.id.common_car_device_type_enterprise)
    ImageView mCommonCarDeviceTypeEnterprise;//企业版标识
    boolean isBind;//车辆是否绑定设备
    String mCarId;
    String mDisplayName;
    String mCarPlate;
    private String mBack;

    /**
     * Context for loading car appearance images. The status callback reads this field when it
     * runs, so it always uses the one created by the most recent onResume.
     */
    private CarAppearanceImageLoader.LoadContext mLoadContext;

    private KartorMapManager mMapManager;
    /**
     * Car position from the last accepted status reply, after coordinate conversion. It is null
     * until the first reply with a usable position, and is read by the car-center button and the
     * navigator.
     */
    private KartorMapLatLng mCarGeoPoint;
    /**
     * Car coordinates first hold the raw reply values and are then overwritten with the converted
     * ones. User coordinates come from the map's device location listener.
     */
    double mCarLat, mCarLng;
    double mUserLat, mUserLng;
    /**
     * Target screen point saved when the panel expands. While it is null no expand has run, and
     * collapseBottomPanel returns without animating.
     */
    Point mTargetScreen;
    /**
     * Set true by stopGetCarLocation and false by startRequestStatusData. A status reply is
     * applied only while it is false. Being volatile, a write is visible to other threads that
     * read it.
     */
    volatile boolean mIsDataStopped;
    /**
     * Incremented on every stop. Each status request captures the value, so a reply to a request
     * made before a stop or restart no longer matches and is ignored.
     */
    private int mRequestGeneration;
    /**
     * True until the first car position is drawn. This centers the map on the car once, even when
     * the car button is unchecked.
     */
    boolean isSetCarCenter = true;
    /**
     * Created together with the activity, so posted polls run on that thread's looper.
     */
    private Handler mUiHandler = new Handler();
    ControlGps mControlGps;
    /**
     * One poll step, posted on mUiHandler. Each run sends one status request, and only its success
     * path posts this runnable again.
     */
    Runnable mViewPagerPlayRunnable = new Runnable() {
        @Override
        public void run() {
            requestCarStatus();
        }
    };

    /**
     * Views must be injected before getParameter writes the plate text, and before init uses the
     * layouts and builds the map manager.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_user_car_home_act);
        ButterKnife.inject(this);
        getParameter();
        setHeaderLeftTextBtn();
        setHeaderRightTextBtn(getString(R.string.main_tab_edit));
        init();
        KartorMapNavigation.iniMapEngine(mActivity);
    }

    /**
     * Reads the car id, display name, plate and the value later handed to the edit-car screen from
     * the intent. The title starts as the display name, and the plate label is set only when the
     * plate is non-empty; the detail reply later overwrites both.
     */
    void getParameter() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
        mDisplayName = IntentExtra.getDisplayName(intent);
        mCarPlate = IntentExtra.getCarPlate(intent);
        mBack = IntentExtra.getRequestMsg(intent);
        setHeaderTitle(mDisplayName);
        if (MyTextUtils.isNotEmpty(mCarPlate)) {
            mCarHomePlateText.setText(mCarPlate);
        }
    }

    /**
     * Each resume restarts what onPause stopped: GPS control for this single car id and the status
     * poll. It also shows the loading state and sends a fresh detail request.
     */
    @Override
    protected void onResume() {
        super.onResume();
        KartorStatsCommonAgent.onStartTimeEvent("26");
        if (mMapManager != null) {
            mMapManager.onResume();
        }
        ArrayList<String> carIdList = new ArrayList<>();
        carIdList.add(mCarId);
        mControlGps.stratControlGps(carIdList);
        startRequestStatusData();
        mViewTipModule.showLodingState();
        mLoadContext = CarAppearanceImageLoader.getInstance().createLoadContext();
        requestData();
    }

    /**
     * Builds the helpers that later steps depend on: the tip module, whose retry calls
     * requestData, the block dialog closed by the detail and chat callbacks, the map manager, and
     * the GPS control that onResume and onPause drive.
     */
    void init() {
        // The map layout scrolls at half the scroll speed. The check keeps the call to scroll
        // views that implement Parallaxor.
        if (mScrollView instanceof Parallaxor) {
            mScrollView.parallaxViewBy(mCarHomeMapMainLayout, 0.5f);
        }
        mViewTipModule = new ViewTipModule(mActivity, mCarHomeMainLayout, mCarHomeDataLayout,
                new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        requestData();
                    }
                });
        mBlockDialog = new BlockDialog(mActivity);
        initMap();
        mControlGps = new ControlGps();
        mLoadContext = CarAppearanceImageLoader.getInstance().createLoadContext();
    }

    /**
     * Fetches the car's detail once. Success records whether a device is bound, shows the content
     * and lays out the panel. Failure and error show the fail state with different codes and close
     * the block dialog. acceptResp drops replies once the activity is destroyed.
     */
    void requestData() {
        AppServerCarService.getInstance().getUserCarHomeDetail(true, mCarId,
                new BaseTaskCallback<GetUserCarHomeDetailTask.ResJO.Result, Integer>() {
                    @Override
                    public void onSuccess(GetUserCarHomeDetailTask.ResJO.Result result) {
                        isBind = result.isBind();
                        mViewTipModule.showSuccessState();
                        detailSucessLayoutChange(result);
                    }

                    @Override
                    public void onFailure(Integer integer) {
                        mViewTipModule.showFailState("1001");
                        mBlockDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mViewTipModule.showFailState("1002");
                        mBlockDialog.dismiss();
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * Stops any pending poll first, then clears the stop flag and posts the first poll. Because
     * the stop bumps the generation, a reply still in flight from the earlier loop is dropped, so
     * only one loop keeps re-posting.
     */
    void startRequestStatusData() {
        stopGetCarLocation();
        mIsDataStopped = false;
        mUiHandler.post(mViewPagerPlayRunnable);
    }

    /**
     * One poll. It captures the generation, requests status, and on an accepted reply draws the
     * car marker, starts an address lookup and schedules the next poll. Failure and error do
     * nothing, so the loop ends there until startRequestStatusData runs again.
     */
    void requestCarStatus() {
        final int generation = mRequestGeneration;
        AppServerCarService.getInstance().getUserCarStatus(true, mCarId,
                new BaseTaskCallback<GetUserCarHomeStatusTask.ResJO.Result, Integer>() {
                    @Override
                    public void onSuccess(GetUserCarHomeStatusTask.ResJO.Result result) {
                        // Example: a request is made at generation 3, then onPause bumps the
                        // generation to 4. The reply fails this check, nothing is drawn and no
                        // further poll is posted.
                        if (!mIsDataStopped && generation == mRequestGeneration) {
                            mCarLat = result.lat;
                            mCarLng = result.lng;
                            // delay == 1 puts the syncing text in the address row, but only in
                            // detail mode. The address lookup further down may replace that text.
                            if (result.delay == 1 && mViewMode == MODE_DETAIL_VIEW) {
                                ViewUtils.visible(mCarHomeCarAddressLayout);
                                mCarHomeCarAddressText.setText(getString(R.string.sync_ing));
                            }
                            // A latitude or longitude below 1 is treated as having no position.
                            // Nothing is drawn and the poll retries after the interval.
                            if (mCarLat < 1 || mCarLng < 1) {
                                mUiHandler.postDelayed(mViewPagerPlayRunnable, GET_LOCATION_INTERVAL);
                                return;
                            }
                            Drawable myCarIcon;
                            // The car's appearance bitmap, or null. Online devices get the icon
                            // rotated to the heading; offline ones also get the stop overlay. Each
                            // branch falls back to the default car drawable when there is no
                            // bitmap.
                            Bitmap carBitmap = CarAppearanceImageLoader.getInstance().loadImage(
                                    mLoadContext, mCarId);
                            //设备在线
                            if (result.isGprsOn()) {
                                if (carBitmap == null) {
                                    myCarIcon = ImageUtils.rotateImage(
                                            mActivity.getResources(), R.drawable.default_car_icon,
                                            (float) result.head);
                                } else {
                                    myCarIcon = ImageUtils.rotateImage(mActivity,
                                            carBitmap, (float) result.head);
                                }
                            }//设备不在线
                            else {
                                if (carBitmap == null) {
                                    myCarIcon = ImageUtils.carOverLay(mActivity,
                                            R.drawable.default_car_icon, R.drawable.car_stop_ico,
                                            (float) result.head);
                                } else {
                                    myCarIcon = ImageUtils.carOverLay(mActivity,
                                            carBitmap, R.drawable.car_stop_ico,
                                            (float) result.head);
                                }
                            }

                            // mCarGeoPoint is passed to the conversion, and its coordinates are
                            // then copied back into the fields. The marker, the centering and the
                            // address lookup all use what it holds after the call.
                            mCarGeoPoint = new KartorMapLatLng(mCarLat, mCarLng);
                            //AppAPI GPS To KartorMap BAIDU 坐标系转换
                            KartorMapUtils.coordinateFromWgs84ToBaidu(mCarGeoPoint);
                            mCarLat = mCarGeoPoint.lat;
                            mCarLng = mCarGeoPoint.lng;
                            // Clearing before adding leaves one car marker per poll instead of a
                            // trail of them.
                            mMapManager.clearMapMarkers();
                            KartorMapMarker marker = new KartorMapMarker();
                            marker.setLatLng(mCarGeoPoint);
                            marker.setMarkerDrawable(myCarIcon);
                            marker.setAnchorY(0.5f);
                            mMapManager.addOverlayItem(marker);
                            // The map follows the car while the car button is checked.
                            // isSetCarCenter separately centers once on the first position.
                            if (mCarPositionBtn.isChecked()) {
                                mMapManager.setCenter(mCarGeoPoint);
                            }
                            if (isSetCarCenter) {
                                mMapManager.setCenter(mCarGeoPoint);
                                isSetCarCenter = false;
                            }
                            AddressLoader.getInstance().loadAddress(mCarLat,
                                    mCarLng, CoordinateType.BD09_LL,
                                    new AddressLoadingListener() {
                                        @Override
                                        public void onLoadingStarted(double lat, double lng, CoordinateType
                                                coordinateType, TextAware textAware) {
                                        }

                                        @Override
                                        public void onLoadingFailed(double lat, double lng, CoordinateType
                                                coordinateType, TextAware textAware, FailReason failReason) {
                                        }

                                        @Override
                                        public void onLoadingComplete(double lat, double lng, CoordinateType
                                                coordinateType, TextAware textAware, CharSequence result) {
                                            // The address is shown only when non-empty and while
                                            // still in detail mode, because map mode keeps the
                                            // address row hidden.
                                            if (MyTextUtils.isNotEmpty(result) && mViewMode == MODE_DETAIL_VIEW) {
                                                ViewUtils.visible(mCarHomeCarAddressLayout);
                                                mCarHomeCarAddressText.setText(result);
                                            }
                                        }

                                        @Override
                                        public void onLoadingCancelled(double lat, double lng, CoordinateType
                                                coordinateType, TextAware textAware) {
                                        }
                                    });

                            // The next poll is scheduled here on the success path; the early
                            // return above schedules its own.
                            mUiHandler.postDelayed(mViewPagerPlayRunnable, GET_LOCATION_INTERVAL);
                        }
                    }

                    @Override
                    public void onFailure(Integer integer) {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }


    /**
     * Lays out the detail panel from the detail reply. Bound cars get the map and the status
     * boxes; unbound ones get the unbind prompt with parallax instead of the map and track rows.
     * It then fills every text row, each with a fallback text or a hidden view when its value is
     * empty.
     */
    void detailSucessLayoutChange(GetUserCarHomeDetailTask.ResJO.Result result) {
        if (isBind) {
            ViewUtils.gone(mCarHomeUnbindLayout);
            ViewUtils.visible(mCarHomeMapMainLayout);
            ViewUtils.visible(mCarHomeInformLl);
            ViewUtils.visible(mCarHomeStatusCb);
            ViewUtils.visible(mCarHomeMapStatusCb);
        } else {
            parallaxViewByView(mCarHomeUnbindLayout);
            ViewUtils.visible(mCarHomeUnbindLayout);
            ViewUtils.gone(mCarHomeMapMainLayout);
            ViewUtils.gone(mCarHomeTrackLayout);
            ViewUtils.gone(mCarHomeStatusCb);
            ViewUtils.gone(mCarHomeMapStatusCb);
        }
        // The title prefers the nickname and falls back to the plate. mCarPlate takes the server's
        // plate value.
        setHeaderTitle(MyTextUtils.isNotEmpty(result.nickname) ? result.nickname : result.plate);
        mCarHomePlateText.setText(result.plate);
        mCarPlate = result.plate;
        // 图片
        ImageLoaderHelper.displayAvatar(result.path, mUserCarHomePicV);
        ImageLoaderHelper.displayAvatar(result.path, mUserCarHomeHeaderImg);

        // Status "1" checks both boxes and "2" unchecks them. Any other value hides both, even for
        // a bound car.
        if ("1".equals(result.status)) {
            mCarHomeStatusCb.setChecked(true);
            mCarHomeMapStatusCb.setChecked(true);
        } else if ("2".equals(result.status)) {
            mCarHomeStatusCb.setChecked(false);
            mCarHomeMapStatusCb.setChecked(false);
        } else {
            ViewUtils.gone(mCarHomeStatusCb);
            ViewUtils.gone(mCarHomeMapStatusCb);
        }
        // 企业版设备类型时显示企业版标识
        if (CarInfo.isCarDeviceTypeEnterprise(result.dtype)) {
            ViewUtils.visible(mCommonCarDeviceTypeEnterprise);
            ViewUtils.visible(mCommonCarDeviceTypeEnterprise1);
        } else {
            //隐藏企业版标识
            ViewUtils.gone(mCommonCarDeviceTypeEnterprise);
            ViewUtils.gone(mCommonCarDeviceTypeEnterprise1);
        }
        // Once non-empty, fuel must be numeric text because Double.valueOf parses it. A value of
        // zero or less shows the no-record text.
        if (MyTextUtils.isNotEmpty(result.fuel) && Double.valueOf(result.fuel) > 0) {
            String infromDesc = String.format(getString(R.string.car_inform_desc), result.fuel);
            mCarHomeInformTv.setText(infromDesc);
        } else {
            mCarHomeInformTv.setText("没有昨天的行车记录哟" );
        }
        // The maintenance mileage row is shown only when the parsed value is above 0. For example
        // "1200" shows the formatted text, while "0" or an empty string hides the row.
        if (MyTextUtils.isNotEmpty(result.maintain_mile)) {
            Double temp = Double.valueOf(result.maintain_mile);
            if (temp > 0) {
                ViewUtils.visible(mCarHomeNextMaintainMileText);
                String mileDesc = String.format(getString(R.string.car_maintain_mile_desc), result.maintain_mile);
                mCarHomeNextMaintainMileText.setText(mileDesc);
            } else {
                ViewUtils.gone(mCarHomeNextMaintainMileText);
            }
        } else {
            ViewUtils.gone(mCarHomeNextMaintainMileText);
        }

        // The violation row is made visible in every case. Only its text depends on the count.
        String violation = result.violation;
        ViewUtils.visible(mCarHomeBreakruleLl);
        // A count of "0" or an empty value counts as no violations.
        if (MyTextUtils.isNotEmpty(violation) && !"0".equals(violation)) {
            String mileDesc = String.format(getString(R.string.car_break_rule_count_desc), result.violation);
            mCarHomeBreakruleTv.setText(mileDesc);
        } else {
            mCarHomeBreakruleTv.setText("当前没有新的违章");
        }

        // "-" or an empty value means no consumption data for this model. Otherwise the litres per
        // 100 km unit is appended, e.g. "7.5" becomes "7.5 升/100公里".
        if ("-".equals(result.hfuel) || MyTextUtils.isEmpty(result.hfuel)) {// 百公里耗油量为无或为空时
            mCarHomeHfuel.setText("暂不支持该车型油耗信息");
        } else {
            // 百公里耗油量后的单位为升/100公里
            String hfuel = new StringBuilder()
                    .append(result.hfuel)
                    .append(" 升").append("/100公里").toString();
            mCarHomeHfuel.setText(hfuel);
        }
        mCarConditionTv.setText("车况详情");
    }

    /**
     * Applies the same half-speed parallax as init, here to the unbind layout that takes the map's
     * place.
     */
    void parallaxViewByView(View targetView) {
        if (mScrollView instanceof Parallaxor) {
            mScrollView.parallaxViewBy(targetView, 0.5f);
        }
    }

    /**
     * Creates the map manager and shares it with the traffic switch. The device location listener
     * stores the user's position and recenters only while the user button is checked.
     */
    void initMap() {
        mMapManager = KartorMapManager.create(getApplicationContext(),
                getFragmentManager(), false);
        mMapTrafficSwitchButton.setMapManager(mMapManager);
        mMapManager
                .addDeviceLocationListener(new OnDeviceLocationLoadedListener() {
                    @Override
                    public void onDeviceLocationLoaded(KartorMapLatLng mLocationPosition) {
                        mUserLat = mLocationPosition.lat;
                        mUserLng = mLocationPosition.lng;
                        if (mUserPositionBtn.isChecked()) {
                            if (mMapManager != null) {
                                mMapManager.setCenter(mLocationPosition);
                            }
                        }
                    }
                });
    }

    @OnClick(R.id.header_right_text)
    void toSetting() {
        KartorStatsCommonAgent.onEvent(mActivity, "2601");
        ActivityNav.car().startEditCar(mActivity, mCarId, mBack, mPageInfo);
    }

    /**
     * Returns to detail mode. It hides the map controls, shows the address row again only if it
     * already holds text, and collapses the panel. backEvent also uses this in map mode.
     */
    @OnClick(R.id.user_car_home_pic_v)
    void showDetail() {
        mViewMode = MODE_DETAIL_VIEW;
        ViewUtils.gone(mMapFunLayout);
        ViewUtils.gone(mNavigateModeLayout);
        if (MyTextUtils.isNotEmpty(mCarHomeCarAddressText.getText())) {
            ViewUtils.visible(mCarHomeCarAddressLayout);
        }
        collapseBottomPanel();
    }

    /**
     * The two position buttons are exclusive: checking one unchecks the other. Unchecking only
     * stops the following; it does not move the map.
     */
    @OnClick(R.id.user_position_btn)
    void toUserCenter() {
        mCarPositionBtn.setChecked(false);
        if (mUserPositionBtn.isChecked()) {
            mMapManager.setCenter(mMapManager.getCurrLocation());
        }
    }

    /**
     * Centers on the last polled car point. While this stays checked, each accepted poll recenters
     * on the newer point.
     */
    @OnClick(R.id.car_position_btn)
    void toCarCenter() {
        mUserPositionBtn.setChecked(false);
        if (mCarPositionBtn.isChecked()) {
            mMapManager.setCenter(mCarGeoPoint);
        }
    }

    /**
     * Chat entry takes two requests: first the car's group, then that group's info and members,
     * and only after both succeeds does the chat open. The block dialog stays up across both
     * steps, and each failure or error path closes it.
     */
    @OnClick(R.id.send_btn)
    void toCarChat() {
        KartorStatsCommonAgent.onEvent(mActivity, "2605");
        mBlockDialog.show();
        GroupWebService.getInstance().getGroup(true, mCarId,
                "2",
                new MyAppServerTaskCallback<GetGroupTask.QueryParams, GetGroupTask.BodyJO, GetGroupTask.ResJO>() {
                    @Override
                    public void onSuccess(GetGroupTask.QueryParams queryParams,
                                          GetGroupTask.BodyJO bodyJO, GetGroupTask.ResJO resJO) {
                        requestGroupMembersInfo(resJO.result.gid);
                    }

                    @Override
                    public void onFailure(GetGroupTask.QueryParams queryParams,
                                          GetGroupTask.BodyJO bodyJO, GetGroupTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * Every path calls the base callback first, then closes the block dialog. The chat opens only
     * on success with a non-empty group id.
     */
    void requestGroupMembersInfo(final String groupId) {
        GroupWebService.getInstance().getGroupInfoAndMember(true, groupId,
                new GetGroupInfoAndMemberTaskCallback() {
                    @Override
                    public void onSuccess(GetGroupInfoAndMemberTask.QueryParams queryParams, Void bodyParams, GetGroupInfoAndMemberTask.ResJO result) {
                        super.onSuccess(queryParams, bodyParams, result);
                        mBlockDialog.dismiss();
                        if (MyTextUtils.isNotEmpty(groupId)) {
                            ActivityNav.chat().startCarChat(mActivity, groupId, mCarId, null);
                        }
                    }

                    @Override
                    public void onFailure(GetGroupInfoAndMemberTask.QueryParams queryParams, Void bodyParams, GetGroupInfoAndMemberTask.ResJO result) {
                        super.onFailure(queryParams, bodyParams, result);
                        mBlockDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        mBlockDialog.dismiss();
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    @OnClick(R.id.car_home_car_header_img)
    void toCarCondition() {
        KartorStatsCommonAgent.onEvent(mActivity, "030105");
        ActivityNav.car().startCarCondition(mActivity, mCarId, mPageInfo);
    }

    @OnClick(R.id.car_home_circle_layout)
    void toCarCirle() {
        ActivityNav.car().startCarCircleManage(mActivity, mCarId, mPageInfo);
    }

    /**
     * For a bound car this enters map mode: the send button and address row hide, the map controls
     * show, and the panel expands. For an unbound car it opens device binding instead. The
     * non-branch path starts the bind guide for result with code 4900, which onActivityResult
     * handles.
     */
    @OnClick(R.id.car_home_open_map)
    void doOpenMap() {
        if (isBind) {
            mViewMode = MODE_MAP_VIEW;
            ViewUtils.gone(mSendBtn);
            ViewUtils.gone(mCarHomeCarAddressLayout);
            ViewUtils.visible(mMapFunLayout);
            ViewUtils.visible(mNavigateModeLayout);
            expandBottomPanel();
        } else {
            if(AppHelper.getInstance().isLiBaoAppUser()){
                ActivityNav.car().startLibaoEditCarDevice(mActivity, mCarId, "", false, 2008, mPageInfo);
            }else{
                CarEntity carEntity = new CarEntity();
                carEntity.setCarId(mCarId);
                Log.e("CarHomeDebug", "UserCarHomeActivity========" + carEntity.getCarId());
                ActivityNav.car().startBindCarDeviceGuideForResult(mActivity, 4, 4900, carEntity, mPageInfo);
            }
        }
    }

    @OnClick(R.id.user_car_home_navigator_btn)
    void startToNavigator() {
        KartorStatsCommonAgent.onEvent(mActivity, "2606");
        launchNavigator();
    }

    @OnClick(R.id.car_home_account_layout)
    void toAccount() {
        ActivityNav.car().startMemorabiliaActivity(mActivity, mCarId, mPageInfo, 0L);
    }

    @OnClick(R.id.car_home_inform_layout)
    void toCarInform() {
        KartorStatsCommonAgent.onEvent(mActivity, "2602");
        if (isBind) {
            ActivityNav.car().startCarInform(mActivity, mCarId,
                    mPageInfo);
        } else {
            CarPromptUtils.showNoCarDeviceDialog(mActivity, mCarId);
        }
    }

    @OnClick(R.id.car_home_breakrule_layout)
    void toBreakRule() {
        KartorStatsCommonAgent.onEvent(mActivity, "2603");
        ActivityNav.car().startCarBreakRule(mActivity, mCarId,
                mPageInfo);
    }

    @OnClick(R.id.car_condition_layout)
    void toNewCarCondition() {
        KartorStatsCommonAgent.onEvent(mActivity, "2604");
        if (isBind) {
            ActivityNav.car().startDetailInCarCondition(mActivity, mCarId, mPageInfo);
        } else {
            CarPromptUtils.showNoCarDeviceDialog(mActivity, mCarId);
        }
    }

    /**
     * Navigation needs the user's current location. Without a map manager or a location it only
     * shows a retry toast. mCarGeoPoint is passed along as the second point.
     */
    private void launchNavigator() {
        if ((mMapManager == null) || (mMapManager.getCurrLocation() == null)) {
            ToastUtils.show(mActivity, getString(R.string.position_fail_try_later));
            return;
        }

        KartorMapNavigation.startBaiduNavi(mActivity, mMapManager.getCurrLocation(), mCarGeoPoint);
    }

    /**
     * The heights are saved by expandBottomPanel and reused by collapseBottomPanel. The duration,
     * in milliseconds, applies to both animations.
     */
    int mMapParentHeight;
    int mDetailLayoutHeight;
    int mBottomPanelSwitchAnimDuration = 400;

    /**
     * Scrolls to the top, saves the map and scroll heights and the current target screen, and
     * stretches the map layout to fill its parent. It then animates the scroll view from its
     * height down to 0. When the animation ends, the target screen is shifted down by half of the
     * extra map height minus 42dp.
     */
    void expandBottomPanel() {
        mScrollView.scrollTo(0, 0);
        mMapParentHeight = mCarHomeMapMainLayout.getHeight();
        mDetailLayoutHeight = mScrollView.getHeight();
        mTargetScreen = mMapManager.getTargetScreen();
        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mCarHomeMapMainLayout.setLayoutParams(lp);
        Animation detailAnim = new ExpandAnimation(mScrollView,
                mScrollView.getHeight(), 0);
        detailAnim.setDuration(mBottomPanelSwitchAnimDuration);
        detailAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Example: the map parent was 300 px, it is 1000 px after expanding, and 42dp is
                // 126 px at density 3. Then (1000 - 126 - 300) / 2 = 287, so the target point
                // moves 287 px down.
                final int excursionY = (mCarHomeMapMainLayout.getHeight() - ViewUtils.dip2px(mActivity, 42) - mMapParentHeight) / 2;
                mMapManager
                        .setTargetScreen(new Point(mTargetScreen.x, mTargetScreen.y + excursionY));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mScrollView.startAnimation(detailAnim);
    }

    /**
     * Reverses the expand. It animates the scroll view from 0 back to the saved height; when that
     * ends it restores the map layout's saved height, resets the saved target screen and shows the
     * send button again.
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
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, mMapParentHeight);
                mCarHomeMapMainLayout.setLayoutParams(lp);
                mMapManager.setTargetScreen(mTargetScreen);
                ViewUtils.visible(mSendBtn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mScrollView.startAnimation(detailAnim);
    }

    /**
     * Stops both loops started in onResume: the status poll and the GPS control.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopGetCarLocation();
        mControlGps.stopControlGps();
    }

    @Override
    protected void onBackBtnClick() {
        backEvent();
    }

    @Override
    public void onBackPressed() {
        backEvent();
    }

    /**
     * In map mode with a bound car, back returns to detail. Any other case finishes the activity.
     */
    void backEvent() {
        if ((mViewMode == MODE_MAP_VIEW)&&isBind) {
            showDetail();
        } else {
            finish();
        }
    }

    /**
     * Sets the stop flag, bumps the generation so replies still in flight are ignored, and removes
     * a poll still waiting in the handler.
     */
    void stopGetCarLocation() {
        mIsDataStopped = true;
        mRequestGeneration++;
        mUiHandler.removeCallbacks(mViewPagerPlayRunnable);
    }

    /**
     * Request 4900 comes from the bind guide started in doOpenMap. A non-empty device id in the
     * result marks the car bound and swaps the unbind prompt for the map layout.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4900:
                if (resultCode == RESULT_OK) {
                    String card = IntentExtra.getDeviceId(data);
                    if(MyTextUtils.isNotEmpty(card)) {
                        ViewUtils.gone(mCarHomeUnbindLayout);
                        ViewUtils.visible(mCarHomeMapMainLayout);
                        isBind = true;
                    }
                }
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        KartorStatsCommonAgent.onEndTimeEvent(mActivity, "26");
        if (mMapManager != null) {
            mMapManager.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The field is nulled after destroy, so the null checks in onResume, onStop and
        // launchNavigator skip the manager.
        if (mMapManager != null) {
            mMapManager.onDestroy();
            mMapManager = null;
        }
    }
}
