/*
 * Lets the user edit a car permission template: its name and nine on/off flags. onCreate inflates
 * the layout, injects the views and reads the template from the launching intent, and only then
 * does initView fill the widgets from it. Saving trims the name and writes each check box back
 * into the same template object as "1" or "0". It then hands the template to the group data store
 * under the account user, and the screen closes only when that save reports success.
 */
package cn.obnotra.iov.app.chat;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CircleCarPermissionTemplate;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.mitenix.kartor3.R;

public class UpdateCarPermissionActivity extends BaseActivity {

    @InjectView(R.id.car_permission_model_name)
    EditText carModelName;

    @InjectView(R.id.car_permission_status_check)
    CheckBox mStatusBtn;
    @InjectView(R.id.car_permission_gps_check)
    CheckBox mGPSBtn;
    @InjectView(R.id.car_permission_fuel_check)
    CheckBox mFuelBtn;
    @InjectView(R.id.car_permission_mile_check)
    CheckBox mMileBtn;
    @InjectView(R.id.car_permission_fire_check)
    CheckBox mFireBtn;
    @InjectView(R.id.car_permission_hit_check)
    CheckBox mHitBtn;
    @InjectView(R.id.car_permission_violation_check)
    CheckBox mViolationBtn;
    @InjectView(R.id.car_permission_maintain_check)
    CheckBox mMaintainBtn;
    @InjectView(R.id.car_permission_review_check)
    CheckBox mReviewBtn;

    /**
     * Template read from the intent in getIntentData. initView reads it, and onUpdatePermission
     * changes it in place before saving, so it must be set before initView runs.
     */
    private CircleCarPermissionTemplate mCarPermissonBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_car_permission_activity);

        // Injection must follow setContentView, because the views are looked up in the layout set
        // on the line above.
        ButterKnife.inject(mActivity);
        getIntentData();
        initView();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mCarPermissonBean = IntentExtra.getCarPermissionModel(intent);
    }

    private void initView() {
        setHeaderLeftTextBtn();
        setHeaderTitle(getString(R.string.edit_scene));
        setPageInfoStatic();

        setHeaderRightTextBtn(getString(R.string.update));

        // Each check box shows one template field, turned into a boolean by isPermissionOn; the
        // box-to-field pairs here match the write-back in onUpdatePermission.
        carModelName.setText(mCarPermissonBean.templateName);

        mStatusBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(mCarPermissonBean.permissionCarStatus));
        mGPSBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(mCarPermissonBean.permissionCarPosition));
        mFuelBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(mCarPermissonBean.permissionFuel));
        mMileBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(mCarPermissonBean.permissionMile));
        mFireBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(mCarPermissonBean.permissionFire));
        mHitBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(mCarPermissonBean.permissionHit));
        mViolationBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(mCarPermissonBean.permissionViolation));
        mMaintainBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(mCarPermissonBean.permissionMaintain));
        mReviewBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(mCarPermissonBean.permissionReview));
    }

    @OnClick(R.id.header_right_text)
    void onUpdatePermission() {
        // A name of only spaces, such as "   ", trims to "", so it only shows a prompt and the
        // template stays as it was.
        String modelName = carModelName.getText().toString().trim();
        if (MyTextUtils.isEmpty(modelName)) {
            ToastUtils.show(mActivity, getString(R.string.input_scene_name));
        } else {
            // Flags are kept as strings, for example mGPSBtn checked gives permissionCarPosition
            // "1" and unchecked gives "0".
            String onTag = "1";
            String offTag = "0";

            // The template is changed before the save is tried. After a failed save the object
            // keeps the edited values, and the screen stays open for another attempt.
            mCarPermissonBean.templateName = modelName;
            mCarPermissonBean.permissionCarStatus = mStatusBtn.isChecked() ? onTag : offTag;
            mCarPermissonBean.permissionCarPosition = mGPSBtn.isChecked() ? onTag : offTag;
            mCarPermissonBean.permissionFuel = mFuelBtn.isChecked() ? onTag : offTag;
            mCarPermissonBean.permissionMile = mMileBtn.isChecked() ? onTag : offTag;
            mCarPermissonBean.permissionFire = mFireBtn.isChecked() ? onTag : offTag;
            mCarPermissonBean.permissionHit = mHitBtn.isChecked() ? onTag : offTag;
            mCarPermissonBean.permissionViolation = mViolationBtn.isChecked() ? onTag : offTag;
            mCarPermissonBean.permissionMaintain = mMaintainBtn.isChecked() ? onTag : offTag;
            mCarPermissonBean.permissionReview = mReviewBtn.isChecked() ? onTag : offTag;

            // The store returns a boolean. True closes the screen, false shows the update-failed
            // toast.
            if (getAppHelper().getGroupData()
                    .saveCircleCarPermissionTemplate(getAccountUserId(), mCarPermissonBean)) {
                finish();
            } else {
                ToastUtils.show(mActivity, getString(R.string.update_fail));
            }
        }
    }
}
