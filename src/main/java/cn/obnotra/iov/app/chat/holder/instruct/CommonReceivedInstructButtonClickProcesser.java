/*
 * Turns a tap on a button inside a received chat instruction message into an action, chosen by the
 * button's instruct string. Most branches parse the instruction's content string (cntString) into
 * a MessageBody type and then either open a screen through ActivityNav, dial a number, or call a
 * web service whose callback opens a screen or shows a toast. The monthly report, public service
 * confirmation and drive action requests share one BlockDialog: they show it before the request
 * and dismiss it in their success, failure and error callbacks. The request callbacks also
 * implement acceptResp, tied to whether the hosting BaseActivity is destroyed.
 * onInstructButtonClick returns whether the instruct string was recognised, so a caller can tell
 * if the click was consumed.
 */
package cn.obnotra.iov.app.chat.holder.instruct;

import android.content.Context;
import android.widget.Toast;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.WebViewUrl;
import cn.obnotra.iov.app.car.BreakRuleEntity;
import cn.obnotra.iov.app.car.condition.CarConditionAbnormalClickListener;
import cn.obnotra.iov.app.car.condition.CarDetectionAbnormalEntity;
import cn.obnotra.iov.app.car.condition.CarDetectionEntity;
import cn.obnotra.iov.app.car.track.TrackListActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.report.DayReportNotifySkip;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.Tools;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.PublicWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.entity.DriveAction;
import cn.obnotra.iov.app.webapi.task.CarReportShareTask;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.obnotra.iov.app.webapi.task.GetDriverActionTask;
import cn.obnotra.iov.app.webapi.task.PublicServiceConfirmTask;
import cn.obnotra.iov.app.webapi.task.RequestOrderTask;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.obnotra.iov.app.webview.data.KartorDataUtils;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;

/**
 * Each instance is bound to one context and one blocking dialog. Every branch that casts the
 * context to BaseActivity to read its PageInfo needs an activity context.
 */
public class CommonReceivedInstructButtonClickProcesser {

    /**
     * Used for navigation, toasts and string resources, and as the activity whose destroyed state
     * each acceptResp checks.
     */
    private final Context mContext;
    /**
     * Shared by the three request flows that block the UI: the monthly report, the public service
     * confirmation and the drive action lookup.
     */
    private BlockDialog mBlockDialog;

    public CommonReceivedInstructButtonClickProcesser(Context context) {
        mContext = context;
        // The dialog is created once here and reused for every blocking request.
        mBlockDialog = new BlockDialog(mContext);
    }

