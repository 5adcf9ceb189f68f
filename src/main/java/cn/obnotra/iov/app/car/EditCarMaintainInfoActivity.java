/*
 * Screen for editing a car's total mileage, mileage at last maintenance, maintenance interval and
 * date of last maintenance. onCreate inflates the layout, binds views, reads car id, request code
 * and a CarEntity from the launching intent, then init fills the fields from that entity and
 * prepares the interval and date pickers. Picker choices and returned results land in the views.
 * doSave validates the view text, copies it into the same CarEntity, and updateData sends it to
 * AppServerCarService, finishing with RESULT_OK on success. The entity is state shared by the date
 * picker's listener and doSave.
 */
package cn.obnotra.iov.app.car;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.chat.ui.DateActionSheetDialog;
import cn.obnotra.iov.app.service.AppServerCarService;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.MileageActionSheetDialog;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.kartor3.R;

import java.util.Calendar;

public class EditCarMaintainInfoActivity extends BaseActivity {
    @InjectView(R.id.events_maintain_info_total_mileage_tv)
    EditText                    mTotalMileageText;
    @InjectView(R.id.events_maintain_info_last_maintain_tv)
    EditText                    mLastMileageText;
    @InjectView(R.id.events_maintain_info_maintain_interval_tv)
    TextView                    mMaintainIntervalText;
    @InjectView(R.id.car_info_last_time_tv)
    TextView                    mLastTimeTv;
    @InjectView(R.id.maintain_tip)
    TextView                    maintainTip;
    private String            mMiles;
    /**
     * mTotalMiles and mLastMiles record values returned through onActivityResult; doSave reads its
     * own locals from the views instead.
     */
    private String            mTotalMiles;
    private String            mLastMiles;
    private String            mLastMilesTime;
    MileageActionSheetDialog mileageSelectActionSheet;
    private CarEntity mCarEntity;
    private int      requestCode;
    String      carId;
    private DateActionSheetDialog mActionSheet;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.events_maintain_info);
        // Views must be bound before init runs, because init writes into them straight away.
        ButterKnife.inject(this);
        getParameter();
        init();
    }

    void getParameter() {
        Intent intent = getIntent();
        carId = IntentExtra.getCarId(intent);
        requestCode = IntentExtra.getRequestCode(intent);
        mCarEntity = IntentExtra.getCarinfo(intent);
    }

    void init() {
        ViewUtils.visible(maintainTip);
        setHeaderLeftTextBtn();
        setHeaderTitle(getString(R.string.upkeep_info));
        setPageInfoStatic();
        setHeaderRightTextBtn(getString(R.string.save));
        // mBlockDialog and mActivity come from BaseActivity; the dialog is made non-cancelable so
        // a back press does not dismiss it.
        mBlockDialog = new BlockDialog(mActivity);
        mBlockDialog.setCancelable(false);
        // Without an entity in the intent the fields keep their layout defaults, and doSave later
        // returns without sending anything.
        if (mCarEntity != null){
            setTotalMileageText(mCarEntity.getTotalMile());
            setLastMileageText(mCarEntity.getMaintainMile());
            setMaintainIntervalText(mCarEntity.getMmile());
            setLastTime(mCarEntity.getLastMileTime());
        }
        mileageSelectActionSheet = new MileageActionSheetDialog(mActivity);
        mileageSelectActionSheet.setOnDoneListener(new MileageActionSheetDialog.OnDoneListener() {
            @Override public void onDone(String carMileage) {
                setMaintainIntervalText(carMileage);
            }
        });
        mActionSheet = new DateActionSheetDialog(mActivity);
        mActionSheet.setOnDoneListener(new DateActionSheetDialog.OnDoneListener() {
            @Override
            public void onDone(int year, int month, int dayOfMonth) {
                // The picked date is written to the entity, if any, straight away. doSave later overwrites
                // it from the shown text whenever that text is not blank.
                String nowDate = MyDateUtils.carDateFormat(year, month, dayOfMonth);
                long nowDateTimestamp = MyDateUtils.getCarTime(nowDate).intValue();
                if (mCarEntity != null) {
                    mCarEntity.setLastMileTime(String.valueOf(nowDateTimestamp));
                }
                mLastTimeTv.setText(nowDate);
            }
        });
        // Presets the date picker to today; showDataActionSheet replaces this with the shown date
        // whenever one is displayed.
        mActionSheet.setNowDate(Calendar.getInstance());
    }

    @OnClick(R.id.events_maintain_info_maintain_interval_layout)
    void setIntervalMileage() {
        mileageSelectActionSheet.setCarMileage(mMiles);
        mileageSelectActionSheet.show();
    }

    @OnClick(R.id.header_right_text)
    void doSave() {

        // Values come from the views, not from the fields of the same names, so whatever the user
        // typed or picked is what gets saved.
        String mTotalMiles = mTotalMileageText.getText().toString().trim();
        String mLastMiles = mLastMileageText.getText().toString().trim();
        String mMiles = mMaintainIntervalText.getText().toString().trim();
        String mLastTime = mLastTimeTv.getText().toString().trim();
        // Checks run in order and stop at the first failure: a non-blank total failing
        // checkMileage, then the same for last-maintenance mileage, then last greater than total.
        // Example: total 5000 and last 6000 pass the first two checks and show the
        // last-greater-than-total message. Blank values skip all three checks.
        if(MyTextUtils.isNotBlank(mTotalMiles)&&!MyRegExUtils.checkMileage(mTotalMiles)){
            ToastUtils.show(mActivity, getString(R.string.input_right_total_mil));
        }else if (MyTextUtils.isNotBlank(mLastMiles)&&!MyRegExUtils.checkMileage(mLastMiles)){
            ToastUtils.show(mActivity, getString(R.string.input_right_total_mil));
        }else if(MyTextUtils.isNotBlank(mTotalMiles) && MyTextUtils.isNotBlank(mLastMiles) &&
                Integer.valueOf(mTotalMiles) < Integer.valueOf(mLastMiles)){
            ToastUtils.show(mActivity, getString(R.string.last_unable_grater_total_mil));
        } else{
            if (mCarEntity == null) {
                return;
            }
            // The three mileage values are copied even when blank, so clearing a field clears it
            // on the entity; the date is copied only when one is shown.
            mCarEntity.setMmile(mMiles);
            mCarEntity.setTotalMile(mTotalMiles);
            mCarEntity.setMaintainMile(mLastMiles);
            if (MyTextUtils.isNotBlank(mLastTime)){
                mCarEntity.setLastMileTime(String.valueOf(MyDateUtils.getCarTime(mLastTime)));
            }
            updateData(mCarEntity);
        }
    }

    /**
     * Each of the two request codes updates its own mileage field and text; any other code, or a
     * result other than RESULT_OK, leaves the screen as it was.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2012:
                if (resultCode == RESULT_OK) {
                    String totalMileage = IntentExtra.getTotalMile(data);
                    mTotalMiles = totalMileage;
                    mTotalMileageText.setText(totalMileage);
                }
                break;
            case 2013:
                if (resultCode == RESULT_OK) {
                    String lastMileage = IntentExtra.getLastMile(data);
                    mLastMiles = lastMileage;
                    mLastMileageText.setText(lastMileage);
                }
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.maintain_last_time_layout)
    void setTime() {
        showDataActionSheet(mLastTimeTv.getText().toString().trim());
    }

    private void setTotalMileageText(String data) {
        if (MyTextUtils.isNotBlank(data)) {
            // Parsing as double and casting to int drops the decimals, e.g. "12345.8" is shown as
            // "12345"; the cursor is then moved to the end of the text.
            String mdata = ""+(int)Double.parseDouble(data);
            mTotalMileageText.setText(mdata);
            mTotalMileageText.setSelection(mTotalMileageText.getText().toString().length());
        }
    }

    private void setLastMileageText(String data) {
        if (MyTextUtils.isNotBlank(data)) {
            String mdata = ""+(int)Double.parseDouble(data);
            mLastMileageText.setText(mdata);
            mLastMileageText.setSelection(mLastMileageText.getText().toString().length());
        }
    }

    private void setMaintainIntervalText(String data){
        if (MyTextUtils.isNotBlank(data)) {
            mMaintainIntervalText.setText(data);
        }
    }

    private void setLastTime(String data){
        if (MyTextUtils.isNotBlank(data)){
            // The stored value is parsed with the yyyy-MM-dd pattern and formatted back with the
            // same pattern, so only the date part is displayed.
            long mTime = TimeUtils.StringToDate(data,"yyyy-MM-dd").getTime();
            mLastTimeTv.setText(TimeUtils.getDate(mTime, "yyyy-MM-dd"));
        }
    }

    private void showDataActionSheet(String time){
        // Expects the shown text as year, month and day separated by '-', as setLastTime writes
        // it; empty text leaves the picker on its previous date.
        if (MyTextUtils.isNotEmpty(time)){
            String[] dateArr = time.split("-");
            mActionSheet.setNowDate(Integer.parseInt(dateArr[0]), Integer.parseInt(dateArr[1]), Integer.parseInt(dateArr[2]));
        }
        mActionSheet.show();
    }
    /**
     * Stamps the entity with the car id from the intent before sending. On success the caller gets
     * RESULT_OK and the screen closes. A server failure shows the server's message and an error
     * shows a generic toast; both leave the screen open so the user can retry.
     */
    private void updateData(CarEntity car){
        if (car != null){
            car.setCarId(carId);
            AppServerCarService.getInstance().UpdateCarMaintainInfo(true, car, new BaseTaskCallback<Void, AppServerResJO>() {
                @Override
                public void onSuccess(Void aVoid) {
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onFailure(AppServerResJO appServerResJO) {
                    ToastUtils.show(mActivity, appServerResJO.getMsg());
                }

                @Override
                public void onError(Throwable throwable) {
                    ToastUtils.showError(mActivity);
                }
            });
        }
    }
}
