/*
 * Fills three inputs from the car passed in the intent or, failing that, from a detail request by
 * the intent's car id; that request closes the screen on any failure. The header's right button
 * saves. With no car loaded yet it does nothing. Otherwise it checks the car's need flags against
 * the trimmed inputs and stops at the first required one that is blank. It then sends an update
 * holding the id, the three numbers and the car's two switches. A rejected update shows the
 * server's message and keeps the screen open.
 */
package cn.obnotra.iov.app.car;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.service.AppServerCarService;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;

/**
 * 行驶证资料（车架号、发动机号）: the car's frame (identification), engine and licence file numbers,
 * the car of the intent or else loaded by its id. Those the car's violation query city needs must
 * be filled; a save sends the three and closes with RESULT_OK.
 */
public class EditCarLicenseInfoActivity extends BaseActivity {

    private EditText mFrameNoEt;
    private EditText mEngineNoEt;
    private EditText mDrivingNoEt;

    /**
     * Always taken from the intent, even when a whole car is passed as well; this id is the one
     * the update carries.
     */
    private String mCarId;
    /**
     * Null until loaded, and save() returns early while it is null, so a tap before the detail
     * arrives does nothing.
     */
    private CarEntity mCarEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_edit_license_info);
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.complete_car_info_license_info);
        setHeaderRightTextBtn(getString(R.string.save));
        mFrameNoEt = (EditText) findViewById(R.id.edit_car_frame_no_et);
        mEngineNoEt = (EditText) findViewById(R.id.edit_car_engine_no_et);
        mDrivingNoEt = (EditText) findViewById(R.id.edit_car_driving_no_et);
        // The button works from the start, before a car may be loaded; the null check in save
        // covers that case.
        findViewById(R.id.header_right_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
        mCarId = IntentExtra.getCarId(getIntent());
        mCarEntity = IntentExtra.getCarinfo(getIntent());
        if (mCarEntity != null) {
            showCar();
        } else {
            // acceptResp below drops the answer once the activity is destroyed, so showCar and
            // finish never act on a dead screen.
            AppServerCarService.getInstance().getUserCarDetail(true, mCarId, new BaseTaskCallback<CarEntity, Integer>() {
                @Override
                public void onSuccess(CarEntity result) {
                    mCarEntity = result;
                    showCar();
                }

                @Override
                public void onFailure(Integer error) {
                    // Without a car there is nothing to edit, so both failure paths close the
                    // screen after the toast.
                    ToastUtils.show(mActivity, "获取信息失败");
                    finish();
                }

                @Override
                public void onError(Throwable error) {
                    ToastUtils.show(mActivity, "获取信息失败");
                    finish();
                }

                @Override
                public boolean acceptResp() {
                    return !isDestroyedCompat();
                }
            });
        }
    }

    private void showCar() {
        mFrameNoEt.setText(mCarEntity.getCarFrameNo());
        mEngineNoEt.setText(mCarEntity.getEngine());
        mDrivingNoEt.setText(mCarEntity.getDrivingFileNum());
    }

    private void save() {
        if (mCarEntity == null) {
            return;
        }
        // Trimmed, so input of spaces only counts as blank and surrounding spaces are never sent.
        String frameNo = mFrameNoEt.getText().toString().trim();
        String engineNo = mEngineNoEt.getText().toString().trim();
        String drivingNo = mDrivingNoEt.getText().toString().trim();
        // Checked in the order frame, engine, file number, and only the first missing one is
        // reported. A number that is not required may be sent empty.
        if (mCarEntity.isNeedVin() && MyTextUtils.isBlank(frameNo)) {
            ToastUtils.show(mActivity, getString(R.string.vin_unable_empty));
            return;
        }
        if (mCarEntity.isNeedEngineNo() && MyTextUtils.isBlank(engineNo)) {
            ToastUtils.show(mActivity, getString(R.string.engine_num_unable_empty));
            return;
        }
        if (mCarEntity.isNeedVfn() && MyTextUtils.isBlank(drivingNo)) {
            ToastUtils.show(mActivity, getString(R.string.driving_file_num_unable_empty));
            return;
        }
        // Only these three fields go out (the loaded record holds its dates as days), with the
        // record's own switches, which are sent whatever their value.
        CarEntity car = new CarEntity();
        car.setCarId(mCarId);
        car.setOverallright(mCarEntity.getOverallright());
        car.setUserdefined(mCarEntity.getUserdefined());
        car.setCarFrameNo(frameNo);
        car.setEngine(engineNo);
        car.setDrivingFileNum(drivingNo);
        AppServerCarService.getInstance().updateCar(true, car, new BaseTaskCallback<Void, AppServerResJO>() {
            @Override
            public void onSuccess(Void data) {
                // Returns only RESULT_OK, with no data intent.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(AppServerResJO jo) {
                // The screen stays open, so the user can correct the input and save again.
                ToastUtils.show(mActivity, jo.getMsg());
            }

            @Override
            public void onError(Throwable exception) {
                ToastUtils.showError(mActivity);
            }
        });
    }
}
