/*
 * Lets the user view and edit their driver's license: class, ID, number, issue date, expiry date,
 * and a check box that hides the expiry row when checked. onCreate loads the user's UserInfo and
 * fills the views from it. Each edit writes the chosen value both into a TextView and into
 * mUserInfo, and saveInfo sends that same object to the server. ID and number are edited on a
 * separate screen and come back through onActivityResult under request codes 2054 and 2024. Both
 * dates come from date sheets that share one onDone, where mTimeType says which field the pick
 * belongs to. After a successful save, the request code the screen was launched with decides
 * whether it returns RESULT_OK, first fetches a car report tip, or simply closes.
 */
package cn.obnotra.iov.app.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.CarInfoTipsActivity;
import cn.obnotra.iov.app.chat.ui.DateActionSheetDialog;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ActionSheetDialog;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UpdateMyInfoDynamicFieldTaskCallback;
import cn.obnotra.iov.app.webapi.task.CarNewReportTipTask;
import cn.obnotra.iov.app.webapi.task.UpdateMyInfoDynamicFieldTask;
import cn.mitenix.kartor3.R;

import java.util.Map;
import java.util.regex.PatternSyntaxException;

public class UpdateDriverLicenseActivity extends BaseActivity implements DateActionSheetDialog.OnDoneListener {
    @InjectView(R.id.update_driver_license_type_tv)
    TextView driverLicenseTypeTv;
    @InjectView(R.id.update_driver_ID_tv)
    TextView driverID;
    @InjectView(R.id.update_driver_license_num_tv)
    TextView driverLicenseNoTv;
    @InjectView(R.id.update_driver_license_time_tv)
    TextView driverLicenseTimeTv;
    @InjectView(R.id.update_driver_license_valid_period_tv)
    TextView driverLicenseExpireTimeTv;
    @InjectView(R.id.update_driver_license_valid_period)
    LinearLayout mLicenseValidView;//有效期

    @InjectView(R.id.check_licence_switch)
    CheckBox mCheckBox;

    /**
     * Action sheet listing the license classes; all of its buttons share the actionClick listener.
     */
    ActionSheetDialog chooseDialog;
    DateActionSheetDialog dateActionSheet, validDateActionSheet;// 日期时间选择框

    /**
     * Request code read from the launching intent. After a save, 2058 and 2059 select special
     * endings.
     */
    private int reqCode;
    private String carId;
    /**
     * 1 means the issue date and 2 means the expiry date. The click handlers set it before showing
     * a sheet, and onDone reads it.
     */
    private int mTimeType;
    /**
     * Edited in place by every handler and sent as a whole by saveInfo.
     */
    private UserInfo mUserInfo;

