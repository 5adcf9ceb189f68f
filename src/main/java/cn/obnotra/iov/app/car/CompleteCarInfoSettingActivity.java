/*
 * Lets the user fill in optional details for a car (violation-query city and identifiers,
 * insurance, registration date and maintenance mileages) and submit the car to the server. The car
 * to edit arrives in the launching intent along with a view status and a flag that shows or hides
 * the maintenance section. Each row opens either a bottom date or mileage sheet or another
 * activity with a request code, and onActivityResult writes the returned value into mCarEntity and
 * its text view. On confirm, four check methods validate only the sections whose check box is on,
 * the clean methods blank unchecked sections on the object that clone returns, and onSubmit sends
 * it through CarWebService.addCar. After success, navigation depends on the view status: the home
 * screen, or a result back to the caller.
 */
package cn.obnotra.iov.app.car;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.task.AddCarTask;
import cn.obnotra.iov.app.appserverlib.http.util.TextUtils;
import cn.obnotra.iov.app.chat.ui.DateActionSheetDialog;
import cn.obnotra.iov.app.customized.CustomizedUtil;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.MileageActionSheetDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.widget.DateActionSheetWithoutDayPickerDialog;
import cn.mitenix.kartor3.R;

import java.util.Calendar;
import java.util.Date;

/**
 * mCarEntity is the single working record; every picker, result and check reads or writes it, and
 * the screen's text views only mirror it.
 */
public class CompleteCarInfoSettingActivity extends BaseActivity {
    @InjectView(R.id.check_btn_breakRule)
    CheckBox mBreakRuleCheckBtn;

    @InjectView(R.id.check_btn_insurance)
    CheckBox mInsuranceCheckBtn;

    @InjectView(R.id.check_btn_review)
    CheckBox mReviewCheckBtn;

    @InjectView(R.id.check_btn_maintain)
    CheckBox mMaintainCheckBtn;

    @InjectView(R.id.break_rule_notice_layout)
    LinearLayout mBreakRuleLayout;

    @InjectView(R.id.insurance_notice_layout)
    LinearLayout mInsuranceLayout;

    @InjectView(R.id.car_plate_text)
    TextView mCarPlateTv;

    @InjectView(R.id.car_attribution_label)
    TextView mCarAttributionLabel;
    @InjectView(R.id.car_attribution_text)
    TextView mCarAttributionTv;
    @InjectView(R.id.car_frame_no_layout)
    RelativeLayout mCarFrameNoLayout;
    @InjectView(R.id.car_frame_no_text)
    TextView mCarFrameNoTv;
    @InjectView(R.id.car_engines_layout)
    RelativeLayout mCarEnginesLayout;
    @InjectView(R.id.car_engines_text)
    TextView mCarEnginesTv;
    @InjectView(R.id.car_driving_no_layout)
    RelativeLayout mCarDrivingNoLayout;
    @InjectView(R.id.car_driving_no_text)
    TextView mCarDrivingNoTv;
    @InjectView(R.id.car_insurance_company_text)
    TextView mCarInsuranceCompanyTv;

    @InjectView(R.id.review_notice_layout)
    LinearLayout mReviewLayout;
    @InjectView(R.id.review_notice_layout_line)
    View mReviewLayoutLine;
    @InjectView(R.id.car_registered_time_text)
    TextView mCarRegisteredTimeTv;

