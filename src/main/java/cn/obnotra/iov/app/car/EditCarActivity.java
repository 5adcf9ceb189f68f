/*
 * Shows one car's profile and lets the user edit parts of it or delete the car. onCreate reads the
 * car id and a caller tag from the intent, sets up the header and calls init, which fetches the
 * car detail. A successful fetch is cached in mCarEntity and written onto the bound views by
 * assinView, while ViewTipModule switches between the data view and a failure view and retries
 * through requestData. Click handlers open sub-screens with request codes. onActivityResult then
 * either fetches the car again or patches mCarEntity and the matching view from the returned
 * intent. Deleting goes from an action sheet, through a confirmation dialog, to a web call that
 * finishes the screen.
 */
package cn.obnotra.iov.app.car;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.AppServerUtils;
import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.service.AppServerCarService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.KartorActionDialog;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.DeleteCarTask;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class EditCarActivity extends BaseActivity {

    /**
     * The caller tags are compared with mBack after a delete to choose where to go next. Only
     * COME_FROM_CONTACTS and COME_FROM_CHAT lead anywhere here; any other tag just finishes the
     * activity.
     */
    public static final String COME_FROM_CONTACTS = "come_from_contacts";
    public static final String COME_FROM_MY = "come_from_my";
    public static final String COME_FROM_CHAT = "come_from_chat";
    public static final String COME_FROM_CHAT_SETTING = "come_from_chat_setting";

    @InjectView(R.id.edit_car_main_layout)
    RelativeLayout mEditCarMainLayout;
    @InjectView(R.id.edit_car_data_layout)
    ScrollView mEditCarDataLayout;

    // 头像
    @InjectView(R.id.menu_left_user_avatar)
    CircularImage mMenuLeftUserAvatar;
    // 昵称
    @InjectView(R.id.edit_car_car_nick_name_text)
    TextView mEditCarCarNickNameText;
    // 形象
    @InjectView(R.id.edit_car_shape_image)
    ImageView mCarShapeImage;
    // 消息通知
    @InjectView(R.id.edit_car_msg_notification_text)
    TextView mMsgNotification;
    // 车型
    @InjectView(R.id.edit_car_car_type_text)
    TextView mEditCarCarTypeText;
    // 车牌号
    @InjectView(R.id.edit_car_plate_text)
    TextView mEditCarPlateText;
    // 车机绑定
    @InjectView(R.id.edit_car_car_device_text)
    TextView mEditCarCarDeviceText;
    // 违章查询
    @InjectView(R.id.edit_car_query_city_text)
    TextView mEditCarQueryCityText;
    // 行驶证信息完整度
    @InjectView(R.id.car_license_info_complete)
    TextView mCarLicenseComplete;
    // 保险信息完整度
    @InjectView(R.id.car_insurance_info_complete)
    TextView mCarInsuranceComplete;
    // 保养信息完整度
    @InjectView(R.id.car_maintain_info_complete)
    TextView mCarMaintainComplete;
    // 车辆归属地提示语
    @InjectView(R.id.car_attribution_label)
    TextView mCarAttributionLabel;

    /**
     * Swaps the main layout between the data scroll view and a failure state. Its retry callback
     * calls requestData again.
     */
    private ViewTipModule mViewTipModule;

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;

    /**
     * mCarId identifies the car for every request and sub-screen. mBack holds the caller tag read
     * from the request-message extra.
     */
    private String mCarId;
    private String mBack;
    private String mTitle;

    /**
     * Stays null until the first successful fetch. Later results from sub-screens patch this copy
     * in place, without fetching again.
     */
    private CarEntity mCarEntity;
    /**
     * Built lazily on the first showDialog call and then reused.
     */
    private KartorActionDialog mDeleteCarDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_edit);
        ButterKnife.inject(this);

        // This must run before init, because requestData sends mCarId.
        getParameter();

        setHeaderLeftTextBtn();
        setPageInfoStatic();
        mTitle = "车辆资料";
        setHeaderTitle(mTitle);
        // The more button, which calls showDialog, is added only when isLiBaoAppUser is false.
        if (!AppHelper.getInstance().isLiBaoAppUser()) {
            setHeaderRightImageBtn(R.drawable.friend_home_more_btn);
        }
        init();
    }

    private void getParameter() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
        mBack = IntentExtra.getRequestMsg(intent);
    }

    private void init() {
        // mBlockDialog is used by updateData and requestDeleteCar while their requests are in
        // flight.
        mBlockDialog = new BlockDialog(mActivity);

        // Avatars are cached in memory and on disk and stretched to fill the view.
        // resetViewBeforeLoading clears the image view first, so the previous avatar is not shown
        // while a new one loads.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .resetViewBeforeLoading(true)
                .build();

        requestData();
        mViewTipModule = new ViewTipModule(mActivity, mEditCarMainLayout, mEditCarDataLayout,
                new ViewTipModule.Callback() {

                    @Override
                    public void getData() {
                        requestData();
                    }
                });
    }

    /**
     * A null entity leaves every view as it was. The three completeness ratios come from
     * CarEntity.getFullRatio with a fixed pair of numbers for each section, and a blank ratio
     * leaves that label's text unchanged.
     */
    private void assinView(CarEntity carEntity) {
        if (carEntity != null) {
            setCarAvatar(carEntity.getCarTypePath());
            setCarNichName(carEntity.getNickName());
            setCarShape(carEntity.getOutline());
            setMsgNotification(carEntity.getOverallright());
            setCarPlate(carEntity.getPlate());
            setCarTypeName(carEntity.getModel());
            setCarDevice(carEntity.isBind());
            setCarCityName(carEntity.getWzname());
            setCarInsuranceComplete(CarEntity.getFullRatio(carEntity, 3, 3));
            setCarLicenseComplete(CarEntity.getFullRatio(carEntity, 6, 6));
            setCarMaintainComplete(CarEntity.getFullRatio(carEntity, 4, 4));
        }
    }

    @OnClick(R.id.edit_car_msg_notification_layout)
    void toNewMsgNotification() {
        // Does nothing before the car has loaded. The settings screen returns under code 2025, and
        // onActivityResult reads the new status from it.
        if (mCarEntity != null) {
            ActivityNav.chat().startCarNewsNotificationSettingForResult(mActivity,
                    mCarEntity.getGid(), mCarId, mTitle, getPageInfo(),
                    2025);
        }
    }

    private void setCarAvatar(String carAvatarPath) {
        // A blank path skips loading, so the view keeps whatever image it already had.
        if (MyTextUtils.isNotBlank(carAvatarPath))
            imageLoader.displayImage(carAvatarPath, mMenuLeftUserAvatar, options);
    }

    private void setCarNichName(String nichName) {
        // A blank nickname hides the row text instead of showing an empty string.
        if (MyTextUtils.isNotBlank(nichName)) {
            mEditCarCarNickNameText.setVisibility(View.VISIBLE);
            mEditCarCarNickNameText.setText(nichName);
        } else {
            mEditCarCarNickNameText.setVisibility(View.GONE);
        }
    }

    private void setCarShape(String carShapePath) {
        if (MyTextUtils.isNotBlank(carShapePath)) {
            ImageLoaderHelper.displayCarAppearanceImage(carShapePath, mCarShapeImage);
        }
    }

    private void setMsgNotification(int state) {
        // Only state 1 counts as open. Any other value, including 0 or an unexpected number, shows
        // the not-open text.
        mMsgNotification.setText(state == 1 ?
                getString(R.string.already_open) : getString(R.string.not_open_msg_notice));
    }

    private void setCarTypeName(String typeName) {
        mEditCarCarTypeText.setText(typeName);
    }

    private void setCarPlate(String plate) {
        mEditCarPlateText.setText(plate);
    }

    private void setCarDevice(boolean isBinded) {
        String bindTv;
        if (isBinded) {
            bindTv = getString(R.string.mycar_info_machine_binded_default);
        } else {
            bindTv = getString(R.string.mycar_info_machine_binding_default);
        }
        mEditCarCarDeviceText.setText(bindTv);
    }

    private void setCarCityName(String cityName) {
        mEditCarQueryCityText.setText(cityName);
    }

    private void requestData() {
        // A null result takes the same failure path as onFailure, code "1001"; an exception passes
        // "1002". The entity is cached before assinView so later click handlers see the same data
        // that is on screen.
        AppServerCarService.getInstance().getUserCarDetail(true, mCarId,
                new BaseTaskCallback<CarEntity, Integer>() {
                    @Override
                    public void onSuccess(CarEntity result) {
                        if (result != null) {
                            mViewTipModule.showSuccessState();
                            mCarEntity = result;
                            assinView(result);
                        } else {
                            mViewTipModule.showFailState("1001");
                        }
                    }

                    @Override
                    public void onFailure(Integer integer) {
                        mViewTipModule.showFailState("1001");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mViewTipModule.showFailState("1002");
                    }

                    @Override
                    public boolean acceptResp() {
                        // Tells the callback base whether to deliver the response. It returns
                        // false once the activity is destroyed, so no view is touched afterwards.
                        return !isDestroyedCompat();
                    }
                }
        );
    }

    /**
     * 保险信息完整度
     */
    private void setCarInsuranceComplete(String s) {
        // Blank or null input returns early and keeps the existing label text. Otherwise the label
        // becomes the fixed prefix followed by the ratio string.
        if (!MyTextUtils.isNotBlank(s))
            return;
        mCarInsuranceComplete.setText("完整度" + s);
    }

    /**
     * 行驶证信息完整度
     */
    private void setCarLicenseComplete(String s) {
        if (!MyTextUtils.isNotBlank(s))
            return;
        mCarLicenseComplete.setText("完整度" + s);
    }

    /**
     * 保养信息完整度
     */
    private void setCarMaintainComplete(String s) {
        if (!MyTextUtils.isNotBlank(s))
            return;
        mCarMaintainComplete.setText("完整度" + s);
    }

    @OnClick(R.id.base_info_layout)
    void startInfo() {
        // All four info screens use request code 2058. A RESULT_OK from any of them makes
        // onActivityResult fetch the whole car again, not patch one field. mCarEntity is passed as
        // it is, so it can be null if the fetch has not finished.
        ActivityNavCar.getInstance().startCarBaseActivity(mActivity, mCarId, mCarEntity,
                2058, mPageInfo);
    }

    @OnClick(R.id.car_license_info_layout)
    void startLicense() {
        ActivityNavCar.getInstance().startCarLicenseActivity(mActivity, mCarId, mCarEntity,
                2058, mPageInfo);
    }

    @OnClick(R.id.car_insurance_info_layout)
    void startInsurance() {
        ActivityNavCar.getInstance().startCarInsuranceActivity(mActivity, mCarId, mCarEntity,
                2058, mPageInfo);
    }

    @OnClick(R.id.car_maintain_info_layout)
    void startMaintain() {
        ActivityNavCar.getInstance().startCarMaintainActivity(mActivity, mCarId, mCarEntity,
                2058, mPageInfo);
    }

    @OnClick(R.id.edit_car_bind_device_ll)
    void bindDevice() {
        // A bound car opens the unbind screen with its device id under code 2009. An unbound car
        // opens the bind guide under code 4900. The two result branches set different bind values
        // before the device text is redrawn.
        if (mCarEntity.isBind()) {
            ActivityNav.car().startUnBindCarDevice(mActivity, mCarId, mCarEntity.getDin(),
                    2009, mPageInfo);
        } else {
            ActivityNav.car().startBindCarDeviceGuideForResult(mActivity, 4,
                    4900, mCarEntity, mPageInfo);
        }
    }

    private void updateData(CarEntity car) {
        // The block dialog is shown first and is dismissed by each of the three callbacks.
        mBlockDialog.show();
        if (car != null) {
            // The partial entity from getCarEntity does not carry the id, so the current car id is
            // stamped on before sending.
            car.setCarId(mCarId);
            AppServerCarService.getInstance().updateCar("1", true, car,
                    new BaseTaskCallback<Void, AppServerResJO>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            mBlockDialog.dismiss();
                            ToastUtils.show(mActivity, "修改成功");
                        }

                        @Override
                        public void onFailure(AppServerResJO appServerResJO) {
                            mBlockDialog.dismiss();
                            ToastUtils.show(mActivity, appServerResJO.getMsg());
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            mBlockDialog.dismiss();
                            ToastUtils.showError(mActivity);
                        }

                    });
        }
    }

    @OnClick(R.id.edit_car_query_city_layout)
    void toQueryCity() {
        if (mCarEntity != null) {
            // The current text of the attribution label is passed to the city chooser. The chosen
            // city comes back under CarEntity.REQUEST_BREAK_RULE_CITY.
            ActivityNavCar.getInstance().startBreakRulesChooseCity(mActivity,
                    CarEntity.REQUEST_BREAK_RULE_CITY, mPageInfo,
                    mCarAttributionLabel.getText().toString());
        }
    }

    @OnClick(R.id.header_right_btn)
    void showDialog() {
        if (mCarEntity != null) {
            // The sheet and its listener are created only once. Later calls only show it again,
            // and skip even that if it is already showing.
            if (mDeleteCarDialog == null) {
                mDeleteCarDialog = new KartorActionDialog(mActivity);
                mDeleteCarDialog.addOnClickListener(new RecyclerItemClickListener() {
                    @Override
                    public void onRecyclerItemClick(int position) {
                        // Any item position leads to the same flow, because the sheet holds the
                        // single delete entry added below.
                        if (mDeleteCarDialog.isShowing())
                            mDeleteCarDialog.dismiss();
                        // A bound car cannot be deleted directly. The prompt instead offers to
                        // open the unbind screen under code 2009, whose result updates the bind
                        // state but does not delete the car.
                        if (mCarEntity.isBind()) {
                            DialogUtils.showAlertDialogChoose(mActivity,
                                    getString(R.string.tip),
                                    getString(R.string.delete_car_prompt_isbind),
                                    getString(R.string.cancle),
                                    getString(R.string.go_unbind),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int onClickType) {
                                            dialogInterface.dismiss();
                                            // Only the negative button type acts; any other button
                                            // just closes the dialog.
                                            if (onClickType == AlertDialog.BUTTON_NEGATIVE) {
                                                ActivityNav.car().startUnBindCarDevice(mActivity, mCarId,
                                                        mCarEntity.getDin(), 2009, mPageInfo);
                                            }
                                        }
                                    });

                        } else {
                            DialogUtils.showAlertDialogChoose(mActivity,
                                    getString(R.string.tip),
                                    getString(R.string.delete_car_prompt),
                                    getString(R.string.cancle),
                                    getString(R.string.delete),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int onClickType) {
                                            dialogInterface.dismiss();
                                            // Only the negative button starts the delete request;
                                            // other buttons only dismiss.
                                            if (onClickType == AlertDialog.BUTTON_NEGATIVE) {
                                                requestDeleteCar();
                                            }
                                        }
                                    });
                        }

                    }


                });
                mDeleteCarDialog.addDialogContent(new String[]{getString(R.string.delete_car)});
            }
            if (!mDeleteCarDialog.isShowing())
                mDeleteCarDialog.show();
        }
    }

    private void requestDeleteCar() {
        mBlockDialog.show();
        CarWebService.getInstance().deleteCar(true, mCarId, new MyAppServerTaskCallback<DeleteCarTask.QueryParams,
                DeleteCarTask.BodyJO, cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO>() {
            @Override
            public void onSuccess(DeleteCarTask.QueryParams o, DeleteCarTask.BodyJO body,
                    cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO response) {
                mBlockDialog.dismiss();
                // After the server delete succeeds, the car id returned in the response body is
                // used to remove the account user from the car's group chat. This happens before
                // leaving the screen.
                getAppHelper().getMessageController().deletePersonToCarGroupChat(getAccountUserId(), body.cid);
                ToastUtils.show(mActivity, getString(R.string.delete_success));
                // The constant is on the left of equals, so a null mBack is handled and falls
                // through to finish only. The chat path reuses the page info from the intent that
                // started this activity.
                if (COME_FROM_CONTACTS.equals(mBack)) {
                    ActivityNav.home().startContactFlagIsClearTop(mActivity);
                } else if (COME_FROM_CHAT.equals(mBack)) {
                    ActivityNav.home().startHomeActivity(mActivity, IntentExtra.getPageInfo(getIntent()));
                }
                finish();
            }

            @Override
            public void onFailure(DeleteCarTask.QueryParams o, DeleteCarTask.BodyJO body,
                    cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO response) {
                mBlockDialog.dismiss();
                AppServerUtils.checkAndShowFailureMsg(mActivity, response);
            }

            @Override
            public void onError(Throwable t) {
                mBlockDialog.dismiss();
                ToastUtils.show(mActivity, getString(R.string.delete_fail));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each case acts only on RESULT_OK. Apart from 2058, which fetches again, every case edits
        // mCarEntity in place and redraws just the affected view.
        switch (requestCode) {
            // 基本信息、行驶证、保险、保养页面返回后刷新
            case 2058:
                if (resultCode == Activity.RESULT_OK) {
                    requestData();
                }
                break;
            case 2009:
                if (resultCode == Activity.RESULT_OK) {
                    // The unbind result sets a different bind value than the bind-guide result in
                    // case 4900. setCarDevice then redraws from isBind, not from that raw value.
                    mCarEntity.setDin(IntentExtra.getDeviceId(data));
                    mCarEntity.setBind(2);
                    setCarDevice(mCarEntity.isBind());
                }
                break;
            case 2025:
                if (resultCode == Activity.RESULT_OK) {
                    int status = IntentExtra.getMessageStatus(data);
                    mCarEntity.setOverallright(status);
                    setMsgNotification(status);
                }
                break;
            case CarEntity.REQUEST_BREAK_RULE_CITY:
                if (resultCode == Activity.RESULT_OK) {
                    // The chosen city comes back as a serializable bean under a fixed key. When
                    // the bean is present, the local copy and the label are updated first, and
                    // then a partial entity holding just the city fields is sent to the server.
                    BreakRulesCityBean cityBean = (BreakRulesCityBean) data.getSerializableExtra("RESULT_KEY_CITY_BEAN");
                    if (MyObjectUtils.isAllNotNull(cityBean)) {
                        mCarEntity.setWzcode(cityBean.city_code);
                        mCarEntity.setWzname(cityBean.city_name);
                        setCarCityName(mCarEntity.getWzname());
                        CarEntity carEntity = CarEntity.getCarEntity(CarEntity.REQUEST_BREAK_RULE_CITY, cityBean.city_name, cityBean.city_code);
                        updateData(carEntity);
                    }
                    // This runs for every RESULT_OK from the city chooser, even when no city bean
                    // came back.
                    checkBreakRuleFun();
                }
                break;
            case 4900:
                if (resultCode == Activity.RESULT_OK) {
                    mCarEntity.setDin(IntentExtra.getDeviceId(data));
                    mCarEntity.setBind(1);
                    setCarDevice(mCarEntity.isBind());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 车架号或发动机号为空时，弹出违章功能提示
     */
    private void checkBreakRuleFun() {
        // The tip appears if either the frame number or the engine number is blank, not only when
        // both are missing.
        if (MyTextUtils.isBlank(mCarEntity.getCarFrameNo()) || MyTextUtils.isBlank(mCarEntity.getEngine())) {
            DialogUtils.showOkAlertDialog(mActivity, getString(R.string.mycar_info_break_rule_fun_tip));
        }
    }
}
