/*
 * Once the remark update succeeds, writes the remark sent in the request body to the signed-in
 * user's stored record of that friend. The answer itself is not read.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.data.database.DbHelperUserInfo;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.task.UpdateFriendRemarkTask;

/**
 * Stores the friend's new remark once the server took it. Subclasses call super first.
 */
public class UpdateFriendRemarkTaskCallback
        extends MyAppServerTaskCallback<UpdateFriendRemarkTask.QueryParams, UpdateFriendRemarkTask.BodyJO, AppServerResJO> {

    @Override
    public void onSuccess(UpdateFriendRemarkTask.QueryParams queryParams,
                          UpdateFriendRemarkTask.BodyJO bodyParams, AppServerResJO resJO) {
        // The values come from the request body, not the answer, so the stored remark is exactly
        // what was sent for that friend id.
        DbHelperUserInfo.saveFriendRemark(AppHelper.getInstance().getUserId(), bodyParams.friendid,
                bodyParams.remark);
    }

    @Override
    public void onFailure(UpdateFriendRemarkTask.QueryParams queryParams,
                          UpdateFriendRemarkTask.BodyJO bodyParams, AppServerResJO resJO) {
    }

    @Override
    public void onError(Throwable error) {
    }
}
