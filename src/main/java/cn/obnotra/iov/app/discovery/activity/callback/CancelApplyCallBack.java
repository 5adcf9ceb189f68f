/*
 * Handles the server reply to a request cancelling the user's registration for an activity. An
 * accepted reply posts an ApplyActivityEvent carrying the activity id and 1 on the global event
 * bus and records a statistics event. A refused reply, a failure or an error only shows a toast.
 */
package cn.obnotra.iov.app.discovery.activity.callback;

import android.app.Activity;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.ApplyActivityEvent;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.CancelApplyActivityTask;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;

public class CancelApplyCallBack extends MyAppServerTaskCallback<CancelApplyActivityTask.QueryParams, CancelApplyActivityTask.BodyJO, AppServerResJO> {

    private Activity mActivity;
    private long mActivityId;

    public CancelApplyCallBack(Activity activity, long activityId) {
        mActivity = activity;
        mActivityId = activityId;
    }

    @Override
    public void onSuccess(CancelApplyActivityTask.QueryParams queryParams, CancelApplyActivityTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
        // isSuccess separates a reply the server accepted from one it delivered but refused; for a
        // refusal, the server's own message becomes the toast.
        if (appServerResJO.isSuccess()) {
            EventBusManager.global().post(new ApplyActivityEvent(mActivityId, 1));
            KartorStatsCommonAgent.onEvent(mActivity, "051711");
        } else {
            ToastUtils.show(mActivity, appServerResJO.getMsg());
        }
    }

    @Override
    public void onFailure(CancelApplyActivityTask.QueryParams queryParams, CancelApplyActivityTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
        ToastUtils.showFailure(mActivity, appServerResJO);
    }

    @Override
    public void onError(Throwable throwable) {
        ToastUtils.showError(mActivity);
    }

    @Override
    public boolean acceptResp() {
        // True for any Activity that is not a BaseActivity, and for a BaseActivity only while
        // isDestroyedCompat reports false.
        return !(mActivity instanceof BaseActivity) || !((BaseActivity) mActivity).isDestroyedCompat();
    }
}
