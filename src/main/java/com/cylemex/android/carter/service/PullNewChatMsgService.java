/*
 * Pulls new chat messages from the server on a schedule, but only while the app is in the
 * foreground and online. doWork stamps the run time in "ServiceSetting" under its own key. When
 * offline or in the background it skips the pull and waits 60 s; otherwise it calls pullMsg.
 * pullMsg takes its delay from MyReceiveMessageTaskCallback: 1 s when the last page came back
 * full, 60 s otherwise. keepAlive uses isTimeout on the stamp to reschedule the service when it
 * has not run for over three minutes or has no usable stamp.
 */
package com.cylemex.android.carter.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.callback.ReceiveMessageTaskCallback;
import cn.obnotra.iov.app.webapi.task.ReceiveMessageTask;

import com.cylemex.android.util.LogUtils;

/**
 * 【定时从服务器获取新的聊天消息】
 */
public final class PullNewChatMsgService extends ScheduledIntentService {

    private static final String TAG = PullNewChatMsgService.class.getSimpleName();
    private static final boolean DEBUG = true;

    private static final Class<PullNewChatMsgService> SERVICE_CLASS = PullNewChatMsgService.class;
    private Context mContext = this;
    private static final String PREFERENCE_NAME_SERVICE_SETTING = "ServiceSetting";
    private static final String PREFERENCE_KEY_LASTEXECUTETIME = "CmdPullUnreadChatMsgServiceLastExecuteTime";
    /**
     * Three minutes without a run counts as stalled for keepAlive. The two-minute watchdog delay
     * is handed to the base class separately.
     */
    private static final long SERVICE_TIMEOUT = 3 * 60 * 1000;
    private static final long WATCHDOG_DELAY = 2 * 60 * 1000;

    private static final long SCHEDULE_DELAY = 60 * 1000;
    /**
     * A 1 s delay so the next page is fetched right away when more messages may be waiting.
     */
    private static final long SCHEDULE_DELAY_KEEP_PULL = 1 * 1000;


    /**
     * Extends the base callback to record whether the server may hold more messages. pullMsg
     * creates a fresh instance on each pull, so the flag never carries over between runs.
     */
    private static final class MyReceiveMessageTaskCallback extends ReceiveMessageTaskCallback{

        public boolean hasMoreMsg = false;

        public MyReceiveMessageTaskCallback(String loggerTag){
            super(loggerTag);
        }

        @Override
        public void onSuccess(ReceiveMessageTask.QueryParams requestParam, Void reqEntity, ReceiveMessageTask.ResJO resJO) {
            super.onSuccess(requestParam, reqEntity, resJO);

            // Without a requested size there is nothing to compare against, so hasMoreMsg stays
            // false. A null response or result list counts as 0 received.
            if(requestParam != null && requestParam.size != null){
                // Example: a size of 20 with 20 results is a full page, so hasMoreMsg becomes
                // true; with 12 results it stays false.
                int reqCount = requestParam.size;

                int resCount;
                if(resJO != null && resJO.result != null){
                    resCount = resJO.result.size();
                }else{
                    resCount = 0;
                }

                // 收到的条数达到请求条数时，可能还有更多消息
                if(resCount >= reqCount){
                    Log.i(TAG, "req count:"+ reqCount +", received count:" + resCount + ", keep pullMsg");
                    LogUtils.writeServicesLog(TAG, "req count:"+ reqCount +", received count:" + resCount + ", keep pullMsg");
                    hasMoreMsg = true;
                }
            }
        }
    }


    public PullNewChatMsgService() {
        super(TAG);
    }

    @Override
    protected void doWork(Intent intent) {
        // Stamped before the checks, so skipped and failed runs still keep keepAlive from
        // restarting the service.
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
                Log.e(TAG, "发生错误，安排下一次获取消息", e);
                onDoWorkComplete(true, SCHEDULE_DELAY);
                LogUtils.writeServicesLog(TAG, "--------下载消息发生错误--------\n" + e.getMessage());
            }
        }
        LogUtils.writeServicesLog(TAG, "\n\n");
    }


    /**
     * Returns the delay in ms until the next run. A blank userId sends no request and returns
     * 60000. The account check happens here rather than in doWork.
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

            MyReceiveMessageTaskCallback callback = new MyReceiveMessageTaskCallback(TAG);
            ChatWebService.getInstance().receiveMessage(false, callback);

            // The flag is read as soon as receiveMessage returns, so the 1 s delay applies only if
            // onSuccess ran before that return.
            if(callback.hasMoreMsg){
                nextScheduleDelay = SCHEDULE_DELAY_KEEP_PULL;
            }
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
     * Example: a stamp of 100000 ms and a current elapsedRealtime of 290000 ms give 190000 >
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
     * Returns 0 when nothing is stored or the read throws, which isTimeout treats as never run.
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
            // The stamp is the time since boot, written with a synchronous commit, and is
            // comparable only within one boot.
            editor.putLong(PREFERENCE_KEY_LASTEXECUTETIME, SystemClock.elapsedRealtime());
            editor.commit();
        } catch (Exception e) {
        }
    }

    /**
     * True for a stamp of 0 or below, a stamp beyond the current elapsedRealtime (as after a
     * reboot), or a gap over three minutes.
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
