/*
 * Builds explicit Intents for the car screens and starts them. Most public methods go through
 * intent(), which attaches the PageInfo, then carIntent(), which adds the car id, and for
 * car-condition pages detectionIntent(), which adds the type, title, description and a
 * Serializable data object. Extras go through IntentExtra setters or the three key constants here,
 * and each target has to read them with the same keys. Methods taking a requestCode start for
 * result, so the caller's onActivityResult gets the answer. Adding a car is a two-screen chain:
 * addCar picks the plate or the settings screen, and startAddCarSettings moves from plate to
 * settings while passing the result on.
 */
package cn.obnotra.iov.app.sys.navi;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import cn.obnotra.iov.app.car.BindCarDeviceGuideActivity;
import cn.obnotra.iov.app.car.BreakRuleEntity;
import cn.obnotra.iov.app.car.BreakRuleMapActivity;
import cn.obnotra.iov.app.car.BreakRuleOthersListActivity;
import cn.obnotra.iov.app.car.BreakRulesChooseCityActivity;
import cn.obnotra.iov.app.car.BreakRulesCustomQueryActivity;
import cn.obnotra.iov.app.car.CarBreakRuleActivity;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.car.CarInfoTipsActivity;
import cn.obnotra.iov.app.car.CarJoinGroupActivity;
import cn.obnotra.iov.app.car.CarShapeChooseActivity;
import cn.obnotra.iov.app.car.CarTypeChooseActivity;
import cn.obnotra.iov.app.car.CommonItemEditActivity;
import cn.obnotra.iov.app.car.CompleteCarInfoSettingActivity;
import cn.obnotra.iov.app.car.EditCarActivity;
import cn.obnotra.iov.app.car.EditCarBaseInfoActivity;
import cn.obnotra.iov.app.car.EditCarInsuranceInfoActivity;
import cn.obnotra.iov.app.car.EditCarLicenseInfoActivity;
import cn.obnotra.iov.app.car.EditCarMaintainInfoActivity;
import cn.obnotra.iov.app.car.EditPlateActivity;
import cn.obnotra.iov.app.car.InsuranceCompanyActivity;
import cn.obnotra.iov.app.car.LibaoEditCarDeviceActivity;
import cn.obnotra.iov.app.car.OtherCarHomeActivity;
import cn.obnotra.iov.app.car.UnBindCarDeviceActivity;
import cn.obnotra.iov.app.car.UserCarHomeActivity;
import cn.obnotra.iov.app.car.condition.CarBreakdownActivity;
import cn.obnotra.iov.app.car.condition.CarConditionBreakRulesLicenseActivity;
import cn.obnotra.iov.app.car.condition.CarConditionBreakRulesNoticeActivity;
import cn.obnotra.iov.app.car.condition.CarDetectionActivity;
import cn.obnotra.iov.app.car.condition.CarDetectionResultActivity;
import cn.obnotra.iov.app.car.condition.CarDetectionSnapshotActivity;
import cn.obnotra.iov.app.car.condition.ConditionDetailActivity;
import cn.obnotra.iov.app.car.condition.DetectNormalMaintainActivity;
import cn.obnotra.iov.app.car.condition.faultRevert.CarConditionCrashActivity;
import cn.obnotra.iov.app.car.dynamic.CarDynamicActivity;
import cn.obnotra.iov.app.car.events.CarEventMapActivity;
import cn.obnotra.iov.app.car.events.EventsCompleteInfoActivity;
import cn.obnotra.iov.app.car.events.MedalListActivity;
import cn.obnotra.iov.app.car.events.MedalSpecificActivity;
import cn.obnotra.iov.app.car.events.MemorabiliaActivity;
import cn.obnotra.iov.app.car.events.ModifyAnnualInfoActivity;
import cn.obnotra.iov.app.car.events.ModifyMaintainInfoActivity;
import cn.obnotra.iov.app.car.events.ModifyTotalMilesActivity;
import cn.obnotra.iov.app.car.track.ActionRealTimeActivity;
import cn.obnotra.iov.app.car.track.ActionViewActivity;
import cn.obnotra.iov.app.car.track.DeleteTrackActivity;
import cn.obnotra.iov.app.car.track.EditTrackNameActivity;
import cn.obnotra.iov.app.car.track.SearchResultActivity;
import cn.obnotra.iov.app.car.track.SearchTrackActivity;
import cn.obnotra.iov.app.car.track.SelectTrackActivity;
import cn.obnotra.iov.app.car.track.TrackDetailActivity;
import cn.obnotra.iov.app.car.track.TrackListActivity;
import cn.obnotra.iov.app.car.track.data.TrackInfo;
import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.chat.CircleChooseCarActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.discovery.carloopers.FilterCarBrandOrTypeActivity;
import cn.obnotra.iov.app.discovery.topic.TopicSelectCarActivity;
import cn.obnotra.iov.app.drive.DriveModeActivity;
import cn.obnotra.iov.app.insure.InsuranceActivity;
import cn.obnotra.iov.app.insure.InsureInfoPerfectActivity;
import cn.obnotra.iov.app.home.parking.ParkingMainActivity;
import cn.obnotra.iov.app.appserver.WebViewUrl;
import cn.obnotra.iov.app.mainmenu.RescueSelectCarActivity;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.navi.NavigationActivity;
import cn.obnotra.iov.app.report.DriveReportSnapshotActivity;
import cn.obnotra.iov.app.report.DriveReportWebViewActivity;
import cn.obnotra.iov.app.report.ReportActivity;
import cn.obnotra.iov.app.setting.GesturePasswordActivity;
import cn.obnotra.iov.app.setting.InvisibilitySelectTimeActivity;
import cn.obnotra.iov.app.setting.SelectCarActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.webapi.bean.MergeTrackData;
import cn.obnotra.iov.app.webapi.entity.DriveAction;
import cn.obnotra.iov.app.webapi.task.CarEventTask;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;

/**
 * 车辆相关页面的跳转（车辆资料、违章、车况、事件、足迹、驾驶模式）
 */
public class ActivityNavCar {

    /**
     * 车况页面的检测数据（GetCarConditionTask 的各类数据、MessageBody 的快照），目标页面按此名读出
     */
    public static final String EXTRA_DETECTION_DATA = "intent_key_detection_data";
    /**
     * 驾驶模式：进入后直接打开车载音乐
     */
    public static final String EXTRA_OPEN_KPLAY = "intent_key_open_kplay";
    /**
     * 驾照/行驶证提示页的类型（CarInfoTipsActivity.DrivingLicenseType）
     */
    public static final String EXTRA_DRIVING_LICENSE_TYPE = "intent_key_driving_license_type";
    /**
     * EditTrackNameActivity 改名后由 SearchResultActivity 按此请求码接收
     */
    private static final int REQUEST_CODE_EDIT_TRACK_NAME = 2063;

    /**
     * The class has no instance fields, so this one eagerly built object can serve all callers.
     * With no declared constructor, the implicit public one still lets other code create more.
     */
    private static final ActivityNavCar INSTANCE = new ActivityNavCar();

    public static ActivityNavCar getInstance() {
        return INSTANCE;
    }

    /**
     * Base of most launches: an explicit-component Intent with the PageInfo attached.
     * SearchResultActivity, startDeleteTrackActivity and startEditTrackNameActivity build their
     * Intents with new Intent instead, so those carry no PageInfo.
     */
    private static Intent intent(Context context, Class<?> target, PageInfo pageInfo) {
        Intent intent = new Intent(context, target);
        IntentExtra.setPageInfo(intent, pageInfo);
        return intent;
    }

