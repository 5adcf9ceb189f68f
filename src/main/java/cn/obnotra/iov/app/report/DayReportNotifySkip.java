/*
 * Static helpers that route a user from a daily car report's reminder sheets (insurance, annual
 * inspection with optional violations, driving licence, maintenance) to the next screen or
 * service. Each showXxxDialog method builds an action sheet through showNotifySheet and binds its
 * buttons to a NotifySkipCallback, whose methods call the matching go, already, modify or
 * break-rule helper. "Go" paths either fetch a service link with getAdUrl and open it in the
 * common web view, or, for insurance under the GO_PUBLIC setting, look up the merchant's public
 * account, follow it when needed and open its chat. A static BlockDialog is created in
 * goBuyInsurance and then shown and dismissed around the network calls in requestBelong and
 * attentionPublic. Many helpers cast the given Context to BaseActivity to read its page info, so
 * they need a context of that type.
 */
package cn.obnotra.iov.app.report;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.track.TrackListActivity;
import cn.obnotra.iov.app.config.ProductConfigs;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ActionSheetDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.PublicWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AttentionPublicTask;
import cn.obnotra.iov.app.webapi.task.GetMsgAdvertisingTask;
import cn.obnotra.iov.app.webapi.task.PublicBelongTask;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.mitenix.kartor3.R;

public class DayReportNotifySkip {

    /**
     * Sheet type codes handled by the switch in showNotifySheet; any other value leaves the go,
     * already and break-rule buttons as the layout defines them, while modify and cancel still get
     * their text and listeners.
     */
    public static final int NOTIFY_DIALOG_INSURANCE = 1;
    public static final int NOTIFY_DIALOG_ANNUAL_BREAK_RULE = 2;
    public static final int NOTIFY_DIALOG_ANNUALE = 3;
    public static final int NOTIFY_DIALOG_LICENSE = 4;
    public static final int NOTIFY_DIALOG_MAINTAIN = 5;
    /**
     * Shared blocking dialog: goBuyInsurance replaces it on every call with one bound to the
     * caller's context, and requestBelong and attentionPublic show and dismiss it, so they depend
     * on goBuyInsurance having run first.
     */
    private static BlockDialog mBlockDialog;

    /**
     * Service sub-types sent to getAdUrl as subType; this code uses the insurance, maintenance,
     * licence and annual values.
     */
    public static final int AD_SUBTYPE_INSURANCE = 1;// 1-购买保险
    public static final int AD_SUBTYPE_MAINTAIN = 2;// 2-购买车辆保养
    public static final int AD_SUBTYPE_LICENSE = 3;// 3-复印行驶证
    public static final int AD_SUBTYPE_ANNUAL = 4;// 4-购买年检
    public static final int AD_SUBTYPE_FIX = 5;// 5-车辆维修
    public static final int AD_SUBTYPE_SERVICE = 6;// 6-查询高速、地方、加油等消费记录
    /**
     * Entry-source values sent to getAdUrl as fromType; they travel in a separate parameter from
     * the sub-types, so sharing the number 6 with AD_SUBTYPE_SERVICE does not mix them up.
     */
    public static final int AD_FROM_CAR_CHAT = 6;//从车辆私信处进入
    public static final int AD_FROM_CAR_REPORT = 7;//从车辆体检页进入
    public static final int AD_FROM_CAR_CONDITION = 8; //从车况检测页进入

    /**
     * The first text is the body of the follow prompt in successPublicExist, the second the toast
     * for incomplete server data; both are non-final and could be reassigned elsewhere.
     */
    public static String TIP_ATTENTION = "该功能需要关注提供服务公众号";
    public static String TIP_DATA_ERROR = "发生错误";


