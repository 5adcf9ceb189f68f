/*
 * Handles the server reply to removing an activity from the user's collection, and holds the
 * collect button and two heart images so it can update them. Every outcome first re-enables the
 * button. Only an accepted reply then sets the button's tag to 0, plays the cancel animation over
 * the hearts and the button, and posts a CollectActivityEvent with false and the activity id.
 * Failures and errors only show a toast.
 */
package cn.obnotra.iov.app.discovery.activity.callback;

import android.content.Context;
import android.widget.ImageButton;
import android.widget.ImageView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CollectActivityEvent;
import cn.obnotra.iov.app.util.AnimationUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.CancelCollectActivityTask;

public class CancelCollectTaskCallBack extends MyAppServerTaskCallback<CancelCollectActivityTask.QueryParams, CancelCollectActivityTask.BodyJO, AppServerResJO> {
    private Context mContext;
    private ImageButton mCollectionIb;
    private ImageView mLeftHeartIv;
    private ImageView mRightHeartIv;
    private long mActivityId;

    public CancelCollectTaskCallBack(Context context, long activityId, ImageButton collectionIb,
                                     ImageView leftHeartIv, ImageView rightHeartIv) {
        mContext = context;
        mActivityId = activityId;
        mCollectionIb = collectionIb;
        mLeftHeartIv = leftHeartIv;
        mRightHeartIv = rightHeartIv;
    }

    @Override
    public void onSuccess(CancelCollectActivityTask.QueryParams queryParams, CancelCollectActivityTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
        // The button is re-enabled before the result is checked, so a refused reply also leaves it
        // clickable again.
        mCollectionIb.setEnabled(true);
        if (appServerResJO.isSuccess()) {
            // Tag 0 here and tag 1 in CollectTaskCallBack record the collected state on the button
            // itself.
            mCollectionIb.setTag(0);
            AnimationUtils.cancelCollectedAnim(mContext, mLeftHeartIv, mRightHeartIv, mCollectionIb);
            EventBusManager.global().post(new CollectActivityEvent(false, mActivityId));
        }
    }

    @Override
    public void onFailure(CancelCollectActivityTask.QueryParams queryParams, CancelCollectActivityTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
        mCollectionIb.setEnabled(true);
        ToastUtils.showFailure(mContext, appServerResJO);
    }

    @Override
    public void onError(Throwable throwable) {
        mCollectionIb.setEnabled(true);
        ToastUtils.showError(mContext);
    }

    @Override
    public boolean acceptResp() {
        // True for any context that is not a BaseActivity, and for a BaseActivity only while it is
        // not destroyed.
        return !(mContext instanceof BaseActivity) || !((BaseActivity) mContext).isDestroyedCompat();
    }
}
