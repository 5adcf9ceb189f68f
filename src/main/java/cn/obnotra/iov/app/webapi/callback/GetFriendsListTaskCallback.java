/*
 * Builds one UserInfo per friend in the answer, marks each as a friend and passes the whole list
 * to saveFriendList under the signed-in user's id. Failure and error do nothing, so the stored
 * friends stay as they were.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.data.database.DbHelperUserInfo;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.task.GetFriendsListTask;

import java.util.ArrayList;

/**
 * Replaces the stored friends of the signed-in user with the list the server sent. Subclasses
 * call super first and then read the stored contacts.
 */
public class GetFriendsListTaskCallback
        extends MyAppServerGetTaskCallback<GetFriendsListTask.QueryParams, GetFriendsListTask.ResJO> {

    @Override
    public void onSuccess(GetFriendsListTask.QueryParams queryParams, Void bodyParams,
                          GetFriendsListTask.ResJO resJO) {
        // A null result stores nothing, while an empty list still reaches saveFriendList.
        if (resJO.result == null) {
            return;
        }
        ArrayList<UserInfo> friends = new ArrayList<UserInfo>();
        for (GetFriendsListTask.ResJO.ResultItem item : resJO.result) {
            UserInfo info = new UserInfo();
            info.setUserId(item.uid);
            info.setNickname(item.nickname);
            info.setFriendRemark(item.remark);
            info.setAvatarPath(item.path);
            info.setSex(item.sex);
            info.setSignature(item.sign);
            info.setKartorNum(item.kartor);
            info.setMobileNum(item.mobile);
            // Every entry came from the friends list, so isFriend is set to 1 here instead of
            // being read from the answer.
            info.setIsFriend(1);
            friends.add(info);
        }
        DbHelperUserInfo.saveFriendList(AppHelper.getInstance().getUserId(), friends);
    }

    @Override
    public void onFailure(GetFriendsListTask.QueryParams queryParams, Void bodyParams,
                          GetFriendsListTask.ResJO resJO) {
    }

    @Override
    public void onError(Throwable error) {
    }
}
