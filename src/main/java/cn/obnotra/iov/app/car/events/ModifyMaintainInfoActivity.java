/*
 * Lets the user edit a car's maintenance data: total mileage, mileage at last maintenance,
 * maintenance interval and last maintenance date. onCreate reads the car id, builds the dialogs,
 * then loads current values from the app server into the fields. The interval and date are chosen
 * through action-sheet dialogs whose listeners update both the backing field and the visible text.
 * doSave validates the inputs, and requestUpdateData sends them as one modify request, posting any
 * returned tip on the global event bus and finishing on success.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.car.CarConstants;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.chat.ui.DateActionSheetDialog;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.report.bean.ReportTipData;
import cn.obnotra.iov.app.service.AppServerCarService;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.MileageActionSheetDialog;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.UpdateCarInfoCallBack;
import cn.obnotra.iov.app.webapi.task.UpdateDayReportNotifyTask;
import cn.mitenix.kartor3.R;

import java.util.Calendar;

/**
 * 保养信息：1.总里程 2.上次保养里程 3.保养里程间隔 4.上次保养时间
 */
public class ModifyMaintainInfoActivity extends BaseActivity {
    /**
     * Car id from the launching intent; it is sent with both the load request and the update
     * request.
     */
    String carId;
    private int requestCode;

    @InjectView(R.id.events_maintain_info_last_maintain_tv)
    EditText mLastMileageText;
    @InjectView(R.id.events_maintain_info_total_mileage_tv)
    EditText mTotalMileageText;
    @InjectView(R.id.events_maintain_info_maintain_interval_tv)
    TextView mMaintainIntervalText;
    @InjectView(R.id.car_info_last_time_tv)
    TextView mLastTimeTv;

    /**
     * Interval picker; its listener keeps mMiles and the interval label in step.
     */
    MileageActionSheetDialog mileageSelectActionSheet;
    private DateActionSheetDialog mActionSheet;

