/*
 * Lets the user edit one car's nickname, plate, model, outline, fuel grade and avatar, then sends
 * the changes to the app server. onCreate reads the car id and the current CarEntity from the
 * launching intent and fills the form from it. Each change the user makes is collected in a
 * separate updateCarEntity. Model and outline pickers and the camera, gallery and crop steps
 * return through onActivityResult by request code, and a chosen picture is uploaded before its URL
 * is stored. save validates the plate, copies the nickname in and posts updateCarEntity, finishing
 * with RESULT_OK on success.
 */
package cn.obnotra.iov.app.car;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.data.content.CityData;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.service.AppServerCarService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ActionSheetDialog;
import cn.obnotra.iov.app.util.ActivityIntentHelper;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.UploadFileTaskCallback;
import cn.obnotra.iov.app.webapi.task.UploadFileTask;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.mitenix.kartor3.R;

import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;
import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class EditCarBaseInfoActivity extends BaseActivity {

    @InjectView(R.id.menu_left_user_avatar)
    CircularImage mMenuLeftUserAvatar;
    @InjectView(R.id.edit_car_car_nick_name_text)
    EditText mEditCarCarNickNameText;
    @InjectView(R.id.edit_car_plate_text)
    EditText mEditCarPlateText;
    @InjectView(R.id.edit_car_shape_image)
    ImageView mCarShapeImage;
    @InjectView(R.id.edit_car_car_type_text)
    TextView mEditCarCarTypeText;
    @InjectView(R.id.edit_car_gasno_text)
    TextView mEditCarGasnoText;
    @InjectView(R.id.edit_car_no_plate)
    LinearLayout noPlateLayout;
    @InjectView(R.id.edit_car_plate_layout)
    LinearLayout plateLayout;
    @InjectView(R.id.short_line)
    View shortLine;
    @InjectView(R.id.plate_tv)
    TextView plateProvinceTv;
    @InjectView(R.id.id_content)
    FrameLayout mFrameLayout;
    @InjectView(R.id.no_plate_check)
    CheckBox mCheckBox;
    @InjectView(R.id.plate_icon)
    CheckBox mPlateIcon;


    /**
     * Request codes for the avatar flow: a capture or gallery pick leads to a crop request, and
     * the crop result triggers the upload. The model and outline pickers use the literal codes
     * 1004 and 1005 instead.
     */
    public static final int REQUEST_CAPTURE_IMAGE = 20121;
    public static final int REQUEST_SELECT_IMAGE = 20122;
    public static final int REQUEST_CROP_IMAGE = 20123;


    /**
     * Id of the car being edited, copied onto the update entity just before it is sent.
     */
    private String mCarId;
    /**
     * The car as passed in through the intent. It only seeds the form; save sends updateCarEntity,
     * not this object.
     */
    private CarEntity mCarEntity;
    private ActionSheetDialog chooseDialog;
    private ActionSheetDialog mGasnoChooseDialog;
    EditCarSelectPlateFragment mPlatePanel;
    private DisplayImageOptions options;
    /**
     * Shared singleton loader. The options field must be built before the first displayImage call,
     * and init builds them before setCarAvatar runs.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.inject, and injection must happen before init,
        // because init uses the bound views right away.
        setContentView(R.layout.activity_car_edit_basic_info);
        ButterKnife.inject(this);

        // getParameter must precede init, which dereferences mCarEntity without a null check.
        getParameter();
        setHeaderRightTextBtn("保存");
        setHeaderLeftTextBtn();
        init();
    }

    private void getParameter() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
        mCarEntity = IntentExtra.getCarinfo(intent);
    }

    private void init() {
        // Registered before getLocalProvince sets the province text, so that first setText already
        // applies the matching length limit and hint to the plate field. Later province changes,
        // such as the one made by setCarPlate, re-apply it.
        plateProvinceTv.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setPlateLengthLimit();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        getLocalProvince();
        // Avatar images are cached in memory and on disk and stretched to fill the view. The view
        // is cleared before each load so an old avatar does not linger.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).resetViewBeforeLoading(true)
                .build();
        // Maps a stored fuel code to its display label. setCarGasNo depends on these entries,
        // including the '93' entry it falls back to.
        mGasnoMap.put("0", getString(R.string.car_edit_gasno_0));
        mGasnoMap.put("90", getString(R.string.car_edit_gasno_90));
        mGasnoMap.put("93", getString(R.string.car_edit_gasno_93));
        mGasnoMap.put("97", getString(R.string.car_edit_gasno_97));


        // Non-cancellable blocking dialog shown during the avatar upload; only the upload
        // callbacks close it.
        mBlockDialog = new BlockDialog(mActivity);
        mBlockDialog.setCancelable(false);
        LayoutInflater inflater = mActivity.getLayoutInflater();
        // The fuel action sheet is built once here. Each grade button carries its code as a tag,
        // which the shared listener reads back.
        mGasnoChooseDialog = new ActionSheetDialog(mActivity);
        View rootView = inflater.inflate(R.layout.car_gasno_action_sheet, null);

        Button gasno90Btn = (Button) rootView.findViewById(R.id.gasno_90_btn);
        gasno90Btn.setTag("90");
        Button gasno93Btn = (Button) rootView.findViewById(R.id.gasno_93_btn);
        gasno93Btn.setTag("93");
        Button gasno97Btn = (Button) rootView.findViewById(R.id.gasno_97_btn);
        gasno97Btn.setTag("97");
        Button gasno0Btn = (Button) rootView.findViewById(R.id.gasno_0_btn);
        gasno0Btn.setTag("0");
        Button cancelBtn = (Button) rootView.findViewById(R.id.action_sheet_cancel_btn);

        View.OnClickListener actionClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the sheet. Any other button copies its own label into the
                // form and its tag code into updateCarEntity; for example, tapping the '97' button
                // stores gasno '97'.
                switch (v.getId()) {
                    case R.id.action_sheet_cancel_btn:
                        break;
                    default:
                        String gasnoStr = (String) v.getTag();
                        String descript = ((Button) v).getText().toString();
                        mEditCarGasnoText.setText(descript);
                        updateCarEntity.setGasno(gasnoStr);
                        break;
                }
                mGasnoChooseDialog.dismiss();
            }
        };

        gasno90Btn.setOnClickListener(actionClick);
        gasno93Btn.setOnClickListener(actionClick);
        gasno97Btn.setOnClickListener(actionClick);
        gasno0Btn.setOnClickListener(actionClick);
        cancelBtn.setOnClickListener(actionClick);
        mGasnoChooseDialog.setContentView(rootView);

        // init data
        setCarAvatar(mCarEntity.getCarTypePath());
        // Like setCarAvatar above, these setters only update views and leave updateCarEntity
        // untouched, so fields the user doesn't change stay unset in the update.
        setCarNichName(mCarEntity.getNickName());
        setCarTypeName(mCarEntity.getModel());
        setCarShape(mCarEntity.getOutline());
        setCarGasNo(mCarEntity.getGasno());
        // A non-blank plate shows the plate row. Otherwise the no-plate row is shown with its box
        // checked, which makes save skip plate validation.
        if (mCarEntity.getPlate() != null && MyTextUtils.isNotBlank(mCarEntity.getPlate())) {
            plateLayout.setVisibility(View.VISIBLE);
            noPlateLayout.setVisibility(View.GONE);
            setCarPlate(mCarEntity.getPlate());
        } else {
            noPlateLayout.setVisibility(View.VISIBLE);
            plateLayout.setVisibility(View.GONE);
            mCheckBox.setChecked(true);
        }
    }

    private void getLocalProvince() {
        // This hard-coded province is used when no saved location exists or its resolved province
        // is blank. Whichever full name is chosen is shortened by CityData before display.
        String plateProvince = "重庆";
        GeoCodingAddressDO locationData = SharedPreferencesUtils
                .getLocationData(mActivity);
        if (locationData != null) {
            CityData cityData = CityData.getInstance(getApplicationContext());
            CityData.Address address = cityData.getAddress(locationData);
            if (MyTextUtils.isNotBlank(address.province)) {
                plateProvince = address.province;
            }

        }
        plateProvinceTv.setText(CityData.getInstance(mActivity).getProvinceShort(plateProvince));
    }

    /**
     * Blank paths are ignored, so the avatar view keeps whatever it showed before.
     */
    private void setCarAvatar(String carAvatarPath) {
        if (MyTextUtils.isNotBlank(carAvatarPath)) {
            imageLoader.displayImage(carAvatarPath, mMenuLeftUserAvatar, options);
        }
    }

    private void setCarNichName(String nickName) {
        if (MyTextUtils.isNotBlank(nickName)) {
            mEditCarCarNickNameText.setText(nickName);
            // Puts the cursor after the loaded nickname so typing appends to it.
            mEditCarCarNickNameText.setSelection(nickName.length());
        }
    }

    private void setCarTypeName(String typeName) {
        if (MyTextUtils.isNotBlank(typeName)) {
            mEditCarCarTypeText.setText(typeName);
        }
    }

    private void setCarPlate(String plate) {
        if (MyTextUtils.isNotBlank(plate)) {
            // The first character decides the layout. If TableProducer lists it as a normal
            // province prefix, it goes to the province label and the rest goes to the edit text; a
            // plate of that prefix plus 'A12345' splits into the prefix and 'A12345'. Otherwise
            // the label shows the special marker and the whole plate stays in the edit text.
            if (isNormalPlate(plate.substring(0, 1))) {
                plateProvinceTv.setText(plate.substring(0, 1));
                mEditCarPlateText.setText(plate.substring(1));
            } else {
                plateProvinceTv.setText(TableProducer.SPECIAL_PLATE);
                mEditCarPlateText.setText(plate);
            }
            // Moves the cursor to the end of whichever text was placed above.
            mEditCarPlateText.setSelection(mEditCarPlateText.getText().toString().length());
        }
    }

    private void setCarShape(String carShapePath) {
        if (MyTextUtils.isNotBlank(carShapePath)) {
            ImageLoaderHelper.displayCarAppearanceImage(carShapePath, mCarShapeImage);
        }
    }

    @OnClick(R.id.edit_car_car_shape_layout)
    void toEidtShape() {
        // Starts the outline picker with the outline loaded with the car and request code 1005,
        // which the matching branch of onActivityResult handles.
        ActivityNav.car().startCarShapeChoose(mActivity, mCarEntity.getOutline(), 1005, mPageInfo);
    }

    @OnClick(R.id.edit_car_car_type_layout)
    void toEidtType() {
        // Request code 1004 pairs with the model branch of onActivityResult.
        ActivityNav.car().startTypeChoose(mActivity, 1004, mPageInfo);
    }

    /**
     * Initialised with the instance, before onCreate, so the map exists when init fills it.
     */
    private Map<String, String> mGasnoMap = new HashMap<String, String>();

    private void setCarGasNo(String gasNo) {
        if (gasNo != null && MyTextUtils.isNotBlank(gasNo)) {

            // An unknown code falls back to the '93' label, so with the map filled in init, '95'
            // shows the same text as '93'. Null or blank codes leave the field unchanged.
            String gasnoStr = mGasnoMap.get(gasNo);
            if (gasnoStr == null) {
                gasnoStr = mGasnoMap.get("93");
            }
            mEditCarGasnoText.setText(gasnoStr);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch acts only on RESULT_OK, so a cancelled picker leaves the form and
        // updateCarEntity as they were.
        switch (requestCode) {
            case 1004:
                if (resultCode == Activity.RESULT_OK) {

                    String mModelId = IntentExtra.getModelId(data);
                    updateCarEntity.setModelId(mModelId);
                    updateCarEntity.setModel(IntentExtra.getModelName(data));

                    // The displayed text prefers the type name; without one, it reuses the model
                    // name just stored.
                    String carTypeName = IntentExtra.getTypeName(data);
                    if (carTypeName == null) {
                        carTypeName = updateCarEntity.getModel();
                    }
                    setCarTypeName(carTypeName);

                    // Picking a model also replaces the fuel grade with the model's fuel type and
                    // redisplays it through the same fallback rules.
                    updateCarEntity.setGasno(IntentExtra.getFuelType(data));
                    setCarGasNo(updateCarEntity.getGasno());

                    String mBrandPath = IntentExtra.getImagePath(data);

                    // The check reads the car as loaded, not updateCarEntity. Only a car that
                    // arrived without a custom avatar gets the model's image path as its avatar.
                    if (mCarEntity.getUserdefined() == 0) {//没自定义
                        updateCarEntity.setCarTypePath(mBrandPath);
                        setCarAvatar(updateCarEntity.getCarTypePath());
                    }
                }
                break;
            case 1005:
                if (resultCode == Activity.RESULT_OK) {
                    String outlineUrl = IntentExtra.getCarShapeUrl(data);
                    updateCarEntity.setOutline(outlineUrl);
                    setCarShape(updateCarEntity.getOutline());
                }
                break;

            case REQUEST_CAPTURE_IMAGE:
                if (resultCode == Activity.RESULT_OK) {
                    // The capture result is read from its temporary file path rather than from
                    // data, and passed on to cropping as a file URI.
                    File avatarTmpFile = new File(TempFileProvider.getTempFilePath(
                            mActivity, 101));
                    cropImage(Uri.fromFile(avatarTmpFile));
                }
                break;

            case REQUEST_SELECT_IMAGE:

                // Gallery picks also require data, since the chosen image's URI is carried in it.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    cropImage(data.getData());
                }
                break;
            case REQUEST_CROP_IMAGE:
                if (resultCode == Activity.RESULT_OK) {
                    // The cropped image is taken from a temporary file path, not from data, and
                    // then uploaded.
                    String avatarCropFilePath = TempFileProvider.getTempFilePath(
                            mActivity, 102);
                    updateCarAvatar(avatarCropFilePath);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Every image source, camera or gallery, goes through this crop request, whose result arrives
     * under REQUEST_CROP_IMAGE.
     */
    private void cropImage(Uri sourceUri) {
        Intent intent = ActivityIntentHelper.getCropUserAvatarIntent(mActivity,
                sourceUri, TempFileProvider.CONTENT_URI_CROP_IMAGE);
        startActivityForResult(intent, REQUEST_CROP_IMAGE);
    }

    @OnClick(R.id.edit_car_car_avatar_layout)
    void toEidtAvatar() {
        // The action sheet is built lazily on the first tap and reused afterwards. Cancel has no
        // case in the switch, so it only dismisses.
        if (chooseDialog == null) {
            LayoutInflater inflater = mActivity.getLayoutInflater();

            chooseDialog = new ActionSheetDialog(mActivity);
            View rootView = inflater.inflate(R.layout.user_image_action_sheet, null);
            Button takePhotoBtn = (Button) rootView
                    .findViewById(R.id.image_choose_takephoto_btn);
            Button albumBtn = (Button) rootView.findViewById(R.id.image_choose_album_btn);
            Button cancelBtn = (Button) rootView.findViewById(R.id.action_sheet_cancel_btn);

            View.OnClickListener actionClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.image_choose_takephoto_btn:
                            startActivityForResult(
                                    ActivityIntentHelper.getCaptureImageIntent(mActivity),
                                    REQUEST_CAPTURE_IMAGE);
                            break;

                        case R.id.image_choose_album_btn:
                            startActivityForResult(
                                    ActivityIntentHelper.getSelectImageIntent(mActivity),
                                    REQUEST_SELECT_IMAGE);
                            break;
                    }

                    chooseDialog.dismiss();
                }
            };

            takePhotoBtn.setOnClickListener(actionClick);
            albumBtn.setOnClickListener(actionClick);
            cancelBtn.setOnClickListener(actionClick);

            chooseDialog.setContentView(rootView);
        }

        // Keeps a second tap from showing the already visible sheet again.
        if (!chooseDialog.isShowing()) {
            chooseDialog.show();
        }
    }


    private void updateCarAvatar(String filePath) {
        // Blocks the screen for the upload; each of the three callbacks dismisses it.
        mBlockDialog.show();
        CommonDataWebService
                .getInstance()
                .uploadFile(true, UploadFileTask.FileType.AVATAR, filePath,
                        new UploadFileTaskCallback() {
                            @Override
                            public void onSuccess(String url) {
                                mBlockDialog.dismiss();
                                // On success the uploaded URL becomes the icon and userdefined is
                                // set to 1 in the pending update. The server receives neither
                                // until save.
                                updateCarEntity.setIcon(url);
                                updateCarEntity.setUserdefined(1);
                                setCarAvatar(url);
                            }

                            @Override
                            public void onFailure() {
                                mBlockDialog.dismiss();
                                // Failure and cancellation both keep the previously shown avatar
                                // and leave updateCarEntity unchanged.
                                ToastUtils.show(mActivity, getString(R.string.uploading_failure));
                            }

                            @Override
                            public void onCancelled() {
                                mBlockDialog.dismiss();
                                ToastUtils.show(mActivity, getString(R.string.uploading_failure));
                            }
                        });
    }

    @OnClick(R.id.edit_car_gasno_layout)
    void toGasno() {
        // The sheet was built in init, so it is ready by the time this click arrives.
        mGasnoChooseDialog.show();
    }

    @OnClick(R.id.header_right_text)
    void save() {
        // Joins the province label and the trimmed entry and uppercases the result with
        // Locale.ENGLISH, so the case mapping does not depend on the device locale. For example,
        // label P and ' ab123c ' give 'PAB123C'.
        String licensePlateStr = plateProvinceTv.getText().toString().concat(mEditCarPlateText.getText().toString().trim());
        licensePlateStr = licensePlateStr.toUpperCase(Locale.ENGLISH);
        // When the no-plate box is checked, all plate checks are skipped and the update carries no
        // plate.
        if (!isUnregistPlate()) {
            if (MyTextUtils.isEmpty(mEditCarPlateText.getText().toString().trim())) {
                DialogUtils.showOkAlertDialog(mActivity, getString(R.string.plate_unable_empty));
                return;
            }
            // A special prefix stores only the entry text, uppercased, without the label. A normal
            // prefix must pass MyRegExUtils.checkCarPlate on the combined string before it is
            // stored.
            if (!isNormalPlate(plateProvinceTv.getText().toString())) {
                updateCarEntity.setPlate(mEditCarPlateText.getText().toString().trim().toUpperCase(Locale.ENGLISH));
            } else {
                if (!MyRegExUtils.checkCarPlate(licensePlateStr)) {
                    DialogUtils.showOkAlertDialog(mActivity,
                            mResources.getString(R.string.mycar_info_car_num_error_tip));
                    return;
                }
                updateCarEntity.setPlate(licensePlateStr);
            }
        }
        // The nickname is sent on every save, even when it is unchanged or empty.
        updateCarEntity.setNickName(mEditCarCarNickNameText.getText().toString());
        updateData(updateCarEntity);
    }

    private void updateData(CarEntity car) {
        if (car != null) {
            // The car id is stamped on the entity just before sending. On success the activity
            // returns RESULT_OK to its caller and closes; on a server rejection the server's
            // message is shown and the screen stays open.
            car.setCarId(mCarId);
            AppServerCarService.getInstance().updateCar(true, car, new BaseTaskCallback<Void, AppServerResJO>() {
                @Override
                public void onSuccess(Void result) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }

                @Override
                public void onFailure(AppServerResJO jo) {
                    ToastUtils.show(mActivity, jo.getMsg());
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showError(mActivity);
                }
            });

        }
    }

    /**
     * 显示车牌选择对话框
     */
    @OnClick(R.id.plate_layout)
    void showPlatePanel() {
        // Marks the plate icon checked while the province dialog is open. Tapping the dialog's
        // root view dismisses it and unchecks the icon.
        mPlateIcon.setChecked(true);
        showPlateDialog();
    }

    /**
     * 是否注册车牌
     */
    @OnClick(R.id.no_plate_check)
    void checkPlate() {
        // A CheckBox toggles before onClick runs, so isChecked already gives the new state.
        // Checked hides the plate row and its divider.
        if (mCheckBox.isChecked()) {
            ViewUtils.gone(plateLayout, shortLine);
        } else {
            ViewUtils.visible(plateLayout, shortLine);
        }
    }

    /**
     * Accumulates edits from the pickers, the fuel sheet and the upload, and save adds the plate
     * and nickname. It is created with the instance, so listeners can write to it before save.
     */
    private CarEntity updateCarEntity = new CarEntity();


    /**
     * A normal province prefix allows 6 characters after the label. Special plates allow 10, since
     * the whole plate is typed; the hint changes to match.
     */
    private void setPlateLengthLimit() {
        if (!isNormalPlate(plateProvinceTv.getText().toString())) {
            mEditCarPlateText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
            mEditCarPlateText.setHint(getString(R.string.mycar_info_car_num_special));
        } else {
            mEditCarPlateText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            mEditCarPlateText.setHint(getString(R.string.mycar_info_car_num_default));
        }
    }

    /**
     * Key listener limited to ASCII letters and digits, reporting plain text input type.
     */
    NumberKeyListener normalPlateListener = new NumberKeyListener() {

        @Override
        public int getInputType() {
            return InputType.TYPE_CLASS_TEXT;
        }

        @Override
        protected char[] getAcceptedChars() {
            return "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray();
        }

    };
    EditCarSelectPlateDialog mEditCarSelectPlateDialog;

    private void showPlateDialog() {
        // The dialog is created on first use and reused afterwards. The plate view receives the
        // province label, the dialog and the icon checkbox so it can update them.
        if (mEditCarSelectPlateDialog == null) {
            mEditCarSelectPlateDialog = new EditCarSelectPlateDialog(mActivity);
            View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_edit_select_plate,
                    null);
            mEditCarSelectPlateDialog.setContentView(view);
            EditCarSelectPlateView select_plate_view = (EditCarSelectPlateView) view.findViewById(R.id.select_plate_view);
            if (plateProvinceTv != null) {
                select_plate_view.setTextView(plateProvinceTv);
            }
            select_plate_view.setDialog(mEditCarSelectPlateDialog);
            select_plate_view.setCheckBox(mPlateIcon);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mEditCarSelectPlateDialog.dismiss();
                    mPlateIcon.setChecked(false);
                }
            });
        }
        mEditCarSelectPlateDialog.show();
    }



    /**
     * True when the given text occurs anywhere in TableProducer's prefix string. A multi-character
     * label therefore also counts if it appears there as a substring.
     */
    private boolean isNormalPlate(String provinceString) {
        String cityStr = TableProducer.getCarNumCityStr();
        return cityStr.contains(provinceString);
    }

    /**
     * A plate counts as unregistered exactly when the no-plate box is checked.
     */
    private boolean isUnregistPlate() {
        return mCheckBox.isChecked();
    }

}
