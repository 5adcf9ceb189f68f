/*
 * Maps a friend-info answer into a UserInfo and saves it under the signed-in user's id. The stored
 * record thus reflects the server's latest view of that other user. Only onSuccess does anything;
 * failure and error leave the stored record as it was.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.data.database.DbHelperUserInfo;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.task.GetFriendInfoTask;

/**
 * Stores the profile of the other user the server sent, as the signed-in user sees him.
 * Subclasses call super first.
 */
public class GetFriendInfoTaskCallback
        extends MyAppServerGetTaskCallback<GetFriendInfoTask.QueryParams, GetFriendInfoTask.ResJO> {

    @Override
    public void onSuccess(GetFriendInfoTask.QueryParams queryParams, Void bodyParams,
                          GetFriendInfoTask.ResJO resJO) {
        GetFriendInfoTask.ResJO.Result result = resJO.result;
        // An answer without a result stores nothing, so the previous record stays.
        if (result == null) {
            return;
        }
        // Starts from a new UserInfo rather than the stored one, so fields not set below carry no
        // old values into the save.
        UserInfo info = new UserInfo();
        info.setUserId(result.uid);
        info.setNickname(result.nickname);
        info.setAvatarPath(result.path);
        info.setSex(result.sex);
        info.setBirthday(result.birthday);
        info.setSignature(result.sign);
        info.setKartorNum(result.kartor);
        info.setMobileNum(result.mobile);
        info.setFriendRemark(result.remark);
        info.setIsFriend(result.isfriend);
        info.setFriendValidate(result.validate);
        info.provinceCode = result.province;
        // Labels are kept as their JSON text. Missing labels are stored as null, not as the JSON
        // of an empty list.
        info.labels = result.labels == null ? null : MyJsonUtils.beanToJson(result.labels);
        DbHelperUserInfo.saveUserInfo(AppHelper.getInstance().getUserId(), info);
    }

    @Override
    public void onFailure(GetFriendInfoTask.QueryParams queryParams, Void bodyParams,
                          GetFriendInfoTask.ResJO resJO) {
    }

    @Override
    public void onError(Throwable error) {
    }
}