    /**
     * Mirrors the shown interval so the picker reopens on the current value; it is null until a
     * load or pick sets it.
     */
    private String mMiles;
    private String mLastMiles;
    private String mTotalMiles;
    /**
     * Last maintenance date in Unix seconds. init defaults it to now, so doSave and setTime always
     * have a value before the server or the picker supplies one.
     */
    private long mLastMilesTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.events_maintain_info);
        ButterKnife.inject(this);
        // Order matters: getParameter must set carId, and init must create mBlockDialog, before
        // requestData uses both.
        getParameter();
        init();
        requestData();
    }


    void getParameter() {
        Intent intent = getIntent();
        carId = IntentExtra.getCarId(intent);
        requestCode = IntentExtra.getRequestCode(intent);
    }


    void init() {
        setHeaderLeftTextBtn();
        setHeaderTitle(getString(R.string.upkeep_info));
        setPageInfoStatic();
        setHeaderRightTextBtn(getString(R.string.confirm));
        mBlockDialog = new BlockDialog(mActivity);
        // Not cancellable, so the user can't dismiss it while the load is running.
        mBlockDialog.setCancelable(false);
        mLastMilesTime = System.currentTimeMillis() / 1000;

        mileageSelectActionSheet = new MileageActionSheetDialog(mActivity);
        mileageSelectActionSheet.setOnDoneListener(new MileageActionSheetDialog.OnDoneListener() {
            @Override
            public void onDone(String carMileage) {
                mMiles = carMileage;
                mMaintainIntervalText.setText(carMileage);
            }
        });

        mActionSheet = new DateActionSheetDialog(mActivity);
        mActionSheet.setOnDoneListener(new DateActionSheetDialog.OnDoneListener() {
            @Override
            public void onDone(int year, int month, int dayOfMonth) {
                // The picked date is formatted as a car date string and parsed back to seconds.
                // For display it is multiplied by 1000 because getDate takes milliseconds, so
                // 1,000 seconds is passed as 1,000,000 ms.
                final String nowDate = MyDateUtils.carDateFormat(year, month, dayOfMonth);
                final long nowDateTimestamp = MyDateUtils.getCarTime(nowDate);
                mLastMilesTime = nowDateTimestamp;
                mLastTimeTv.setText(TimeUtils.getDate(Long.valueOf(mLastMilesTime) * 1000, "yyyy年MM月dd日"));
            }
        });

        // Starts the picker at today; showDataActionSheet later moves it to the date in
        // mLastMilesTime.
        mActionSheet.setNowDate(Calendar.getInstance());
    }

    void requestData() {
        mBlockDialog.show();

        // acceptResp reports whether the activity is still alive and returns false once it has
        // been destroyed.
        AppServerCarService.getInstance().getUserMileageInfo(true, carId, new BaseTaskCallback<CarEntity, Integer>() {

            @Override
            public void onSuccess(CarEntity result) {
                mBlockDialog.dismiss();

                String totalMile = result.getTotalMile();
                if (!MyTextUtils.isEmpty(totalMile)) {
                    // Server mileage may carry a decimal part. It is parsed as a double and
                    // truncated toward zero, so "12345.9" shows as 12345. A non-numeric string
                    // throws NumberFormatException here.
                    int intTotalMille = (int) Double.parseDouble(totalMile);
                    mTotalMiles = "" + intTotalMille;
                    mTotalMileageText.setText(mTotalMiles);
                    // Puts the cursor after the last digit so typing continues at the end.
                    mTotalMileageText.setSelection(mTotalMileageText.getText().toString().length());
                }

                String maintainMile = result.getMaintainMile();
                if (!MyTextUtils.isEmpty(maintainMile)) {
                    int intLastMille = (int) Double.parseDouble(maintainMile);
                    mLastMiles = "" + intLastMille;
                    mLastMileageText.setText(mLastMiles);
                    mLastMileageText.setSelection(mLastMileageText.getText().toString().length());
                }

                String mmile = result.getMmile();
                if (!MyTextUtils.isEmpty(mmile)) {
                    // The interval is kept as the raw server string, without numeric parsing.
                    mMiles = mmile;
                    mMaintainIntervalText.setText(mmile);
                }

                String mlastTime = result.getLastMileTime();
                if (!MyTextUtils.isEmpty(mlastTime)) {
                    // The server date string is converted to seconds, the same unit the date
                    // picker path stores.
                    mLastMilesTime = MyDateUtils.getCarTime(mlastTime);
                    mLastTimeTv.setText(TimeUtils.getDate(Long.valueOf(mLastMilesTime) * 1000, "yyyy年MM月dd日"));
                }
            }

            @Override
            public void onFailure(Integer errorCode) {
                // On failure the dialog closes silently and the fields keep their defaults; for
                // example, the date stays at today.
                mBlockDialog.dismiss();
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

    @OnClick(R.id.events_maintain_info_maintain_interval_layout)
    void setIntervalMileage() {
        // Presets the picker with the current interval string, which may still be null.
        mileageSelectActionSheet.setCarMileage(mMiles);
        mileageSelectActionSheet.show();
    }

    @OnClick(R.id.header_right_text)
    void doSave() {
        // These locals shadow the fields of the same names, so the values come fresh from the
        // widgets and the fields are not changed.
        final String mTotalMiles = mTotalMileageText.getText().toString().trim();
        final String mLastMiles = mLastMileageText.getText().toString().trim();
        final String mMiles = mMaintainIntervalText.getText().toString().trim();

        // Stops with a toast asking for all information when any of the checked inputs is blank.
        if (MyTextUtils.isEmpty(mMiles) || MyTextUtils.isEmpty(mLastMiles) || MyTextUtils.isEmpty(mMiles) || MyTextUtils.isEmpty(mLastTimeTv.getText().toString())) {
            ToastUtils.show(mActivity, "请填写完整所有信息");
            return;
        }

        // Both mileages must pass checkMileage; either failure shows the same total-mileage
        // message.
        if (!MyRegExUtils.checkMileage(mTotalMiles)) {
            ToastUtils.show(mActivity, getString(R.string.input_right_total_mil));
            return;
        }
        if (!MyRegExUtils.checkMileage(mLastMiles)) {
            ToastUtils.show(mActivity, getString(R.string.input_right_total_mil));
            return;
        }
        // Example: total 50000 with last 60000 is rejected as last greater than total, while equal
        // values pass. If parsing fails, the stack trace is printed and saving continues without
        // this comparison.
        try {
            int totalMileage = Integer.valueOf(mTotalMiles);
            int lastMaintainMileage = Integer.valueOf(mLastMiles);
            if (totalMileage < lastMaintainMileage) {
                ToastUtils.show(mActivity, getString(R.string.last_unable_grater_total_mil));
                return;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // The date goes out as its seconds value in decimal text.
        requestUpdateData(mTotalMiles, mMiles, mLastMiles, String.valueOf(mLastMilesTime));


    }


    /**
     * Builds a single modify request that carries total mileage, interval, last maintenance
     * mileage and last maintenance time together.
     */
    void requestUpdateData(final String totalMiles, final String milesGap, final String lastMile, final String lastTime) {
        final UpdateDayReportNotifyTask.BodyJO bodyJO = new UpdateDayReportNotifyTask.BodyJO();
        bodyJO.cid = carId;
        bodyJO.opt = CarConstants.OPT_MODIFY;
        bodyJO.mile = totalMiles;
        bodyJO.mmile = milesGap;
        bodyJO.mlast = lastMile;
        bodyJO.lastmiletime = lastTime;

        // Creates the dialog only if it is missing, so this method does not depend on init having
        // run.
        if (mBlockDialog == null) {
            mBlockDialog = new BlockDialog(mActivity);
        }
        mBlockDialog.show();
        final CarWebService carWebService = CarWebService.getInstance();
        carWebService.updateAndRequestTip(true, bodyJO, new UpdateCarInfoCallBack() {
            @Override
            public void editSuccessButTipFailure(AppServerResJO resJO) {
                // The update itself succeeded and only the tip failed, so the screen still closes.
                mBlockDialog.dismiss();

                finish();
            }

            @Override
            public void onSuccess(ReportTipData tipData) {
                mBlockDialog.dismiss();
                // A null tip is skipped, but the screen closes either way.
                if (tipData != null) {
                    EventBusManager.global().post(tipData);
                }

                finish();
            }

            @Override
            public void onFailure(AppServerResJO resJO) {
                // Failure and error keep the screen open with the user's input, so the save can be
                // retried.
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, resJO);
            }

            @Override
            public void onError() {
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
     * For request codes 2012 and 2013, a RESULT_OK reply overwrites total mileage and last
     * maintenance mileage respectively. Other codes and results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2012:
                if (resultCode == RESULT_OK) {
                    mTotalMiles = IntentExtra.getTotalMile(data);
                    mTotalMileageText.setText(mTotalMiles);
                }
                break;
            case 2013:
                if (resultCode == RESULT_OK) {
                    mLastMiles = IntentExtra.getLastMile(data);
                    mLastMileageText.setText(mLastMiles);
                }
        }
    }

    /**
     * time is seconds as text. It is turned into a car date string and split on '-', whose three
     * parts are read as year, month and day; a format without three numeric parts would throw. An
     * empty string skips the preset and shows the picker on its current date.
     */
    private void showDataActionSheet(String time) {
        if (MyTextUtils.isNotEmpty(time)) {
            String[] dateArr = MyDateUtils.timestampToCarDateString(Long.valueOf(time)).split("-");
            mActionSheet.setNowDate(Integer.parseInt(dateArr[0]), Integer.parseInt(dateArr[1]), Integer.parseInt(dateArr[2]));
        }
        mActionSheet.show();
    }

    @OnClick(R.id.maintain_last_time_layout)
    void setTime() {
        // mLastMilesTime is set in init, so this always passes a non-empty value.
        showDataActionSheet(String.valueOf(mLastMilesTime));
    }
}
