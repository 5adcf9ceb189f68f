/*
 * Edits a car's insurance company, insurance city and insurance expiry date, then sends them to
 * the app server. onCreate binds the views and reads the car id and an optional car entity from
 * the launching intent. It fills the text views from that entity, or, when none was passed, shows
 * a blocking dialog while the car detail is fetched. Company and city are picked in other
 * activities whose results come back through onActivityResult, and the date comes from a picker.
 * save turns the shown date into a timestamp on mCarEntity and updateData submits it, ending with
 * RESULT_OK on success.
 */
package cn.obnotra.iov.app.car;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.service.AppServerCarService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.widget.DateActionSheetWithoutDayPickerDialog;
import cn.mitenix.kartor3.R;

import java.util.Calendar;

public class EditCarInsuranceInfoActivity extends BaseActivity {

    @InjectView(R.id.edit_car_insurance_company_text)
    TextView mEditCarInsuranceCompanyText;
    @InjectView(R.id.edit_car_end_insure_time_text)
    TextView mEditCarEndInsureTimeText;
    @InjectView(R.id.edit_car_insure_city)
    TextView mEditCarInsureCity;

    /**
     * getParameter finishes the activity when this is missing, and updateData stamps it onto the
     * car before submitting.
     */
    private String mCarId;
    /**
     * Holds the edited values; it comes from the intent or the server fetch and is then written by
     * the picker, the result handlers and save.
     */
    private CarEntity mCarEntity;

