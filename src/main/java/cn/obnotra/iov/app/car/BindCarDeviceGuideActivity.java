/*
 * Screen that binds an in-car device to a car. It shows the fitting guide text, reads the device
 * ID and SN from GetDeviceCodeFragment, and on the bind button either sends the pair to the server
 * for the known car, or, with no car yet, hands them to the add-car flow and closes. A server bind
 * blocks the screen with a dialog until the callback closes it; on success it refreshes the car
 * list and returns RESULT_OK with the device ID. Answers that arrive after the screen is destroyed
 * are ignored.
 */
package cn.obnotra.iov.app.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.AppServerUtils;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.DeviceBindTask;

/**
 * 绑定车载设备：说明如何把设备装到车上，填设备ID与SN（GetDeviceCodeFragment）后绑定到车上；
 * 绑定成功以 RESULT_OK 返回设备ID（IntentExtra.getDeviceId）。车由 car 或 carId 给出；没有车时
 * （注册后的选择）设备ID与SN交给添加车辆的步骤，车连同设备一起添加。
 */
public class BindCarDeviceGuideActivity extends BaseActivity {

    /**
     * The embedded fragment that holds the ID and SN inputs; it is looked up from the layout, not
     * created here.
     */
    private GetDeviceCodeFragment mCodeFragment;
    /**
     * Null means no car exists yet, which sends bind() to the add-car flow instead of the server.
     */
    private String mCarId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_car_device_guide_act);
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.navi_bind_device_title);
        TextView contentTv = (TextView) findViewById(R.id.navi_content_tv);
        contentTv.setText(R.string.navi_bind_device_guide);
        CarEntity car = IntentExtra.getCarinfo(getIntent());
        // A full car object wins over a bare carId extra; with neither given, mCarId stays null.
        mCarId = car != null ? car.getCarId() : IntentExtra.getCarId(getIntent());
        mCodeFragment = (GetDeviceCodeFragment) getFragmentManager()
                .findFragmentById(R.id.get_device_code_fragment);
        mBlockDialog = new BlockDialog(mActivity);
        findViewById(R.id.bind_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bind();
            }
        });
    }

    private void bind() {
        final String deviceId = mCodeFragment.getID();
        // An empty ID is reported before an empty SN, so with both empty the user is asked for the
        // ID first.
        if (MyTextUtils.isEmpty(deviceId) || MyTextUtils.isEmpty(mCodeFragment.getSN())) {
            ToastUtils.show(mActivity, getString(MyTextUtils.isEmpty(deviceId)
                    ? R.string.car_device_id_hint : R.string.car_device_sn_hint));
            return;
        }
        // The keyboard is put away before either path so it does not stay over the next screen or
        // the blocking dialog.
        mCodeFragment.hiddenKeyboard();
        if (mCarId == null) {
            // No car yet (the choice after registering): the add-car steps add it with the device.
            CarEntity car = new CarEntity();
            car.setDin(deviceId);
            car.setSn(mCodeFragment.getSN());
            // The new car carries the device ID (as din) and SN, so adding the car also binds the
            // device.
            ActivityNav.car().startAddCarByRegist(mActivity, false, car, getPageInfo());
            // This screen gives no result on this path; the add-car flow takes over.
            finish();
            return;
        }
        // The dialog blocks further taps until one of the three callbacks dismisses it.
        mBlockDialog.show();
        CarWebService.getInstance().bindDevice(true, mCarId, deviceId, mCodeFragment.getSN(),
                new MyAppServerTaskCallback<DeviceBindTask.QueryParams, DeviceBindTask.BodyJO, AppServerResJO>() {
                    @Override
                    public boolean acceptResp() {
                        // Once the activity is destroyed the answer is dropped, so no callback
                        // touches a dead dialog or window.
                        return !isDestroyedCompat();
                    }

                    @Override
                    public void onSuccess(DeviceBindTask.QueryParams queryParams,
                                          DeviceBindTask.BodyJO bodyJO, AppServerResJO resJO) {
                        mBlockDialog.dismiss();
                        // The stored car list is fetched again so other screens see the newly
                        // bound device.
                        CarWebService.getInstance().getMyCarList(true, new GetMyCarListTaskCallback());
                        ToastUtils.show(mActivity, getString(R.string.bind_success));
                        Intent data = new Intent();
                        // The caller reads the bound ID from the result; this is the ID taken from
                        // the fragment when bind was tapped.
                        IntentExtra.setDeviceId(data, deviceId);
                        setResult(RESULT_OK, data);
                        finish();
                    }

                    @Override
                    public void onFailure(DeviceBindTask.QueryParams queryParams,
                                          DeviceBindTask.BodyJO bodyJO, AppServerResJO resJO) {
                        mBlockDialog.dismiss();
                        // The server's failure message, if any, is shown, and the user stays on
                        // the screen to try again.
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