    /**
     * Returns true when the button's instruct code matches a case and false when it is null or
     * unknown. A matched code still returns true when its branch ends in an error toast or does
     * nothing. In many branches message.senderId is used as the car id, instruct.cntString
     * supplies the parsed content, and the "view" code reads its URL from clickedButton.param.
     */
    public boolean onInstructButtonClick(Message message,
                                         MessageBody.ReceivedInstruct instruct,
                                         MessageBody.CommonButton clickedButton) {

        // Checked before the switch because switching on a null String throws a
        // NullPointerException.
        if (clickedButton.instruct == null) {
            return false;
        }
        // Starts true so that every matched case counts as handled; only the default label resets
        // it.
        boolean handled = true;
        // A String switch matches with equals. The default label sits in the middle, but its
        // position does not matter: the cases listed after it still match by value.
        switch (clickedButton.instruct) {
            // 汽车实时状态
            case "10010002": {
                // The helper parses the content and checks it, so bad content ends in a toast
                // rather than a screen.
                sendCarditionSnapshot(message, instruct.cntString);
                break;
            }
            // The codes 10010004, 10010009 and 10010010 all take the same drive report snapshot
            // path; the parsed content, including gtype, decides what the screen receives.
            case "10010004": {
                sendDriveReportSnapshot(message, instruct.cntString);
                break;
            }
            // 違章分析@违章快照
            case "20010001": {
                sendBreakRuleSnapshot(message, instruct.cntString);
                break;
            }
            case "10010009": {
                sendDriveReportSnapshot(message, instruct.cntString);
                break;
            }
            case "10010010": {
                sendDriveReportSnapshot(message, instruct.cntString);
                break;

            }
            case "40010001": {
                // The cast supplies the current activity's PageInfo to the add-car flow; it needs
                // an activity context.
                ActivityNav.car().startAddCar(mContext, ((BaseActivity) mContext).getPageInfo());
                break;
            }
            // 指令s6：车辆信息完善-车辆信息页面-绑定车载设备按钮
            case "40010002": {

                // Looks up the cached car of the current user whose id is the message sender id.
                // In this chat, the sender of these instructions is treated as a car.
                CarInfo carInfo = AppHelper.getInstance().getCarData().getCarInfo(
                        AppHelper.getInstance().getUserId(), message.senderId);
                // A bound device leads to the unbind screen with the car's id and device code. An
                // unbound car leads to the binding guide for the sender id.
                if (carInfo.isCarDeviceBound()) {
                    ActivityNav.car().startUnBindCarDevice(mContext,
                            carInfo.carId, carInfo.carDeviceCode,
                            ((BaseActivity) mContext).getPageInfo());
                } else {
                    ActivityNav.car().startBindCarDeviceGuide(mContext, 5,
                            message.senderId, ((BaseActivity) mContext).getPageInfo());
                }
                break;
            }
            // 汽车车载设备测试连接
            case "40010003": {
                // Passes null as the callback, so nothing in this class reacts to the outcome of
                // the online test.
                CarWebService.getInstance().testDeviceOnline(true, message.senderId, null);
                break;
            }
            // 指令s5：车辆信息完善-车辆信息页面-添加车牌号按钮
            case "40010004": {
                // The "come_from_chat" tag tells the edit screen where it was opened from.
                ActivityNav.car().startEditCar(mContext, message.senderId,
                        "come_from_chat",
                        ((BaseActivity) mContext).getPageInfo());
                break;
            }
            // 40010007 and 40010009 open the same break-rule completion screen for the sender car.
            case "40010007": {
                ActivityNav.car().starCompleteBreakRuleInfoActivity(mContext, message.senderId,
                        ((BaseActivity) mContext).getPageInfo());
                break;

            }
            case "40010008": {
                // Opens a fixed web page and needs no car id or page info.
                ActivityNav.common().startCommonWebView(mContext, WebViewUrl.OFFICIAL_WEBSITE, null);
                break;

            }
            case "40010009": {
                ActivityNav.car().starCompleteBreakRuleInfoActivity(mContext, message.senderId,
                        ((BaseActivity) mContext).getPageInfo());
                break;

            }
            // Opens the mileage completion screen for the sender car.
            case "40010010": {
                ActivityNav.car().starCompleteMileageInfoActivity(mContext, message.senderId,
                        ((BaseActivity) mContext).getPageInfo());
                break;

            }
            // Opens the insurance completion screen for the sender car.
            case "40010011": {
                ActivityNav.car().starCompleteInsuranceInfoActivity(mContext, message.senderId,
                        ((BaseActivity) mContext).getPageInfo());
                break;

            }
            case "40010012":{
                //拨打客服电话
                Tools.dail(mContext, "4000000000");
                break;
            }
            default:

                // Any unrecognised code falls here, so the method reports the click as not
                // consumed.
                handled = false;
                break;

            case "80010101":
                // Parses the public service response and dials its mobile field directly.
                MessageBody.ReceivedCntPublicServiceRespond serviceRespond =
                        MessageBody.ReceivedCntPublicServiceRespond.parse(instruct.cntString);
                Tools.dail(mContext, serviceRespond.mobile);
                break;
            case "80010102":
                // 80010102 and 80010103 send the same order confirmation and differ only in the
                // status value, 1 or 2.
                confirmPublicService(instruct.cntString, 1);
                break;
            case "80010103":
                confirmPublicService(instruct.cntString, 2);
                break;
            case "50010003":
            case "50010009":
            case "50010010":
                // Three report codes share one ad-URL lookup for the car id carried in the
                // content.
                final MessageBody.ReceivedCntCarId instructCompare =
                        MessageBody.ReceivedCntCarId.parse(instruct.cntString);
                // If the content does not parse or carries no cid, no lookup is made and nothing
                // is shown, yet the click still counts as handled.
                if (instructCompare != null && instructCompare.cid != null) {
                    DayReportNotifySkip.getAdUrl(mContext,
                            6, 1, instructCompare.cid,
                            new DayReportNotifySkip.GetAdUrlCallBack() {
                                @Override
                                public void onSuccess(String reponse) {

                                    // The web view opens only for a non-empty URL. An empty
                                    // response leaves the tap without any visible effect.
                                    if (!MyTextUtils.isEmpty(reponse)) {
                                        // A default header controller is passed, so the web view
                                        // uses its standard header settings.
                                        CommonWebViewActivity.CommonWebviewHeaderController controller
                                                = new CommonWebViewActivity.CommonWebviewHeaderController();
                                        ActivityNav.common().startCommonWebView(mContext,
                                                reponse, null, controller);
                                    }
                                }

                            });
                }
                break;
            case "50010005":
            case "50010008":
                // 50010005 and 50010008 both open the maintenance dialog for the sender car.
                DayReportNotifySkip.showMaintainDialog(mContext,
                        message.senderId, 6);
                break;
            case "50010006":
                // Opens the insurance dialog for the sender car with the same trailing argument 6
                // as the maintenance case.
                DayReportNotifySkip.showInsuranceDialog(mContext,
                        message.senderId, 6);
                break;
            case "50010007":
            case "50010004": {
                // 50010007 and 50010004 both open the annual break-rule dialog, with null as the
                // second argument.
                DayReportNotifySkip.showAnualBreakRuleDialog(mContext,
                        null, message.senderId, 6);
                break;
            }
            case "70010003": {
                // Opens the event list for the sender car, passing 0L as the numeric argument.
                DayReportNotifySkip.startEventList(mContext,
                        0L, message.senderId);
                break;
            }
            case "requestService": {
                // The order request forwards the instruct field nested in the content, not the
                // button's own code, together with the sender id and sender type.
                final MessageBody.ReceivedCntServiceRequest instructServiceRequest
                        = MessageBody.ReceivedCntServiceRequest.parse(instruct.cntString);
                // Unlike the other requests, this one shows no blocking dialog. Only success
                // produces feedback: the failure and error callbacks are empty, so the user sees
                // nothing in those cases.
                ChatWebService.getInstance().requestOrder(true, message.senderId, message.senderType, instructServiceRequest.instruct,
                        "", "",
                        new MyAppServerTaskCallback<RequestOrderTask.QueryParams,
                                RequestOrderTask.BodyJO,
                                AppServerResJO>() {
                            @Override
                            public void onSuccess(RequestOrderTask.QueryParams queryParams,
                                                  RequestOrderTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                                ToastUtils.show(mContext, mContext.getString(R.string.request_success));
                            }

                            @Override
                            public void onFailure(RequestOrderTask.QueryParams queryParams,
                                                  RequestOrderTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                            }

                            @Override
                            public void onError(Throwable t) {
                            }

                            // Returns false once the hosting BaseActivity reports that it is
                            // destroyed. It returns true otherwise, including for a context that
                            // is not an activity. The same rule is repeated in every callback in
                            // this class.
                            @Override
                            public boolean acceptResp() {
                                return mContext instanceof BaseActivity ? !((BaseActivity) mContext).isDestroyedCompat()
                                        : true;
                            }
                        });
                break;
            }
            case "10010023": {
                //获得司机行为模式
                final MessageBody.ReceivedCntDriveActive driveActive =
                        MessageBody.ReceivedCntDriveActive.parse(instruct.cntString);
                // Copies the event's id, position, heading, event and time from the content into a
                // DriveAction. This object is carried unchanged to whichever screen the server's
                // mode selects.
                DriveAction action = new DriveAction();
                action.id = driveActive.id;
                action.lat = driveActive.lat;
                action.lng = driveActive.lng;
                action.event = driveActive.event;
                action.head = driveActive.head;
                action.time = driveActive.time;
                // The event time doubles as the query key for the server lookup.
                getDriveActiveMode(message.senderId, driveActive.time, action);
                break;
            }
            // 汽车分享报告
            case "B10030102": {
                //行车分享报告收消息处理
                final MessageBody.ReceivedCntDriveReportShare driveReportShare = MessageBody.ReceivedCntDriveReportShare.parse(instruct.cntString);
                // A null parse result skips navigation silently; the click still counts as
                // handled.
                if (driveReportShare != null) {
                    // The start value is multiplied by 1000L, so the product is computed in long
                    // arithmetic; for example, 1234567 becomes 1234567000.
                    ActivityNav.car().startDriveReportWebViewNoShare(mContext,
                            driveReportShare.url, driveReportShare.mid, driveReportShare.cid, driveReportShare.start
                                    * 1000L, driveReportShare.type, ((BaseActivity) mContext).getPageInfo());
                }
                break;
            }
            case "B10030103": {
                //收到日报通知查看车辆日报
                final MessageBody.CntCarReportReceiveDay carReportReceiveDay
                        = MessageBody.CntCarReportReceiveDay.parse(instruct.cntString);
                // When the content does not parse, a parsing-error toast is shown; otherwise the
                // daily report opens for the cid, with the day scaled by 1000L.
                if (carReportReceiveDay != null) {
                    ActivityNav.car().startCarInform(mContext, carReportReceiveDay.cid,
                            carReportReceiveDay.day * 1000L, 1, null);
                } else {
                    ToastUtils.show(mContext, mContext.getString(R.string.data_parsing_error));
                }
                break;
            }
            case "B10030104": {
                //收到月报通知查看车辆月报
                final MessageBody.CntCarReportReceiveMonth carReportReceiveMonth
                        = MessageBody.CntCarReportReceiveMonth.parse(instruct.cntString);
                if (carReportReceiveMonth != null) {
                    // Shown before the request; each of the three callbacks below dismisses it.
                    mBlockDialog.show();
                    // Requests share data for the car and month with type 2, then decides from the
                    // result whether to open the monthly report.
                    CarWebService.getInstance().getCarReportShare(true, carReportReceiveMonth.cid,
                            carReportReceiveMonth.month, 2,
                            new MyAppServerTaskCallback<CarReportShareTask.QueryParams,
                                    CarReportShareTask.BodyJO,
                                    CarReportShareTask.ResJO>() {
                                @Override
                                public void onSuccess(CarReportShareTask.QueryParams queryParams, CarReportShareTask.BodyJO bodyJO,
                                                      CarReportShareTask.ResJO resJO) {
                                    // The separate null check on result must come first, because
                                    // result.id and result.url are read as arguments before
                                    // isAllNotNull runs.
                                    if (resJO.result != null
                                            && MyObjectUtils.isAllNotNull(resJO.result, resJO.result.id, resJO.result.url)) {
                                        // The page URL is built locally from the cid and month.
                                        // The server's result is only checked for presence; its
                                        // url is not what gets opened.
                                        String carReportShareUrl = WebViewUrl.getCarReportMonth(carReportReceiveMonth.cid, carReportReceiveMonth.month);
                                        ActivityNav.car().startDriveReportWebView(mContext,
                                                carReportShareUrl, AppHelper.getInstance().getUserId(), carReportReceiveMonth.cid,
                                                carReportReceiveMonth.month, 2, ((BaseActivity) mContext).getPageInfo());
                                    } else {
                                        Toast.makeText(mContext, mContext.getString(R.string.get_data_fail), Toast.LENGTH_SHORT).show();
                                    }
                                    // Dismissed after either outcome, so the toast and the
                                    // navigation both run with the dialog still up.
                                    mBlockDialog.dismiss();
                                }

                                @Override
                                public void onFailure(CarReportShareTask.QueryParams queryParams,
                                                      CarReportShareTask.BodyJO bodyJO, CarReportShareTask.ResJO resJo) {
                                    // A failure response shows the same get_data_fail toast as an
                                    // incomplete success result.
                                    Toast.makeText(mContext, mContext.getString(R.string.get_data_fail), Toast.LENGTH_SHORT).show();
                                    mBlockDialog.dismiss();
                                }

                                @Override
                                public void onError(Throwable t) {
                                    // Transport errors show the generic error toast instead.
                                    ToastUtils.showError(mContext);
                                    mBlockDialog.dismiss();
                                }

                                @Override
                                public boolean acceptResp() {
                                    return mContext instanceof BaseActivity ? !((BaseActivity) mContext).isDestroyedCompat() : true;
                                }
                            });
                } else {
                    ToastUtils.show(mContext, mContext.getString(R.string.data_parsing_error));
                }
                break;
            }
            // 接受故障报告消息
            case "B10030106": {
                //查看车辆故障报告
                final MessageBody.CntCarConditionDault carConditionDault
                        = MessageBody.CntCarConditionDault.parse(instruct.cntString);
                // Prefers fault2 over fault when both are present. A missing cid, or both items
                // null, leads to a parsing-error toast.
                GetCarConditionTask.CommonItem conditionItem = null;
                if (carConditionDault != null && carConditionDault.cid != null) {
                    if (carConditionDault.fault2 != null) {
                        conditionItem = carConditionDault.fault2;
                    } else if (carConditionDault.fault != null) {
                        conditionItem = carConditionDault.fault;
                    }
                    if (conditionItem != null) {
                        // The result screen opens only when the item has at least one deal or one
                        // notice. An item whose two lists are both null or empty does nothing and
                        // shows no toast.
                        if ((conditionItem.deals != null && conditionItem.deals.size() != 0)
                                || (conditionItem.notices != null && conditionItem.notices.size() != 0)) {
                            // The "fault" tag is passed with the car id and the chosen item.
                            ActivityNav.car().startCarConditionResult(mContext,
                                    carConditionDault.cid, conditionItem, "fault", null);
                        }
                    } else {
                        ToastUtils.show(mContext, mContext.getString(R.string.data_parsing_error));
                    }
                } else {
                    ToastUtils.show(mContext, mContext.getString(R.string.data_parsing_error));
                }
                break;
            }
            // 接受其他车况消息
            case "B10030107": {
                //查看车况异常项
                final MessageBody.CntCarConditionCommonData carConditionCommonData
                        = MessageBody.CntCarConditionCommonData.parse(instruct.cntString);
                // Prefers item2 over item, in the same way the fault branch chooses between its
                // two fields.
                GetCarConditionTask.CommonItem.Item item = null;
                if (carConditionCommonData != null) {
                    if (carConditionCommonData.item2 != null) {
                        item = carConditionCommonData.item2;
                    } else if (carConditionCommonData.item != null) {
                        item = carConditionCommonData.item;
                    }
                    if (item != null) {
                        // Builds the abnormal entry from the item's des, type and data. The
                        // content's category supplies both pType and the title lookup.
                        CarDetectionAbnormalEntity entity = new CarDetectionAbnormalEntity();
                        entity.des = item.des;
                        entity.type = item.type;
                        entity.data = item.data;
                        entity.pType = carConditionCommonData.category;
                        entity.title = CarDetectionEntity.getTitle(carConditionCommonData.category);
                        // A fresh PageInfo is used here, so this branch does not need the activity
                        // cast.
                        CarConditionAbnormalClickListener.onConditionItemClick(mContext, new PageInfo(), carConditionCommonData.cid, entity);
                    } else {
                        ToastUtils.show(mContext, mContext.getString(R.string.data_parsing_error));
                    }
                } else {
                    ToastUtils.show(mContext, mContext.getString(R.string.data_parsing_error));
                }
                break;
            }
            case "view": {
                // Opens the URL carried by the button's own param rather than anything in the
                // instruction content, using the normal jump mode.
                KartorDataUtils.openUrl(mContext, clickedButton.param.url, "jump_mode_normal");
                break;
            }
        }
        return handled;
    }


