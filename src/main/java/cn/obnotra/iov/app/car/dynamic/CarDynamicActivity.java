/*
 * Shows a car's live position and trip figures on a map screen. onCreate binds views, reads the
 * car id from the launching intent, builds the map manager and then a MapCarDynamicController,
 * which reports back through the CarDataCallBack methods: the car's latest location, kept for
 * recentering, and the trip result, which fills mileage, driving time and fuel per hundred km. A
 * connectivity receiver registered in onResume and removed in onPause restarts or stops the
 * controller's requests as the network changes and switches the header between loading, live and
 * disconnected. Map drags, the car button and the person button all drive the controller's
 * car-center flag, deciding whether the map follows the car.
 */
package cn.obnotra.iov.app.car.dynamic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.KartorMapManager;
import cn.obnotra.iov.app.bmap.listener.OnMapViewTouchListener;
import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.drive.MapCarDynamicController;
import cn.obnotra.iov.app.home.team.data.CarState;
import cn.obnotra.iov.app.home.team.util.TeamUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyAnimatorUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.data.DataUtil;
import cn.obnotra.iov.app.webapi.task.GetCarDynamicStateTask;
import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.mitenix.kartor3.R;

public class CarDynamicActivity extends BaseActivity implements MapCarDynamicController.CarDataCallBack {

    @InjectView(R.id.car_nav_btn)
    CheckBox mCarNavBtn;
    @InjectView(R.id.road_condition_cb)
    MapTrafficSwitchButton mMapTrafficSwitchButton;
    @InjectView(R.id.track_mile_tv)
    TextView mTrackMileTv;
    @InjectView(R.id.track_mile_layout)
    LinearLayout mTrackMileLayout;
    @InjectView(R.id.track_time_tv)
    TextView mTrackTimeTv;
    @InjectView(R.id.track_oil_tv)
    TextView mTrackOilTv;
    @InjectView(R.id.track_oil_layout)
    LinearLayout mTrackOilLayout;
    @InjectView(R.id.header_title_loading)
    ProgressBar mHeaderTitleLoading;

