/*
 * Passes reads and writes of the account's own profile, friends' profiles and the trace-password
 * record to DbHelperUserInfo. Instances come from AppHelper. getTempUserInfo reads the record of
 * whichever account is currently signed in, and updateTempUserInfo stores an edited copy back.
 */
package cn.obnotra.iov.app.sys;

import android.content.Context;

import android.content.ContentValues;
import cn.obnotra.iov.app.data.content.TracePassword;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.data.database.DbHelperUserInfo;

/**
 * 本账号及好友的用户信息、足迹密码（存在本地数据库，经 DbHelperUserInfo 读写）
 */
public class UserInfoData {

    public static UserInfoData getInstance(Context context) {
        // Returns the instance AppHelper holds, so every caller shares one object.
        return AppHelper.getInstance().getUserInfoData();
    }

    public UserInfo getMyInfo(String userId) {
        return DbHelperUserInfo.getMyInfo(userId);
    }

    public UserInfo getUserInfo(String userId, String otherUserId) {
        return DbHelperUserInfo.getUserInfo(userId, otherUserId);
    }

    /**
     * The ContentValues are the columns to write for the user's own record.
     */
    public boolean saveMyInfo(String userId, ContentValues values) {
        return DbHelperUserInfo.saveMyInfo(userId, values);
    }

    /**
     * The signed-in user's own record, to edit and store back with updateTempUserInfo; null
     * before his profile was fetched.
     */
    public UserInfo getTempUserInfo() {
        // Same query as getMyInfo, but with AppHelper's current user id, so the result changes
        // with the signed-in account.
        return DbHelperUserInfo.getMyInfo(AppHelper.getInstance().getUserId());
    }

    public void updateTempUserInfo(UserInfo userInfo) {
        DbHelperUserInfo.updateTempUserInfo(userInfo);
    }

    public TracePassword getTracePassword(String userId) {
        return DbHelperUserInfo.getTracePassword(userId);
    }

    public void setTracePasswordStatus(String userId, String status) {
        DbHelperUserInfo.setTracePasswordStatus(userId, status);
    }

    public void deleteTracePassword(String userId) {
        DbHelperUserInfo.deleteTracePassword(userId);
    }
}
