/*
 * Unbinds the device from a car once the user enters an SMS verification code. onCreate reads the
 * car and device ids from the intent, then init sets the embedded code fragment to the account's
 * mobile number and shows the device id. submitCilck sends car id, phone and code to the unbind
 * service behind a blocking dialog; on success it refreshes the car list, clears the device id in
 * the starting intent and finishes with RESULT_OK.
 */
package cn.obnotra.iov.app.car;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.AppServerUtils;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.UserInfoData;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.user.GetVerifyCodeFragment;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.DeviceUnBindTask;
import cn.mitenix.kartor3.R;

public class UnBindCarDeviceActivity extends BaseActivity {

    @InjectView(R.id.unbind_car_device_card_input)
    TextView mUnbindCarDeviceCardInput;

    private GetVerifyCodeFragment mFragment;

    String mCarId;
    String mCarDeviceCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unbind_car_device_act);
        ButterKnife.inject(this);
        // Runs before init, which needs mCarDeviceCard to fill in the label.
        getParameter();
        init();
    }

    void getParameter() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
        mCarDeviceCard = IntentExtra.getDeviceId(intent);
    }

    void init() {
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.odb_device_name);
        //获取短信动态码
        mFragment = (GetVerifyCodeFragment) getFragmentManager().findFragmentById(R.id.verify_code_fragment);
        mFragment.setReqType(3);// 3：表示解绑车设备类型的短信
        // The code goes to the mobile number of the logged-in account, taken from stored user
        // info.
        UserInfo userInfo = UserInfoData.getInstance(mActivity).getMyInfo(getAccountUserId());
        mFragment.setMobileNumber(userInfo.getMobileNum());

        // With no device id the label keeps its layout text; otherwise the id is formatted into
        // the string resource.
        if (MyTextUtils.isNotEmpty(mCarDeviceCard)) {
            String showCard = String.format(getString(
                    R.string.mycar_info_unbind_device_card_default), mCarDeviceCard);
            mUnbindCarDeviceCardInput.setText(showCard);
        }

        mBlockDialog = new BlockDialog(mActivity);
    }

    @OnClick(R.id.verify_code_fragment_go_bind)
    void submitCilck() {
        // Phone and code are read from the fragment at tap time; an empty code stops with a toast
        // and sends nothing.
        String mobile = mFragment.getPhone();
        String mCode = mFragment.getCode();

        if (MyTextUtils.isEmpty(mCode)) {
            ToastUtils.show(mActivity, "请输入验证码");
            return;
        }
        // Each of onSuccess, onFailure and onError dismisses the dialog first, so it closes on any
        // outcome.
        mBlockDialog.show();
        CarWebService.getInstance()
                .unBindDevice(true, mCarId, mobile, mCode, new MyAppServerTaskCallback<DeviceUnBindTask
                        .QueryParams,
                        DeviceUnBindTask.BodyJO, AppServerResJO>() {
                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }

                    @Override
                    public void onSuccess(DeviceUnBindTask.QueryParams queryParams,
                                          DeviceUnBindTask.BodyJO infoBody, AppServerResJO resJO) {
                        mBlockDialog.dismiss();
                        // 更新车辆信息
                        CarWebService.getInstance().getMyCarList(true, new GetMyCarListTaskCallback());
                        ToastUtils.show(mActivity, "解除绑定成功");
                        Intent intent = getIntent();
                        // An empty device id in the returned intent tells the caller the car has
                        // no device now.
                        IntentExtra.setDeviceId(intent, "");
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onFailure(DeviceUnBindTask.QueryParams queryParams,
                                          DeviceUnBindTask.BodyJO infoBody, AppServerResJO resJO) {
                        mBlockDialog.dismiss();
                        // Server-side failures show the message carried in resJO, while onError
                        // shows a generic error.
                        AppServerUtils.checkAndShowFailureMsg(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable error) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }
                });
    }
}
