/*
 * Hands the popups of a pull to the app's popup data as unread popups of the signed-in user. It
 * logs the outcome, also to the service log when a tag was given. Failure and error only log.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.task.ReceivePopupTask;

import com.cylemex.android.util.LogUtils;

/**
 * Marks the popups a pull brought in as unread popups of the signed-in user; the next screen the
 * user sees shows them.
 */
public class ReceivePopupTaskCallback
        extends MyAppServerGetTaskCallback<ReceivePopupTask.QueryParams, ReceivePopupTask.ResJO> {

    private static final String TAG = ReceivePopupTaskCallback.class.getSimpleName();

    /**
     * The tag of the service log the outcome is written to; null writes none.
     */
    private final String mLoggerTag;

    /**
     * Pass null to log only to the app log.
     */
    public ReceivePopupTaskCallback(String loggerTag) {
        mLoggerTag = loggerTag;
    }

    @Override
    public void onSuccess(ReceivePopupTask.QueryParams queryParams, Void bodyJO,
                          ReceivePopupTask.ResJO resJO) {
        // A null or empty result adds nothing and writes no log line.
        if (resJO.result == null || resJO.result.isEmpty()) {
            return;
        }
        AppHelper appHelper = AppHelper.getInstance();
        appHelper.getPopupMsgData().addUnreadPopupMsgs(appHelper.getUserId(), resJO.result);
        log("received " + resJO.result.size() + " popups");
    }

    @Override
    public void onFailure(ReceivePopupTask.QueryParams queryParams, Void bodyJO,
                          ReceivePopupTask.ResJO resJO) {
        // Logs the answer's error code and text; no popup is added.
        log("receive failed: " + resJO.error + " " + resJO.msg);
    }

    @Override
    public void onError(Throwable error) {
        log("receive error: " + error);
    }

    private void log(String msg) {
        Log.i(TAG, msg);
        if (mLoggerTag != null) {
            LogUtils.writeServicesLog(mLoggerTag, msg);
        }
    }
}
