/*
 * Lets the user enter or edit a licence plate in one of two modes and returns it to the caller. In
 * normal mode the plate is a one-character prefix picked from an action sheet plus the rest typed
 * in. In special mode the whole plate is typed in freely. onCreate reads the existing plate and
 * plate type from the launching intent, and initComponent chooses the mode by testing the existing
 * plate against the normal pattern, or, for a new plate, prefills the prefix from the saved
 * location. carNumType records the active mode, completeOnClick validates by that mode, and
 * resultData returns plate and type with RESULT_OK and finishes.
 */
package cn.obnotra.iov.app.car;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.PlateCityActionSheetDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.kartor3.R;

import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;

import java.util.Locale;

public class EditPlateActivity extends BaseActivity {

    @InjectView(R.id.mycar_info_item_car_num_temp_tv)
    TextView carNumTypeTv;
    @InjectView(R.id.mycar_info_item_car_city_tv)
    TextView carNumCityTv;
    @InjectView(R.id.mycar_info_item_car_num_edit)
    EditText carNumEt;
    @InjectView(R.id.mycar_info_item_car_num_special_et)
    EditText carNumSpecialEt;
    @InjectView(R.id.mycar_info_item_car_num_normal_btn)
    RadioButton normalBtn;
    @InjectView(R.id.mycar_info_item_car_num_special_btn)
    RadioButton specialBtn;
    @InjectView(R.id.mycar_info_item_car_num_normal_layout)
    LinearLayout normalLayout;
    @InjectView(R.id.mycar_info_item_car_num_special_layout)
    LinearLayout specialLayout;

    /**
     * Plate text passed in by the caller; empty when a new plate is being entered.
     */
    private String mParameContent;
    /**
     * Plate type read from the intent and replaced by the action sheet's choice; normal
     * submissions return it, special submissions always return 0.
     */
    private int mPlateType = 0;

    private int carNumType = 1;// 1为普通车牌,2为特殊车牌

