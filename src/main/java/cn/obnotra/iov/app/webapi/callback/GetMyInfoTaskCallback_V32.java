/*
 * Updates the signed-in user's stored profile from the answer. It starts from the stored record
 * when there is one, overwrites the fields the answer carries and saves it back under the same id.
 * Album and labels are stored as JSON text.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.data.database.DbHelperUserInfo;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.task.GetMyInfoTask_V32;

/**
 * Stores the signed-in user's own profile the server sent. Subclasses call super first.
 */
public class GetMyInfoTaskCallback_V32
        extends MyAppServerGetTaskCallback<GetMyInfoTask_V32.QueryParams, GetMyInfoTask_V32.ResJO> {

    @Override
    public void onSuccess(GetMyInfoTask_V32.QueryParams queryParams, Void bodyParams,
                          GetMyInfoTask_V32.ResJO resJO) {
        GetMyInfoTask_V32.ResJO.Result result = resJO.result;
        if (result == null) {
            return;
        }
        String userId = AppHelper.getInstance().getUserId();
        // the answer carries no driving licence: what the phone keeps of it stays
        UserInfo info = DbHelperUserInfo.getMyInfo(userId);
        // When no record is stored yet, a new UserInfo is filled instead, so the first fetch
        // creates the record.
        if (info == null) {
            info = new UserInfo();
        }
        // The id comes from the app, not from the answer, so the record is always saved as the
        // signed-in user's own.
        info.setUserId(userId);
        info.setNickname(result.nickname);
        info.setAvatarPath(result.path);
        info.setSex(result.sex);
        info.setBirthday(result.birthday);
        info.setSignature(result.sign);
        info.setKartorNum(result.kartor);
        info.setMobileNum(result.mobile);
        info.setComeFromLibao(result.libao);
        info.realName = result.realname;
        info.driverID = result.driverid;
        // A missing album sets the stored album to null rather than keeping the old one.
        info.obJectData = result.album == null ? null : MyJsonUtils.beanToJson(result.album);
        info.labels = result.labels == null ? null : MyJsonUtils.beanToJson(result.labels);
        DbHelperUserInfo.saveUserInfo(userId, info);
    }

    @Override
    public void onFailure(GetMyInfoTask_V32.QueryParams queryParams, Void bodyParams,
                          GetMyInfoTask_V32.ResJO resJO) {
    }

    @Override
    public void onError(Throwable error) {
    }
}