    /**
     * 买保险
     *
     * @param mContext
     */
    public static void goBuyInsurance(final Context mContext, final String mCarId, int category, final int fromType) {
        // Created before the car id check, so even a call with a blank id replaces the shared
        // dialog with one for this context.
        mBlockDialog = new BlockDialog(mContext);
        // With a blank car id nothing else happens: no request, no navigation, no message.
        if (MyTextUtils.isNotBlank(mCarId)) {

            // The product config picks the route: "DEFAULT" opens the insurance service page,
            // "GO_PUBLIC" goes through the merchant public account using category, and any other
            // value does nothing.
            String type = ProductConfigs.getInstance().funcActionBuyCarInsurance();
            switch (type) {
                case "DEFAULT"://H5页面
                    getAdUrl(mContext, fromType, AD_SUBTYPE_INSURANCE, mCarId, new GetAdUrlCallBack() {
                        @Override
                        public void onSuccess(String url) {
                            // An empty link has already been reported by a toast inside getAdUrl,
                            // so here it is only skipped.
                            if (!MyTextUtils.isEmpty(url)) {
                                CommonWebViewActivity.CommonWebviewHeaderController headerController = new CommonWebViewActivity.CommonWebviewHeaderController();
                                ActivityNav.common().startCommonWebView(mContext, url, null, headerController);
                            }
                        }
                    });
                    break;
                case "GO_PUBLIC"://跳公众号
                    requestBelong(mContext, mCarId, category);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows the blocking dialog, asks the server which public account serves this car for the
     * category, and passes the result to successPublicExist; success, failure and error each
     * dismiss the dialog, and a null success response stops after that.
     */
    private static void requestBelong(final Context mContext, String carId, int category) {
        mBlockDialog.show();
        PublicWebService.getInstance().getPublicBelong(true, carId, category,
                new MyAppServerGetTaskCallback<PublicBelongTask.QueryParams, PublicBelongTask.ResJO>() {
                    @Override
                    public void onSuccess(PublicBelongTask.QueryParams queryParams, Void aVoid, PublicBelongTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        if (resJO != null) {
                            successPublicExist(mContext, resJO.result);
                        }
                    }

                    @Override
                    public void onFailure(PublicBelongTask.QueryParams queryParams, Void aVoid, PublicBelongTask.ResJO resJO) {
                        // Failure shows the server's response as a toast, while onError below
                        // shows a generic error toast.
                        ToastUtils.showFailure(mContext, resJO);
                        mBlockDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtils.showError(mContext);
                        mBlockDialog.dismiss();
                    }

                    // Responses are declined once a BaseActivity context reports itself destroyed,
                    // so no toast or navigation is aimed at a closed screen; a context of any
                    // other type accepts every response.
                    @Override
                    public boolean acceptResp() {
                        return mContext instanceof BaseActivity ? !((BaseActivity) mContext).isDestroyedCompat() : true;
                    }
                });

    }

    /**
     * Decision table: publicexist 0 shows the configured no-account tip; publicexist 1 with
     * merchant id and public number set either opens the chat (attention 1) or offers to follow
     * (attention 0); any other publicexist or attention value does nothing. Example: publicexist
     * 1, attention 0 leads to the yes/no prompt, and "yes" calls attentionPublic.
     */
    private static void successPublicExist(final Context mContext, final PublicBelongTask.Result result) {
        if (result != null) {
            if (result.publicexist == 0) {
                String tip = ProductConfigs.getInstance().buyCarInsuranceNoPublicTip();
                DialogUtils.showOkAlertDialog(mContext, tip);
            } else if (result.publicexist == 1) {
                if (!MyTextUtils.isBlank(result.merchantid) && !MyTextUtils.isBlank(result.publicNo)) {
                    if (result.attention == 1) {//已关注该公众号
                        // The chat cannot be opened without a gid, so a followed account with a
                        // blank gid only logs and shows the data-error toast.
                        if (MyTextUtils.isBlank(result.gid)) {
                            Log.i("PublicBelongTask", "获取商家公众号数据-gid有误！");
                            ToastUtils.show(mContext, TIP_DATA_ERROR);
                        } else {
                            ActivityNav.publicAccount().startPublicChatActivity(mContext, result.merchantid, result.gid, result.publicname, null);
                        }
                    } else if (result.attention == 0) {//没关注该公众号
                        DialogUtils.showAlertDialogChoose(mContext, "提示", TIP_ATTENTION, "是", "否",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Only the positive button starts the follow request; the
                                        // negative one just closes the prompt, and other button
                                        // codes leave it open.
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            dialog.dismiss();
                                            attentionPublic(mContext, result);
                                        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                                            dialog.dismiss();
                                        }
                                    }
                                });
                    }
                } else {
                    Log.i("PublicBelongTask", "获取商家公众号数据有误！");
                    ToastUtils.show(mContext, TIP_DATA_ERROR);
                }

            }
        }
    }

