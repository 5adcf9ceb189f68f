/*
 * Lets the user view and edit a car's registration date and annual-inspection expiry month, then
 * submit both. `onCreate` reads the car id from the intent and sets up the header with a commit
 * button and one shared date picker. It then calls `requestData`, which fetches the current values
 * from the app server and fills the fields. Both date rows open the same picker; `timeType`
 * records which row opened it, so `onDone` knows which value to validate and update. `doSave`
 * sends both times as strings of epoch seconds. On success it posts any tip data on the global
 * event bus and closes the screen.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.car.CarConstants;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.car.CarInfoTipsActivity;
import cn.obnotra.iov.app.chat.ui.DateActionSheetDialog;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.report.bean.ReportTipData;
import cn.obnotra.iov.app.service.AppServerCarService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.UpdateCarInfoCallBack;
import cn.obnotra.iov.app.webapi.task.UpdateDayReportNotifyTask;
import cn.obnotra.iov.app.widget.DateActionSheetWithoutDayPickerDialog;
import cn.mitenix.kartor3.R;

import java.util.Calendar;
import java.util.Date;

public class ModifyAnnualInfoActivity extends BaseActivity {
    private int requestCode;
    /** 当前选择的日期类型  1:注册时间 2:年检过期时间*/
    private int timeType;

    private Calendar mMinCalendar;
    private Calendar mCurrentCalendar;
    /**
     * Last date picked, in epoch seconds. It is kept only until `onDone` copies it into the
     * register or expiry time.
     */
    private long mChooseTime;
    /**
     * Register and expiry times in epoch seconds; the millisecond values are divided by 1000.
     * `init` sets both to the current time.
     */
    private long mRegisterTime;
    private long mExpireTime;


    /**
     * One picker shared by both rows. Its day column is shown or hidden per row before each use.
     */
    private DateActionSheetWithoutDayPickerDialog mDateActionSheet;

    @InjectView(R.id.events_examination_register_time_tv)
    TextView mRegisterTv;
    @InjectView(R.id.examination_expire_time_tv)
    TextView mExpireTimeTv;
    String carId;

    DateActionSheetDialog registerDateActionSheet;
    DateActionSheetDialog expireDateActionSheet;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.events_annual_examination);
        ButterKnife.inject(this);
        getIntentData();
        init();
        requestData();
    }

    private void getIntentData(){
        Intent intent = getIntent();
        carId = IntentExtra.getCarId(intent);
        requestCode = IntentExtra.getRequestCode(intent);
    }

    void init(){
        setHeaderLeftTextBtn();
        setHeaderTitle(getString(R.string.annual_info));
        setPageInfoStatic();
        setHeaderRightTextBtn(getString(R.string.commit));
        mBlockDialog = new BlockDialog(mActivity);
        // Both times start at the current time, so the picker opens on today when the server has
        // no value. The text views stay empty until the server or a valid pick fills them, and
        // `doSave` relies on that.
        mRegisterTime=System.currentTimeMillis() / 1000;
        mExpireTime=System.currentTimeMillis() / 1000;
        initDatePicker();
    }

    private void initDatePicker() {
        mMinCalendar = Calendar.getInstance();
        // The lower bound is 1970-01-01 00:00:00; Calendar months are zero-based, so 0 is January.
        mMinCalendar.set(1970, 0, 1, 0, 0, 0);
        mCurrentCalendar = Calendar.getInstance();
        mCurrentCalendar.setTime(new Date());

        mDateActionSheet = new DateActionSheetWithoutDayPickerDialog(mActivity, mMinCalendar.get(Calendar.YEAR),
                mMinCalendar.get(Calendar.MONTH), mMinCalendar.get(Calendar.DATE),
                2038,
                1, 1);
        // The picker's initial date is today, with the zero-based Calendar month raised by one
        // before being passed.
        mDateActionSheet.setNowDate(mCurrentCalendar.get(Calendar.YEAR), mCurrentCalendar.get(Calendar.MONTH) + 1,
                mCurrentCalendar.get(Calendar.DATE));
        mDateActionSheet.setSelectBtn(View.GONE);
        mDateActionSheet.setOnDoneListener(new DateActionSheetWithoutDayPickerDialog.OnDoneListener() {
            @Override
            public void onDone(int year, int month, int dayOfMonth) {
                // The picked year, month and day are formatted as a "yyyy-MM-dd" string, parsed
                // back to a Date and converted to seconds.
                String date = MyDateUtils.carDateFormat(year, month, dayOfMonth);
                mChooseTime= TimeUtils.StringToDate(date,"yyyy-MM-dd").getTime()/1000;
                if (timeType == 1){
                    // A negative day difference rejects a registration date with the "after today"
                    // message and leaves `mRegisterTime` and its text unchanged.
                    if(TimeUtils.getBeforeOrAfterDays(mChooseTime*1000)<0){
                        ToastUtils.show(mActivity, getString(R.string.choose_time_unable_after_today));
                    }else{
                        mRegisterTime = mChooseTime;
                        mRegisterTv.setText(TimeUtils.getDate(mChooseTime*1000, "yyyy年MM月dd日"));
                    }
                }
                if (timeType == 2){
                    // The expiry check works by month. A negative result rejects the pick, and an
                    // accepted one is shown as year and month only.
                    if(TimeUtils.getBeforeorAfterMonth(mChooseTime*1000)<0){
                        ToastUtils.show(mActivity, getString(R.string.choose_time_unable_before_current_month));
                    }else{
                        mExpireTime = mChooseTime;
                        mExpireTimeTv.setText(TimeUtils.getDate(mChooseTime*1000, "yyyy年MM月"));
                    }
                }
            }
        });
    }

    @OnClick(R.id.events_examination_register_time_layout)
    void setRegisterTime() {
        // The registration date needs a day, so the day column is shown. The expiry row hides it
        // because expiry is chosen by month.
        mDateActionSheet.setDayPickerVisible(View.VISIBLE);
        timeType = 1;
        // The seconds value becomes a string for `showDataActionSheet`, which converts it back to
        // a number.
        String dateInt = String.valueOf(mRegisterTime);
        showDataActionSheet(dateInt);
    }

    @OnClick(R.id.examination_expire_time_layout)
    void setExpireTime() {
        mDateActionSheet.setDayPickerVisible(View.GONE);
        timeType = 2;
        String dateInt = String.valueOf(mExpireTime);
        showDataActionSheet(dateInt);
    }

    private void showDataActionSheet(String time) {
        // An empty or "0" time skips presetting, so the picker keeps whatever date it last showed.
        if (MyTextUtils.isNotEmpty(time) && !"0".equals(time)) {
            // The timestamp is rendered as a dash-separated date and split into year, month and
            // day, which must give three numeric parts.
            String[] dateArr = MyDateUtils.timestampToCarDateString(Long.valueOf(time)).split("-");
            mDateActionSheet.setNowDate(Integer.parseInt(dateArr[0]), Integer.parseInt(dateArr[1]), Integer.parseInt(dateArr[2]));
        }
        mDateActionSheet.show();
    }

    @OnClick(R.id.header_right_text)
    void doSave() {
        // Both text views must be non-empty. That happens only after a server load or a valid
        // pick; otherwise a toast asks the user to fill in everything.
        if(MyTextUtils.isEmpty(mRegisterTv.getText().toString())||MyTextUtils.isEmpty(mExpireTimeTv.getText().toString())){
            ToastUtils.show(mActivity, "请填写完整所有信息");
            return;
        }
            // Sends the stored seconds values, turned into strings by concatenation.
            requestUpdateData(mRegisterTime + "", mExpireTime + "");

    }

    @OnClick(R.id.tip)
    void doCheckInfo(){
        // Opens the tips screen with the `SET_CAR_EVENT` type and this page's info.
        ActivityNav.car().starCarInfoTipsActivity(mActivity, CarInfoTipsActivity.DrivingLicenseType.SET_CAR_EVENT, mPageInfo);
    }

    void requestData(){
        // A blocking dialog covers the load. Every callback outcome dismisses it.
        mBlockDialog.show();
        AppServerCarService.getInstance().getUserInsuranceAndAnnualExamination(true, carId
                , new BaseTaskCallback<CarEntity, Integer>() {
            @Override
            public void onSuccess(CarEntity carEntity) {
                mBlockDialog.dismiss();
                // The server returns dates as "yyyy-MM-dd". An empty value keeps the default time
                // and leaves its text view empty.
                if(!TextUtils.isEmpty(carEntity.getNsExpireTime())){
                    mExpireTime=TimeUtils.StringToDate(carEntity.getNsExpireTime(),"yyyy-MM-dd").getTime()/1000;
                    mExpireTimeTv.setText(TimeUtils.getDate(mExpireTime * 1000,"yyyy年MM月" ));
                }
                if(!TextUtils.isEmpty(carEntity.getRegister())){
                    mRegisterTime=TimeUtils.StringToDate(carEntity.getRegister(),"yyyy-MM-dd").getTime()/1000;
                    mRegisterTv.setText(TimeUtils.getDate(mRegisterTime * 1000,"yyyy年MM月dd日" ));
                }
            }

            @Override
            public void onFailure(Integer integer) {
                mBlockDialog.dismiss();
            }

            @Override
            public void onError(Throwable throwable) {
                mBlockDialog.dismiss();
            }

            @Override
            public boolean acceptResp() {
                // Reports whether the activity is still alive, so the callback can tell if it may
                // still touch the views.
                return !isDestroyedCompat();
            }
        });
    }

    void requestUpdateData(String regTime, String expireTime){
        // The request body carries the car id, the modify operation and both times in seconds.
        UpdateDayReportNotifyTask.BodyJO bodyJO = new UpdateDayReportNotifyTask.BodyJO();
        bodyJO.cid = carId;
        bodyJO.opt = CarConstants.OPT_MODIFY;
        bodyJO.register = regTime;
        bodyJO.nsexpiretime =expireTime;
        // Recreates the blocking dialog if none exists before showing it.
        if (mBlockDialog == null) {
            mBlockDialog = new BlockDialog(mActivity);
        }
        mBlockDialog.show();
        CarWebService.getInstance().updateAndRequestTip(true, bodyJO, new UpdateCarInfoCallBack() {
            @Override
            public void editSuccessButTipFailure(AppServerResJO resJO) {
                mBlockDialog.dismiss();
                finish();
            }

            @Override
            public void onSuccess(ReportTipData tipData) {
                mBlockDialog.dismiss();
                if (tipData != null) {
                    // A non-null tip goes to the global event bus for other screens, and the
                    // activity then finishes.
                    EventBusManager.global().post(tipData);
                }
                finish();
            }

            @Override
            public void onFailure(AppServerResJO resJO) {
                // On failure the screen stays open with the entered values, so the user can retry.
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
}