    /**
     * Adds the car id on top of intent(). startDetectionCommonNormal passes null as carId through
     * detectionIntent.
     */
    private static Intent carIntent(Context context, Class<?> target, String carId,
                                    PageInfo pageInfo) {
        Intent intent = intent(context, target, pageInfo);
        IntentExtra.setCarId(intent, carId);
        return intent;
    }

    /**
     * 车况检测项的页面：检测类型、标题、说明，和该项的数据
     */
    private static Intent detectionIntent(Context context, Class<?> target, String carId,
                                          String type, String title, String des, Object data,
                                          PageInfo pageInfo) {
        // All car-condition pages share this layout: car id, detection type, title and
        // description, then the data object under EXTRA_DETECTION_DATA.
        Intent intent = carIntent(context, target, carId, pageInfo);
        IntentExtra.setDetectionType(intent, type);
        IntentExtra.setDetectionTitle(intent, title);
        IntentExtra.setDetectionDes(intent, des);
        // The cast is checked at run time. A data object that is not Serializable throws
        // ClassCastException here, before any page starts. A null passes the cast, which is what
        // startConditionResidualOil sends.
        intent.putExtra(EXTRA_DETECTION_DATA, (Serializable) data);
        return intent;
    }

    /**
     * Lets the day-report launchers accept any Context, not just an Activity.
     */
    private static void startForResult(Context context, Intent intent, int requestCode) {
        // Only an Activity can receive a result, so the request code is used only in this branch.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            // Any other Context starts the page plainly: the requestCode is dropped and no
            // onActivityResult follows.
            context.startActivity(intent);
        }
    }

    // ---------- 车辆主页与资料 ----------

    public void startUserCarHome(Context context, String carId, PageInfo pageInfo) {
        // Passes null as from, so the target gets no request message.
        startUserCarHome(context, carId, null, pageInfo);
    }

    /**
     * @param from 从哪里进入（如 "come_from_contacts"），返回时据此回到不同页面
     */
    public void startUserCarHome(Context context, String carId, String from, PageInfo pageInfo) {
        // from travels in the request-message slot, not under a key of its own, so the target
        // reads it back as the request message. For example, "come_from_contacts" arrives there
        // unchanged.
        Intent intent = carIntent(context, UserCarHomeActivity.class, carId, pageInfo);
        IntentExtra.setRequestMsg(intent, from);
        context.startActivity(intent);
    }

    /**
     * 别人的车辆主页
     */
    public void startCarInfo(Context context, String myUserId, String carId, String groupId,
                             String carName, String ownerId, String plate, String from,
                             PageInfo pageInfo) {
        // Besides the PageInfo, the Intent carries the car id, the group id and the plate.
        Intent intent = carIntent(context, OtherCarHomeActivity.class, carId, pageInfo);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setCarPlate(intent, plate);
        context.startActivity(intent);
    }

    /**
     * @param from 从哪里进入（如 "come_from_my"）
     */
    public void startEditCar(Context context, String carId, String from, PageInfo pageInfo) {
        // from goes in the request-message slot, the same one startUserCarHome uses.
        Intent intent = carIntent(context, EditCarActivity.class, carId, pageInfo);
        IntentExtra.setRequestMsg(intent, from);
        context.startActivity(intent);
    }

    public void startAddCar(Context context, PageInfo pageInfo) {
        // Trace: carEntity is null, so hasPlate is false, and EditPlateActivity opens with view
        // status 2 and isShowAllView false. This is a plain start, so no result returns.
        context.startActivity(addCar(context, 2, false, null, pageInfo));
    }

    public void startAddCarForResult(Activity activity, int requestCode, PageInfo pageInfo) {
        // Status 3 plus a request code. The plate screen later passes the settings screen's result
        // on through startAddCarSettings, so it arrives in this activity's onActivityResult under
        // requestCode.
        activity.startActivityForResult(addCar(activity, 3, false, null, pageInfo), requestCode);
    }

    /**
     * 注册后添加车辆
     *
     * @param isShowAllView 是否显示全部资料项
     * @param carEntity     已填的车辆资料，可为null
     */
    public void startAddCarByRegist(Context context, boolean isShowAllView, CarEntity carEntity,
                                    PageInfo pageInfo) {
        // Status 1. When carEntity already holds a non-empty plate, the plate step is skipped and
        // CompleteCarInfoSettingActivity opens directly with that entity.
        context.startActivity(addCar(context, 1, isShowAllView, carEntity, pageInfo));
    }

    /**
     * Adding a car begins with its plate (EditPlateActivity) unless the car has one; the view
     * status tells CompleteCarInfoSettingActivity where a save goes: home (1 after registering, 2
     * from the app) or back to the caller (3).
     */
    private static Intent addCar(Context context, int viewStatus, boolean isShowAllView,
                                 CarEntity carEntity, PageInfo pageInfo) {
        // Short-circuit order keeps this free of NullPointerException. A null entity gives false,
        // a null or empty plate gives false, and any plate with at least one character gives true.
        boolean hasPlate = carEntity != null && carEntity.getPlate() != null
                && !carEntity.getPlate().isEmpty();
        Intent intent = intent(context, hasPlate ? CompleteCarInfoSettingActivity.class
                : EditPlateActivity.class, pageInfo);
        // These three extras are written on both screens of the chain, because startAddCarSettings
        // reads them back from the plate screen's Intent to build the next one.
        IntentExtra.setViewStatus(intent, viewStatus);
        IntentExtra.setIsShowAllView(intent, isShowAllView);
        IntentExtra.setCarinfo(intent, carEntity);
        return intent;
    }

    /**
     * The settings step after the plate step of adding a car: the car with the plate, and the
     * plate step's caller gets the settings step's result.
     */
    public void startAddCarSettings(Activity plateStep, String plate, PageInfo pageInfo) {
        // The plate screen's own Intent, built earlier by addCar, still holds the status, the
        // show-all flag and any entity passed at the start.
        Intent from = plateStep.getIntent();
        CarEntity car = IntentExtra.getCarinfo(from);
        // The chain may have started without an entity, as startAddCar passes null, so a fresh one
        // is made to carry the plate.
        if (car == null) {
            car = new CarEntity();
        }
        // With a non-empty plate, the addCar call below sees hasPlate true and targets
        // CompleteCarInfoSettingActivity. A null or empty plate would send it to EditPlateActivity
        // again.
        car.setPlate(plate);
        // The status and show-all flag are copied from the plate screen's Intent. A chain that
        // began with status 3 keeps status 3 on the settings screen.
        Intent intent = addCar(plateStep, IntentExtra.getViewStatus(from),
                IntentExtra.getIsShowAllView(from), car, pageInfo);
        // FLAG_ACTIVITY_FORWARD_RESULT hands the settings screen's result to whoever started the
        // plate screen for result. Android throws if this flag is combined with a result request,
        // which is why plain startActivity follows.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        plateStep.startActivity(intent);
    }

    public void startCarBaseActivity(Activity activity, String carId, CarEntity carEntity,
                                     int requestCode, PageInfo pageInfo) {
        // Base-info editor; startCarEdit supplies the car id, the entity to prefill and the
        // request code.
        startCarEdit(activity, EditCarBaseInfoActivity.class, carId, carEntity, requestCode,
                pageInfo);
    }

    public void startCarInsuranceActivity(Activity activity, String carId, CarEntity carEntity,
                                          int requestCode, PageInfo pageInfo) {
        // Insurance editor through the same startCarEdit path. The result returns under
        // requestCode.
        startCarEdit(activity, EditCarInsuranceInfoActivity.class, carId, carEntity, requestCode,
                pageInfo);
    }

    public void startCarLicenseActivity(Activity activity, String carId, CarEntity carEntity,
                                        int requestCode, PageInfo pageInfo) {
        // License editor through startCarEdit, with the same extras and for-result start as the
        // other three.
        startCarEdit(activity, EditCarLicenseInfoActivity.class, carId, carEntity, requestCode,
                pageInfo);
    }

    public void startCarMaintainActivity(Activity activity, String carId, CarEntity carEntity,
                                         int requestCode, PageInfo pageInfo) {
        // Maintenance editor through startCarEdit. The entity may carry values for the form to
        // start from.
        startCarEdit(activity, EditCarMaintainInfoActivity.class, carId, carEntity, requestCode,
                pageInfo);
    }

    /**
     * Shared by the four editor launchers above. The target gets the car id, the entity and the
     * request code, and its result goes back to activity.
     */
    private static void startCarEdit(Activity activity, Class<?> target, String carId,
                                     CarEntity carEntity, int requestCode, PageInfo pageInfo) {
        Intent intent = carIntent(activity, target, carId, pageInfo);
        IntentExtra.setCarinfo(intent, carEntity);
        // The request code is sent both as an extra and as the startActivityForResult code. The
        // editor can read which request it serves, and the caller's onActivityResult can match the
        // same number.
        IntentExtra.setRequestCode(intent, requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 补全违章查询要的资料（车架号、发动机号）
     */
    public void starCompleteBreakRuleInfoActivity(Context context, String carId,
                                                  PageInfo pageInfo) {
        // Opens the license editor plainly, with no entity and no request code, so nothing comes
        // back to the caller.
        context.startActivity(carIntent(context, EditCarLicenseInfoActivity.class, carId,
                pageInfo));
    }

    public void starCompleteBreakRuleInfoActivityFromFragment(Fragment fragment, String carId,
                                                              int requestCode,
                                                              PageInfo pageInfo) {
        // The fragment must be attached. Otherwise getActivity() returns null, and building the
        // Intent from a null context fails.
        Intent intent = carIntent(fragment.getActivity(), EditCarLicenseInfoActivity.class, carId,
                pageInfo);
        // As in startCarEdit, the request code is both an extra and the result code.
        IntentExtra.setRequestCode(intent, requestCode);
        // Starting through the fragment routes the result to the fragment's onActivityResult
        // rather than only to the host activity.
        fragment.startActivityForResult(intent, requestCode);
    }

    public void starCompleteInsuranceInfoActivity(Context context, String carId,
                                                  PageInfo pageInfo) {
        // Plain start of the insurance editor with only the car id, so no result comes back.
        context.startActivity(carIntent(context, EditCarInsuranceInfoActivity.class, carId,
                pageInfo));
    }

    public void starCompleteMileageInfoActivity(Context context, String carId,
                                                PageInfo pageInfo) {
        // Plain start of EditCarMaintainInfoActivity with only the car id, so no result comes
        // back.
        context.startActivity(carIntent(context, EditCarMaintainInfoActivity.class, carId,
                pageInfo));
    }

    /**
     * 编辑一项文字（里程、车架号等），结果以 IntentExtra.getContent 返回
     */
    public void starCommonItemEditForResultActivity(Activity activity, int requestCode,
                                                    String content, PageInfo pageInfo) {
        // No car id: the editor gets only the request code and the text to prefill, and answers
        // through the caller's onActivityResult.
        Intent intent = intent(activity, CommonItemEditActivity.class, pageInfo);
        IntentExtra.setRequestCode(intent, requestCode);
        IntentExtra.setContent(intent, content);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 驾照、行驶证填写的图示
     */
    public void starCarInfoTipsActivity(Context context,
                                        CarInfoTipsActivity.DrivingLicenseType type,
                                        PageInfo pageInfo) {
        Intent intent = intent(context, CarInfoTipsActivity.class, pageInfo);
        // The enum goes in through the Serializable overload of putExtra. The tips screen has to
        // read it with EXTRA_DRIVING_LICENSE_TYPE and cast it back.
        intent.putExtra(EXTRA_DRIVING_LICENSE_TYPE, type);
        context.startActivity(intent);
    }

    public void starInsuranceCompanyActivityForResult(Activity activity, String carId,
                                                      int requestCode, PageInfo pageInfo) {
        // Carries only the car id. The answer comes back to activity under requestCode.
        activity.startActivityForResult(carIntent(activity, InsuranceCompanyActivity.class, carId,
                pageInfo), requestCode);
    }

    /**
     * 买保险: the car's insurance price comparison page
     */
    public void startInsurance(Context context, String carId, PageInfo pageInfo) {
        Intent intent = carIntent(context, InsuranceActivity.class, carId, pageInfo);
        // The web address comes from WebViewUrl.getInsureUrl for this car id and travels in the
        // web-view URL slot next to the car id.
        IntentExtra.setWebViewUrl(intent, WebViewUrl.getInsureUrl(carId));
        context.startActivity(intent);
    }

    /**
     * 停车位: the car parks around the user, with the car's position
     */
    public void startParking(Context context, String carId, PageInfo pageInfo) {
        // Plain start with the car id only.
        context.startActivity(carIntent(context, ParkingMainActivity.class, carId, pageInfo));
    }

    public void startInsuranceInfoPerfect(Activity activity, String carId, PageInfo pageInfo) {
        // Plain start from an Activity with the car id only, so no result comes back.
        activity.startActivity(carIntent(activity, InsureInfoPerfectActivity.class, carId,
                pageInfo));
    }

    public void startCarShapeChoose(Activity activity, String shapeUrl, int requestCode,
                                    PageInfo pageInfo) {
        Intent intent = intent(activity, CarShapeChooseActivity.class, pageInfo);
        // The current shape URL goes along in its own slot, and the pick returns under
        // requestCode.
        IntentExtra.setCarShapeUrl(intent, shapeUrl);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 选车型，结果以 IntentExtra.getModelId / getModelName 等返回
     */
    public void startTypeChoose(Activity activity, int requestCode, PageInfo pageInfo) {
        // Only the PageInfo goes in; the answer returns to activity under requestCode.
        activity.startActivityForResult(intent(activity, CarTypeChooseActivity.class, pageInfo),
                requestCode);
    }

    /**
     * 车友筛选里选品牌或车型
     *
     * @param filterType 品牌或车型
     */
    public void startFilterCarBrandOrType(Activity activity, int requestCode, PageInfo pageInfo,
                                          int filterType) {
        Intent intent = intent(activity, FilterCarBrandOrTypeActivity.class, pageInfo);
        // filterType is put in the view-status slot, the same extra addCar uses for its flow
        // status. Which meaning applies depends on the screen that reads it.
        IntentExtra.setViewStatus(intent, filterType);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 发话题时选车
     */
    public void startTopicSelectCar(Activity activity, List<CarInfo> carList,
                                    String selectedName, PageInfo pageInfo) {
        Intent intent = intent(activity, TopicSelectCarActivity.class, pageInfo);
        // The list is copied into an ArrayList, a Serializable type that putExtra accepts, which
        // also detaches the extra from later changes to carList. A null carList throws
        // NullPointerException here.
        intent.putExtra(EXTRA_DETECTION_DATA, new ArrayList<CarInfo>(carList));
        // The chosen name goes in the display-name slot.
        IntentExtra.setDisplayName(intent, selectedName);
        activity.startActivity(intent);
    }

    public void startSelectCarActivity(Context context, PageInfo pageInfo) {
        // No car id or other extra, only the PageInfo.
        context.startActivity(intent(context, SelectCarActivity.class, pageInfo));
    }

    public void startRescueSelectCarActivity(Context context, PageInfo pageInfo) {
        // Same as startSelectCarActivity but for RescueSelectCarActivity: only the PageInfo.
        context.startActivity(intent(context, RescueSelectCarActivity.class, pageInfo));
    }

    // ---------- 设备 ----------

    /**
     * 绑定车载设备的引导
     *
     * @param fromType 从哪里进入
     */
    public void startBindCarDeviceGuide(Context context, int fromType, String carId,
                                        PageInfo pageInfo) {
        Intent intent = carIntent(context, BindCarDeviceGuideActivity.class, carId, pageInfo);
        // fromType is put in the view-status slot.
        IntentExtra.setViewStatus(intent, fromType);
        context.startActivity(intent);
    }

    public void startBindCarDeviceGuideForResult(Activity activity, int fromType, int requestCode,
                                                 CarEntity carEntity, PageInfo pageInfo) {
        // Unlike startBindCarDeviceGuide, this variant sends a CarEntity instead of a car id and
        // returns a result under requestCode.
        Intent intent = intent(activity, BindCarDeviceGuideActivity.class, pageInfo);
        IntentExtra.setViewStatus(intent, fromType);
        IntentExtra.setCarinfo(intent, carEntity);
        activity.startActivityForResult(intent, requestCode);
    }

    public void startUnBindCarDevice(Context context, String carId, String deviceId,
                                     PageInfo pageInfo) {
        // Plain start. It builds the same Intent as the for-result overload through
        // unBindCarDevice.
        context.startActivity(unBindCarDevice(context, carId, deviceId, pageInfo));
    }

    public void startUnBindCarDevice(Activity activity, String carId, String deviceId,
                                     int requestCode, PageInfo pageInfo) {
        // Same Intent, started for result. The overload is picked by whether a requestCode
        // argument is passed.
        activity.startActivityForResult(unBindCarDevice(activity, carId, deviceId, pageInfo),
                requestCode);
    }

    private static Intent unBindCarDevice(Context context, String carId, String deviceId,
                                          PageInfo pageInfo) {
        // Car id plus device id; both overloads above launch this one Intent.
        Intent intent = carIntent(context, UnBindCarDeviceActivity.class, carId, pageInfo);
        IntentExtra.setDeviceId(intent, deviceId);
        return intent;
    }

    /**
     * 礼包版修改车载设备
     *
     * @param isBind 是否已绑定
     */
    public void startLibaoEditCarDevice(Activity activity, String carId, String deviceId,
                                        boolean isBind, int requestCode, PageInfo pageInfo) {
        // The Intent carries the car id and the device id. The result comes back under
        // requestCode.
        Intent intent = carIntent(activity, LibaoEditCarDeviceActivity.class, carId, pageInfo);
        IntentExtra.setDeviceId(intent, deviceId);
        activity.startActivityForResult(intent, requestCode);
    }

    // ---------- 违章 ----------

    public void startCarBreakRule(Context context, String carId, PageInfo pageInfo) {
        // Plain start with the car id only.
        context.startActivity(carIntent(context, CarBreakRuleActivity.class, carId, pageInfo));
    }

    /**
     * 查询其他车辆的违章
     */
    public void startCarBreakRulesCustomQuery(Context context, PageInfo pageInfo) {
        Intent intent = intent(context, BreakRulesCustomQueryActivity.class, pageInfo);
        // Tags the page with its own INTENT_TYPE key and INTENT_BREAK value. No car id is sent, so
        // the page starts without a car.
        intent.putExtra(BreakRulesCustomQueryActivity.INTENT_TYPE,
                BreakRulesCustomQueryActivity.INTENT_BREAK);
        context.startActivity(intent);
    }

    /**
     * 违章地点的地图
     *
     * @param span 地图的范围
     */
    public void startCarBreakRuleMap(Activity activity, BreakRuleEntity item, String carId,
                                     String span, PageInfo pageInfo) {
        Intent intent = carIntent(activity, BreakRuleMapActivity.class, carId, pageInfo);
        // The violation item travels under EXTRA_DETECTION_DATA, the class's shared data key, and
        // span goes in the content slot.
        intent.putExtra(EXTRA_DETECTION_DATA, item);
        IntentExtra.setContent(intent, span);
        activity.startActivity(intent);
    }

    /**
     * 别人（或自定义查询）的违章列表
     */
    public void startBreakRuleOthersList(Context context, ArrayList<BreakRuleEntity> list,
                                         String title, String userId, String groupType,
                                         PageInfo pageInfo) {
        Intent intent = intent(context, BreakRuleOthersListActivity.class, pageInfo);
        // The list is already an ArrayList, so it goes in as is through the Serializable overload.
        // It is not copied, and later changes before the page reads it show through.
        intent.putExtra(EXTRA_DETECTION_DATA, list);
        IntentExtra.setTitle(intent, title);
        IntentExtra.setUserId(intent, userId);
        IntentExtra.setGroupType(intent, groupType);
        context.startActivity(intent);
    }

    /**
     * 选违章查询的城市
     *
     * @param selected 已选的城市
     */
    public void startBreakRulesChooseCity(Activity activity, int requestCode, PageInfo pageInfo,
                                          String selected) {
        Intent intent = intent(activity, BreakRulesChooseCityActivity.class, pageInfo);
        // The city already picked goes in the city-name slot, and the pick returns under
        // requestCode.
        IntentExtra.setCityName(intent, selected);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 自定义违章查询里选城市（可选全部城市）
     */
    public void startBreakRulesCustomQueryChooseCity(Activity activity, int requestCode,
                                                     PageInfo pageInfo, String selected) {
        Intent intent = intent(activity, BreakRulesChooseCityActivity.class, pageInfo);
        IntentExtra.setCityName(intent, selected);
        // The only difference from startBreakRulesChooseCity is that isShowAllView is forced true.
        IntentExtra.setIsShowAllView(intent, true);
        activity.startActivityForResult(intent, requestCode);
    }

    // ---------- 车况 ----------

    public void startCarCondition(Context context, String carId, PageInfo pageInfo) {
        // Plain start of the car-condition overview with the car id.
        context.startActivity(carIntent(context, CarDetectionActivity.class, carId, pageInfo));
    }

    public void startDetailInCarCondition(Context context, String carId, PageInfo pageInfo) {
        // Plain start of the condition detail page with the car id.
        context.startActivity(carIntent(context, ConditionDetailActivity.class, carId,
                pageInfo));
    }

    /**
     * 车况检测结果（消息里的故障）
     *
     * @param from 来源（如 "fault"）
     */
    public void startCarConditionResult(Context context, String carId,
                                        GetCarConditionTask.CommonItem item, String from,
                                        PageInfo pageInfo) {
        Intent intent = carIntent(context, CarDetectionResultActivity.class, carId, pageInfo);
        // The item is cast to Serializable at run time, and a type that is not Serializable throws
        // ClassCastException here.
        intent.putExtra(EXTRA_DETECTION_DATA, (Serializable) item);
        // from goes in the type-name slot, for example "fault".
        IntentExtra.setTypeName(intent, from);
        context.startActivity(intent);
    }

    /**
     * 车况快照（消息里的）
     */
    public void startCarConditionSnapShot(Context context, Object check, Object obd,
                                          String time, PageInfo pageInfo) {
        Intent intent = intent(context, CarDetectionSnapshotActivity.class, pageInfo);
        // check is cast the same way; obd goes through setNoticeObd.
        intent.putExtra(EXTRA_DETECTION_DATA, (Serializable) check);
        IntentExtra.setNoticeObd(intent, obd);
        // The time string is put in the title slot.
        IntentExtra.setTitle(intent, time);
        context.startActivity(intent);
    }

    public void startCarBreakdown(Context context, String title, String des,
                                  GetCarConditionTask.NoticeObd obd, PageInfo pageInfo) {
        // No car id: only the title, the description and the OBD notice.
        Intent intent = intent(context, CarBreakdownActivity.class, pageInfo);
        IntentExtra.setDetectionTitle(intent, title);
        IntentExtra.setDetectionDes(intent, des);
        IntentExtra.setNoticeObd(intent, obd);
        context.startActivity(intent);
    }

    public void startBreakRulesNotice(Context context, String type, String title, String des,
                                      GetCarConditionTask.NoticeViolationUntreatedData data,
                                      String carId, PageInfo pageInfo) {
        // Carries the car id, title, description and the untreated-violation data.
        Intent intent = carIntent(context, CarConditionBreakRulesNoticeActivity.class, carId,
                pageInfo);
        IntentExtra.setDetectionTitle(intent, title);
        IntentExtra.setDetectionDes(intent, des);
        IntentExtra.setNoticeViolationUntreatedData(intent, data);
        context.startActivity(intent);
    }

    public void startConditionBreakrules(Context context, String type, String title, String des,
                                         String carId,
                                         GetCarConditionTask.LicenseAndInspectionData data,
                                         PageInfo pageInfo) {
        Intent intent = carIntent(context, CarConditionBreakRulesLicenseActivity.class, carId,
                pageInfo);
        // Unlike startBreakRulesNotice, this launcher also sends the detection type.
        IntentExtra.setDetectionType(intent, type);
        IntentExtra.setDetectionTitle(intent, title);
        IntentExtra.setDetectionDes(intent, des);
        IntentExtra.setCarConditionBreakrules(intent, data);
        context.startActivity(intent);
    }

    /**
     * 正常项的说明
     *
     * @param parentType 上级检测类型（如 "abnormal"）
     */
    public void startDetectionCommonNormal(Context context, String type, String title, String des,
                                           String parentType, Object data, PageInfo pageInfo) {
        // Passes null as carId and adds the parent type, for example "abnormal", on top of the
        // detection fields.
        Intent intent = detectionIntent(context, DetectNormalMaintainActivity.class, null, type,
                title, des, data, pageInfo);
        IntentExtra.setDetectionParentType(intent, parentType);
        context.startActivity(intent);
    }

    /**
     * 碰撞
     *
     * @param adFromType 页面里广告的来源类型
     */
    public void startConditionCrashActivity(Context context, String carId, String type,
                                            int adFromType, String title, String des,
                                            GetCarConditionTask.IllegalFireTowCrashOpenDoorData data,
                                            PageInfo pageInfo) {
        // Adds the ad source type on top of the shared detection fields.
        Intent intent = detectionIntent(context, CarConditionCrashActivity.class, carId, type,
                title, des, data, pageInfo);
        IntentExtra.setAdFromType(intent, adFromType);
        context.startActivity(intent);
    }

    /**
     * 违章起火、违章拖车
     */
    public void startConditionDealIllegalFireTowActivity(Context context, String carId,
                                                         String type, String title, String des,
                                                         GetCarConditionTask.IllegalFireTowCrashOpenDoorData data,
                                                         PageInfo pageInfo) {
        // Same target and extras as startConditionCrashActivity, without the ad source type.
        context.startActivity(detectionIntent(context, CarConditionCrashActivity.class, carId,
                type, title, des, data, pageInfo));
    }

    /**
     * 违章开门
     */
    public void startConditionOpenDoorActivity(Context context, String carId, String type,
                                               String title, String des,
                                               GetCarConditionTask.IllegalFireTowCrashOpenDoorData data,
                                               PageInfo pageInfo) {
        // Same as the previous launcher; only the declared data class differs.
        context.startActivity(detectionIntent(context, CarConditionCrashActivity.class, carId,
                type, title, des, data, pageInfo));
    }

    /**
     * 碰撞、违章开门的提醒
     */
    public void startCrashIllegalOpenDoorActivity(Context context, String carId, String type,
                                                  String title, String des,
                                                  GetCarConditionTask.NoticeCrashIllegalOpenDoorData data,
                                                  PageInfo pageInfo) {
        // Same target again, with NoticeCrashIllegalOpenDoorData as the data.
        context.startActivity(detectionIntent(context, CarConditionCrashActivity.class, carId,
                type, title, des, data, pageInfo));
    }

    /**
     * 年检、保险、保养、驾照到期
     */
    public void startCommonDetection(Context context, String carId, String type, String title,
                                     String des, GetCarConditionTask.NowAndLimitData data,
                                     PageInfo pageInfo) {
        // Expiry items go to the result page with NowAndLimitData as the data.
        context.startActivity(detectionIntent(context, CarDetectionResultActivity.class, carId,
                type, title, des, data, pageInfo));
    }

    public void startConditionResidualOil(Context context, String carId, String type,
                                          String title, String des, PageInfo pageInfo) {
        // data is null, so the data extra holds null and the page gets only the type, title and
        // description.
        context.startActivity(detectionIntent(context, CarDetectionResultActivity.class, carId,
                type, title, des, null, pageInfo));
    }

    /**
     * 设备从未上线：the page about a device not online yet
     */
    public void startCondotionDealNeverOnline(Context context, String type, String title,
                                              String des, PageInfo pageInfo) {
        Intent intent = intent(context, CommonWebViewActivity.class, pageInfo);
        // Only the URL from WebViewUrl.getDeviceNotOnlinePageUrl() and the PageInfo go into the
        // Intent.
        IntentExtra.setWebViewUrl(intent, WebViewUrl.getDeviceNotOnlinePageUrl());
        context.startActivity(intent);
    }

    public void startCondotionFault(Context context, String carId, String type, String title,
                                    String des, GetCarConditionTask.DealAndNoticeFault data,
                                    PageInfo pageInfo) {
        // Fault items with DealAndNoticeFault data go to the result page.
        context.startActivity(detectionIntent(context, CarDetectionResultActivity.class, carId,
                type, title, des, data, pageInfo));
    }

    /**
     * 故障（新版数据，JSON 字符串）：the fault detail page of the data
     */
    public void startCondotionFaultV2(Context context, String carId, String type, String title,
                                      String des, String dataJson, PageInfo pageInfo) {
        Intent intent = intent(context, CommonWebViewActivity.class, pageInfo);
        // The URL is built from the context, the car id and the raw JSON. The page gets the fault
        // data only through that URL.
        IntentExtra.setWebViewUrl(intent, WebViewUrl.getCarDetectFaultUrl(context, carId, dataJson));
        context.startActivity(intent);
    }

    public void startDealSecurityDataActivity(Context context, String carId, String type,
                                              String title, String des,
                                              GetCarConditionTask.DealSecurityData data,
                                              PageInfo pageInfo) {
        // Security items go to the result page with DealSecurityData.
        context.startActivity(detectionIntent(context, CarDetectionResultActivity.class, carId,
                type, title, des, data, pageInfo));
    }

    public void startNoticeSecurity(Context context, String carId, String type, String title,
                                    String des, GetCarConditionTask.NoticeSecurity data,
                                    PageInfo pageInfo) {
        // Security notices take the same path with NoticeSecurity data.
        context.startActivity(detectionIntent(context, CarDetectionResultActivity.class, carId,
                type, title, des, data, pageInfo));
    }

    public void startNoticeSafeAndCareDrivingActivity(Context context, String carId, String type,
                                                      String title, String des,
                                                      GetCarConditionTask.NoticeSafeAndCareDrivingData data,
                                                      PageInfo pageInfo) {
        // Driving notices go to the result page through detectionIntent.
        context.startActivity(detectionIntent(context, CarDetectionResultActivity.class, carId,
                type, title, des, data, pageInfo));
    }

    public void startNoticeIllegalFireTowActivity(Context context, String type, String title,
                                                  String des, String carId,
                                                  GetCarConditionTask.NoticeIllegalFireTowData data,
                                                  PageInfo pageInfo) {
        // Fire and tow notices take the same result-page path; here carId comes after des in the
        // parameter list.
        context.startActivity(detectionIntent(context, CarDetectionResultActivity.class, carId,
                type, title, des, data, pageInfo));
    }

    /**
     * 保险到期等提醒里修改保险资料
     */
    public void startEvetInsureEditActivity(Context context, String carId, PageInfo pageInfo,
                                            CarEntity entity) {
        // Opens the insurance editor with the entity to prefill. It is a plain start, so no result
        // comes back.
        Intent intent = carIntent(context, EditCarInsuranceInfoActivity.class, carId, pageInfo);
        IntentExtra.setCarinfo(intent, entity);
        context.startActivity(intent);
    }

    // ---------- 车辆事件 ----------

    public void starCarDynamicActivity(Context context, String carId, PageInfo pageInfo) {
        // Plain start with the car id only.
        context.startActivity(carIntent(context, CarDynamicActivity.class, carId, pageInfo));
    }

    /**
     * 事件地图：事件的种类、id、内容、处理状态、时间（秒）、位置和消息体
     */
    public void startCarEventMap(Context context, String carId, CarEventMapActivity.EventType type,
                                 CarEventTask.ResJO.Event event, PageInfo pageInfo) {
        Intent intent = carIntent(context, CarEventMapActivity.class, carId, pageInfo);
        IntentExtra.setEventType(intent, type);
        // Each field of event is copied into its own extra. A null event throws
        // NullPointerException on this first read, before the page starts.
        IntentExtra.setEventId(intent, event.eid);
        IntentExtra.setEventContent(intent, event.txt);
        IntentExtra.setEventStatus(intent, event.status);
        IntentExtra.setEventTime(intent, event.time);
        IntentExtra.setEventCnt(intent, event.cnt);
        // Latitude and longitude go separately, so the map page needs both to place the event.
        IntentExtra.setPositionLat(intent, event.lat);
        IntentExtra.setPositionLng(intent, event.lng);
        context.startActivity(intent);
    }

    public void starSetCarEventsActivity(Context context, String carId, PageInfo pageInfo) {
        // Same target as starEventsCompleteInfoActivity, but taking the car id directly.
        context.startActivity(carIntent(context, EventsCompleteInfoActivity.class, carId,
                pageInfo));
    }

    public void starEventsCompleteInfoActivity(Context context, CarEntity carEntity,
                                               PageInfo pageInfo) {
        // The car id is read from the entity, so a null carEntity throws NullPointerException.
        context.startActivity(carIntent(context, EventsCompleteInfoActivity.class,
                carEntity.getCarId(), pageInfo));
    }

    /**
     * Opens the car's event info form from a day report card; the result comes back with
     * requestCode.
     */
    public void starDayReportCompleteInfoActivity(Activity activity, String carId, int requestCode,
                                                  PageInfo pageInfo) {
        // Started for result under requestCode, but unlike startDayReport no request-code extra is
        // added.
        activity.startActivityForResult(carIntent(activity, EventsCompleteInfoActivity.class,
                carId, pageInfo), requestCode);
    }

    public void starEventsAnnualExaminationActivity(Context context, String carId,
                                                    PageInfo pageInfo) {
        // Plain start of the annual inspection editor with the car id.
        context.startActivity(carIntent(context, ModifyAnnualInfoActivity.class, carId,
                pageInfo));
    }

    /**
     * @param time 年检到期时间
     */
    public void starEventsExaminationTimeActivity(Context context, String carId, long time,
                                                  PageInfo pageInfo) {
        Intent intent = carIntent(context, ModifyAnnualInfoActivity.class, carId, pageInfo);
        // time goes in the event-time slot, the one startCarEventMap also uses.
        IntentExtra.setEventTime(intent, time);
        context.startActivity(intent);
    }

    /**
     * @param time 保险到期时间
     */
    public void starEventsInsureActivity(Context context, String carId, long time,
                                         PageInfo pageInfo) {
        Intent intent = carIntent(context, EditCarInsuranceInfoActivity.class, carId, pageInfo);
        // The same event-time slot, here on the insurance editor.
        IntentExtra.setEventTime(intent, time);
        context.startActivity(intent);
    }

    public void starEventsInsureInfoActivity(Context context, String carId, PageInfo pageInfo) {
        // Plain start of the insurance editor without a time.
        context.startActivity(carIntent(context, EditCarInsuranceInfoActivity.class, carId,
                pageInfo));
    }

    /**
     * @param mile 上次保养时的里程
     */
    public void starEventsMaintainActivity(Context context, String carId, int mile,
                                           PageInfo pageInfo) {
        Intent intent = carIntent(context, ModifyMaintainInfoActivity.class, carId, pageInfo);
        // mile is turned into text: 12000 becomes "12000" in the last-mile slot.
        IntentExtra.setLastMile(intent, String.valueOf(mile));
        context.startActivity(intent);
    }

    public void starEventsMaintainInfoActivity(Context context, String carId,
                                               PageInfo pageInfo) {
        // Plain start of the maintenance editor with the car id.
        context.startActivity(carIntent(context, EditCarMaintainInfoActivity.class, carId,
                pageInfo));
    }

    public void starDayReportAnnualExaminationActivity(Context context, String carId,
                                                       int requestCode, PageInfo pageInfo) {
        // Both inspection launchers open the same screen through startDayReport.
        startDayReport(context, ModifyAnnualInfoActivity.class, carId, requestCode, pageInfo);
    }

    public void startDayReportAlreadyExaminationTimeActivity(Context context, String carId,
                                                             int requestCode,
                                                             PageInfo pageInfo) {
        // Builds the same Intent as starDayReportAnnualExaminationActivity.
        startDayReport(context, ModifyAnnualInfoActivity.class, carId, requestCode, pageInfo);
    }

    public void starDayReportInsureActivity(Context context, String carId, int requestCode,
                                            PageInfo pageInfo) {
        // Insurance editor through startDayReport.
        startDayReport(context, EditCarInsuranceInfoActivity.class, carId, requestCode,
                pageInfo);
    }

    public void startDayReportInsureInfoActivity(Context context, String carId, int requestCode,
                                                 PageInfo pageInfo) {
        // Same Intent as starDayReportInsureActivity.
        startDayReport(context, EditCarInsuranceInfoActivity.class, carId, requestCode,
                pageInfo);
    }

    public void startDayReportAlreadyLicenseActivity(Context context, String carId,
                                                     int requestCode, PageInfo pageInfo) {
        // License editor through startDayReport.
        startDayReport(context, EditCarLicenseInfoActivity.class, carId, requestCode, pageInfo);
    }

    public void startDayReportAlreadyMaintainActivity(Context context, String carId,
                                                      int requestCode, PageInfo pageInfo) {
        // Maintenance-record editor through startDayReport.
        startDayReport(context, ModifyMaintainInfoActivity.class, carId, requestCode, pageInfo);
    }

    public void startDayReportMaintainInfoActivity(Context context, String carId,
                                                   int requestCode, PageInfo pageInfo) {
        // Maintenance-info editor through startDayReport.
        startDayReport(context, EditCarMaintainInfoActivity.class, carId, requestCode, pageInfo);
    }

    /**
     * Shared by the day-report launchers. The car id and request code go into the Intent, and
     * startForResult decides whether a result can come back.
     */
    private static void startDayReport(Context context, Class<?> target, String carId,
                                       int requestCode, PageInfo pageInfo) {
        Intent intent = carIntent(context, target, carId, pageInfo);
        IntentExtra.setRequestCode(intent, requestCode);
        // With a context that is not an Activity, the request code is dropped here and only the
        // extra keeps it.
        startForResult(context, intent, requestCode);
    }

    public void startEditTotalMilesActivity(Activity activity, int requestCode, String carId,
                                            PageInfo pageInfo) {
        // Mileage editor, with the request code sent both as an extra and as the result code.
        Intent intent = carIntent(activity, ModifyTotalMilesActivity.class, carId, pageInfo);
        IntentExtra.setRequestCode(intent, requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * @param time 定位到的时间（0 为最新）
     */
    public void startMemorabiliaActivity(Context context, String carId, PageInfo pageInfo,
                                         long time) {
        Intent intent = carIntent(context, MemorabiliaActivity.class, carId, pageInfo);
        // time goes in the event-time slot.
        IntentExtra.setEventTime(intent, time);
        context.startActivity(intent);
    }

    public void startMedalListActivity(Context context, String carId, PageInfo pageInfo) {
        // Plain start with the car id.
        context.startActivity(carIntent(context, MedalListActivity.class, carId, pageInfo));
    }

    public void startMedalSpecificActivity(Context context, String carId, PageInfo pageInfo) {
        // Plain start with the car id.
        context.startActivity(carIntent(context, MedalSpecificActivity.class, carId, pageInfo));
    }

    // ---------- 报告 ----------

    public void startCarInform(Context context, String carId, PageInfo pageInfo) {
        // Plain start without a date or view.
        context.startActivity(carIntent(context, ReportActivity.class, carId, pageInfo));
    }

    /**
     * @param time       报告的日期（毫秒）
     * @param viewStatus 报告视图（日/月）
     */
    public void startCarInform(Context context, String carId, long time, int viewStatus,
                               PageInfo pageInfo) {
        Intent intent = carIntent(context, ReportActivity.class, carId, pageInfo);
        // The date and the view go in the event-time and view-status slots.
        IntentExtra.setEventTime(intent, time);
        IntentExtra.setViewStatus(intent, viewStatus);
        context.startActivity(intent);
    }

    /**
     * 引用报告
     *
     * @param isShowQuoteBtn 1 显示引用按钮
     */
    public void startCarInformForResult(Activity activity, String carId, int viewStatus,
                                        int isShowQuoteBtn, int requestCode, PageInfo pageInfo) {
        Intent intent = carIntent(activity, ReportActivity.class, carId, pageInfo);
        IntentExtra.setViewStatus(intent, viewStatus);
        // The int flag becomes a boolean: 1 gives true, and any other value, such as 0 or 2, gives
        // false.
        IntentExtra.setIsShowQuoteBtn(intent, isShowQuoteBtn == 1);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 驾驶报告网页（引用）
     *
     * @param type           报告类型
     * @param isShowQuoteBtn 1 显示引用按钮
     */
    public void startDriveReportWebView(Activity activity, String carId, int type,
                                        int isShowQuoteBtn, int requestCode, PageInfo pageInfo) {
        Intent intent = carIntent(activity, DriveReportWebViewActivity.class, carId, pageInfo);
        // type goes in the view-status slot, like viewStatus in startCarInformForResult.
        IntentExtra.setViewStatus(intent, type);
        // Same int-to-boolean rule: only 1 shows the quote button.
        IntentExtra.setIsShowQuoteBtn(intent, isShowQuoteBtn == 1);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 驾驶报告网页（月报等）
     *
     * @param month 报告的月份
     * @param type  报告类型
     */
    public void startDriveReportWebView(Context context, String url, String userId, String carId,
                                        long month, int type, PageInfo pageInfo) {
        // url, user id and month go into the web-view URL, user-id and event-time slots, and type
        // into view status.
        Intent intent = carIntent(context, DriveReportWebViewActivity.class, carId, pageInfo);
        IntentExtra.setWebViewUrl(intent, url);
        IntentExtra.setUserId(intent, userId);
        IntentExtra.setEventTime(intent, month);
        IntentExtra.setViewStatus(intent, type);
        context.startActivity(intent);
    }

    /**
     * 消息里分享来的驾驶报告（不可再分享）
     */
    public void startDriveReportWebViewNoShare(Context context, String url, String userId,
                                               String carId, long start, int type,
                                               PageInfo pageInfo) {
        // Only the URL reaches the page, which opens in the common web view, not
        // DriveReportWebViewActivity.
        Intent intent = intent(context, CommonWebViewActivity.class, pageInfo);
        IntentExtra.setWebViewUrl(intent, url);
        context.startActivity(intent);
    }

    /**
     * 消息里的驾驶报告快照
     */
    public void startDriveReportSnapshot(Context context,
                                         MessageBody.ReceivedCntDriveReport.YesterdayReport yesterday,
                                         MessageBody.ReceivedCntDriveReport.LastmonthReport lastmonth,
                                         String groupType, String carId, PageInfo pageInfo) {
        Intent intent = carIntent(context, DriveReportSnapshotActivity.class, carId, pageInfo);
        // The two reports go as a two-element Serializable array under the shared data key, with
        // yesterday at index 0 and last month at index 1. Either element may be null.
        intent.putExtra(EXTRA_DETECTION_DATA, new Serializable[]{yesterday, lastmonth});
        IntentExtra.setGroupType(intent, groupType);
        context.startActivity(intent);
    }

    // ---------- 足迹 ----------

    public void startTrackListActivity(Context context, String carId, String userId, long time,
                                       TrackListActivity.StartType startType,
                                       PageInfo pageInfo) {
        Intent intent = carIntent(context, TrackListActivity.class, carId, pageInfo);
        // time is the trace start time; startType goes in its own slot.
        IntentExtra.setTraceStartTime(intent, time);
        IntentExtra.setTrackListStartType(intent, startType);
        context.startActivity(intent);
    }

    /**
     * The track list for a pick (a quote): the result comes back to fragment under requestCode.
     */
    public void startTrackListForResult(Fragment fragment, String carId, long time,
                                        TrackListActivity.StartType startType, int requestCode,
                                        PageInfo pageInfo) {
        // The fragment must be attached for getActivity() to be non-null, and the result goes to
        // the fragment.
        Intent intent = carIntent(fragment.getActivity(), TrackListActivity.class, carId, pageInfo);
        IntentExtra.setTraceStartTime(intent, time);
        IntentExtra.setTrackListStartType(intent, startType);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 足迹的搜索结果
     */
    public void SearchResultActivity(Activity activity, String carId, String groupId,
                                     String groupType, TrackListActivity.StartType startType,
                                     long startTime, long endTime, SuggestionResult suggestion) {
        // Built without intent() or carIntent(), so no PageInfo is sent; every field goes through
        // IntentExtra directly.
        Intent intent = new Intent(activity, SearchResultActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setGroupType(intent, groupType);
        IntentExtra.setTrackListStartType(intent, startType);
        IntentExtra.setTraceStartTime(intent, startTime);
        IntentExtra.setTraceEndTime(intent, endTime);
        IntentExtra.setSearchSuggestion(intent, suggestion);
        activity.startActivity(intent);
    }

    /**
     * 搜索足迹的关键字，结果以 IntentExtra.getSearchSuggestion 返回
     */
    public void startTrackKeySearch(Activity activity, PageInfo pageInfo, int requestCode) {
        // Only the PageInfo goes in; the suggestion comes back under requestCode.
        activity.startActivityForResult(intent(activity, SearchTrackActivity.class, pageInfo),
                requestCode);
    }

    public void startSelectTrackListForResult(Activity activity, String carId, int requestCode,
                                              PageInfo pageInfo) {
        // Started for result with the car id.
        activity.startActivityForResult(carIntent(activity, SelectTrackActivity.class, carId,
                pageInfo), requestCode);
    }

    /**
     * @param trackType 足迹列表的类型
     * @param dayTime   日报的日期（秒）
     */
    public void startDeleteTrackActivity(Activity activity, String carId,
                                         TrackListActivity.StartType startType, int trackType,
                                         long dayTime, int requestCode) {
        // Again no PageInfo; dayTime goes in the day-report-time slot.
        Intent intent = new Intent(activity, DeleteTrackActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setTrackListStartType(intent, startType);
        IntentExtra.setTrackType(intent, trackType);
        IntentExtra.setDayReportTime(intent, dayTime);
        activity.startActivityForResult(intent, requestCode);
    }

    public void startEditTrackNameActivity(Activity activity, String trackId, int trackType,
                                           int position, String trackName) {
        // No PageInfo; the Intent holds the track id, type, list row and current name.
        Intent intent = new Intent(activity, EditTrackNameActivity.class);
        IntentExtra.setTrackId(intent, trackId);
        IntentExtra.setTrackType(intent, trackType);
        IntentExtra.setListPosition(intent, position);
        IntentExtra.setTrackName(intent, trackName);
        // The request code is fixed by REQUEST_CODE_EDIT_TRACK_NAME, not chosen by the caller, so
        // the receiving onActivityResult has to compare against that same value.
        activity.startActivityForResult(intent, REQUEST_CODE_EDIT_TRACK_NAME);
    }

    private static Intent trackDetail(Context context, String carId, long startTime,
                                      long endTime, String traceId,
                                      TrackListActivity.StartType startType, PageInfo pageInfo) {
        // Common core of the track-detail launchers: car id, time window, trace id and start type,
        // all through carIntent.
        Intent intent = carIntent(context, TrackDetailActivity.class, carId, pageInfo);
        IntentExtra.setTraceStartTime(intent, startTime);
        IntentExtra.setTraceEndTime(intent, endTime);
        IntentExtra.setTraceId(intent, traceId);
        IntentExtra.setTrackListStartType(intent, startType);
        return intent;
    }

    public void startTackDetail(Context context, String carId, long startTime, long endTime,
                                String groupId, String groupType, String traceId,
                                TrackListActivity.StartType startType, boolean isMerge,
                                PageInfo pageInfo) {
        Intent intent = trackDetail(context, carId, startTime, endTime, traceId, startType,
                pageInfo);
        // This overload adds the group id, the group type and the merge flag.
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setGroupType(intent, groupType);
        IntentExtra.setIsMergeList(intent, isMerge);
        context.startActivity(intent);
    }

    public void startTackDetail(Context context, String carId, long startTime, long endTime,
                                String traceId, TrackListActivity.StartType startType,
                                boolean isMerge, PageInfo pageInfo) {
        Intent intent = trackDetail(context, carId, startTime, endTime, traceId, startType,
                pageInfo);
        // No group info, only the merge flag.
        IntentExtra.setIsMergeList(intent, isMerge);
        context.startActivity(intent);
    }

    /**
     * 从聊天里的驾驶行为打开足迹详情
     */
    public void startTackDetail(Context context, String carId, long startTime, long endTime,
                                String groupId, String groupType, String traceId,
                                TrackListActivity.StartType startType, DriveAction action,
                                PageInfo pageInfo) {
        Intent intent = trackDetail(context, carId, startTime, endTime, traceId, startType,
                pageInfo);
        IntentExtra.setGroupId(intent, groupId);
        IntentExtra.setGroupType(intent, groupType);
        // Adds a drive action instead of the merge flag.
        IntentExtra.setDriveAction(intent, action);
        context.startActivity(intent);
    }

    public void startTackDetailForResult(Activity activity, String carId, long startTime,
                                         long endTime, String traceId,
                                         TrackListActivity.StartType startType, boolean isMerge,
                                         int requestCode, PageInfo pageInfo) {
        Intent intent = trackDetail(activity, carId, startTime, endTime, traceId, startType,
                pageInfo);
        // Same extras as the merge-flag overload, started for result.
        IntentExtra.setIsMergeList(intent, isMerge);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 预览合并后的足迹
     */
    public void startTackDetailForResult(Activity activity, String carId, long startTime,
                                         long endTime, TrackInfo trackInfo,
                                         ArrayList<MergeTrackData> tracks,
                                         TrackListActivity.StartType startType, int requestCode,
                                         PageInfo pageInfo) {
        // Passes null as the trace id. The track comes from trackInfo and the merge list, and the
        // merge flag is forced true.
        Intent intent = trackDetail(activity, carId, startTime, endTime, null, startType,
                pageInfo);
        IntentExtra.setTraceDomain(intent, trackInfo);
        IntentExtra.setTrackIdList(intent, tracks);
        IntentExtra.setIsMergeList(intent, true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 驾驶行为回放：上下车
     */
    public void startActionView(Context context, String carId, long startTime, long endTime,
                                DriveAction action, PageInfo pageInfo) {
        // Plain start of the replay page through action().
        context.startActivity(action(context, ActionViewActivity.class, carId, startTime,
                endTime, action, pageInfo));
    }

    /**
     * 驾驶行为回放：模拟行车
     */
    public void startActionRealTime(Context context, String carId, long startTime, long endTime,
                                    DriveAction action, PageInfo pageInfo) {
        // Same extras as startActionView, on the real-time page.
        context.startActivity(action(context, ActionRealTimeActivity.class, carId, startTime,
                endTime, action, pageInfo));
    }

    private static Intent action(Context context, Class<?> target, String carId, long startTime,
                                 long endTime, DriveAction action, PageInfo pageInfo) {
        // Shared by both replay launchers: car id, time window and drive action.
        Intent intent = carIntent(context, target, carId, pageInfo);
        IntentExtra.setTraceStartTime(intent, startTime);
        IntentExtra.setTraceEndTime(intent, endTime);
        IntentExtra.setDriveAction(intent, action);
        return intent;
    }

    // ---------- 群、驾驶、隐私 ----------

    /**
     * 车辆加入的群
     */
    public void startCarCircleManage(Context context, String carId, PageInfo pageInfo) {
        // Plain start with the car id.
        context.startActivity(carIntent(context, CarJoinGroupActivity.class, carId, pageInfo));
    }

    /**
     * 在群里选一辆车，结果在 onActivityResult 返回
     */
    public void startCircleChooseCar(Activity activity, String groupId, int requestCode,
                                     PageInfo pageInfo) {
        Intent intent = intent(activity, CircleChooseCarActivity.class, pageInfo);
        // The group id goes along; the picked car comes back under requestCode.
        IntentExtra.setGroupId(intent, groupId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 驾驶模式
     *
     * @param openKplay 进入后直接打开车载音乐
     */
    public void startDriveMode(Context context, String carId, boolean openKplay,
                               PageInfo pageInfo) {
        Intent intent = carIntent(context, DriveModeActivity.class, carId, pageInfo);
        // The flag goes under EXTRA_OPEN_KPLAY, which DriveModeActivity has to read with the same
        // key.
        intent.putExtra(EXTRA_OPEN_KPLAY, openKplay);
        context.startActivity(intent);
    }

    public void starNavigation(Context context, PageInfo pageInfo) {
        // Only the PageInfo goes in.
        context.startActivity(intent(context, NavigationActivity.class, pageInfo));
    }

    public void starInvisibilitySelectTimeActivity(Context context, String carId,
                                                   PageInfo pageInfo) {
        // Plain start with the car id.
        context.startActivity(carIntent(context, InvisibilitySelectTimeActivity.class, carId,
                pageInfo));
    }

    /**
     * @param status 手势密码的状态
     */
    public void startGesturePwdActivity(Context context, int status, PageInfo pageInfo) {
        Intent intent = intent(context, GesturePasswordActivity.class, pageInfo);
        // status goes in the lock-pattern-status slot.
        IntentExtra.setLockPatternStatus(intent, status);
        context.startActivity(intent);
    }
}