    /**
     * Created in initComponent, so setCarNumCity depends on initComponent having run first.
     */
    PlateCityActionSheetDialog plateCityActionSheet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_info_item_car_plate);
        // Must follow setContentView so the ids resolve, and must precede the fragment call, which
        // hands the now-bound city text view to the plate-selection fragment.
        ButterKnife.inject(this);
        ((EditCarSelectPlateFragment) getFragmentManager().findFragmentById(
                R.id.select_plate_faragment)).setTextView(carNumCityTv);

        setHeaderLeftTextBtn();
        setHeaderRightTextBtn(getString(R.string.save));

        Intent intent = getIntent();
        mParameContent = IntentExtra.getContent(intent);
        mPlateType = IntentExtra.getCarPlateType(intent);
        // Runs after the extras are read because it branches on mParameContent.
        initComponent();
    }

    void initComponent() {
        setHeaderTitle(getString(R.string.mycar_info_edit_vehicle_number));
        setPageInfoStatic();

        // Example: an incoming "X12345" that passes isNormalPlate shows "X" in the prefix view and
        // "12345" in the edit text.
        if (!MyTextUtils.isEmpty(mParameContent)) {
            if (isNormalPlate(mParameContent)) {
                ViewUtils.visible(normalLayout);
                ViewUtils.gone(specialLayout);
                if (!MyTextUtils.isEmpty(mParameContent)) {
                    carNumCityTv.setText(mParameContent.substring(0, 1));
                    carNumEt.setText(mParameContent.substring(1));
                }
                // Besides toggling the layouts, this puts the cursor at the end of the restored
                // text and sets carNumType to 1.
                switchToNormal();
            } else {
                ViewUtils.gone(normalLayout);
                ViewUtils.visible(specialLayout);
                if (!MyTextUtils.isEmpty(mParameContent)) {
                    carNumSpecialEt.setText(mParameContent);
                }
                switchToSpecial();
            }
        } else {
            ViewUtils.visible(normalLayout);
            ViewUtils.gone(specialLayout);
            // For a new plate, the province of the last saved location preselects the prefix; with
            // no saved location or no matching province, the prefix view keeps its layout default.
            GeoCodingAddressDO geoCodingAddress = SharedPreferencesUtils.getLocationData(mActivity);
            if (geoCodingAddress != null
                    && MyTextUtils.isNotBlank(geoCodingAddress.addressProvince)) {
                String geoPlateStr = geoToPlate(geoCodingAddress.addressProvince);
                if (MyTextUtils.isNotBlank(geoPlateStr)) {
                    carNumCityTv.setText(geoPlateStr);
                }
            }
            switchToNormal();
        }
        // On done the sheet's chosen prefix and type are shown and stored. The callback's
        // carNumType parameter shadows the field, so the active input mode is not changed here.
        plateCityActionSheet = new PlateCityActionSheetDialog(mActivity);
        plateCityActionSheet
                .setOnDoneListener(new PlateCityActionSheetDialog.OnDoneListener() {

                    @Override
                    public void onDone(int carNumType, String carNumCity) {
                        ViewUtils.gone(carNumTypeTv);
                        carNumCityTv.setText(carNumCity);
                        mPlateType = carNumType;
                    }
                });
    }

    /**
     * Scans the full names in order and returns the short prefix at the same index, so the two
     * arrays must stay parallel. A match only needs the province text to appear inside a full
     * name. No match, or any exception, gives null.
     */
    private String geoToPlate(String city) {
        try {
            for (int i = 0; i < PlateCityActionSheetDialog.carNumCityAllName.length; i++) {
                if (PlateCityActionSheetDialog.carNumCityAllName[i].contains(city)) {
                    return PlateCityActionSheetDialog.carNumCityItems[i];
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Presets the sheet with the current type and, if a plate was passed in, its first character;
     * the text typed since then is not consulted.
     */
    @OnClick(R.id.mycar_info_item_car_city_layout)
    void setCarNumCity() {
        plateCityActionSheet.setCarNumType(mPlateType);
        if (MyTextUtils.isNotEmpty(mParameContent)) {
            plateCityActionSheet.setCarNumCity(mParameContent.substring(0, 1));
        }
        plateCityActionSheet.show();
    }

    /**
     * 切换到普通车牌
     */
    @OnClick(R.id.mycar_info_item_car_num_normal_btn)
    void switchToNormal() {
        // Focuses the normal input and moves the cursor to the end of its existing text.
        carNumEt.requestFocus();
        carNumEt.setSelection(carNumEt.getText().toString().length());
        normalBtn.setChecked(true);
        ViewUtils.visible(normalLayout);
        ViewUtils.gone(specialLayout);
        carNumType = 1;
    }

    /**
     * 切换到特殊车牌
     */
    @OnClick(R.id.mycar_info_item_car_num_special_btn)
    void switchToSpecial() {
        carNumSpecialEt.requestFocus();
        carNumSpecialEt.setSelection(carNumSpecialEt.getText().toString().length());
        specialBtn.setChecked(true);
        ViewUtils.gone(normalLayout);
        ViewUtils.visible(specialLayout);
        carNumType = 2;
    }

    @OnClick(R.id.header_right_text)
    void completeOnClick() {
        // Any value other than 1 goes to the special-plate path.
        if (carNumType == 1) { // 普通车牌
            normalPlateSubmit();
        } else { // 特殊车牌
            specialPlateSubmit();
        }
    }

    /**
     * Upper-casing uses Locale.ENGLISH so device locale rules do not change letters. The empty
     * check runs before the prefix is added, since prefix plus nothing would be non-empty.
     * Example: prefix "X" and input " ab123 " become "XAB123", which must then pass checkCarPlate.
     */
    void normalPlateSubmit() {
        String licensePlateStr = carNumEt.getText().toString().trim();
        String carNumCityStr = carNumCityTv.getText().toString().trim();
        licensePlateStr = licensePlateStr.toUpperCase(Locale.ENGLISH);
        if (MyTextUtils.isEmpty(licensePlateStr)) {
            DialogUtils.showOkAlertDialog(mActivity,
                    mResources.getString(R.string.mycar_info_car_num_null_tip));
        } else {
            licensePlateStr = carNumCityStr.concat(licensePlateStr);
            if (!MyRegExUtils.checkCarPlate(licensePlateStr)) {
                DialogUtils.showOkAlertDialog(mActivity,
                        mResources.getString(R.string.mycar_info_car_num_error_tip));
            } else {
                resultData(licensePlateStr, mPlateType);
            }
        }
    }

    /**
     * A special plate must pass checkSpecialCarPlate and be at most 20 characters; it is returned
     * with type 0.
     */
    void specialPlateSubmit() {
        String licensePlateStr = carNumSpecialEt.getText().toString().trim();
        licensePlateStr = licensePlateStr.toUpperCase(Locale.ENGLISH);
        if (MyTextUtils.isEmpty(licensePlateStr)) {
            DialogUtils.showOkAlertDialog(mActivity,
                    mResources.getString(R.string.mycar_info_car_num_null_tip));
        } else {
            if (MyRegExUtils.checkSpecialCarPlate(licensePlateStr) && licensePlateStr.length() <= 20) {
                resultData(licensePlateStr, 0);
            } else {
                DialogUtils.showOkAlertDialog(mActivity,
                        mResources.getString(R.string.mycar_info_car_num_error_tip));
            }
        }
    }

    /**
     * Whatever the view status, the plate and type are set as the result and the activity
     * finishes.
     */
    private void resultData(final String palteNo, int type) {
        if (IntentExtra.getViewStatus(getIntent()) != 0) {
            // the plate step of adding a car hands the plate on to the settings step
            ActivityNav.car().startAddCarSettings(mActivity, palteNo, getPageInfo());
        }
        Intent intent = new Intent();
        IntentExtra.setCarPlate(intent, palteNo);
        IntentExtra.setCarPlateType(intent, type);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Needs a non-empty string, since substring(0, 1) throws on empty; initComponent only calls it
     * after its empty check. Both the pattern and a known first-character prefix must match.
     */
    private boolean isNormalPlate(String carNumberStr) {
        String carNumCityStr = PlateCityActionSheetDialog.getCarNumCityStr();
        String licensePlate = carNumberStr.substring(0, 1);
        return MyRegExUtils.checkCarPlate(carNumberStr)
                && carNumCityStr.contains(licensePlate);
    }

}