    @InjectView(R.id.maintain_layout)
    LinearLayout mMaintainLayout;
    @InjectView(R.id.maintain_layout_short_line)
    View mMaintainLayoutShortLine;
    @InjectView(R.id.maintain_layout_long_line)
    View mMaintainLayoutLongLine;
    @InjectView(R.id.maintain_notice_layout)
    LinearLayout mMaintainNoticeLayout;
    @InjectView(R.id.car_total_mileage_text)
    TextView mCarTotalMileageTv;
    @InjectView(R.id.car_maintain_interval_text)
    TextView mCarMaintainIntervalTv;
    @InjectView(R.id.car_last_maintain_text)
    TextView mCarLastMaintainTv;
    /**
     * These values are stored in mTimeType by the date row handlers; the shared date picker acts
     * only when it holds SELECT_CAR_REGISTER_TIME.
     */
    public static final int SELECT_CAR_REGISTER_TIME = 1;
    public static final int SELECT_INSURE_END_TIME = 3;
    /**
     * Read from the intent; when true the maintenance section is shown and setReviewLayout uses a
     * different set of separator lines.
     */
    private boolean isShowAllView;
    /**
     * Read from the intent and checked only after a successful submit: 1 or 2 leads to the home
     * screen, 3 returns RESULT_OK to the caller, and other values only show the toast.
     */
    private int mViewStatus;
    /**
     * Never null once initData has run, because a fresh CarEntity replaces a missing intent extra.
     */
    private CarEntity mCarEntity;
    private MileageActionSheetDialog mileageSelectActionSheet;
    /**
     * Unit suffix appended only for display; the entity stores the bare mileage digits.
     */
    private String km = "公里";
    private DateActionSheetDialog mDateActionSheet;
    private DateActionSheetWithoutDayPickerDialog mCustomDateActionSheet;
    private int mTimeType;
    /**
     * Last date picked, in seconds since the epoch; both date pickers write it, so only the
     * listener that just ran has a meaningful value here.
     */
    private long mChooseTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: inject fills the view fields and attaches the check listeners,
        // initData loads mCarEntity, and only then can initView read both.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.perfect_car_info_setting_activity);
        ButterKnife.inject(this);
        initData();
        initView();
        initCustomDatePicker();
        initDatePicker();
        // Created last; onSubmit shows this blocking dialog while the request is running.
        mBlockDialog = new BlockDialog(mActivity);
    }

    private void initData() {
        Intent i = getIntent();
        // mViewStatus and isShowAllView come from the intent.
        mViewStatus = IntentExtra.getViewStatus(i);
        isShowAllView = IntentExtra.getIsShowAllView(i);
        mCarEntity = IntentExtra.getCarinfo(i);
        // A fresh entity keeps every later getter call from hitting a null car when no car came in
        // the intent.
        if (null == mCarEntity) {
            mCarEntity = new CarEntity();
        }
    }

    private void initView() {
        setHeaderLeftTextBtn();
        setHeaderTitle("设置");

        // Section visibility first follows the check state the layout starts with; the
        // setChecked(false) calls below may then change it.
        mBreakRuleLayout.setVisibility(mBreakRuleCheckBtn.isChecked() ? View.VISIBLE : View.GONE);
        mInsuranceLayout.setVisibility(mInsuranceCheckBtn.isChecked() ? View.VISIBLE : View.GONE);

        // When this section is GONE, checkoutMaintain skips it and cleanMaintain clears its
        // fields.
        mMaintainLayout.setVisibility(isShowAllView ? View.VISIBLE : View.GONE);
        setReviewLayout();

        mMaintainNoticeLayout.setVisibility(mMaintainCheckBtn.isChecked() ? View.VISIBLE : View.GONE);

        mCarPlateTv.setText(mCarEntity.getPlate());
        setCarCity(mCarEntity.getWzname());

        updateNoView(mCarFrameNoLayout, mCarEntity.isNeedVin());
        updateNoView(mCarEnginesLayout, mCarEntity.isNeedEngineNo());
        updateNoView(mCarDrivingNoLayout, mCarEntity.isNeedVfn());

        String insure = mCarEntity.getInsure();
        if (!TextUtils.isEmpty(insure)) {

        }

        String register = mCarEntity.getRegister();
        if (!TextUtils.isEmpty(register)) {
            // The register value is a seconds string, so it is multiplied by 1000 for the
            // millisecond-based formatter; for example "1500000000" becomes 1500000000000 ms.
            mCarRegisteredTimeTv.setText(TimeUtils.getDate(Long.parseLong(register) * 1000,
                    "yyyy年MM月dd日"));
        }

        setCarTotalMileage(mCarEntity.getTotalMile());

        String mmile = mCarEntity.getMmile();
        if (!TextUtils.isEmpty(mmile)) {
            // Shown with the unit suffix, while the entity keeps the bare value.
            mCarMaintainIntervalTv.setText(mmile + km);
            mCarEntity.setMmile(mmile);
        }

        setCarLastMaintain(mCarEntity.getMaintainMile());

        // The listeners are already attached by inject, and CompoundButton notifies only on a real
        // change, so any box the layout starts checked fires its handler here and hides its
        // section.
        mBreakRuleCheckBtn.setChecked(false);
        mInsuranceCheckBtn.setChecked(false);
        mReviewCheckBtn.setChecked(false);
        mMaintainCheckBtn.setChecked(false);

        // The interval mileage is chosen in this sheet rather than in an activity, so its result
        // arrives here and not in onActivityResult.
        mileageSelectActionSheet = new MileageActionSheetDialog(mActivity);
        mileageSelectActionSheet.setOnDoneListener(new MileageActionSheetDialog.OnDoneListener() {
            @Override
            public void onDone(String carMileage) {
                mCarMaintainIntervalTv.setText(carMileage + km);
                mCarEntity.setMmile(carMileage);
            }
        });
    }

    /**
     * Builds the year-and-month style picker used for the insurance end date, first set to today;
     * Calendar months are zero-based, hence the +1.
     */
    private void initCustomDatePicker() {
        Calendar c = Calendar.getInstance();
        int nowYear = c.get(Calendar.YEAR);
        int nowMonth = c.get(Calendar.MONTH) + 1;
        int nowDayOfMonth = c.get(Calendar.DAY_OF_MONTH);

        mCustomDateActionSheet = new DateActionSheetWithoutDayPickerDialog(mActivity);
        mCustomDateActionSheet.setNowDate(nowYear, nowMonth, nowDayOfMonth);
        mCustomDateActionSheet
                .setOnDoneListener(new DateActionSheetWithoutDayPickerDialog.OnDoneListener() {

                    @Override
                    public void onDone(int year, int month, int dayOfMonth) {
                        // The picked parts are formatted as a date string, parsed back with the
                        // "yyyy-MM-dd" pattern, and reduced to seconds; for example 1500000000000
                        // ms becomes 1500000000.
                        String date1 = MyDateUtils.carDateFormat(year, month, dayOfMonth);
                        Date date = TimeUtils.StringToDate(date1, "yyyy-MM-dd");
                        mChooseTime = date.getTime() / 1000;
                        // The end-date text view has no injected field, so it is looked up on each
                        // pick.
                        TextView textView = (TextView) findViewById(R.id.car_insurance_end_time_text);
                        textView.setText(TimeUtils.getDate(mChooseTime * 1000, "yyyy年MM月dd日"));
                        // Stored as a seconds string, the same form chooseInsureEndTime reads back
                        // to preset the picker.
                        mCarEntity.setBxExpireTime(mChooseTime + "");
                    }
                });
    }

    /**
     * Builds the full date picker, also first set to today, which the registration row uses
     * through mTimeType.
     */
    private void initDatePicker() {
        Calendar c = Calendar.getInstance();
        int nowYear = c.get(Calendar.YEAR);
        int nowMonth = c.get(Calendar.MONTH) + 1;
        int nowDayOfMonth = c.get(Calendar.DAY_OF_MONTH);

        mDateActionSheet = new DateActionSheetDialog(mActivity);
        mDateActionSheet.setNowDate(nowYear, nowMonth, nowDayOfMonth);
        mDateActionSheet.setOnDoneListener(new DateActionSheetDialog.OnDoneListener() {

            @Override
            public void onDone(int year, int month, int dayOfMonth) {
                String date1 = MyDateUtils.carDateFormat(year, month, dayOfMonth);
                Date date = TimeUtils.StringToDate(date1, "yyyy-MM-dd");
                mChooseTime = date.getTime() / 1000;
                // Only the registration date is written, to both the text view and the entity as
                // seconds.
                if (mTimeType == SELECT_CAR_REGISTER_TIME) {
                    mCarRegisteredTimeTv.setText(TimeUtils.getDate(mChooseTime * 1000,
                            "yyyy年MM月dd日"));
                    mCarEntity.setRegister(mChooseTime + "");
                }

                if (mTimeType == 2) {

                }

            }
        });
    }

    /**
     * Chooses which separator lines show, based on isShowAllView and the review box. With the
     * maintenance section shown, the review line is always hidden, and the long maintenance line
     * replaces the short one while review is checked. Without it, the review line shows only when
     * review is unchecked. The review section itself follows the box in both cases.
     */
    private void setReviewLayout() {
        if (isShowAllView) {
            ViewUtils.gone(mReviewLayoutLine);
            if (mReviewCheckBtn.isChecked()) {
                ViewUtils.gone(mMaintainLayoutShortLine);
                ViewUtils.visible(mMaintainLayoutLongLine);
            } else {
                ViewUtils.gone(mMaintainLayoutLongLine);
                ViewUtils.visible(mMaintainLayoutShortLine);
            }
        } else {
            if (mReviewCheckBtn.isChecked()) {
                ViewUtils.gone(mReviewLayoutLine);
            } else {
                ViewUtils.visible(mReviewLayoutLine);
            }
        }

        mReviewLayout.setVisibility(mReviewCheckBtn.isChecked() ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows an identifier row when the chosen city needs that number, otherwise removes it from
     * the layout with GONE.
     */
    private void updateNoView(View layout, boolean isNeed) {
        if (isNeed) {
            ViewUtils.visible(layout);
        } else {
            ViewUtils.gone(layout);
        }
    }

    private void setCarCity(String cityStr) {
        mCarAttributionTv.setText(cityStr);
    }

    private void setCarInsuranceCompany(String insuranceCompany) {
        mCarInsuranceCompanyTv.setText(insuranceCompany);
    }

    /**
     * Empty input leaves the previous text in place rather than clearing it.
     */
    private void setCarTotalMileage(String totalMileage) {
        if (!MyTextUtils.isEmpty(totalMileage)) {
            mCarTotalMileageTv.setText(totalMileage + km);
        }
    }

    private void setCarLastMaintain(String lastMileage) {
        if (!MyTextUtils.isEmpty(lastMileage)) {
            mCarLastMaintainTv.setText(lastMileage + km);
        }
    }

    /**
     * Request code 2011 comes back to onActivityResult, which stores the chosen company.
     */
    @OnClick(R.id.car_insurance_company_layout)
    void toInsuranceCompany() {
        ActivityNav.car().starInsuranceCompanyActivityForResult(mActivity,
                mCarEntity.getCarId(),
                2011,
                getPageInfo());
    }

    /**
     * Request code 2057 comes back to onActivityResult, which needs both city name and code before
     * it stores the insurance city.
     */
    @OnClick(R.id.car_insure_city_layout)
    void chooseCity() {
        ActivityNav.common().startSelectCityActivity(mActivity,
                2057, "保险投保城市", mPageInfo);
    }

    /**
     * The insurance city text view has no injected field, so it is looked up here.
     */
    void setInsureCity(String city) {
        TextView cityTextView = (TextView) findViewById(R.id.car_insure_city_text);
        cityTextView.setText(city);
    }

    /**
     * Sets the picker to the saved end date when there is one; otherwise the picker keeps the date
     * it already has.
     */
    @OnClick(R.id.car_insurance_end_time_layout)
    void chooseInsureEndTime() {
        mTimeType = SELECT_INSURE_END_TIME;
        String insureInt = mCarEntity.getBxExpireTime();
        // An empty string and "0" both count as "no date saved".
        if (MyTextUtils.isNotEmpty(insureInt) && !"0".equals(insureInt)) {
            String insureTime = MyDateUtils.timestampToCarDateString(Long.valueOf(insureInt));
            // The formatted date is expected to split on "-" into year, month and day, read in
            // that order.
            String[] dateArr = insureTime.split("-");
            mCustomDateActionSheet.setNowDate(Integer.parseInt(dateArr[0]),
                    Integer.parseInt(dateArr[1]), Integer.parseInt(dateArr[2]));
        }
        mCustomDateActionSheet.show();
    }

    /**
     * Same preset logic as the end-date row, but for the full picker. mTimeType is set first so
     * its listener writes the registration date.
     */
    @OnClick(R.id.car_registered_time_layout)
    void toRegisterTime() {
        mTimeType = SELECT_CAR_REGISTER_TIME;
        String registerInt = mCarEntity.getRegister();
        if (MyTextUtils.isNotEmpty(registerInt) && !"0".equals(registerInt)) {
            String registerTime = MyDateUtils.timestampToCarDateString(Long.valueOf(registerInt));
            String[] dateArr = registerTime.split("-");
            mDateActionSheet.setNowDate(Integer.parseInt(dateArr[0]),
                    Integer.parseInt(dateArr[1]), Integer.parseInt(dateArr[2]));
        }
        mDateActionSheet.show();
    }

    /**
     * Opens the shared item editor with the current value; request code 2012 stores the result as
     * total mileage.
     */
    @OnClick(R.id.car_total_mileage_layout)
    void setTotalMileage() {
        ActivityNav.car().starCommonItemEditForResultActivity(mActivity,
                2012, mCarEntity.getTotalMile(), getPageInfo());
    }

    @OnClick(R.id.car_maintain_interval_layout)
    void setIntervalMileage() {
        // The sheet is preset to the stored interval only when there is one.
        if (!TextUtils.isEmpty(mCarEntity.getMmile())) {
            mileageSelectActionSheet.setCarMileage(mCarEntity.getMmile());
        }
        mileageSelectActionSheet.show();
    }

    /**
     * Request code 2013 stores the edited value as the last maintenance mileage.
     */
    @OnClick(R.id.car_last_maintain_layout)
    void setLastMileage() {
        ActivityNav.car().starCommonItemEditForResultActivity(mActivity,
                2013, mCarEntity.getMaintainMile(), getPageInfo());
    }

    /**
     * Each handler toggles its section immediately, so what is visible always matches what the
     * checks and clean steps will act on.
     */
    @OnCheckedChanged(R.id.check_btn_breakRule)
    void onBreakRuleCheckBtn(CompoundButton compoundButton, boolean isChecked) {
        mBreakRuleLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    @OnCheckedChanged(R.id.check_btn_insurance)
    void onInsuranceCheckBtn(CompoundButton compoundButton, boolean isChecked) {
        mInsuranceLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    /**
     * The flag is ignored here because setReviewLayout reads the box's state and also has to
     * update the separators.
     */
    @OnCheckedChanged(R.id.check_btn_review)
    void onReviewCheckBtn(CompoundButton compoundButton, boolean isChecked) {
        setReviewLayout();
    }

    @OnCheckedChanged(R.id.check_btn_maintain)
    void onMaintainCheckBtn(CompoundButton compoundButton, boolean isChecked) {
        mMaintainNoticeLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    /**
     * The current label text is passed to the city chooser; its result returns with
     * REQUEST_BREAK_RULE_CITY.
     */
    @OnClick(R.id.car_attribution_layout)
    void onChooseCity() {
        ActivityNav.car().startBreakRulesChooseCity(mActivity,
                CarEntity.REQUEST_BREAK_RULE_CITY, getPageInfo(), mCarAttributionLabel.getText()
                        .toString());
    }

    /**
     * Request codes 2002, 2004 and 2005 each bring one identifier back into mCarEntity and its
     * text view.
     */
    @OnClick(R.id.car_frame_no_layout)
    void onCarFramNoClick() {
        ActivityNav.car().starCommonItemEditForResultActivity(mActivity,
                2002, mCarEntity.getCarFrameNo(), getPageInfo());
    }

    @OnClick(R.id.car_engines_layout)
    void onCarEnginesClick() {
        ActivityNav.car().starCommonItemEditForResultActivity(mActivity,
                2004, mCarEntity.getEngine(), getPageInfo());

    }

    @OnClick(R.id.car_driving_no_layout)
    void onCarDrivingNoClick() {
        ActivityNav.car().starCommonItemEditForResultActivity(mActivity,
                2005, mCarEntity.getDrivingFileNum(),
                getPageInfo());
    }

    /**
     * Both tips rows open the same activity; only the type argument differs.
     */
    @OnClick(R.id.relative_tips1)
    public void goToTips1() {
        ActivityNav.car().starCarInfoTipsActivity(mActivity, CarInfoTipsActivity.DrivingLicenseType.ADD_CAR_SETTING,
                getPageInfo());
    }

    @OnClick(R.id.relative_tips2)
    public void goToTips2() {
        ActivityNav.car().starCarInfoTipsActivity(mActivity, CarInfoTipsActivity.DrivingLicenseType.SET_CAR_EVENT,
                getPageInfo());
    }

    /**
     * The checks short-circuit in this order, so only the first failing section shows its dialog
     * and nothing is sent. They run on mCarEntity and can blank identifiers that the chosen city
     * does not need.
     */
    @OnClick(R.id.confirm_btn)
    void onConfirmBtnClick() {
        if (checkoutBreakRule()
                && checkoutInsurance()
                && checkoutReview()
                && checkoutMaintain()) {
            // The clean steps act on the object returned by clone rather than on mCarEntity
            // directly, so the values the user typed stay on screen and can be resubmitted.
            CarEntity car = (CarEntity) mCarEntity.clone();
            cleanBreakRule(car);
            cleanInsurance(car);
            cleanMaintain(car);
            cleanReview(car);
            onSubmit(car);
        }
    }

    /**
     * A null car is ignored. Otherwise the blocking dialog is shown and the car is posted; the
     * failure and error callbacks dismiss the dialog and report the problem in a dialog.
     */
    public void onSubmit(final CarEntity car) {
        if (car != null) {
            mBlockDialog.show();
            CarWebService.getInstance().addCar(true, car,
                    new MyAppServerTaskCallback<AddCarTask.QueryParams, AddCarTask.BodyJO, AppServerResJO>() {

                        @Override
                        public boolean acceptResp() {
                            // Reports whether the activity is still alive when the response
                            // arrives.
                            return !isDestroyedCompat();
                        }

                        @Override
                        public void onSuccess(AddCarTask.QueryParams queryParams,
                                AddCarTask.BodyJO bodyJO, AppServerResJO resJO) {
                            ToastUtils.show(mActivity, "添加车成功");
                            // For statuses 1 and 2 the customized data is posted before moving to
                            // the home screen; status 3 refreshes the car list and returns
                            // RESULT_OK.
                            if (mViewStatus == 1 || mViewStatus == 2) {
                                CommonDataWebService.getInstance().postCustomizedData(true,
                                        CustomizedUtil.getInstance().getRequestBody(), null);
                                ActivityNav.home().startHomeActivity(mActivity, null);
                            } else if (mViewStatus == 3) {
                                CarWebService.getInstance().getMyCarList(true, new GetMyCarListTaskCallback());
                                setResult(RESULT_OK);
                                // Closing is delayed by 500 ms rather than done at once; the toast
                                // above is shown before that.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 500);
                            }
                        }

                        @Override
                        public void onFailure(AddCarTask.QueryParams queryParams,
                                AddCarTask.BodyJO bodyJO, AppServerResJO resJO) {
                            mBlockDialog.dismiss();
                            // The server's message from resJO is shown as it is.
                            DialogUtils.showOkAlertDialog(mActivity, resJO.getMsg());
                        }

                        @Override
                        public void onError(Throwable t) {
                            mBlockDialog.dismiss();
                            DialogUtils.showExceptionAlertDialog(mActivity);
                        }
                    });
        }
    }

    /**
     * Runs only when the violation-query box is checked. It requires a city, then each identifier
     * the city needs must be non-blank. An identifier the city does not need is blanked in both
     * mCarEntity and its text view, so it is not submitted.
     */
    private boolean checkoutBreakRule() {
        if (mCarEntity == null) {
            return false;
        }
        if (mBreakRuleCheckBtn.isChecked()) {
            if (MyTextUtils.isEmpty(mCarEntity.getWzname())) {
                DialogUtils.showOkAlertDialog(mActivity, "查询城市不能为空。");
                return false;
            }

            if (mCarEntity.isNeedVin()) {
                String carFrameNo = mCarEntity.getCarFrameNo();
                if (MyTextUtils.isBlank(carFrameNo)) {
                    DialogUtils.showOkAlertDialog(mActivity, "车辆识别代号不能为空。");
                    return false;
                }
            } else {
                mCarEntity.setCarFrameNo("");
                mCarFrameNoTv.setText("");
            }

            if (mCarEntity.isNeedEngineNo()) {
                String engineNo = mCarEntity.getEngine();
                if (MyTextUtils.isBlank(engineNo)) {
                    DialogUtils.showOkAlertDialog(mActivity, "发动机号不能为空。");
                    return false;
                }
            } else {
                mCarEntity.setEngine("");
                mCarEnginesTv.setText("");
            }

            if (mCarEntity.isNeedVfn()) {
                String carDrivingNo = mCarEntity.getDrivingFileNum();
                if (MyTextUtils.isBlank(carDrivingNo)) {
                    DialogUtils.showOkAlertDialog(mActivity, "行驶证档案编号不能为空。");
                    return false;
                }
            } else {
                mCarEntity.setDrivingFileNum("");
                mCarDrivingNoTv.setText("");
            }
        }
        return true;
    }

    /**
     * Clears the violation city code and name and the three identifiers from the submitted copy
     * when the section is unchecked.
     */
    private void cleanBreakRule(CarEntity car) {
        if (car == null) {
            return;
        }
        if (!mBreakRuleCheckBtn.isChecked()) {
            car.setWzcode(null);
            car.setWzname(null);
            car.setCarFrameNo(null);
            car.setEngine(null);
            car.setDrivingFileNum(null);
        }
    }

    /**
     * The checks run in order: end date, company, then city, and the first blank value stops with
     * its message.
     */
    private boolean checkoutInsurance() {
        if (mCarEntity == null) {
            return false;
        }
        if (mInsuranceCheckBtn.isChecked()) {
            if (MyTextUtils.isBlank(mCarEntity.getBxExpireTime())) {
                DialogUtils.showOkAlertDialog(mActivity, "保险到期时间不能为空。");
                return false;
            }

            if (MyTextUtils.isBlank(mCarEntity.getInsurance())) {
                DialogUtils.showOkAlertDialog(mActivity, "保险公司不能为空。");
                return false;
            }

            if (MyTextUtils.isBlank(mCarEntity.getBxCity())) {
                DialogUtils.showOkAlertDialog(mActivity, "保险投保城市不能为空。");
                return false;
            }
        }
        return true;
    }

    /**
     * When the section is unchecked, clears the company and the insure value on the submitted
     * copy.
     */
    private void cleanInsurance(CarEntity car) {
        if (car == null) {
            return;
        }
        if (!mInsuranceCheckBtn.isChecked()) {
            car.setInsurance(null);
            car.setInsure(null);
        }
    }

    /**
     * The registration date is required only while the review box is checked.
     */
    private boolean checkoutReview() {
        if (mCarEntity == null) {
            return false;
        }
        if (mReviewCheckBtn.isChecked()) {
            if (MyTextUtils.isBlank(mCarEntity.getRegister())) {
                DialogUtils.showOkAlertDialog(mActivity, "车辆注册时间不能为空。");
                return false;
            }
        }
        return true;
    }

    private void cleanReview(CarEntity car) {
        if (car == null) {
            return;
        }
        if (!mReviewCheckBtn.isChecked()) {
            car.setRegister(null);
        }
    }

    /**
     * Runs only when the maintenance section is both visible and checked, matching the opposite
     * condition in cleanMaintain. All three mileages must be non-blank before they are compared.
     */
    private boolean checkoutMaintain() {
        if (mCarEntity == null) {
            return false;
        }
        if (ViewUtils.isVisible(mMaintainLayout) && mMaintainCheckBtn.isChecked()) {
            if (MyTextUtils.isBlank(mCarEntity.getTotalMile())) {
                DialogUtils.showOkAlertDialog(mActivity, "车辆总里程不能为空。");
                return false;
            }

            if (MyTextUtils.isBlank(mCarEntity.getMmile())) {
                DialogUtils.showOkAlertDialog(mActivity, "保养间隔不能为空。");
                return false;
            }

            if (MyTextUtils.isBlank(mCarEntity.getMaintainMile())) {
                DialogUtils.showOkAlertDialog(mActivity, "上次保养里程不能为空。");
                return false;
            }

            // The values are compared as integers, so a total of 5000 with a last maintenance of
            // 6000 is rejected, while equal values pass.
            if (Integer.valueOf(mCarEntity.getTotalMile())
                    < Integer.valueOf(mCarEntity.getMaintainMile())) {
                DialogUtils.showOkAlertDialog(mActivity, "上次保养里程不能大于总里程。");
                return false;
            }
        }
        return true;
    }

    private void cleanMaintain(CarEntity car) {
        if (car == null) {
            return;
        }
        // This is exactly the negation of the checkoutMaintain condition, so mileages are sent
        // only when they were validated.
        if (!ViewUtils.isVisible(mMaintainLayout) || !mMaintainCheckBtn.isChecked()) {
            car.setTotalMile(null);
            car.setMmile(null);
            car.setMaintainMile(null);
        }
    }

    /**
     * Dispatches on the request codes used by the row handlers. Any result other than RESULT_OK is
     * ignored, so a cancelled screen keeps the earlier value, and data is read only on success.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CarEntity.REQUEST_BREAK_RULE_CITY) {
            if (resultCode == RESULT_OK) {
                BreakRulesCityBean cityBean = (BreakRulesCityBean) data
                        .getSerializableExtra("RESULT_KEY_CITY_BEAN");
                if (cityBean != null) {
                    // The chosen city also decides which identifiers are required, so the three
                    // need flags are updated and the identifier rows are shown or hidden to match.
                    mCarEntity.setWzcode(cityBean.city_code);
                    mCarEntity.setWzname(cityBean.city_name);
                    mCarEntity.setNeedengine(cityBean.engine);
                    mCarEntity.setNeedvin(cityBean.Class);
                    mCarEntity.setNeedvfn(cityBean.regist);
                    setCarCity(mCarEntity.getWzname());
                    updateNoView(mCarFrameNoLayout, mCarEntity.isNeedVin());
                    updateNoView(mCarEnginesLayout, mCarEntity.isNeedEngineNo());
                    updateNoView(mCarDrivingNoLayout, mCarEntity.isNeedVfn());
                }
            }
        } else if (requestCode == 2002) {
            if (resultCode == RESULT_OK) {
                mCarEntity.setCarFrameNo(IntentExtra.getCarFrameNo(data));
                mCarFrameNoTv.setText(mCarEntity.getCarFrameNo());
            }
        } else if (requestCode == 2005) {
            if (resultCode == RESULT_OK) {
                mCarEntity.setDrivingFileNum(IntentExtra.getCarDrivingNo(data));
                mCarDrivingNoTv.setText(mCarEntity.getDrivingFileNum());
            }
        } else if (requestCode == 2004) {
            if (resultCode == RESULT_OK) {
                mCarEntity.setEngine(IntentExtra.getCarEnginesNo(data));
                mCarEnginesTv.setText(mCarEntity.getEngine());
            }
        } else if (requestCode == 2011) {
            if (resultCode == RESULT_OK) {
                mCarEntity.setInsurance(IntentExtra.getCarInsuranceCompany(data));
                setCarInsuranceCompany(mCarEntity.getInsurance());
            }
        } else if (requestCode == 2012) {
            if (resultCode == RESULT_OK) {
                mCarEntity.setTotalMile(IntentExtra.getTotalMile(data));
                setCarTotalMileage(mCarEntity.getTotalMile());
            }
        } else if (requestCode == 2013) {
            if (resultCode == RESULT_OK) {
                mCarEntity.setMaintainMile(IntentExtra.getLastMile(data));
                setCarLastMaintain(mCarEntity.getMaintainMile());
            }
        } else if (requestCode == 2057) {
            if (resultCode == RESULT_OK) {
                String cityName = IntentExtra.getCityName(data);
                String cityCode = IntentExtra.getCityCode(data);
                // The insurance city is stored only when both name and code came back, so the two
                // never get out of step.
                if (MyObjectUtils.isAllNotNull(cityName, cityCode)) {
                    mCarEntity.setBxCity(cityName);
                    mCarEntity.setBxcode(cityCode);
                    setInsureCity(cityName);
                }
            }
        }
    }
}