    /**
     * Sends the follow request for the merchant with the fixed arguments "8" and "1" under the
     * shared blocking dialog, then opens the chat using the gid from this response together with
     * the merchant id and name from the earlier lookup.
     */
    private static void attentionPublic(final Context mContext, final PublicBelongTask.Result result) {

        mBlockDialog.show();
        PublicWebService.getInstance().attentionPublic(true, result.merchantid, "8", "1", new MyAppServerTaskCallback<AttentionPublicTask.QueryParams, AttentionPublicTask.BodyJO, AttentionPublicTask.ResJO>() {
            @Override
            public void onSuccess(AttentionPublicTask.QueryParams queryParams, AttentionPublicTask.BodyJO bodyJO, AttentionPublicTask.ResJO appServerResJO) {
                mBlockDialog.dismiss();
                // Runs before the result is checked, so the local follow record for the current
                // user is refreshed even when the returned gid turns out blank.
                AppHelper.getInstance().getPublicData().onPublicFollow(AppHelper.getInstance().getUserId());
                // With no result body the dialog is closed and the user stays on the current
                // screen.
                if (appServerResJO.result != null) {
                    if (MyTextUtils.isBlank(appServerResJO.result.gid)) {
                        Log.i("PublicBelongTask", "获取商家公众号数据-gid有误！");
                        ToastUtils.show(mContext, TIP_DATA_ERROR);
                    } else {
                        ActivityNav.publicAccount().startPublicChatActivity(mContext, result.merchantid, appServerResJO.result.gid, result.publicname, null);
                    }
                }
            }

            @Override
            public void onFailure(AttentionPublicTask.QueryParams queryParams, AttentionPublicTask.BodyJO bodyJO, AttentionPublicTask.ResJO appServerResJO) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mContext, appServerResJO);
            }

            @Override
            public void onError(Throwable throwable) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mContext);
            }

            @Override
            public boolean acceptResp() {
                return mContext instanceof BaseActivity ? !((BaseActivity) mContext).isDestroyedCompat() : true;
            }
        });
    }


    /**
     * 已经买了保险
     *
     * @param mContext
     */
    public static void alreadyInsurance(Context mContext, String carId, PageInfo pageInfo) {
        // The "already" and "modify" helpers each open one report screen for the car, passing the
        // fixed value 2059 and the caller's page info; none of them calls the server.
        ActivityNav.car().starDayReportInsureActivity(mContext, carId, 2059, pageInfo);
    }

    /**
     * 修改保险信息
     *
     * @param mContext
     */
    public static void modifyInsuranceInfo(Context mContext, String carId, PageInfo pageInfo) {
        ActivityNav.car().startDayReportInsureInfoActivity(mContext, carId, 2059, pageInfo);
    }

    /**
     * 去年检服务
     *
     * @param mContext
     * @param fromType
     */
    public static void goExaminationService(final Context mContext, int fromType, final String carId) {
        // With the mall enabled, fetches the annual-inspection service link and opens it;
        // otherwise opens the public-account service list of the agency type for the current user,
        // a path that casts mContext to BaseActivity.
        boolean mIsFunctionMallEnabled = ProductConfigs.getInstance().funcEnabledMall();
        if (mIsFunctionMallEnabled) {
            getAdUrl(mContext, fromType, AD_SUBTYPE_ANNUAL, carId, new GetAdUrlCallBack() {
                @Override
                public void onSuccess(String url) {
                    if (!MyTextUtils.isEmpty(url)) {
                        CommonWebViewActivity.CommonWebviewHeaderController headerController = new CommonWebViewActivity.CommonWebviewHeaderController();
                        ActivityNav.common().startCommonWebView(mContext, url, null, headerController);
                    }
                }
            });
        } else {
            ActivityNav.publicAccount().startPublicForSevice(mContext, AppHelper.getInstance().getUserId(), mContext.getResources().getString(R.string.service_type_agency), ((BaseActivity) mContext).getPageInfo());
        }
    }

    /**
     * 已经提交了年检资料
     *
     * @param mContext
     */
    public static void alreadyExamination(Context mContext, String carId, PageInfo pageInfo) {
        ActivityNav.car().startDayReportAlreadyExaminationTimeActivity(mContext, carId, 2059, pageInfo);
    }

    /**
     * 修改年检信息
     *
     * @param mContext
     */
    public static void modifyExaminationInfo(Context mContext, String carId, PageInfo pageInfo) {
        ActivityNav.car().starDayReportAnnualExaminationActivity(mContext, carId, 2059, pageInfo);
    }


    /**
     * 去更换行驶证服务
     *
     * @param mContext
     * @param fromType
     */
    public static void goRepalceDrivingLicenseService(final Context mContext, int fromType, final String carId) {
        // Same two-way choice as goExaminationService, using the licence sub-type for the link and
        // the licence service type for the public-account list.
        boolean mIsFunctionMallEnabled = ProductConfigs.getInstance().funcEnabledMall();
        if (mIsFunctionMallEnabled) {
            getAdUrl(mContext, fromType, AD_SUBTYPE_LICENSE, carId, new GetAdUrlCallBack() {
                @Override
                public void onSuccess(String url) {
                    if (!MyTextUtils.isEmpty(url)) {
                        CommonWebViewActivity.CommonWebviewHeaderController headerController = new CommonWebViewActivity.CommonWebviewHeaderController();
                        ActivityNav.common().startCommonWebView(mContext, url, null, headerController);
                    }
                }
            });
        } else {
            ActivityNav.publicAccount().startPublicForSevice(mContext, AppHelper.getInstance().getUserId(), mContext.getResources().getString(R.string.service_type_license), ((BaseActivity) mContext).getPageInfo());
        }

    }

    /**
     * 已经更换了行驶证
     *
     * @param mContext
     */
    public static void alreadyRepalceDrivingLicense(Context mContext, String carId, PageInfo pageInfo) {
        ActivityNav.car().startDayReportAlreadyLicenseActivity(mContext, carId, 2059, pageInfo);
    }

    /**
     * 修改更换行驶证信息
     */
    public static void modifyDrivingLicenseInfo(Context context, String carId, PageInfo pageInfo) {
        // Goes through the user navigator instead of the car one, and takes 2059 before the car
        // id, unlike the other helpers.
        ActivityNav.user().startDayReportUpdateDriverLicense(context, 2059, carId, pageInfo);
    }

    /**
     * 去保养服务
     *
     * @param mContext
     * @param fromType
     */
    public static void goMaintenance(final Context mContext, int fromType, final String carId) {
        // Same two-way choice as goExaminationService, using the maintenance sub-type and the
        // maintain service type.
        boolean mIsFunctionMallEnabled = ProductConfigs.getInstance().funcEnabledMall();
        if (mIsFunctionMallEnabled) {
            getAdUrl(mContext, fromType, AD_SUBTYPE_MAINTAIN, carId, new GetAdUrlCallBack() {
                @Override
                public void onSuccess(String url) {
                    if (!MyTextUtils.isEmpty(url)) {
                        CommonWebViewActivity.CommonWebviewHeaderController headerController = new CommonWebViewActivity.CommonWebviewHeaderController();
                        ActivityNav.common().startCommonWebView(mContext, url, null, headerController);
                    }
                }
            });
        } else {
            ActivityNav.publicAccount().startPublicForSevice(mContext, AppHelper.getInstance().getUserId(), mContext.getResources().getString(R.string.service_type_maintain), ((BaseActivity) mContext).getPageInfo());
        }

    }

    /**
     * 已经保养了
     *
     * @param mContext
     */
    public static void alreadyMaintenance(Context mContext, String carId, PageInfo pageInfo) {
        ActivityNav.car().startDayReportAlreadyMaintainActivity(mContext, carId, 2059, pageInfo);
    }

    /**
     * 修改保养信息
     *
     * @param mContext
     */
    public static void modifyMaintenanceInfo(Context mContext, String carId, PageInfo pageInfo) {
        ActivityNav.car().startDayReportMaintainInfoActivity(mContext, carId, 2059, pageInfo);
    }

    /**
     * 前去违章列表
     *
     * @param context
     */
    public static void startBreakRuleList(Context context, String cId, PageInfo mPageInfo) {
        // The only navigation helper here for the sheets that passes no 2059 value.
        ActivityNav.car().startCarBreakRule(context, cId, mPageInfo);
    }

    public static void startModifyTotalMiles(Context context, String carId, PageInfo mPageInfo) {
        // Needs an Activity because of the cast, and passes 2012 rather than the 2059 used by the
        // report helpers.
        ActivityNav.car().startEditTotalMilesActivity((Activity) context, 2012, carId, mPageInfo);
    }

    public static void startMedalList(Context context, String carId) {
        // The context must be a BaseActivity, since its page info is read through a cast.
        ActivityNavCar.getInstance().startMedalListActivity(context, carId, ((BaseActivity) context).getPageInfo());
    }

    public static void startEventList(Context context, long time, String carId) {
        // The time is passed on after the page info; the context must be a BaseActivity.
        ActivityNavCar.getInstance().startMemorabiliaActivity(context, carId, ((BaseActivity) context).getPageInfo(), time);
    }

    /**
     * Inflates the sheet layout, shows the dialog and only then sets each button's text and
     * visibility by type; the four action buttons dismiss the sheet before calling their callback
     * method, and cancel only dismisses. callback must not be null, since every action click calls
     * it.
     */
    public static void showNotifySheet(Context context, int type, String breakRule, NotifySkipCallback callback) {

        final ActionSheetDialog mOperateBtnDialog = new ActionSheetDialog(context);
        View rootView = LayoutInflater.from(context).inflate(R.layout.day_report_notify_sheet, null);
        mOperateBtnDialog.setContentView(rootView);
        Button breakRuleBtn = (Button) rootView.findViewById(R.id.break_rule_btn);
        Button goBtn = (Button) rootView.findViewById(R.id.go);
        Button alreadyBtn = (Button) rootView.findViewById(R.id.already);
        Button modifyBtn = (Button) rootView.findViewById(R.id.modify);
        Button cancelBtn = (Button) rootView.findViewById(R.id.action_sheet_cancel_btn);
        mOperateBtnDialog.show();
        // Both flags are read once per sheet: the annual flag can hide "go" for types 2 and 3, the
        // maintain flag for type 5, while insurance and licence sheets always show "go".
        boolean isMaintainEnable = ProductConfigs.getInstance().funcEnabledDetectionMaintain();
        boolean isAnnualReviewEnable = ProductConfigs.getInstance().funcEnabledDetectionAnnualReview();

        switch (type){
            case NOTIFY_DIALOG_INSURANCE:
                breakRuleBtn.setVisibility(View.GONE);
                goBtn.setText(R.string.immediate_go_insurance);
                alreadyBtn.setText(R.string.i_already_insurance);
                break;
            case NOTIFY_DIALOG_ANNUAL_BREAK_RULE:
                // Example: breakRule "3" shows the button with the go_break_rule text formatted
                // with "3"; null or "0" hides it.
                if (breakRule != null && !"0".equals(breakRule)) {
                    breakRuleBtn.setVisibility(View.VISIBLE);
                    breakRuleBtn.setText(context.getString(R.string.go_break_rule,breakRule));
                }else {
                    breakRuleBtn.setVisibility(View.GONE);
                }
                goBtn.setText(R.string.immediate_go_annual);
                if (!isAnnualReviewEnable) {
                    // Hidden rather than disabled, so the sheet keeps only already, modify and
                    // cancel (plus break-rule if shown).
                    ViewUtils.gone(goBtn);
                }
                alreadyBtn.setText(R.string.i_already_annual);
                break;
            case NOTIFY_DIALOG_ANNUALE:
                breakRuleBtn.setVisibility(View.GONE);
                goBtn.setText(R.string.immediate_go_annual);
                if (!isAnnualReviewEnable){
                    ViewUtils.gone(goBtn);
                }
                alreadyBtn.setText(R.string.i_already_annual);
                break;
            case NOTIFY_DIALOG_LICENSE:
                breakRuleBtn.setVisibility(View.GONE);
                goBtn.setText(R.string.immediate_go_license);
                alreadyBtn.setText(R.string.i_already_license);
                break;
            case NOTIFY_DIALOG_MAINTAIN:
                breakRuleBtn.setVisibility(View.GONE);
                goBtn.setText(R.string.immediate_go_maintain);
                if (!isMaintainEnable) {
                    ViewUtils.gone(goBtn);
                }
                alreadyBtn.setText(R.string.i_already_upkeep);
                break;
            default:break;
        }
        // Set outside the switch, so every sheet type, known or not, shows the modify button with
        // the same text.
        modifyBtn.setText(R.string.modify);
        // The listener is attached for every type, but the button is hidden for all types except 2
        // with a non-zero count.
        breakRuleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOperateBtnDialog.dismiss();
                callback.breakRule();
            }
        });
        goBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOperateBtnDialog.dismiss();
                callback.go();
            }
        });
        alreadyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOperateBtnDialog.dismiss();
                callback.already();
            }
        });
        modifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOperateBtnDialog.dismiss();
                callback.modiffy();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOperateBtnDialog.dismiss();
            }
        });

    }

    /**
     * Opens the track list of the given car at the given time for the current user, as a
     * day-report start; the context must be a BaseActivity.
     */
    public static void startTrackList(Context context, String id,long millis) {
        ActivityNavCar.getInstance().startTrackListActivity(context, id,
                AppHelper.getInstance().getUserId()
                ,millis, TrackListActivity.StartType.DAY_REPORT,((BaseActivity)context).getPageInfo());
    }

    public static void startCompleteNotify(Activity activity, String id) {
        ActivityNavCar car = ActivityNavCar.getInstance();
        // Opens the completion screen for the id with 2059 and the activity's page info; the
        // activity must be a BaseActivity.
        car.starDayReportCompleteInfoActivity(activity,id, 2059, ((BaseActivity)activity).getPageInfo());
    }

    /**
     * Insurance sheet: "go" buys insurance with category 1, and the empty breakRule is never
     * reached because type 1 hides that button.
     */
    public static void showInsuranceDialog(final Context context , final String carId, final int fromType) {
        showNotifySheet(context, NOTIFY_DIALOG_INSURANCE, null,new NotifySkipCallback() {
            @Override
            public void go() {
                goBuyInsurance(context,carId,1,fromType);
            }

            @Override
            public void already() {
                alreadyInsurance(context,carId,((BaseActivity)context).getPageInfo());
            }

            @Override
            public void modiffy() {
                modifyInsuranceInfo(context,carId,((BaseActivity)context).getPageInfo());
            }

            @Override
            public void breakRule() {

            }
        });
    }

    /**
     * The only sheet that wires breakRule to a real screen; breakrule is the violation count that
     * decides whether that button appears.
     */
    public static void showAnualBreakRuleDialog(final Context mContext, String breakrule, final String carId, final int fromType) {
        showNotifySheet(mContext, NOTIFY_DIALOG_ANNUAL_BREAK_RULE, breakrule, new NotifySkipCallback() {
            @Override
            public void go() {
                goExaminationService(mContext,fromType,carId);
            }

            @Override
            public void already() {
                alreadyExamination(mContext,carId,((BaseActivity)mContext).getPageInfo());

            }

            @Override
            public void modiffy() {
                modifyExaminationInfo(mContext,carId,((BaseActivity)mContext).getPageInfo());
            }

            @Override
            public void breakRule() {
                startBreakRuleList(mContext, carId,((BaseActivity)mContext).getPageInfo());
            }
        });
    }

    /**
     * Maintenance sheet; "go" may be hidden by the maintain config flag, and breakRule is left
     * empty because the button is hidden.
     */
    public static void showMaintainDialog(final Context mContext, final String carId, final int fromType) {
        showNotifySheet(mContext, NOTIFY_DIALOG_MAINTAIN, null, new NotifySkipCallback() {
            @Override
            public void go() {
                goMaintenance(mContext,fromType,carId);
            }

            @Override
            public void already() {
                alreadyMaintenance(mContext,carId,((BaseActivity)mContext).getPageInfo());
            }

            @Override
            public void modiffy() {
                modifyMaintenanceInfo(mContext,carId,((BaseActivity)mContext).getPageInfo());
            }

            @Override
            public void breakRule() {

            }
        });
    }

    /**
     * Licence sheet; "go" is always visible, and breakRule is left empty because the button is
     * hidden.
     */
    public static void showLicenseDialog(final Context mContext, final String carId, final int fromType) {
        showNotifySheet(mContext, NOTIFY_DIALOG_LICENSE, null, new NotifySkipCallback() {
            @Override
            public void go() {
                goRepalceDrivingLicenseService(mContext,fromType,carId);
            }

            @Override
            public void already() {
                alreadyRepalceDrivingLicense(mContext,carId,((BaseActivity)mContext).getPageInfo());
            }

            @Override
            public void modiffy() {
                modifyDrivingLicenseInfo(mContext,carId,((BaseActivity)mContext).getPageInfo());
            }

            @Override
            public void breakRule() {

            }
        });
    }

    /**
     * One method per sheet action button, called by showNotifySheet after the sheet is dismissed;
     * cancel has no method.
     */
    public interface NotifySkipCallback {
        void go();

        void already();

        void modiffy();

        void breakRule();
    }


    /**
     * 获取服务链接
     *
     * @param context
     * @param fromType 来源，见 AD_FROM_* 常量
     * @param subType  服务类型，见 AD_SUBTYPE_* 常量
     * @param carId
     */
    public static void getAdUrl(final Context context, int fromType, int subType, final String carId, final GetAdUrlCallBack callBack) {
        // Requests the service link for the source, sub-type and car. On success with a response,
        // an empty or missing link shows a toast and is still passed to callBack, so callers check
        // it themselves; a null response, a failure or an error never reaches callBack, and the
        // last two only show a toast.
        CommonDataWebService.getInstance().getMsgAD(true, fromType, subType, carId,
                new MyAppServerTaskCallback<GetMsgAdvertisingTask.QueryParams, Void, GetMsgAdvertisingTask.ResJO>() {

                    @Override
                    public void onSuccess(GetMsgAdvertisingTask.QueryParams queryParams, Void aVoid, GetMsgAdvertisingTask.ResJO resJO) {
                        if (resJO != null) {
                            // A missing result counts the same as an empty link.
                            String url = resJO.result != null ? resJO.result.url : null;
                            if (MyTextUtils.isEmpty(url)) {
                                ToastUtils.show(context, "URL地址为空");
                            }
                            if (callBack != null) {
                                callBack.onSuccess(url);
                            }
                        }
                    }

                    @Override
                    public void onFailure(GetMsgAdvertisingTask.QueryParams queryParams, Void aVoid, GetMsgAdvertisingTask.ResJO resJO) {
                        ToastUtils.show(context, "获取URL地址失败");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtils.show(context, "获取URL地址失败");
                    }
                });
    }

    /**
     * Reports only the success path, and url may be null or empty.
     */
    public interface GetAdUrlCallBack {
        void onSuccess(String url);
    }
}
