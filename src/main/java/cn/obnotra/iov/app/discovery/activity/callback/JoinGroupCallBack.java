/*
 * Handles the server reply to a request to join a group and decides where to send the user next.
 * On success, any non-blank tip in the reply is shown as a toast, and then the reply's flag picks
 * the route. Flag 1 opens the group's chat and posts a RefreshDataEvent, while flag 2 opens the
 * group detail page. Failures and errors show a toast and also open the group detail page.
 */
package cn.obnotra.iov.app.discovery.activity.callback;

import android.app.Activity;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.RefreshDataEvent;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.JoinGroupTask;

public class JoinGroupCallBack extends MyAppServerTaskCallback<JoinGroupTask.QueryParams, JoinGroupTask.Body, JoinGroupTask.ResJO> {
    private Activity mActivity;
    private String mGroupId;
    private PageInfo mPageInfo;

    public JoinGroupCallBack(Activity activity, String groupId) {
        mActivity = activity;
        mGroupId = groupId;
        // The page info is read once here, and the cast requires the activity to be a BaseActivity
        // when the callback is built.
        mPageInfo = ((BaseActivity) mActivity).getPageInfo();
    }


    @Override
    public void onSuccess(JoinGroupTask.QueryParams queryParams, JoinGroupTask.Body body, JoinGroupTask.ResJO resJO) {
        if (MyTextUtils.isNotBlank(resJO.result.tip)) {
            ToastUtils.show(mActivity, resJO.result.tip);
        }
        if (resJO.result.flag == 1) {
            // With a null or empty group id, flag 1 does nothing beyond the tip toast.
            if (MyTextUtils.isNotEmpty(mGroupId)) {
                ActivityNav.chat().startCircleChatToMap(mActivity, mGroupId, "6", false, null);
                EventBusManager.global().post(new RefreshDataEvent(true));
            }
        } else if (resJO.result.flag== 2) {
            ActivityNavDiscovery.getInstance().startGroupDetailActivity(mActivity, mGroupId,  mPageInfo);
        }
    }

    @Override
    public void onFailure(JoinGroupTask.QueryParams queryParams, JoinGroupTask.Body body, JoinGroupTask.ResJO resJO) {
        ToastUtils.showFailure(mActivity, resJO);
        ActivityNavDiscovery.getInstance().startGroupDetailActivity(mActivity, mGroupId, mPageInfo);
    }

    @Override
    public void onError(Throwable throwable) {
        ToastUtils.showError(mActivity);
        ActivityNavDiscovery.getInstance().startGroupDetailActivity(mActivity, mGroupId, mPageInfo);
    }

    @Override
    public boolean acceptResp() {
        return !(mActivity instanceof BaseActivity) || !((BaseActivity) mActivity).isDestroyedCompat();
    }
}
