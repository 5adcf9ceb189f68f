/*
 * Shows how complete four profile sections are for one car: insurance, vehicle license,
 * maintenance and driver license. Tapping a row opens the editor for that section. onCreate reads
 * the car id from the intent and calls requestData. requestData fills the driver license row at
 * once from locally held user info, then fetches the car detail, which setView spreads over the
 * other three rows. Every editor is started with request code 2058, so a successful return from
 * any of them reaches onActivityResult, which reloads everything and posts the refreshed report
 * tip on the global event bus.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.service.AppServerCarService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.UserInfoUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.CarNewReportTipTask;
import cn.mitenix.kartor3.R;

public class EventsCompleteInfoActivity extends BaseActivity {

    @InjectView(R.id.main_layout)
    RelativeLayout mainLayout;
    @InjectView(R.id.data_layout)
    LinearLayout dataLayout;
    @InjectView(R.id.car_insurance_info_layout)
    LinearLayout mCarInsuranceLayout;
    @InjectView(R.id.car_license_info_layout)
    LinearLayout mCarLicenseLayout;
    @InjectView(R.id.car_maintain_info_layout)
    LinearLayout mCarMaintainLayout;
    @InjectView(R.id.driver_license_layout)
    LinearLayout mDriverLicenseLayout;

    @InjectView(R.id.car_insurance_info_complete)
    TextView mCarInsuranceComplete;
    @InjectView(R.id.car_license_info_complete)
    TextView mCarLicenseComplete;
    @InjectView(R.id.car_maintain_info_complete)
    TextView mCarMaintainComplete;
    @InjectView(R.id.driver_license_complete)
    TextView mDriverLicenseComplete;

    /**
     * Last car detail returned by the server. It is null until the first successful load and is
     * passed as it stands to the three car editors.
     */
    private CarEntity mCarEntity;
    /**
     * Car id taken from the launching intent. Every request and every editor launch below uses it.
     */
    private String mCarId;
    private UserInfo mUserInfo;
    private ViewTipModule mViewTipModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.events_complete_info);
        ButterKnife.inject(this);

        mBlockDialog = new BlockDialog(mActivity);

        // The car id must be read before requestData, which sends it with the car detail request.
        mCarId = IntentExtra.getCarId(getIntent());
        initComponent();

        requestData();

        // The tip module is handed both the main and data layouts and is told about success or
        // failure by requestData's callback. Its getData callback is the retry path and reruns
        // requestData.
        mViewTipModule = new ViewTipModule(mActivity, mainLayout, dataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                requestData();
            }
        });
    }

    void initComponent() {
        setHeaderTitle(getString(R.string.complete_info));
        setHeaderLeftTextBtn();
    }

    private void setView() {
        // Nothing changes while no car detail has arrived. The number pairs choose which section
        // getFullRatio measures. The driver license row is not set here because requestData fills
        // it from user info.
        if (mCarEntity != null) {
            setCarInsuranceComplete(CarEntity.getFullRatio(mCarEntity, 3, 3));
            setCarLicenseComplete(CarEntity.getFullRatio(mCarEntity, 6, 6));
            setCarMaintainComplete(CarEntity.getFullRatio(mCarEntity, 4, 4));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2058 is handled, and it is the code every click handler below passes
        // to its editor.
        switch (requestCode) {
            // 更新成功
            case 2058:
                // A cancelled edit leaves the screen as it was. On success the data is reloaded
                // and a fresh report tip is fetched and posted on the event bus.
                if (resultCode == RESULT_OK) {
                    requestData();
                    refreshTip();
                }
                break;
            default:
                break;
        }
    }

    private void setCarInsuranceComplete(String complete) {
        // A blank ratio keeps the label's current text. Otherwise the label reads 完整度
        // (completeness) followed by the ratio, as in the three setters below.
        if (MyTextUtils.isNotBlank(complete)) {
            mCarInsuranceComplete.setText("完整度" + complete);
        }
    }

    private void setCarLicenseComplete(String complete) {
        if (MyTextUtils.isNotBlank(complete)) {
            mCarLicenseComplete.setText("完整度" + complete);
        }
    }

    private void setCarMaintainComplete(String complete) {
        if (MyTextUtils.isNotBlank(complete)) {
            mCarMaintainComplete.setText("完整度" + complete);
        }
    }

    private void setDriverLicenseComplete(String complete) {
        if (MyTextUtils.isNotBlank(complete)) {
            mDriverLicenseComplete.setText("完整度" + complete);
        }
    }

    void requestData() {
        // The driver license ratio comes from the stored user info of the signed-in account, apart
        // from the network call, so this row can fill even when the car request fails.
        mUserInfo = getAppHelper().getUserInfoData().getMyInfo(getAccountUserId());
        if (mUserInfo != null) {
            setDriverLicenseComplete(UserInfoUtils.getCarLicencesFullRatio(mUserInfo, 5));
        }

        AppServerCarService.getInstance().getUserCarDetail(true, mCarId,
                new BaseTaskCallback<CarEntity, Integer>() {
                    @Override
                    public void onSuccess(CarEntity result) {
                        // A null car on success is treated like a failure. Failure and exception
                        // show different tip codes, 1001 and 1002.
                        if (result != null) {
                            mViewTipModule.showSuccessState();
                            mCarEntity = result;

                            setView();
                        } else {
                            mViewTipModule.showFailState("1001");
                        }
                    }

                    @Override
                    public void onFailure(Integer error) {
                        mViewTipModule.showFailState("1001");
                    }

                    @Override
                    public void onError(Throwable error) {
                        mViewTipModule.showFailState("1002");
                    }

                    @Override
                    public boolean acceptResp() {
                        // Tells the callback whether to deliver the response, which it does only
                        // while the activity is not destroyed.
                        return !isDestroyedCompat();
                    }
                });
    }

    private void refreshTip() {
        // Fetches the car's report tip. Only a body with a non-null result is posted, and failures
        // and errors are dropped without any notice.
        CarWebService.getInstance().getCarReportTipData(true, mCarId,
                new MyAppServerGetTaskCallback<CarNewReportTipTask.QueryParams, CarNewReportTipTask.ResJO>() {
                    @Override
                    public void onSuccess(CarNewReportTipTask.QueryParams queryParams, Void data, CarNewReportTipTask.ResJO resBody) {
                        if (resBody != null && resBody.result != null) {
                            //推送日报完整度消息
                            EventBusManager.global().post(resBody.result);
                        }
                    }

                    @Override
                    public void onFailure(CarNewReportTipTask.QueryParams queryParams, Void data, CarNewReportTipTask.ResJO resBody) {
                    }

                    @Override
                    public void onError(Throwable error) {
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * Each row tap passes the car entity as last loaded, together with request code 2058, so that
     * the return is handled in onActivityResult.
     */
    @OnClick(R.id.car_license_info_layout)
        // 行驶证
    void startCarLicense() {
        ActivityNavCar.getInstance().startCarLicenseActivity(mActivity, mCarId, mCarEntity, 2058, mPageInfo);
    }

    @OnClick(R.id.car_insurance_info_layout)
        // 保险
    void startCarInsurance() {
        ActivityNavCar.getInstance().startCarInsuranceActivity(mActivity, mCarId, mCarEntity, 2058, mPageInfo);
    }

    @OnClick(R.id.car_maintain_info_layout)
        // 保养
    void startMaintain() {
        ActivityNavCar.getInstance().startCarMaintainActivity(mActivity, mCarId, mCarEntity, 2058, mPageInfo);
    }

    @OnClick(R.id.driver_license_layout)
        // 驾驶证
    void startDriverLicense() {
        // The driver license editor gets no car id or entity, since that row is computed from user
        // info rather than from the car.
        ActivityNav.user().startDayReportUpdateDriverLicense(mActivity, 2058, mPageInfo);
    }

}
