/*
 * Lets the user change a car's total mileage on its own. onCreate reads the request code and car
 * id, then init sets up a numeric input and calls requestData. requestData fills the field and the
 * last-modify label from the server and remembers the loaded value in mile. doSave rejects blank,
 * unchanged or malformed input, and otherwise requestUpdateData sends a modify request and posts
 * any returned tip before finishing.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.car.CarConstants;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.report.bean.ReportTipData;
import cn.obnotra.iov.app.service.AppServerCarService;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.UpdateCarInfoCallBack;
import cn.obnotra.iov.app.webapi.task.UpdateDayReportNotifyTask;
import cn.mitenix.kartor3.R;

public class ModifyTotalMilesActivity extends BaseActivity {

    /**
     * Total mileage as loaded from the server, used by doSave to detect no change. If the load
     * fails it stays null, so any non-empty input counts as changed.
     */
    private String mile;
    private boolean isCheckEmpty = true;
    private boolean isNormal = true;

    @InjectView(R.id.events_maintain_info_total_mileage_tv)
    EditText mCommonItemInput;

    @InjectView(R.id.total_mile_last_modify_time)
    TextView lastModifyTime;

    private String mItemInputHintStr;
    private int requestCode;

    private String mCarId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_modify_total_miles);
        ButterKnife.inject(this);

        setHeaderLeftTextBtn();
        setHeaderRightTextBtn(getString(R.string.save));

        //获取传过来的参数
        Intent intent = getIntent();
        requestCode = IntentExtra.getRequestCode(intent);
        // mCarId must be set before init runs, because init triggers requestData.
        mCarId = IntentExtra.getCarId(intent);

        init();
    }


    private void init() {
        setHeaderTitle(getString(R.string.total_mil));
        mItemInputHintStr = getString(R.string.input_total_mil);
        // Numeric keyboard, and the length filter caps input at 7 characters, so the largest value
        // is 9999999.
        mCommonItemInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        mCommonItemInput.setHint(mItemInputHintStr);
        int maxLength = 7;
        if (maxLength > 0) {
            mCommonItemInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        requestData();
    }

    @OnClick(R.id.header_right_text)
    void doSave() {
        String itemContent = mCommonItemInput.getText().toString().trim();

        if (MyTextUtils.isEmpty(itemContent)) {
            ToastUtils.show(mActivity, mItemInputHintStr);

        } else if (itemContent.equals(mile)) {
            ToastUtils.show(mActivity, "里程没改变");
        } else {
            Intent intent = getIntent();
            isNormal = MyRegExUtils.checkMileage(itemContent);
            if (isNormal) {
                // The new mileage is also written into this activity's own intent.
                IntentExtra.setTotalMile(intent, itemContent);
                requestUpdateData(itemContent);
            } else {
                ToastUtils.show(mActivity, getString(R.string.input_right_total_mil));
            }
        }
    }

    void requestData() {
        // Unlike the maintenance screen, this load shows no block dialog, and failure or error
        // leave the field empty without any message.
        AppServerCarService.getInstance().getUserMileageInfo(true, mCarId, new BaseTaskCallback<CarEntity, Integer>() {
            @Override
            public void onSuccess(CarEntity result) {
                String updateMileTime = result.getLastUpdateMileTime();
                if (!MyTextUtils.isEmpty(updateMileTime)) {
                    lastModifyTime.setText(getString(R.string.last_modify_time) + updateMileTime);
                }

                if (!MyTextUtils.isEmpty(result.getTotalMile())) {
                    // Truncates a decimal server value, so "8000.6" becomes 8000.
                    final String mdata = "" + (int) Double.parseDouble(result.getTotalMile());
                    mCommonItemInput.setText(mdata);
                    // mile is read back from the field, so it matches exactly what doSave will
                    // compare against.
                    mile = mCommonItemInput.getText().toString();
                }
            }

            @Override
            public void onFailure(Integer errorCode) {

            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    void requestUpdateData(final String totalMiles) {
        final UpdateDayReportNotifyTask.BodyJO bodyJO = new UpdateDayReportNotifyTask.BodyJO();
        bodyJO.cid = mCarId;
        bodyJO.opt = CarConstants.OPT_MODIFY;
        // Only cid, opt and mile are set; the maintenance fields of the body keep their defaults.
        bodyJO.mile = totalMiles;

        if (mBlockDialog == null) {
            mBlockDialog = new BlockDialog(mActivity);
        }
        mBlockDialog.show();
        final CarWebService carWebService = CarWebService.getInstance();
        carWebService.updateAndRequestTip(true, bodyJO, new UpdateCarInfoCallBack() {
            @Override
            public void editSuccessButTipFailure(AppServerResJO resJO) {
                mBlockDialog.dismiss();
                finish();
            }

            @Override
            public void onSuccess(ReportTipData tipData) {
                mBlockDialog.dismiss();
                if (tipData != null) {
                    // Flags the tip so receivers can refresh day data; the maintenance screen
                    // posts its tip without this flag.
                    tipData.isRefreshDayData = true;
                    EventBusManager.global().post(tipData);
                }
                ModifyTotalMilesActivity.this.finish();
            }

            @Override
            public void onFailure(AppServerResJO resJO) {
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
     * Returns true for any non-null result, whatever it contains.
     */
    private boolean isChanged(UpdateDayReportNotifyTask.ResJO result) {
        return (result != null);
    }

}