    private KartorMapManager mMapManager;
    private MapCarDynamicController mMapCarDynamicController;
    /**
     * Last car position from getCarCurrLocation; null until the controller reports one, which
     * followCar checks before recentering.
     */
    private KartorMapLatLng mCarGeoPoint;
    private ConnectionReceiver mConnectionReceiver;
    /**
     * Car id from the intent, passed both to the controller and to location sharing.
     */
    private String mCid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_dynamic_act);
        // Must come after setContentView, since the lookups search the inflated layout, and before
        // initView and initMap, which use the bound fields.
        ButterKnife.inject(this);
        mCid = IntentExtra.getCarId(getIntent());

        initView();
        initMap();
        setPageInfoStatic();
    }

    private void initView() {
        setHeaderLeftTextBtn();
        setHeaderTitle(getString(R.string.loading));
        setPageInfoTitle(getString(R.string.real_time_dynamic));
        ViewUtils.visible(mHeaderTitleLoading);
        setHeaderRightTextBtn(getString(R.string.location_sharing));
    }

    void initMap() {
        // The manager is created first because the controller constructor on the last line of
        // initMap takes it.
        mMapManager = KartorMapManager.create(getApplicationContext(), getFragmentManager());
        mMapTrafficSwitchButton.setMapManager(mMapManager);
        mMapTrafficSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent(mActivity, "main_dynamic_traffic");
            }
        });
        mMapManager.setOnMapViewTouchListener(new OnMapViewTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // Only ACTION_MOVE matters: a drag turns off car following and unchecks the car
                // button so the checkbox matches the controller's flag; taps and other actions
                // leave following on.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        mMapCarDynamicController.setCarCenter(false);
                        mCarNavBtn.setChecked(false);
                        break;
                }
            }
        });
        mMapCarDynamicController = new MapCarDynamicController(mActivity, mCid, "1", mMapManager, this);
    }

    private void displayStatisticsInfo(GetCarDynamicStateTask.ResJO.Result dynamicResult) {
        // Mileage and fuel arrive as strings parsed to double; when isNotEmpty rejects one, that
        // view keeps its previous text, while the duration is always rewritten.
        if (MyTextUtils.isNotEmpty(dynamicResult.mile)) {
            double mile = Double.parseDouble(dynamicResult.mile);
            mTrackMileTv.setText(DataUtil.formatMile(mile, false));
        }
        //驾驶时长
        mTrackTimeTv.setText(TimeUtils.secToTime(dynamicResult.duration));
        //百公里耗油
        if (MyTextUtils.isNotEmpty(dynamicResult.hfuel)) {
            double hfuel = Double.parseDouble(dynamicResult.hfuel);
            mTrackOilTv.setText(DataUtil.formatHundredFuel(hfuel, false));
        }
    }

    @OnClick(R.id.track_mile_image)
    void toggleMile() {
        toggleAllCarState();
    }

    @OnClick(R.id.track_time_image)
    void toggleTime() {
        toggleAllCarState();
    }

    @OnClick(R.id.track_oil_image)
    void toggleOil() {
        toggleAllCarState();
    }

    /**
     * All three rows animate together over 500 ms whichever image was tapped, so they stay in the
     * same shown or hidden state.
     */
    private void toggleAllCarState() {
        MyAnimatorUtils.showOrHideViewByXChange(mTrackMileLayout, 500);
        MyAnimatorUtils.showOrHideViewByXChange(mTrackTimeTv, 500);
        MyAnimatorUtils.showOrHideViewByXChange(mTrackOilLayout, 500);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.car_nav_btn)
    void setCarNavBtnCheckbox() {
        StatisticsUtils.onEvent(mActivity, "main_dynamic_car_position");
        // The flag follows the checkbox's new state; the map is recentered only if the controller
        // then reports the flag set.
        mMapCarDynamicController.setCarCenter(mCarNavBtn.isChecked());
        if (mMapCarDynamicController.isSetCarCenter()) {
            followCar();
        }
    }

    private void followCar() {
        // A coordinate of 1 or less on either axis counts as a failed fix: a point of 0,0, like a
        // null point, shows the failure toast instead of moving the map.
        if (mCarGeoPoint != null && mCarGeoPoint.lng > 1 && mCarGeoPoint.lat > 1) {
            mMapManager.setCenter(mCarGeoPoint);
        } else {
            ToastUtils.show(mActivity, "车辆定位失败");
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.person_nav_btn)
    void setPersonCenter() {
        StatisticsUtils.onEvent(mActivity, "main_dynamic_user_position");
        // Centering on the user clears the same follow state a map drag clears, both in the
        // checkbox and in the controller.
        mCarNavBtn.setChecked(false);
        mMapManager.setCenter(mMapManager.getCurrLocation());
        mMapCarDynamicController.setCarCenter(false);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.header_right_text)
    void toShare() {
        StatisticsUtils.onEvent(mActivity, "dynamic_location_sharing");
        KartorStatsCommonAgent.onEvent(mActivity, "1001");
        TeamUtils.showTeamSharePlat(
                mActivity, mCid, false, false, ((BaseActivity) mActivity).getPageInfo());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The timed event "1002" starts here and ends in onStop, spanning the screen's visible
        // period.
        KartorStatsCommonAgent.onStartTimeEvent("1002");
        if (mMapManager != null) mMapManager.onResume();
        if (mMapCarDynamicController != null) mMapCarDynamicController.onResume();
        // A new receiver is registered on every resume and dropped in onPause; as
        // CONNECTIVITY_ACTION is sticky, registering delivers the current state at once, so each
        // resume reruns the network handling.
        setConnectionReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMapCarDynamicController != null) mMapCarDynamicController.onPause();
        if (mConnectionReceiver != null) {
            unregisterReceiver(mConnectionReceiver);
            // Nulling the receiver keeps a second onPause from unregistering an instance that is
            // no longer registered.
            mConnectionReceiver = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        KartorStatsCommonAgent.onEndTimeEvent(mActivity, "1002");
        if (mMapManager != null) mMapManager.onStop();
    }

    private void setConnectionReceiver() {

        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mConnectionReceiver = new ConnectionReceiver();
        registerReceiver(mConnectionReceiver, intentFilter);
    }

    /**
     * Sets the same header state as the receiver's disconnected branch.
     */
    public void setNoSignalView() {
        setHeaderTitle(getString(R.string.home_title_disconnected));
        setPageInfoTitle(getString(R.string.real_time_dynamic));
        ViewUtils.gone(mHeaderTitleLoading);
    }

    private class ConnectionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final AppHelper appHelper = AppHelper.getInstance();
            final boolean isNetworkConnected =
                    appHelper.getNetworkManager().isNetworkConnected();
            if (isNetworkConnected) {
                // With the network up, the header shows live if the controller has already loaded
                // data, otherwise loading; in both cases the state is reset to NORMAL and requests
                // restart.
                if (mMapCarDynamicController.isLoadDataSuccess()) {
                    setHeaderTitle(getString(R.string.real_time_dynamic));
                    ViewUtils.gone(mHeaderTitleLoading);
                } else {
                    setHeaderTitle(getString(R.string.loading));
                    setPageInfoTitle(getString(R.string.real_time_dynamic));
                    ViewUtils.visible(mHeaderTitleLoading);
                }
                mMapCarDynamicController.setStateType(CarState.NORMAL);
                mMapCarDynamicController.startRequestStatusData();
            } else {
                // Losing the network stops location polling and hides the spinner so the header
                // shows only the disconnected title.
                mMapCarDynamicController.stopGetCarLocation();
                setHeaderTitle(getString(R.string.home_title_disconnected));
                setPageInfoTitle(getString(R.string.real_time_dynamic));
                ViewUtils.gone(mHeaderTitleLoading);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The controller, created after the map manager, is torn down before it; both are nulled
        // so the null checks in onResume, onPause and onStop skip them.
        if (mMapCarDynamicController != null) {
            mMapCarDynamicController.onDestroy();
            mMapCarDynamicController = null;
        }
        if (mMapManager != null) {
            mMapManager.onDestroy();
            mMapManager = null;
        }
    }

    @Override
    public void getCarCurrLocation(KartorMapLatLng latLng) {
        // Stored even when null, in which case followCar later shows the failure toast.
        mCarGeoPoint = latLng;
        if (mCarGeoPoint != null)
            Log.d(tag, "getCarCurrLocation() latLng=" + mCarGeoPoint.toString());
    }

    @Override
    public void GetCarDynamicData(GetCarDynamicStateTask.ResJO.Result resultData) {
        // A successful result switches the header to live and hides the spinner, the same header
        // the receiver shows once isLoadDataSuccess holds.
        setHeaderTitle(getString(R.string.real_time_dynamic));
        ViewUtils.gone(mHeaderTitleLoading);
        displayStatisticsInfo(resultData);
    }
}