    /**
     * Created once in init and reused on every open; its done listener writes both the text view
     * and mCarEntity.
     */
    private DateActionSheetWithoutDayPickerDialog insureDateActionSheet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_edit_insurance_info);
        ButterKnife.inject(this);
        setHeaderLeftTextBtn();
        setHeaderTitle("保险信息");
        setHeaderRightTextBtn("保存");

        // getParameter runs before init so that a car passed in the intent is already in
        // mCarEntity when init fills the views; a fetched car fills them in its own success
        // callback instead.
        getParameter();
        getLocation();
        init();
    }

    private void getLocation() {

    }

    private void getParameter() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
        if (mCarId == null) {
            ToastUtils.show(this, "参数错误");
            finish();
            return;
        }

        mCarEntity = IntentExtra.getCarinfo(intent);
        if (mCarEntity == null) {
            // No car passed in: load its details from the server
            if (mBlockDialog == null) {
                mBlockDialog = new BlockDialog(this);
            }
            mBlockDialog.show();
            // Every callback dismisses the dialog first, and a null result, a failure code or an
            // exception all show the same toast and finish, because the screen cannot edit without
            // a car.
            AppServerCarService.getInstance().getUserCarDetail(true, mCarId, new BaseTaskCallback<CarEntity, Integer>() {

                @Override
                public void onSuccess(CarEntity result) {
                    mBlockDialog.dismiss();
                    if (result != null) {
                        mCarEntity = result;
                        setInsuranceCompany(mCarEntity.getInsurance());
                        setEditCarEndInsureTimeText(mCarEntity.getBxExpireTime());
                        setEditCarInsureCity(mCarEntity.getBxCity());
                    } else {
                        ToastUtils.show(EditCarInsuranceInfoActivity.this, "获取信息失败");
                        finish();
                    }

                }

                @Override
                public void onFailure(Integer error) {
                    mBlockDialog.dismiss();
                    ToastUtils.show(EditCarInsuranceInfoActivity.this, "获取信息失败");
                    finish();
                }

                @Override
                public void onError(Throwable exception) {
                    mBlockDialog.dismiss();
                    ToastUtils.show(EditCarInsuranceInfoActivity.this, "获取信息失败");
                    finish();
                }

                @Override
                public boolean acceptResp() {
                    return true;
                }
            });
        }
    }

    private void init() {
        insureDateActionSheet = new DateActionSheetWithoutDayPickerDialog(mActivity);
        insureDateActionSheet.setOnDoneListener(new DateActionSheetWithoutDayPickerDialog.OnDoneListener() {
            @Override
            public void onDone(int year, int month, int day) {
                // The picked date is kept in two forms: the formatted string goes to the text
                // view, and its getCarTime value, via intValue, is stored as text in bxExpireTime.
                String nowDate = MyDateUtils.carDateFormat(year, month, day);
                long nowDateTimestamp = MyDateUtils.getCarTime(nowDate).intValue();
                if (mCarEntity != null) {
                    mCarEntity.setBxExpireTime(String.valueOf(nowDateTimestamp));
                }
                setEditCarEndInsureTimeText(nowDate);
            }
        });

        Calendar cal = Calendar.getInstance();
        insureDateActionSheet.setNowDate(cal);
        // Both the picker's shown date and its begin time start at today's date.
        insureDateActionSheet.setBeginTime(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        if (mCarEntity != null) {
            setInsuranceCompany(mCarEntity.getInsurance());
            setEditCarEndInsureTimeText(mCarEntity.getBxExpireTime());
            setEditCarInsureCity(mCarEntity.getBxCity());
        }
    }

    /**
     * Blank values leave the text view untouched, so it keeps whatever it already shows; the two
     * setters below follow the same rule.
     */
    private void setInsuranceCompany(String Company) {
        if (MyTextUtils.isNotBlank(Company)) {
            mEditCarInsuranceCompanyText.setText(Company);
        }
    }

    private void setEditCarEndInsureTimeText(String time) {
        if (MyTextUtils.isNotBlank(time)) {
            // Round-trips the value through a yyyy-MM-dd parse and format, giving the view the
            // dash-separated pattern that toInsureEndTime later splits.
            long mTime = TimeUtils.StringToDate(time, "yyyy-MM-dd").getTime();
            mEditCarEndInsureTimeText.setText(TimeUtils.getDate(mTime, "yyyy-MM-dd"));
        }
    }

    private void setEditCarInsureCity(String City) {
        if (MyTextUtils.isNotBlank(City)) {
            mEditCarInsureCity.setText(City);
        }
    }

    @OnClick(R.id.edit_car_insurance_company_layout)
    void toInsuranceCompany() {
        // Request code 2011 routes the chosen company back to the first case in onActivityResult.
        ActivityNav.car().starInsuranceCompanyActivityForResult(mActivity, mCarId, 2011, mPageInfo);
    }

    @OnClick(R.id.edit_car_insurance_city_layout)
    void toSelectCity() {
        // Request code 2057 routes the chosen city back to the second case in onActivityResult.
        ActivityNav.common().startSelectCityActivity(mActivity, 2057, "保险投保城市",mPageInfo);
    }

    @OnClick(R.id.edit_car_end_insure_layout)
    void toInsureEndTime() {
        String bth = mEditCarEndInsureTimeText.getText().toString();
        if (MyTextUtils.isNotEmpty(bth)) {
            // Reopens the picker on the date already shown, reading the three dash-separated parts
            // as year, month and day; an empty text leaves the picker on its last date.
            String[] dateArr = bth.split("-");
            insureDateActionSheet.setNowDate(Integer.parseInt(dateArr[0]),
                    Integer.parseInt(dateArr[1]),
                    Integer.parseInt(dateArr[2]));
        }
        insureDateActionSheet.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result without RESULT_OK, such as a cancelled picker, changes nothing.
        switch (requestCode) {
            case 2011:
                if (resultCode == Activity.RESULT_OK) {
                    String insurance = IntentExtra.getCarInsuranceCompany(data);
                    mCarEntity.setInsurance(insurance);
                    setInsuranceCompany(insurance);
                }
                break;

            case 2057:
                if (resultCode == Activity.RESULT_OK) {
                    String cityName = IntentExtra.getCityName(data);
                    String cityCode = IntentExtra.getCityCode(data);
                    // The city is applied only when both name and code came back, which keeps the
                    // name and code on the car paired.
                    if (MyObjectUtils.isAllNotNull(cityName, cityCode)) {
                        mCarEntity.setBxCity(cityName);
                        mCarEntity.setBxcode(cityCode);
                        setCarCityName(cityName);
                    }
                }
                break;
        }
    }

    private void setCarCityName(String cityName) {
        mEditCarInsureCity.setText(cityName);
    }

    /**
     * A null car sends nothing. On success the activity closes with RESULT_OK for its caller; on
     * failure it shows the server's message and stays open so the user can retry.
     */
    private void updateData(CarEntity car) {
        if (car != null) {
            car.setCarId(mCarId);
            AppServerCarService.getInstance().UpdateInsurance(true, car, new BaseTaskCallback<Void, AppServerResJO>() {
                @Override
                public void onSuccess(Void data) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }

                @Override
                public void onFailure(AppServerResJO jo) {
                    ToastUtils.show(mActivity, jo.getMsg());
                }

                @Override
                public void onError(Throwable exception) {
                    ToastUtils.showError(mActivity);
                }
            });
        }
    }

    @OnClick(R.id.header_right_text)
    void save() {
        // A non-blank displayed date goes through the same getCarTime conversion the picker uses
        // and is written to bxExpireTime before submitting, so the saved value matches the date on
        // screen.
        if (MyTextUtils.isNotBlank(mEditCarEndInsureTimeText.getText().toString().trim())) {
            String time = mEditCarEndInsureTimeText.getText().toString().trim();
            long nowDateTimestamp = MyDateUtils.getCarTime(time).intValue();
            mCarEntity.setBxExpireTime(String.valueOf(nowDateTimestamp));
        }
        updateData(mCarEntity);
    }
}
