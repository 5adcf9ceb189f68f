/*
 * Pulls new popup messages from the server every minute while the app is in the foreground and
 * online. doWork stamps the run time in "ServiceSetting" under its own key. When offline or in the
 * background it skips the pull; otherwise it calls pullMsg, which sends one receiveMessage request
 * through PopupWebService. Every path hands a 60 s delay to onDoWorkComplete. keepAlive
 * reschedules the service through isTimeout when the stamp is missing, beyond the current clock or
 * over three minutes old.
 */
package com.cylemex.android.carter.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.PopupWebService;
import cn.obnotra.iov.app.webapi.callback.ReceivePopupTaskCallback;

import com.cylemex.android.util.LogUtils;

/**
 * 【定时从服务器获取新的弹出式消息】
 */
public class PullNewPopupMsgService extends ScheduledIntentService {

    private static final String TAG = PullNewPopupMsgService.class.getSimpleName();
    private static final boolean DEBUG = true;

    private static final Class<PullNewPopupMsgService> SERVICE_CLASS = PullNewPopupMsgService.class;
    private Context mContext = this;
    private static final String PREFERENCE_NAME_SERVICE_SETTING = "ServiceSetting";
    private static final String PREFERENCE_KEY_LASTEXECUTETIME = "PopupNewMsgServiceLastExecuteTime";
    /**
     * Three minutes without a run counts as stalled for keepAlive; the two-minute watchdog delay
     * goes to the base class.
     */
    private static final long SERVICE_TIMEOUT = 3 * 60 * 1000;
    private static final long WATCHDOG_DELAY = 2 * 60 * 1000;

    private static final long SCHEDULE_DELAY = 60 * 1000;

    public PullNewPopupMsgService() {
        super(TAG);
    }

    @Override
    protected void doWork(Intent intent) {
        // Stamped first, so even runs that skip the pull or throw count as alive.
        setLastExecuteTime(mContext);

        AppHelper appHelper = AppHelper.getInstance();
        if (!appHelper.getNetworkManager().isNetworkConnected()) {
            // 没网时不获取
            Log.i(TAG, "network is off");
            LogUtils.writeServicesLog(TAG, "network is off");
            onDoWorkComplete(true, SCHEDULE_DELAY);

        } else if (appHelper.isAppInBackground()) {
            // 后台时不获取
            Log.i(TAG, "screen is off OR app is not on top");
            LogUtils.writeServicesLog(TAG, "screen is off OR app is not on top");
            onDoWorkComplete(true, SCHEDULE_DELAY);

        } else {
            try {
                long nextScheduleDelay = pullMsg();
                Log.i(TAG, "获取结束，安排下一次获取消息");
                onDoWorkComplete(true, nextScheduleDelay);

            } catch (Exception e) {
                // An exception still schedules the next run after 60 s.
                Log.e(TAG, "发生错误，安排下一次获取消息", e);
                onDoWorkComplete(true, SCHEDULE_DELAY);
                LogUtils.writeServicesLog(TAG, "--------下载消息发生错误--------\n" + e.getMessage());
            }
        }
        LogUtils.writeServicesLog(TAG, "\n\n");
    }


    /**
     * Always returns 60000, because nextScheduleDelay is never changed and the callback's result
     * does not affect the schedule. A blank userId skips the request.
     */
    private long pullMsg() {

        long nextScheduleDelay = SCHEDULE_DELAY;

        AppHelper appHelper = AppHelper.getInstance();

        // 当前登录账号的userId
        String userId = appHelper.getUserId();

        if (MyTextUtils.isBlank(userId)) {
            // 没获取到当前userId
            LogUtils.writeServicesLog(TAG, "--------无法获取userId，不下载消息--------");

        } else {
            LogUtils.writeServicesLog(TAG,
                    "--------开始下载消息 " + userId + "--------");

            // A plain ReceivePopupTaskCallback is used, so no count of received messages comes
            // back to this service.
            ReceivePopupTaskCallback callback = new ReceivePopupTaskCallback(TAG);
            PopupWebService.getInstance().receiveMessage(false, callback);
        }

        return nextScheduleDelay;
    }

    @Override
    protected boolean isDuplicateRequest(Intent lastIntent, Intent newIntent) {
        return isDuplicateAction(lastIntent, newIntent);
    }

    @Override
    protected void onCanceled() {
    }

    public static void actionReschedule(Context context) {
        actionReschedule(context, SERVICE_CLASS);
    }

    public static void actionCancel(Context context) {
        actionCancel(context, SERVICE_CLASS);
    }

    @Override
    protected Class<?> getServiceClass() {
        return SERVICE_CLASS;
    }

    @Override
    protected long getWatchdogDelay() {
        return WATCHDOG_DELAY;
    }

    @Override
    protected String getDebugTag() {
        return TAG;
    }

    /**
     * Example: a stamp of 50000 ms and a current elapsedRealtime of 240000 ms give 190000 >
     * 180000, so the service is rescheduled.
     */
    public static void keepAlive(Context context) {
        Log.d(TAG, "***\n【keepAlive】");
        if (isTimeout(context)) {
            actionReschedule(context);
            Log.d(TAG, "服务超时未执行，重新启动服务");
            LogUtils.writeServicesLog(TAG, "服务超时未执行，重新启动服务");
        }
    }

    /**
     * Returns 0 when nothing is stored or the read throws; isTimeout treats 0 as never run.
     */
    private static long getLastExecuteTime(Context ctx) {
        long lastExecuteTime = 0;
        try {
            SharedPreferences sp = ctx.getSharedPreferences(PREFERENCE_NAME_SERVICE_SETTING,
                    Context.MODE_PRIVATE);
            lastExecuteTime = sp.getLong(PREFERENCE_KEY_LASTEXECUTETIME, lastExecuteTime);
        } catch (Exception e) {
        }
        return lastExecuteTime;
    }

    private static void setLastExecuteTime(Context ctx) {
        try {
            SharedPreferences.Editor editor = ctx.getSharedPreferences(PREFERENCE_NAME_SERVICE_SETTING,
                    Context.MODE_PRIVATE).edit();
            // elapsedRealtime restarts at boot; isTimeout treats a stamp larger than the current
            // value as never run.
            editor.putLong(PREFERENCE_KEY_LASTEXECUTETIME, SystemClock.elapsedRealtime());
            editor.commit();
        } catch (Exception e) {
        }
    }

    /**
     * True for a missing stamp, a stamp beyond now, or more than SERVICE_TIMEOUT elapsed since the
     * stamp.
     */
    private static boolean isTimeout(Context ctx) {
        boolean result = false;

        // 上次执行的时间
        long lastExecuteTime = getLastExecuteTime(ctx);

        // 当前时间
        long nowTime = SystemClock.elapsedRealtime();

        // 是否从没执行过
        boolean isNeverExecuted = lastExecuteTime <= 0 || lastExecuteTime > nowTime;
        Log.d(TAG, "isNeverExecuted:" + isNeverExecuted);

        // 时间差
        long timePassed = nowTime - lastExecuteTime;
        Log.d(TAG, "timePassed:" + timePassed);

        if (isNeverExecuted || timePassed > SERVICE_TIMEOUT) {
            result = true;
        }

        return result;
    }
}
