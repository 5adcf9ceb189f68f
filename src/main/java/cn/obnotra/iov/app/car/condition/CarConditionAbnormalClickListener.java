/*
 * Routes a tap on a car-detection abnormal entry to a detail screen chosen by the entry's type
 * string. For most matched types it first sets the page colour status, ERROR for "deal_" types and
 * WARN for "notice_" types. It then parses entity.data into that type's GetCarConditionTask model
 * and passes it, with title, description and usually the car id, to an ActivityNav starter.
 * Info-completion types open editing screens instead, one of them after an asynchronous car-detail
 * fetch. Unmatched types show an update prompt.
 */
package cn.obnotra.iov.app.car.condition;

import android.app.Activity;
import android.content.Context;

import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.service.AppServerCarService;
import cn.obnotra.iov.app.service.CheckAppUpdateService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;

public class CarConditionAbnormalClickListener {

    /**
     * mPageInfo is changed in place before navigation, so the started screen receives the colour
     * status set here.
     */
    public static void onConditionItemClick(final Context mContext, PageInfo mPageInfo, String mCid, CarDetectionAbnormalEntity entity) {

        String title = entity.title;
        String type = entity.type;
        String des = entity.des;

        // type must not be null, because a switch on a null String throws NullPointerException.
        switch (type) {
            case "deal_fault":
                // deal_fault and notice_fault parse into the same DealAndNoticeFault model and
                // open the same screen; only the ERROR or WARN colour differs.
                mPageInfo.setStatus(PageInfo.ColorStatus.ERROR);
                // notice_fault 、deal_fault 都用同一个model解析，只是颜色有区别
                ActivityNav.car().startCondotionFault(mContext, mCid, type, title, des,
                        GetCarConditionTask.DealAndNoticeFault.parse(entity.data), mPageInfo);
                break;
            case "notice_fault":
                mPageInfo.setStatus(PageInfo.ColorStatus.WARN);
                ActivityNav.car().startCondotionFault(mContext, mCid, type, title, des,
                        GetCarConditionTask.DealAndNoticeFault.parse(entity.data), mPageInfo);
                break;
            // The v2 fault types pass entity.data re-serialized as a JSON string instead of a
            // parsed model.
            case "deal_fault_v2":
                mPageInfo.setStatus(PageInfo.ColorStatus.ERROR);
                ActivityNav.car().startCondotionFaultV2(mContext, mCid, type, title, des,
                        MyJsonUtils.beanToJson(entity.data), mPageInfo);
                break;
            case "notice_fault_v2":
                mPageInfo.setStatus(PageInfo.ColorStatus.WARN);
                ActivityNav.car().startCondotionFaultV2(mContext, mCid, type, title, des,
                        MyJsonUtils.beanToJson(entity.data), mPageInfo);
                break;
            case "notice_obd":
                mPageInfo.setStatus(PageInfo.ColorStatus.WARN);
                ActivityNav.car().startCarBreakdown(mContext, title, des, GetCarConditionTask.NoticeObd.parse(entity.data), mPageInfo);
                break;
            case "notice_obd_v2":
                mPageInfo.setStatus(PageInfo.ColorStatus.WARN);
                // The data is turned into JSON and parsed into OBDData; if that yields null
                // nothing opens, although the WARN status has already been set on mPageInfo.
                GetCarConditionTask.CommonData.OBDData obdData = GetCarConditionTask.CommonData.OBDData.parse(MyJsonUtils.beanToJson(entity.data));
                if (obdData != null) {
                    ActivityNav.car();
                    ActivityNavCar.getInstance().startDetectionCommonNormal(mContext, type, title, des, "abnormal", obdData, mPageInfo);
                }
                break;
            // The maintenance, inspection and insurance cases have no body and fall through to
            // deal_license_expire, so all four set ERROR and open the NowAndLimitData screen.
            case "deal_maint_over":
                //保养
            case "deal_inspection_expire":
                //年检
            case "deal_insurance_expire":
                //保险
            case "deal_license_expire":
                mPageInfo.setStatus(PageInfo.ColorStatus.ERROR);
                //驾照
                ActivityNav.car().startCommonDetection(mContext, mCid, type, title, des,
                        GetCarConditionTask.NowAndLimitData.parse(entity.data), mPageInfo);
                break;
            // These three notice types fall through together and open the same screen as the deal
            // group above; WARN instead of ERROR is the only difference.
            case "notice_inspection_expire":
                //年检
            case "notice_insurance_expire":
                //保险
            case "notice_maint_over":
                //保养
                mPageInfo.setStatus(PageInfo.ColorStatus.WARN);
                ActivityNav.car().startCommonDetection(mContext, mCid, type, title, des,
                        GetCarConditionTask.NowAndLimitData.parse(entity.data), mPageInfo);
                break;
            // Both violation types share LicenseAndInspectionData and the break-rules screen; this
            // starter takes the car id after des, unlike the fault starters.
            case "deal_license_clear_violation":
            //驾照违章处理
            case "deal_inspection_expire_violation":
                //车检违章处理
                mPageInfo.setStatus(PageInfo.ColorStatus.ERROR);
                ActivityNav.car().startConditionBreakrules(mContext, type, title, des, mCid, GetCarConditionTask.LicenseAndInspectionData.parse(entity.data), mPageInfo);
                break;
            // Illegal fire and tow share one screen; crash and illegal open door parse the same
            // IllegalFireTowCrashOpenDoorData model but each opens its own screen.
            case "deal_illegal_fire":
                //违章起火
            case "deal_tow":
                //违章拖车
                mPageInfo.setStatus(PageInfo.ColorStatus.ERROR);
                ActivityNav.car().startConditionDealIllegalFireTowActivity(mContext, mCid, type, title, des, GetCarConditionTask.IllegalFireTowCrashOpenDoorData.parse(entity.data), mPageInfo);
                break;
            case "deal_crash":
                //碰撞
                mPageInfo.setStatus(PageInfo.ColorStatus.ERROR);
                ActivityNav.car().startConditionCrashActivity(mContext, mCid, type, 8, title, des, GetCarConditionTask.IllegalFireTowCrashOpenDoorData.parse(entity.data), mPageInfo);
                break;
            case "deal_illegal_open_door":
                //违章开门
                mPageInfo.setStatus(PageInfo.ColorStatus.ERROR);
                ActivityNav.car().startConditionOpenDoorActivity(mContext, mCid, type, title, des, GetCarConditionTask.IllegalFireTowCrashOpenDoorData.parse(entity.data), mPageInfo);
                break;
            // The notice variants of fire and tow use their own NoticeIllegalFireTowData model,
            // not the model used by the deal variants.
            case "notice_illegal_fire":
                //违章起火
            case "notice_tow":
                //违章拖车
                mPageInfo.setStatus(PageInfo.ColorStatus.WARN);
                ActivityNav.car().startNoticeIllegalFireTowActivity(mContext, type, title, des, mCid, GetCarConditionTask.NoticeIllegalFireTowData.parse(entity.data), mPageInfo);
                break;
            case "notice_crash":
                //碰撞
            case "notice_illegal_open_door":
                //违章开门
                mPageInfo.setStatus(PageInfo.ColorStatus.WARN);
                ActivityNav.car().startCrashIllegalOpenDoorActivity(mContext, mCid, type, title, des, GetCarConditionTask.NoticeCrashIllegalOpenDoorData.parse(entity.data), mPageInfo);
                break;

            case "deal_security":
                mPageInfo.setStatus(PageInfo.ColorStatus.ERROR);
                ActivityNav.car().startDealSecurityDataActivity(mContext, mCid, type, title, des, GetCarConditionTask.DealSecurityData.parse(entity.data), mPageInfo);
                break;
            case "notice_security":
                mPageInfo.setStatus(PageInfo.ColorStatus.WARN);
                ActivityNav.car().startNoticeSecurity(mContext, mCid, type, title, des, GetCarConditionTask.NoticeSecurity.parse(entity.data), mPageInfo);
                break;
            case "notice_safe_driving":
                //完美行车提醒
            case "notice_care_driving":
                //贴心驾驶提醒
                mPageInfo.setStatus(PageInfo.ColorStatus.WARN);
                ActivityNav.car().startNoticeSafeAndCareDrivingActivity(mContext, mCid, type, title, des, GetCarConditionTask.NoticeSafeAndCareDrivingData.parse(entity.data), mPageInfo);
                break;

            case "notice_violation_untreated":
                //新违章提醒
                mPageInfo.setStatus(PageInfo.ColorStatus.WARN);
                ActivityNav.car().startBreakRulesNotice(mContext, type, title, des, GetCarConditionTask.NoticeViolationUntreatedData.parse(entity.data), mCid, mPageInfo);
                break;
            // The completion-info cases log a statistics event first where shown and pass no
            // parsed data, only the car id and page info.
            case "notice_maint_complete_info":
                //保养信息完善提醒
                StatisticsUtils.onEvent(mContext, "main_check_miles");
                mPageInfo.setStatus(PageInfo.ColorStatus.WARN);
                ActivityNav.car().starEventsMaintainInfoActivity(mContext, mCid, mPageInfo);

                break;
            case "notice_inspection_complete_info":
                //年检信息完善提醒
                StatisticsUtils.onEvent(mContext, "main_check_limited");
                mPageInfo.setStatus(PageInfo.ColorStatus.WARN);
                ActivityNav.car().starEventsAnnualExaminationActivity(mContext, mCid, mPageInfo);
                break;
            // Sets no colour status. It first fetches the car detail through AppServerCarService,
            // and the insurance editor opens only on success with a non-null CarEntity; a null
            // entity, a failure code or an error each show the same failure toast.
            case "notice_insurance_complete_info":
                //保险信息完善提醒
                AppServerCarService.getInstance().getUserCarDetail(true, mCid, new BaseTaskCallback<CarEntity, Integer>() {
                    @Override
                    public void onSuccess(CarEntity entity) {
                        if (entity != null) {
                            ActivityNav.car().startEvetInsureEditActivity(mContext, mCid, mPageInfo, entity);
                        } else {
                            ToastUtils.show(mContext, "获取信息失败");
                        }
                    }

                    @Override
                    public void onFailure(Integer code) {
                        ToastUtils.show(mContext, "获取信息失败");
                    }

                    @Override
                    public void onError(Throwable error) {
                        ToastUtils.show(mContext, "获取信息失败");
                    }

                    @Override
                    public boolean acceptResp() {
                        return true;
                    }
                });
                break;

            case "notice_license_complete_info":
                //驾照信息完善提醒
                StatisticsUtils.onEvent(mContext, "main_check_license");
                mPageInfo.setStatus(PageInfo.ColorStatus.WARN);
                ActivityNav.user().startUpdateDriverLicense(mContext, mPageInfo);
                break;
            case "notice_violation_complete_info":
                //违章信息完善提醒
                mPageInfo.setStatus(PageInfo.ColorStatus.WARN);
                ActivityNav.car().starCompleteBreakRuleInfoActivity(mContext, mCid, mPageInfo);
                break;
            // deal_oil and notice_oil open the same residual-oil screen without parsing data; they
            // differ only in the status colour.
            case "deal_oil":
                mPageInfo.setStatus(PageInfo.ColorStatus.ERROR);
                ActivityNav.car().startConditionResidualOil(mContext, mCid, type, title, des, mPageInfo);
                break;
            case "notice_oil":
                mPageInfo.setStatus(PageInfo.ColorStatus.WARN);
                ActivityNav.car().startConditionResidualOil(mContext, mCid, type, title, des, mPageInfo);
                break;
            case "notice_unbound":
                mPageInfo.setStatus(PageInfo.ColorStatus.WARN);
                ActivityNav.car().startBindCarDeviceGuide(mContext, 5, mCid, mPageInfo);
                break;
            case "deal_never_online":
                mPageInfo.setStatus(PageInfo.ColorStatus.ERROR);
                ActivityNav.car().startCondotionDealNeverOnline(mContext, type, title, des, mPageInfo);
                break;
            // Any type not matched above shows the unsupported-function update dialog, which
            // requires mContext to be an Activity because of the cast.
            default:
                CheckAppUpdateService.showCheckUpdateDialogForUnsupportedFunction((Activity) mContext);
                break;
        }
    }
}
