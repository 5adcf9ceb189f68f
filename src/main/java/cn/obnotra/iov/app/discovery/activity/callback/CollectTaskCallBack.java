/*
 * Handles the server reply to adding an activity to the user's collection, as the counterpart of
 * CancelCollectTaskCallBack. Success, failure and error all re-enable the collect button first. An
 * accepted reply then tags the button 1, runs the collect animation on the single heart image and
 * the button, and posts a CollectActivityEvent with true and the activity id.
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
import cn.obnotra.iov.app.webapi.task.CollectActivityTask;

public class CollectTaskCallBack extends MyAppServerTaskCallback<CollectActivityTask.QueryParams, CollectActivityTask.BodyJO, AppServerResJO> {

    private Context mContext;
    private long mActivityId;
    private ImageButton mCollectionIb;
    private ImageView mCollectionIv;

    public CollectTaskCallBack(Context context, long activityId, ImageButton collectionIb, ImageView collectionIv) {
        mContext = context;
        mActivityId = activityId;
        mCollectionIb = collectionIb;
        mCollectionIv = collectionIv;
    }

    @Override
    public void onSuccess(CollectActivityTask.QueryParams queryParams, CollectActivityTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
        mCollectionIb.setEnabled(true);
        // A null reply ends here after the button is re-enabled, so nothing is tagged, animated or
        // posted.
        if (appServerResJO == null) return;
        if (appServerResJO.isSuccess()) {
            // Tag 1 marks the button as collected; CancelCollectTaskCallBack sets it back to 0.
            mCollectionIb.setTag(1);
            AnimationUtils.collectAnim(mContext, mCollectionIv, mCollectionIb);
            EventBusManager.global().post(new CollectActivityEvent(true, mActivityId));
        }
    }

    @Override
    public void onFailure(CollectActivityTask.QueryParams queryParams, CollectActivityTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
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
        // Accepts unless the context is a BaseActivity that isDestroyedCompat reports as
        // destroyed.
        return !(mContext instanceof BaseActivity) || !((BaseActivity) mContext).isDestroyedCompat();
    }
}
