/*
 * Keeps a command channel, reached through the CmdChannelManager singleton, in step with the app's
 * state on each scheduled run. doWork first stamps the run time into the "ServiceSetting"
 * preferences. It closes the channel when there is no network, no logged-in account or the app is
 * in the background; otherwise checkCmdChannel picks a repair action and the delay before the next
 * run. keepAlive, called from outside, reads that stamp through isTimeout and reschedules the
 * service when more than a minute has passed or no usable stamp exists. actionReschedule and
 * actionCancel pass this class to the base class's static helpers of the same names.
 */
package com.cylemex.android.carter.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.cmdchannel.CmdChannelManager;

import com.cylemex.android.util.LogUtils;

/**
 * 定时检查CMD channel的状态
 */
public final class CmdChannelWatchService extends ScheduledIntentService {

    private static final String TAG = CmdChannelWatchService.class.getSimpleName();
    private static final boolean DEBUG = true;

    private static final Class<CmdChannelWatchService> SERVICE_CLASS = CmdChannelWatchService.class;
    private Context mContext = this;
    private static final String PREFERENCE_NAME_SERVICE_SETTING = "ServiceSetting";
    private static final String PREFERENCE_KEY_LASTEXECUTETIME = "CmdChannelWatchServiceLastExecuteTime";
    /**
     * One minute. It is both the watchdog delay handed to the base class and the gap after which
     * keepAlive treats the service as stalled.
     */
    private static final long SERVICE_TIMEOUT = 60 * 1000;

    /**
     * Delays before the next run: 5 s while not connected, connecting or logging in, and 15 s once
     * logged in, where a run only sends a heartbeat.
     */
    private final static long SCHEDULE_DELAY_FOR_CONNECT = 5 * 1000;
    private final static long SCHEDULE_DELAY_FOR_LOGIN = 5 * 1000;
    private final static long SCHEDULE_DELAY_FOR_LOGIN_SUCCESS = 15 * 1000;

    public CmdChannelWatchService() {
        super(TAG);
    }

    @Override
    protected void doWork(Intent intent) {
        // The stamp is written before any check, so every run counts as alive for keepAlive,
        // including runs that only close the channel or throw.
        setLastExecuteTime(mContext);

        AppHelper appHelper = AppHelper.getInstance();
        if (!appHelper.getNetworkManager().isNetworkConnected()) {
            // 没网时主动关闭cmd channel
            log("network is off, close cmd");
            // The three guards are tested in order, and the first match closes the channel and
            // asks for a 5 s retry. The channel is reopened only on a run where all three pass.
            CmdChannelManager.getInstance(this).close();
            onDoWorkComplete(true, SCHEDULE_DELAY_FOR_CONNECT);

        } else if (!appHelper.existLoggedInAccount()) {
            // 没账号时主动关闭cmd channel
            log("no account loggedin, close cmd");
            CmdChannelManager.getInstance(this).close();
            onDoWorkComplete(true, SCHEDULE_DELAY_FOR_CONNECT);

        } else if (appHelper.isAppInBackground()) {
            // 后台时主动关闭cmd channel
            log("screen is off OR app is not on top, close cmd");
            CmdChannelManager.getInstance(this).close();
            onDoWorkComplete(true, SCHEDULE_DELAY_FOR_CONNECT);

        } else {
            try {
                long nextScheduleDelay = checkCmdChannel();
                Log.i(TAG, "结束，安排下一次");
                onDoWorkComplete(true, nextScheduleDelay);

            } catch (Exception e) {
                Log.e(TAG, "发生错误，安排下一次", e);
                onDoWorkComplete(true, SCHEDULE_DELAY_FOR_CONNECT);
                LogUtils.writeServicesLog(TAG, "--------checkCmdChannel 发生错误--------\n"
                        + e.getMessage());
            }
        }
        LogUtils.writeServicesLog(TAG, "\n\n");
    }


    /**
     * Returns the delay in ms until the next run. A receive timeout is tested first and forces a
     * restart whatever the status. Otherwise the status code picks the action: for example, 21
     * (logged in) sends a heartbeat and returns 15000. A status code not listed takes no action
     * and keeps the 5000 default.
     */
    private long checkCmdChannel() {
        long nextScheduleDelay = SCHEDULE_DELAY_FOR_CONNECT;

        CmdChannelManager channelManager = CmdChannelManager.getInstance(this);

        //判断cmd是否可用
        if (channelManager.isReceiveTimeout()) {
            log("cmd receive timeout, restart");
            channelManager.restart();
            return nextScheduleDelay;
        }

        int status = channelManager.getStatus();
        switch (status) {
            case 1:
                log("cmd STATUS_NOT_CONNECTED, start");
                channelManager.start();

                nextScheduleDelay = SCHEDULE_DELAY_FOR_CONNECT;
                break;
            case 2:
                log("cmd STATUS_CONNECTING, over");
                nextScheduleDelay = SCHEDULE_DELAY_FOR_CONNECT;
                break;
            case 10:
                log("cmd STATUS_CONNECTED, over");
                nextScheduleDelay = SCHEDULE_DELAY_FOR_LOGIN;
                break;
            case 20:
                log("cmd STATUS_LOGINING, check login timeout");
                // Only the logging-in state checks for a login timeout. A restart here still
                // returns the 5 s login delay.
                if (channelManager.isLoginTimeout()) {
                    log("cmd login timeout, restart");
                    channelManager.restart();
                } else {
                    log("cmd login not timeout, over");
                }
                nextScheduleDelay = SCHEDULE_DELAY_FOR_LOGIN;
                break;
            case 21:
                log("cmd STATUS_LOGIN_SUCCESS, send heartbeat");
                channelManager.sendHeartBeat();
                nextScheduleDelay = SCHEDULE_DELAY_FOR_LOGIN_SUCCESS;
                break;
            case 22:
                log("cmd STATUS_LOGIN_FAILED, restart");
                channelManager.restart();
                nextScheduleDelay = SCHEDULE_DELAY_FOR_CONNECT;
                break;
            default:
                break;
        }

        return nextScheduleDelay;
    }


    private void log(String msg) {
        if (DEBUG) {
            Log.i(TAG, "## " + msg);
            LogUtils.writeServicesLog(TAG, "## " + msg);
        }
    }


    @Override
    protected void onCanceled() {
        // Cancelling the service also closes the channel, so it is not left open with nothing
        // checking it.
        CmdChannelManager.getInstance(this).close();
    }

    @Override
    protected boolean isDuplicateRequest(Intent lastIntent, Intent newIntent) {
        return isDuplicateAction(lastIntent, newIntent);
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
        return SERVICE_TIMEOUT;
    }

    @Override
    protected String getDebugTag() {
        return TAG;
    }

    /**
     * Example: a stamp of 100000 ms and a current elapsedRealtime of 170000 ms give 70000 > 60000,
     * so the service is rescheduled; at 150000 nothing happens.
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
     * Returns 0 when no stamp is stored or the read throws, and isTimeout treats 0 as never run.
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
            // elapsedRealtime counts from boot, so a stamp can only be compared within the same
            // boot. commit writes synchronously before doWork goes on.
            editor.putLong(PREFERENCE_KEY_LASTEXECUTETIME, SystemClock.elapsedRealtime());
            editor.commit();
        } catch (Exception e) {
        }
    }

    /**
     * True when the stamp is missing (0 or below), or larger than the current elapsedRealtime (as
     * after a reboot restarts that clock), or older than SERVICE_TIMEOUT. The first two cases make
     * the subtraction's result irrelevant.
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