    /**
     * Tomorrow's date as year, month and day strings, computed once in initView. It is the default
     * for the expiry picker.
     */
    private String[] dateNow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_driver_license_activity);
        ButterKnife.inject(mActivity);
        // initView reads mUserInfo without a null check, so it must be loaded before initView
        // runs.
        mUserInfo = getAppHelper().getUserInfoData().getMyInfo(getAccountUserId());
        initView();
        setViews();
    }

    private void initView() {
        mBlockDialog = new BlockDialog(mActivity, getString(R.string.please_wait));
        setHeaderLeftTextBtn();
        setHeaderTitle(getString(R.string.drive_license));
        setHeaderRightTextBtn(getString(R.string.confirm));
        setPageInfoStatic();

        // Both values come from the intent that started the screen; carId is used only by
        // requestTip.
        reqCode = IntentExtra.getRequestCode(getIntent());
        carId = IntentExtra.getCarId(getIntent());

        LayoutInflater inflater = mActivity.getLayoutInflater();

        chooseDialog = new ActionSheetDialog(mActivity);
        View rootView = inflater.inflate(R.layout.my_car_dl_type_action_sheet, null);
        chooseDialog.setContentView(rootView);

        Button a1Btn = (Button) rootView.findViewById(R.id.dl_type_A1_btn);
        Button a2Btn = (Button) rootView.findViewById(R.id.dl_type_A2_btn);
        Button a3Btn = (Button) rootView.findViewById(R.id.dl_type_A3_btn);
        Button b1Btn = (Button) rootView.findViewById(R.id.dl_type_B1_btn);
        Button b2Btn = (Button) rootView.findViewById(R.id.dl_type_B2_btn);
        Button c1Btn = (Button) rootView.findViewById(R.id.dl_type_C1_btn);
        Button c2Btn = (Button) rootView.findViewById(R.id.dl_type_C2_btn);
        Button cancelBtn = (Button) rootView.findViewById(R.id.action_sheet_cancel_btn);

        a1Btn.setOnClickListener(actionClick);
        a2Btn.setOnClickListener(actionClick);
        a3Btn.setOnClickListener(actionClick);
        b1Btn.setOnClickListener(actionClick);
        b2Btn.setOnClickListener(actionClick);
        c1Btn.setOnClickListener(actionClick);
        c2Btn.setOnClickListener(actionClick);
        cancelBtn.setOnClickListener(actionClick);

        // Adds one day in milliseconds (24*60*60*1000 = 86,400,000) to the current time, formats
        // the result as yyyy-MM-dd and splits it on "-". The three parts are then parsed as year,
        // month and day.
        long time = System.currentTimeMillis() + 24 * 60 * 60 * 1000;
        String timeStr = TimeUtils.getDate(time, "yyyy-MM-dd");
        dateNow = timeStr.split("-");
        // The expiry picker opens at tomorrow, and the issue-date picker at 1970, 1, 1.
        validDateActionSheet = new DateActionSheetDialog(mActivity, Integer.parseInt(dateNow[0]), Integer.parseInt(dateNow[1]), Integer.parseInt(dateNow[2]),"precise");
        dateActionSheet = new DateActionSheetDialog(mActivity, 1970, 1, 1,"precise");
        // Both sheets report to this activity's onDone, which is why mTimeType must be set before
        // either sheet is shown.
        dateActionSheet.setOnDoneListener(this);
        validDateActionSheet.setOnDoneListener(this);

        // A value of exactly "1" checks the box and hides the expiry row. Any other value,
        // including null, leaves the box unchecked and the row visible.
        if ("1".equals(mUserInfo.isLicenseValid)) {
            mCheckBox.setChecked(true);
            ViewUtils.gone(mLicenseValidView);
        } else {
            mCheckBox.setChecked(false);
        }
        driverID.setText(mUserInfo.driverID);
    }

    void setViews(){
        if(mUserInfo != null){
            // An empty license type keeps the layout's default text.
            if(!MyTextUtils.isEmpty(mUserInfo.carLicenseType)){
                driverLicenseTypeTv.setText(mUserInfo.carLicenseType);
            }
            driverLicenseNoTv.setText(mUserInfo.carLicenseSn);
            if(!MyTextUtils.isEmpty(mUserInfo.carLicenseTime)){
                // carLicenseTime holds a timestamp as a numeric string; Long.valueOf throws if it
                // is not numeric.
                String carLicenseTime = MyDateUtils.timestampToUserDateString(Long.valueOf(mUserInfo.carLicenseTime));
                // A formatted result that is empty or "0" leaves the field blank.
                if(!MyTextUtils.isEmpty(carLicenseTime) && !"0".equals(carLicenseTime)){
                    String ltiDateStr = carLicenseTime;
                    driverLicenseTimeTv.setText(ltiDateStr);
                }
            }
            if(!MyTextUtils.isEmpty(mUserInfo.carLicenseExpireTime)){
                String carLicenseTime = MyDateUtils.timestampToUserDateString(Long.valueOf(mUserInfo.carLicenseExpireTime));
                if(!MyTextUtils.isEmpty(carLicenseTime) && !"0".equals(carLicenseTime)){
                    String ltiDateStr = carLicenseTime;
                    driverLicenseExpireTimeTv.setText(ltiDateStr);
                }
            }
        }
    }

    @OnClick(R.id.update_driver_license_type)
    void updateDLType(){
        chooseDialog.show();
    }

    @OnClick(R.id.update_driver_ID)
    void updateDLID(){
        // 2054 is the code that onActivityResult matches to store the ID. The current text is
        // passed so the edit screen starts with it.
        ActivityNav.user().starCommonUserItemEditActivity(mActivity,
                2054,
                driverID.getText().toString(), true, mPageInfo);
    }

    @OnClick(R.id.update_driver_license_num)
    void updateDLNum(){
        // 2024 is the code that onActivityResult matches to store the license number.
        ActivityNav.user().starCommonUserItemEditActivity(mActivity,
                2024,
                driverLicenseNoTv.getText().toString(), true, mPageInfo);
    }

    @OnClick(R.id.update_driver_license_time)
    void updateDLTime(){
        mTimeType = 1;
        String lti = driverLicenseTimeTv.getText().toString();
        // With no issue date shown yet, the picker starts at today's date.
        if (MyTextUtils.isEmpty(lti) || "0".equals(lti)) {
            String[] dateNow1 = TimeUtils.getDate(System.currentTimeMillis(), "yyyy-MM-dd").split("-");
            dateActionSheet.setNowDate(Integer.parseInt(dateNow1[0]), Integer.parseInt(dateNow1[1]), Integer.parseInt(dateNow1[2]));
        } else {
            try {
                // The shown text is expected in year-month-day form. With fewer than three parts
                // the sheet keeps its previous date. Non-numeric parts are logged, and the sheet
                // is still shown.
                String[] dateArr = lti.split("-");
                if (dateArr.length >= 3) {
                    dateActionSheet.setNowDate(Integer.parseInt(dateArr[0]),
                            Integer.parseInt(dateArr[1]),
                            Integer.parseInt(dateArr[2]));
                }
            }catch (NumberFormatException e) {
                Log.e("", e.getMessage());
            }catch (PatternSyntaxException e){
                Log.e("", e.getMessage());
            }
        }
        dateActionSheet.show();
    }

    @OnClick(R.id.update_driver_license_valid_period)
    void updateDLExpireTime(){
        mTimeType = 2;
        String lti = driverLicenseExpireTimeTv.getText().toString();
        if (MyTextUtils.isEmpty(lti) || "0".equals(lti)) {
            // With no expiry date shown, the picker falls back to the tomorrow computed in
            // initView, not recomputed here.
            validDateActionSheet.setNowDate(Integer.parseInt(dateNow[0]), Integer.parseInt(dateNow[1]), Integer.parseInt(dateNow[2]));
        } else {
            try {
                String[] dateArr = lti.split("-");
                if (dateArr.length >= 3) {
                    validDateActionSheet.setNowDate(Integer.parseInt(dateArr[0]),
                            Integer.parseInt(dateArr[1]),
                            Integer.parseInt(dateArr[2]));
                }
            }catch (NumberFormatException e) {
                Log.e("", e.getMessage());
            }catch (PatternSyntaxException e){
                Log.e("", e.getMessage());
            }
        }
        validDateActionSheet.show();
    }

    @OnClick(R.id.check_licence_switch)
    void setIsLicenseValid(){
        // The box has already toggled by the time this runs. Checked hides the expiry row;
        // unchecked shows it again.
        if(mCheckBox.isChecked()){
            ViewUtils.gone(mLicenseValidView);
        }else{
            ViewUtils.visible(mLicenseValidView);
        }
    }

    @OnClick(R.id.go_driver_msg)
    void startDriverMsg(){
        ActivityNav.car().starCarInfoTipsActivity(mActivity, CarInfoTipsActivity.DrivingLicenseType.DRIVER_LICENCE_HINT, mPageInfo);
    }

    @OnClick(R.id.header_right_text)
    void saveInfo(){
        // The blocking dialog stays up until one of the callbacks below, or requestTip, dismisses
        // it.
        mBlockDialog.show();
        // The check box maps to "1" or "0", matching the "1" that initView tests. The other values
        // are sent from mUserInfo as edited, with driverID passed as licenseNumber.
        UpdateMyInfoDynamicFieldTask.BodyJOBuilder bodyJOBuilder = UpdateMyInfoDynamicFieldTask.BodyJOBuilder.create()
                .isLicenseValid(String.valueOf(mCheckBox.isChecked()?1:0))
                .licenseType(mUserInfo.carLicenseType)
                .licenseExpireTime(mUserInfo.carLicenseExpireTime)
                .licenseTime(mUserInfo.carLicenseTime)
                .licenseNumber(mUserInfo.driverID)
                .licenseSn(mUserInfo.carLicenseSn);
        UserWebService.getInstance().updateMyInfo(true, bodyJOBuilder,
                new UpdateMyInfoDynamicFieldTaskCallback() {
                    @Override
                    public boolean acceptResp() {
                        // Responses that arrive after the activity is destroyed are not handled.
                        return !isDestroyedCompat();
                    }

                    @Override
                    public void onSuccess(UpdateMyInfoDynamicFieldTask.QueryParams queryParams, Map<String, Object> bodyJO, AppServerResJO appServerResJO) {
                        super.onSuccess(queryParams, bodyJO, appServerResJO);
                        // 2058 returns RESULT_OK and closes. 2059 keeps the dialog up and chains
                        // into requestTip, which closes the screen later. Any other code just
                        // closes. The success toast is shown in all three branches, even before
                        // requestTip finishes.
                        if (reqCode == 2058) {
                            mBlockDialog.dismiss();
                            setResult(RESULT_OK);
                            finish();
                        } else if (reqCode == 2059) {
                            requestTip();
                        } else {
                            mBlockDialog.dismiss();
                            finish();
                        }
                        ToastUtils.show(mActivity, mActivity.getString(R.string.save_success));
                    }

                    @Override
                    public void onFailure(UpdateMyInfoDynamicFieldTask.QueryParams queryParams, Map<String, Object> bodyJO, AppServerResJO appServerResJO) {
                        super.onFailure(queryParams, bodyJO, appServerResJO);
                        mBlockDialog.dismiss();
                        ToastUtils.show(mActivity, mActivity.getString(R.string.save_failure));
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        mBlockDialog.dismiss();
                        ToastUtils.show(mActivity, mActivity.getString(R.string.save_failure));
                    }
                });
    }

    /**
     * Shared by the eight buttons of the class sheet. It dismisses the sheet first. Cancel returns
     * without changing anything, while an unmatched id writes an empty class into both the view
     * and mUserInfo.
     */
    private View.OnClickListener actionClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            chooseDialog.dismiss();
            String dlTypeStr = "";
            switch (view.getId()) {
                case R.id.dl_type_A1_btn:
                    dlTypeStr = getString(R.string.A1);
                    break;
                case R.id.dl_type_A2_btn:
                    dlTypeStr = getString(R.string.A2);
                    break;
                case R.id.dl_type_A3_btn:
                    dlTypeStr = getString(R.string.A3);
                    break;
                case R.id.dl_type_B1_btn:
                    dlTypeStr = getString(R.string.B1);
                    break;
                case R.id.dl_type_B2_btn:
                    dlTypeStr = getString(R.string.B2);
                    break;
                case R.id.dl_type_C1_btn:
                    dlTypeStr = getString(R.string.C1);
                    break;
                case R.id.dl_type_C2_btn:
                    dlTypeStr = getString(R.string.C2);
                    break;
                case R.id.action_sheet_cancel_btn:
                    return;
                default:
                    break;
            }
            driverLicenseTypeTv.setText(dlTypeStr);
            mUserInfo.carLicenseType = dlTypeStr;
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is applied only on RESULT_OK, so a cancelled edit leaves both the view and
        // mUserInfo unchanged.
        if (requestCode == 2024) {
            if (resultCode == RESULT_OK) {
                // The number and the ID come back under different extras: getCarDrivingNo here and
                // getContent below.
                String carDrivingNo = IntentExtra.getCarDrivingNo(data);
                mUserInfo.carLicenseSn = carDrivingNo;
                driverLicenseNoTv.setText(carDrivingNo);
            }
        }else if(requestCode == 2054){
            if (resultCode == RESULT_OK) {
                String carDrivingID = IntentExtra.getContent(data);
                mUserInfo.driverID = carDrivingID;
                driverID.setText(carDrivingID);
            }
        }
    }

    @Override
    public void onDone(int year, int month, int dayOfMonth) {
        // The picked date is shown in user format, and its timestamp from getUserTime is stored as
        // a string. That is the same numeric form setViews parses with Long.valueOf.
        String nowDate = MyDateUtils.userBirthdayFormat(year, month, dayOfMonth);
        if(mTimeType == 1){
            driverLicenseTimeTv.setText(nowDate);
            mUserInfo.carLicenseTime = String.valueOf(MyDateUtils.getUserTime(nowDate));
        }else if(mTimeType == 2){
            driverLicenseExpireTimeTv.setText(nowDate);
            mUserInfo.carLicenseExpireTime = String.valueOf(MyDateUtils.getUserTime(nowDate));
        }
    }

    /**
     * Runs only after a successful save with request code 2059. Every outcome dismisses the dialog
     * and finishes the screen. On success, a non-null result is posted on the global event bus
     * before finishing.
     */
    private void requestTip() {
        CarWebService.getInstance().getCarReportTipData(true, carId,
                new MyAppServerGetTaskCallback<CarNewReportTipTask.QueryParams, CarNewReportTipTask.ResJO>() {
                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }

                    @Override
                    public void onSuccess(CarNewReportTipTask.QueryParams queryParams, Void bodyJO, CarNewReportTipTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        if (resJO.result != null) {
                            EventBusManager.global().post(resJO.result);
                        }
                        finish();
                    }

                    @Override
                    public void onFailure(CarNewReportTipTask.QueryParams queryParams, Void bodyJO, CarNewReportTipTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, resJO);
                        finish();
                    }

                    @Override
                    public void onError(Throwable error) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                        finish();
                    }
                });
    }
}
