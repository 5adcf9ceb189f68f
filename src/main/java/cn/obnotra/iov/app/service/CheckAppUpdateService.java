package cn.obnotra.iov.app.service;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.IntentService;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.setting.UpdateDownloadProgressDialog;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.AppUpdateEvent;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.CheckVersionUpdateTask;

/**
 * 检查新版本：回到前台时向服务器查询，记下最新版本的数据，有新版本时发 AppUpdateEvent；
 * 以及下载新版本相关的提示。后台下载安装包期间不再检查。
 */
public class CheckAppUpdateService extends IntentService {

    private static final String TAG = CheckAppUpdateService.class.getSimpleName();
    private static final String PREFERENCE_NAME = "AppUpdate";
    private static final String KEY_BACKGROUND_DOWNLOADING = "backgroundDownloading";

    public CheckAppUpdateService() {
        super(TAG);
    }

    public static void doCheck(Context context) {
        context.startService(new Intent(context, CheckAppUpdateService.class));
    }

    /**
     * 记下是否正在后台下载安装包
     */
    public static void saveBackgroundDownloading(boolean downloading) {
        prefs(AppHelper.getInstance().getContext()).edit()
                .putBoolean(KEY_BACKGROUND_DOWNLOADING, downloading).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (!AppHelper.getInstance().existLoggedInAccount()
                || prefs(this).getBoolean(KEY_BACKGROUND_DOWNLOADING, false)) {
            return;
        }
        check(this, false, new MyAppServerGetTaskCallback<CheckVersionUpdateTask.QueryParams,
                CheckVersionUpdateTask.ResJO>() {
            @Override
            public void onSuccess(CheckVersionUpdateTask.QueryParams queryParams, Void body,
                                  CheckVersionUpdateTask.ResJO resJO) {
            }

            @Override
            public void onFailure(CheckVersionUpdateTask.QueryParams queryParams, Void body,
                                  CheckVersionUpdateTask.ResJO resJO) {
            }

            @Override
            public void onError(Throwable error) {
            }
        });
    }

    /**
     * 向服务器查询最新版本（isAsyncMode 同 execute）：有结果时记下并发 AppUpdateEvent（新版本的小红点
     * 随之更新），然后交给 callback
     */
    public static void check(final Context context, boolean isAsyncMode,
                             final MyAppServerGetTaskCallback<CheckVersionUpdateTask.QueryParams,
                                     CheckVersionUpdateTask.ResJO> callback) {
        AppHelper appHelper = AppHelper.getInstance();
        CheckVersionUpdateTask.QueryParams queryParams = new CheckVersionUpdateTask.QueryParams();
        queryParams.userId = appHelper.getUserId();
        queryParams.sessionId = appHelper.getAccountData().getSessionId();
        queryParams.ver = appHelper.getVersionName();
        new CheckVersionUpdateTask(queryParams,
                new MyAppServerGetTaskCallback<CheckVersionUpdateTask.QueryParams,
                        CheckVersionUpdateTask.ResJO>() {
                    @Override
                    public void onSuccess(CheckVersionUpdateTask.QueryParams queryParams,
                                          Void body, CheckVersionUpdateTask.ResJO resJO) {
                        if (resJO.result != null) {
                            SharedPreferencesUtils.saveLatestVersonData(context, resJO.result);
                            EventBusManager.global().post(new AppUpdateEvent());
                        }
                        callback.onSuccess(queryParams, body, resJO);
                    }

                    @Override
                    public void onFailure(CheckVersionUpdateTask.QueryParams queryParams,
                                          Void body, CheckVersionUpdateTask.ResJO resJO) {
                        callback.onFailure(queryParams, body, resJO);
                    }

                    @Override
                    public void onError(Throwable error) {
                        callback.onError(error);
                    }

                    @Override
                    public boolean acceptResp() {
                        return callback.acceptResp();
                    }
                }).execute(isAsyncMode);
    }

    /**
     * 当前版本不支持的功能：有新版本时提示更新，否则只提示不支持
     */
    public static void showCheckUpdateDialogForUnsupportedFunction(final Activity activity) {
        final CheckVersionUpdateTask.ResJO.Result data =
                SharedPreferencesUtils.getLatestVersonData(activity);
        if (data == null || !data.needUpdate()) {
            DialogUtils.showOkAlertDialog(activity,
                    activity.getString(R.string.update_unsupported_function));
            return;
        }
        showUpdateDialog(activity, activity.getString(R.string.tip),
                activity.getString(R.string.update_unsupported_function_new_version),
                activity.getString(R.string.update_immediately), data);
    }

    /**
     * 下载安装包时没有网络
     */
    public static void showNotConnectedDialog(Activity activity,
                                              CheckVersionUpdateTask.ResJO.Result data) {
        DialogUtils.showOkAlertDialog(activity, activity.getString(R.string.update_network_notice));
    }

    /**
     * 下载安装包时不是WiFi网络：确认后（重新）下载
     *
     * @param positiveTextRes 确认按钮的文字
     * @param titleRes        标题
     */
    public static void showNotWifiDialog(final Activity activity,
                                         final CheckVersionUpdateTask.ResJO.Result data,
                                         int positiveTextRes, int titleRes) {
        showUpdateDialog(activity, activity.getString(titleRes),
                activity.getString(R.string.update_no_wifi_notice),
                activity.getString(positiveTextRes), data);
    }

    /**
     * 提示更新：确认（positiveText）后下载 data 的安装包，否则稍后再说
     */
    public static void showUpdateDialog(final Activity activity, String title, String message,
                                        String positiveText,
                                        final CheckVersionUpdateTask.ResJO.Result data) {
        DialogUtils.showAlertDialogChoose(activity, title, message, positiveText,
                activity.getString(R.string.update_later),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            startDownload(activity, data);
                        }
                    }
                });
    }

    /**
     * 用系统下载管理器下载安装包并显示下载进度
     */
    private static void startDownload(Activity activity, CheckVersionUpdateTask.ResJO.Result data) {
        String title = activity.getString(R.string.app_name_inside) + " " + data.ver;
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(data.url));
        request.setTitle(title);
        DownloadManager downloadManager =
                (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        long downloadId = downloadManager.enqueue(request);
        new UpdateDownloadProgressDialog(activity, title, downloadId, data).show();
    }
}
