/*
 * Callback for the server's check of whether the user may sign up for an activity. A successful
 * answer with applicable equal to 1 opens ApplyActivity from mActivity with
 * startActivityForResult, handing on the server's accepted car ids and default car, so the sign-up
 * result returns to mActivity's onActivityResult under mRequestCode. Any other applicable value
 * shows a dialog with the server's reason, and failures or errors show a toast.
 */
package cn.obnotra.iov.app.discovery.activity.callback;

import android.app.Activity;
import android.content.DialogInterface;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.ApplyActivity;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ui.ActivityDialogUtils;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.ActivityApplicableTask;

/**
 * Handles the sign-up qualification of an activity: a user who may sign up goes on to the sign-up
 * screen with the cars he may sign up with (its result comes back to mActivity under
 * mRequestCode); one who may not is told why.
 */
public class ApplyCheckCallBack extends MyAppServerTaskCallback<ActivityApplicableTask.QueryParams, Void, ActivityApplicableTask.ResJO> {

    private Activity mActivity;
    private long mActivityId;
    private int mRequestCode;

    /**
     * For the applicable case mActivity must be a BaseActivity, because its page info is read
     * through a cast.
     */
    public ApplyCheckCallBack(Activity activity, long activityId, int activityType, int requestCode) {
        mActivity = activity;
        mActivityId = activityId;
        mRequestCode = requestCode;
    }

    @Override
    public void onSuccess(ActivityApplicableTask.QueryParams queryParams, Void aVoid, ActivityApplicableTask.ResJO resJO) {
        // A response that reaches onSuccess may still report failure in its own body or carry no
        // result; both are shown as a failure toast.
        if (!resJO.isSuccess() || resJO.result == null) {
            ToastUtils.showFailure(mActivity, resJO);
        } else if (resJO.result.applicable == 1) {
            mActivity.startActivityForResult(ApplyActivity.newIntent(mActivity, mActivityId, resJO.result.carids,
                    resJO.result.defcarid, ((BaseActivity) mActivity).getPageInfo()), mRequestCode);
        } else {
            // The dialog's button only closes it; nothing else follows a refusal.
            ActivityDialogUtils.showApplyFailedDialog(mActivity, resJO.result.msg, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onFailure(ActivityApplicableTask.QueryParams queryParams, Void aVoid, ActivityApplicableTask.ResJO resJO) {
        ToastUtils.showFailure(mActivity, resJO);
    }

    @Override
    public void onError(Throwable throwable) {
        ToastUtils.showError(mActivity);
    }

    @Override
    public boolean acceptResp() {
        // A host that is not a BaseActivity always accepts the response, as there is no destroyed
        // check to ask it.
        return !(mActivity instanceof BaseActivity) || !((BaseActivity) mActivity).isDestroyedCompat();
    }
}