    private void confirmPublicService(String idJo, int status) {
        // A null content string shows a client error toast; no dialog is shown and no request is
        // made.
        if (idJo == null) {
            ToastUtils.showClientError(mContext);
        } else {
            mBlockDialog.show();
            // Only the orderid of the parsed content is sent, paired with the status chosen by the
            // caller.
            MessageBody.ReceivedCntPublicServiceConfirm serviceConfirm =
                    MessageBody.ReceivedCntPublicServiceConfirm.parse(idJo);
            PublicWebService.getInstance().confirmPublicSerivce(
                    true,
                    serviceConfirm.orderid,
                    status,
                    new MyAppServerTaskCallback<
                            PublicServiceConfirmTask.QueryParams,
                            PublicServiceConfirmTask.BodyJO,
                            AppServerResJO>() {
                        @Override
                        public void onSuccess(PublicServiceConfirmTask.QueryParams requestParams,
                                              PublicServiceConfirmTask.BodyJO requestData,
                                              AppServerResJO response) {
                            // Each callback dismisses the dialog before showing its toast.
                            mBlockDialog.dismiss();
                            ToastUtils.show(mContext, mContext.getString(R.string.sure_success));
                        }

                        @Override
                        public void onFailure(PublicServiceConfirmTask.QueryParams requestParams,
                                              PublicServiceConfirmTask.BodyJO requestData,
                                              AppServerResJO response) {
                            mBlockDialog.dismiss();
                            // The failure toast is given the server response so it can show what
                            // the server returned.
                            ToastUtils.showFailure(mContext, response);
                        }

                        @Override
                        public void onError(Throwable t) {
                            mBlockDialog.dismiss();
                            ToastUtils.showError(mContext);
                        }

                        @Override
                        public boolean acceptResp() {
                            return mContext instanceof BaseActivity
                                    ? !((BaseActivity) mContext).isDestroyedCompat()
                                    : true;
                        }
                    }
            );
        }
    }

    /**
     * Asks the server which view fits the drive event of this car at the given time. Then it opens
     * that view with the server's sti and eti values and the prepared DriveAction.
     */
    private void getDriveActiveMode(final String carId, long time, final DriveAction action) {
        // Shown before the lookup and dismissed first thing in each callback.
        mBlockDialog.show();
        CarWebService.getInstance().getTraceOfDriverAction(
                true,
                carId,
                time,
                new MyAppServerGetTaskCallback<
                        GetDriverActionTask.QueryParams,
                        GetDriverActionTask.ResJO>() {
                    @Override
                    public void onSuccess(GetDriverActionTask.QueryParams requestParams,
                                          Void requestData,
                                          GetDriverActionTask.ResJO response) {

                        // Dismissed before any branching, so a null result or an unknown mode
                        // still clears the dialog.
                        mBlockDialog.dismiss();
                        if (response.result != null) {
                            // The value of result.all selects the screen. Any value other than 0,
                            // 1 or 2 hits default, and the click then has no effect beyond
                            // dismissing the dialog.
                            switch (response.result.all) {
                                case 0://上下车行为模式
                                    ActivityNav.car().startActionView(mContext, carId,
                                            response.result.sti, response.result.eti,
                                            action, ((BaseActivity) mContext).getPageInfo());
                                    break;
                                case 1://模拟行车行为模式
                                    ActivityNav.car().startActionRealTime(
                                            mContext, carId, response.result.sti,
                                            response.result.eti, action, ((BaseActivity) mContext).getPageInfo());
                                    break;
                                case 2://行程详情行为模式
                                    // The track detail screen also receives the trace id, two
                                    // empty strings and the CHAT_CAR start type.
                                    ActivityNav.car().startTackDetail(
                                            mContext, carId, response.result.sti,
                                            response.result.eti, "", "",
                                            response.result.traceid,
                                            TrackListActivity.StartType.CHAT_CAR, action,
                                            ((BaseActivity) mContext).getPageInfo());
                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onFailure(GetDriverActionTask.QueryParams requestParams,
                                          Void requestData,
                                          GetDriverActionTask.ResJO response) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mContext, response);
                    }

                    @Override
                    public void onError(Throwable t) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mContext);
                    }

                    @Override
                    public boolean acceptResp() {
                        return mContext instanceof BaseActivity
                                ? !((BaseActivity) mContext).isDestroyedCompat()
                                : true;
                    }
                });
    }

    private void sendDriveReportSnapshot(Message message, String cntStr) {
        // The parsed content is used directly to fill the snapshot screen.
        MessageBody.ReceivedCntDriveReport data = MessageBody.ReceivedCntDriveReport.parse(cntStr);
        // A missing yesterday or lastmonth section is replaced with an empty report object, so the
        // snapshot screen always gets both sections.
        ActivityNav.car().startDriveReportSnapshot(mContext,
                data.yesterday == null ? new MessageBody.ReceivedCntDriveReport.YesterdayReport() : data.yesterday,
                data.lastmonth == null ? new MessageBody.ReceivedCntDriveReport.LastmonthReport() : data.lastmonth,
                data.gtype,
                message.senderId,
                ((BaseActivity) mContext).getPageInfo());
    }

    private void sendCarditionSnapshot(Message message, String cntStr) {
        MessageBody.ReceivedCntCarConditionSnapshot data
                = MessageBody.ReceivedCntCarConditionSnapshot.parse(cntStr);
        // Needs both a parsed object and content at least 30 characters long. For example, 20
        // characters of content show data_abnormal even if they parsed.
        if (data != null && cntStr.length() >= 30) {
            // The message send time is passed as the snapshot's time, alongside the parsed check
            // and obd data.
            ActivityNav.car().startCarConditionSnapShot(
                    mContext, data.check, data.obd, message.msgSendTime, ((BaseActivity) mContext).getPageInfo());
        } else {
            ToastUtils.show(mContext, mContext.getString(R.string.data_abnormal));
        }
    }

    private void sendBreakRuleSnapshot(Message message, String cntStr) {
        MessageBody.ReceivedCntBreakRule mReceivedCntBreakRule = MessageBody.ReceivedCntBreakRule.parse(cntStr);
        // Starts empty, so a null lists field opens the screen with zero entries instead of
        // failing in the loop.
        ArrayList<MessageBody.ReceivedCntBreakRule.BreakRuleItem> mBreakRuleAllItemList = new ArrayList<>();
        if (mReceivedCntBreakRule.lists != null) {
            mBreakRuleAllItemList = mReceivedCntBreakRule.lists;
        }
        ArrayList<BreakRuleEntity> breakRuleParsed = new ArrayList<>();
        // Converts each break-rule item into a BreakRuleEntity: area becomes address, act becomes
        // content, fen becomes score, and handled becomes type.
        for (final MessageBody.ReceivedCntBreakRule.BreakRuleItem data : mBreakRuleAllItemList) {
            // Any exception while building one item drops just that item; the remaining items are
            // still converted.
            try {
                BreakRuleEntity  bean = new BreakRuleEntity();
                bean.setAddress(data.area);
                bean.setContent(data.act);
                bean.setMoney(data.money);
                bean.setScore(data.fen);
                bean.setType(data.handled);
                // The date is parsed with the pattern "yyyy-MM-dd HH:mm:ss" and stored as its
                // millisecond value written as a decimal string. A date that cannot be converted
                // makes this line throw, which skips the item.
                String date = String.valueOf(TimeUtils.StringToDate(data.date, "yyyy-MM-dd HH:mm:ss").getTime());
                bean.setDate(date);
                breakRuleParsed.add(bean);
            } catch (Exception e) {
                // ignore
            }
        }
        // Passes the sender's name, id and group type with the converted list, so the screen can
        // show whose violations these are.
        ActivityNav.car().startBreakRuleOthersList(mContext, breakRuleParsed, message.senderName, message.senderId,
                message.groupType, ((BaseActivity) mContext).getPageInfo());
    }

}
