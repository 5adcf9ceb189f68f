package cn.obnotra.iov.app.webapi;

import android.os.Build;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AccountData;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.bean.UserImageRequest;
import cn.obnotra.iov.app.webapi.callback.GetFriendInfoTaskCallback;
import cn.obnotra.iov.app.webapi.callback.GetFriendsListTaskCallback;
import cn.obnotra.iov.app.webapi.callback.GetMyInfoTaskCallback_V32;
import cn.obnotra.iov.app.webapi.callback.UpdateFriendRemarkTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UpdateMobileNumTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UpdateMyInfoDynamicFieldTaskCallback;
import cn.obnotra.iov.app.webapi.entity.PassPointResJo;
import cn.obnotra.iov.app.webapi.task.AddFriendTask;
import cn.obnotra.iov.app.webapi.task.AddInterestLabelTask;
import cn.obnotra.iov.app.webapi.task.AddUserAlbumTask;
import cn.obnotra.iov.app.webapi.task.DeleteFriendTask;
import cn.obnotra.iov.app.webapi.task.GetContactsListTask;
import cn.obnotra.iov.app.webapi.task.GetFriendInfoTask;
import cn.obnotra.iov.app.webapi.task.GetFriendSearchListTask;
import cn.obnotra.iov.app.webapi.task.GetFriendsListTask;
import cn.obnotra.iov.app.webapi.task.GetLibaoScoreTask;
import cn.obnotra.iov.app.webapi.task.GetMyInfoTask_V32;
import cn.obnotra.iov.app.webapi.task.GetUserEventTopicGroupNumTask;
import cn.obnotra.iov.app.webapi.task.GetUserNewDynamicTask;
import cn.obnotra.iov.app.webapi.task.LogoutTask;
import cn.obnotra.iov.app.webapi.task.PassPointModTask;
import cn.obnotra.iov.app.webapi.task.ReportAppInfoTask;
import cn.obnotra.iov.app.webapi.task.ResetPasswordTask;
import cn.obnotra.iov.app.webapi.task.SetFriendRequestVerityTask;
import cn.obnotra.iov.app.webapi.task.SetDisturbModeTask;
import cn.obnotra.iov.app.webapi.task.SetFriendVerityAuthorizeTask;
import cn.obnotra.iov.app.webapi.task.SetPushTypeTask;
import cn.obnotra.iov.app.webapi.task.UpdateFriendRemarkTask;
import cn.obnotra.iov.app.webapi.task.UpdateKartorNumTask;
import cn.obnotra.iov.app.webapi.task.UpdateMobileNumTask;
import cn.obnotra.iov.app.webapi.task.UpdateMyInfoDynamicFieldTask;
import cn.obnotra.iov.app.webapi.task.UpdateUserLocationTask;
import cn.obnotra.iov.app.webapi.task.VerifyPasswordTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The user and friend calls of the app server. Each method fills the task's query with the
 * signed-in user's token (uid, sid) and the caller's values and starts the task with the caller's
 * callback.
 */
public class UserWebService {

    /**
     * The os code the server gives Android clients.
     */
    private static final int APP_OS_ANDROID = 1;

    private static UserWebService sInstance;

    public static synchronized UserWebService getInstance() {
        if (sInstance == null) {
            sInstance = new UserWebService();
        }
        return sInstance;
    }

    private UserWebService() {
    }

    private static AccountData account() {
        return AppHelper.getInstance().getAccountData();
    }

    // ---------------------------------- own account ----------------------------------

    public void getMyInfo_V32(boolean isAsyncMode, GetMyInfoTaskCallback_V32 taskCallback) {
        GetMyInfoTask_V32.QueryParams queryParams = new GetMyInfoTask_V32.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        new GetMyInfoTask_V32(queryParams, taskCallback).execute(isAsyncMode);
    }

    /**
     * Saves the fields the builder holds (only those) into the user's profile.
     */
    public void updateMyInfo(boolean isAsyncMode, UpdateMyInfoDynamicFieldTask.BodyJOBuilder bodyJOBuilder,
                             UpdateMyInfoDynamicFieldTaskCallback taskCallback) {
        UpdateMyInfoDynamicFieldTask.QueryParams queryParams = new UpdateMyInfoDynamicFieldTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        new UpdateMyInfoDynamicFieldTask(queryParams, bodyJOBuilder.build(), taskCallback).execute(isAsyncMode);
    }

    public void updateKartorNum(boolean isAsyncMode, String kartorNo,
                                AppServerTaskCallback<UpdateKartorNumTask.QueryParams, UpdateKartorNumTask.BodyJO, AppServerResJO> taskCallback) {
        UpdateKartorNumTask.QueryParams queryParams = new UpdateKartorNumTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        UpdateKartorNumTask.BodyJO bodyJO = new UpdateKartorNumTask.BodyJO();
        bodyJO.kartor = kartorNo;
        new UpdateKartorNumTask(queryParams, bodyJO, taskCallback).execute(isAsyncMode);
    }

    /**
     * Binds a new mobile number, proved by the sms code sent to it.
     */
    public void updateMobileNum(boolean isAsyncMode, String mobile, String code,
                                UpdateMobileNumTaskCallback taskCallback) {
        UpdateMobileNumTask.QueryParams queryParams = new UpdateMobileNumTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        UpdateMobileNumTask.BodyJO bodyJO = new UpdateMobileNumTask.BodyJO();
        bodyJO.mobile = mobile;
        bodyJO.code = code;
        new UpdateMobileNumTask(queryParams, bodyJO, taskCallback).execute(isAsyncMode);
    }

    public void VerifyPassword(boolean isAsyncMode, String password,
                               AppServerTaskCallback<VerifyPasswordTask.QueryParams, VerifyPasswordTask.BodyJO, AppServerResJO> taskCallback) {
        VerifyPasswordTask.QueryParams queryParams = new VerifyPasswordTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        VerifyPasswordTask.BodyJO bodyJO = new VerifyPasswordTask.BodyJO();
        bodyJO.password = password;
        new VerifyPasswordTask(queryParams, bodyJO, taskCallback).execute(isAsyncMode);
    }

    /**
     * Sets the user's new login password, or his pay password when isPayPassword.
     */
    public void resetPassword(boolean isAsyncMode, boolean isPayPassword, String password,
                              AppServerTaskCallback<ResetPasswordTask.QueryParams, ResetPasswordTask.BodyJO, AppServerResJO> taskCallback) {
        ResetPasswordTask.QueryParams queryParams = new ResetPasswordTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        ResetPasswordTask.BodyJO bodyJO = new ResetPasswordTask.BodyJO();
        bodyJO.password = password;
        new ResetPasswordTask(isPayPassword, queryParams, bodyJO, taskCallback).execute(isAsyncMode);
    }

    public void Logout(boolean isAsyncMode,
                       AppServerTaskCallback<LogoutTask.QueryParams, Void, AppServerResJO> taskCallback) {
        LogoutTask.QueryParams queryParams = new LogoutTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        new LogoutTask(queryParams, taskCallback).execute(isAsyncMode);
    }

    /**
     * Tells the server which app build and device the user runs.
     */
    public void reportAppInfo(boolean isAsyncMode,
                              AppServerTaskCallback<ReportAppInfoTask.QueryParams, ReportAppInfoTask.BodyJO, AppServerResJO> taskCallback) {
        ReportAppInfoTask.QueryParams queryParams = new ReportAppInfoTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        ReportAppInfoTask.BodyJO bodyJO = new ReportAppInfoTask.BodyJO();
        bodyJO.os = APP_OS_ANDROID;
        bodyJO.ver = AppHelper.getInstance().getVersionName();
        bodyJO.appid = AppHelper.getInstance().getPackageName();
        bodyJO.model = Build.MODEL;
        bodyJO.osver = Build.VERSION.RELEASE;
        new ReportAppInfoTask().executePost(isAsyncMode, queryParams, bodyJO, taskCallback);
    }

    /**
     * Reports the user's last known position (time in ms, direction in degrees).
     */
    public void updateUserLocation(boolean isAsyncMode, long time, double lat, double lng,
                                   float direction,
                                   AppServerTaskCallback<UpdateUserLocationTask.QueryParams, UpdateUserLocationTask.BodyJO, AppServerResJO> taskCallback) {
        UpdateUserLocationTask.QueryParams queryParams = new UpdateUserLocationTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        UpdateUserLocationTask.BodyJO bodyJO = new UpdateUserLocationTask.BodyJO();
        bodyJO.time = time;
        bodyJO.lat = lat;
        bodyJO.lng = lng;
        bodyJO.direction = direction;
        new UpdateUserLocationTask(queryParams, bodyJO, taskCallback).execute(isAsyncMode);
    }

    public void getLibaoScore(boolean isAsyncMode,
                              AppServerTaskCallback<GetLibaoScoreTask.QueryParams, Void, GetLibaoScoreTask.ResJO> taskCallback) {
        GetLibaoScoreTask.QueryParams queryParams = new GetLibaoScoreTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        new GetLibaoScoreTask(queryParams, taskCallback).execute(isAsyncMode);
    }

    /**
     * The numbers of the user's activities, topics and groups.
     */
    public void getNum(boolean isAsyncMode,
                       AppServerTaskCallback<GetUserEventTopicGroupNumTask.QueryParams, Void, GetUserEventTopicGroupNumTask.ResJO> taskCallback) {
        GetUserEventTopicGroupNumTask.QueryParams queryParams = new GetUserEventTopicGroupNumTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        new GetUserEventTopicGroupNumTask(queryParams, taskCallback).execute(isAsyncMode);
    }

    public void addAlbum(boolean isAsyncMode, ArrayList<UserImageRequest> images,
                         AppServerTaskCallback<AddUserAlbumTask.QueryParams, AddUserAlbumTask.BodyJO, AppServerResJO> taskCallback) {
        AddUserAlbumTask.QueryParams queryParams = new AddUserAlbumTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        AddUserAlbumTask.BodyJO bodyJO = new AddUserAlbumTask.BodyJO();
        bodyJO.images = images;
        new AddUserAlbumTask(queryParams, bodyJO, taskCallback).execute(isAsyncMode);
    }

    public void AddInterestLabel(String labels,
                                 AppServerTaskCallback<AddInterestLabelTask.QueryParams, Void, AddInterestLabelTask.ResJO> taskCallback) {
        AddInterestLabelTask.QueryParams queryParams = new AddInterestLabelTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        queryParams.labels = labels;
        new AddInterestLabelTask(queryParams, taskCallback).execute(true);
    }

    /**
     * Sets how others may find and add the user.
     */
    public void setFriendVerityAuthorize(boolean isAsyncMode, int authorizeType,
                                         AppServerTaskCallback<SetFriendVerityAuthorizeTask.QueryParams, SetFriendVerityAuthorizeTask.BodyJO, AppServerResJO> taskCallback) {
        SetFriendVerityAuthorizeTask.QueryParams queryParams = new SetFriendVerityAuthorizeTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        SetFriendVerityAuthorizeTask.BodyJO bodyJO = new SetFriendVerityAuthorizeTask.BodyJO();
        bodyJO.type = authorizeType;
        new SetFriendVerityAuthorizeTask(queryParams, bodyJO, taskCallback).execute(isAsyncMode);
    }

    /**
     * pushType: 1 every new message is pushed, 0 none.
     */
    public void setPushType(boolean isAsyncMode, int pushType,
                            AppServerTaskCallback<SetPushTypeTask.QueryParams, SetPushTypeTask.BodyJO, AppServerResJO> taskCallback) {
        SetPushTypeTask.QueryParams queryParams = new SetPushTypeTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        SetPushTypeTask.BodyJO bodyJO = new SetPushTypeTask.BodyJO();
        bodyJO.type = pushType;
        new SetPushTypeTask(queryParams, bodyJO, taskCallback).execute(isAsyncMode);
    }

    /**
     * mode: 1 do not disturb, 0 normal.
     */
    public void setDisturbMode(boolean isAsyncMode, int mode,
                               AppServerTaskCallback<SetDisturbModeTask.QueryParams, SetDisturbModeTask.BodyJO, AppServerResJO> taskCallback) {
        SetDisturbModeTask.QueryParams queryParams = new SetDisturbModeTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        SetDisturbModeTask.BodyJO bodyJO = new SetDisturbModeTask.BodyJO();
        bodyJO.mode = mode;
        new SetDisturbModeTask(queryParams, bodyJO, taskCallback).execute(isAsyncMode);
    }

    /**
     * Saves the pass points of the group's team route.
     */
    public void updatePassPoints(String groupId, List<PassPointResJo> passPoints,
                                 AppServerTaskCallback<PassPointModTask.QueryParams, PassPointModTask.BodyJO, AppServerResJO> taskCallback) {
        PassPointModTask.QueryParams queryParams = new PassPointModTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        PassPointModTask.BodyJO bodyJO = new PassPointModTask.BodyJO();
        bodyJO.gid = groupId;
        bodyJO.points = passPoints;
        new PassPointModTask(queryParams, bodyJO, taskCallback).execute(true);
    }

    // ---------------------------------- friends ----------------------------------

    /**
     * Fetches the friend list; without a callback of the caller's the list is still stored by a
     * plain GetFriendsListTaskCallback.
     */
    public void getFriendsList(boolean isAsyncMode, GetFriendsListTaskCallback taskCallback) {
        GetFriendsListTask.QueryParams queryParams = new GetFriendsListTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        new GetFriendsListTask(queryParams,
                taskCallback == null ? new GetFriendsListTaskCallback() : taskCallback).execute(isAsyncMode);
    }

    public void getFriendInfo(boolean isAsyncMode, String friendId, GetFriendInfoTaskCallback taskCallback) {
        GetFriendInfoTask.QueryParams queryParams = new GetFriendInfoTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        queryParams.friendid = friendId;
        new GetFriendInfoTask(queryParams, taskCallback).execute(isAsyncMode);
    }

    public void getFriendSearchList(boolean isAsyncMode, String keyword, int page,
                                    AppServerTaskCallback<GetFriendSearchListTask.QueryParams, Void, GetFriendSearchListTask.ResJO> taskCallback) {
        GetFriendSearchListTask.QueryParams queryParams = new GetFriendSearchListTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        queryParams.keyword = keyword;
        queryParams.page = page;
        new GetFriendSearchListTask(queryParams, taskCallback).execute(isAsyncMode);
    }

    public void getContactsList(boolean isAsyncMode,
                                AppServerTaskCallback<GetContactsListTask.QueryParams, Void, GetContactsListTask.ResJO> taskCallback) {
        GetContactsListTask.QueryParams queryParams = new GetContactsListTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        new GetContactsListTask(queryParams, taskCallback).execute(isAsyncMode);
    }

    /**
     * Sends a friend request; message is the validation text, null when none is asked.
     */
    public void addFriend(boolean isAsyncMode, String friendId, String message,
                          AppServerTaskCallback<AddFriendTask.QueryParams, AddFriendTask.BodyJO, AppServerResJO> taskCallback) {
        AddFriendTask.QueryParams queryParams = new AddFriendTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        AddFriendTask.BodyJO bodyJO = new AddFriendTask.BodyJO();
        bodyJO.friendid = friendId;
        bodyJO.message = message;
        new AddFriendTask(queryParams, bodyJO, taskCallback).execute(isAsyncMode);
    }

    /**
     * Agrees to the friend request of friendId.
     */
    public void setFriendRequestVerity(boolean isAsyncMode, String friendId,
                                       AppServerTaskCallback<SetFriendRequestVerityTask.QueryParams, SetFriendRequestVerityTask.BodyJO, AppServerResJO> taskCallback) {
        SetFriendRequestVerityTask.QueryParams queryParams = new SetFriendRequestVerityTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        SetFriendRequestVerityTask.BodyJO bodyJO = new SetFriendRequestVerityTask.BodyJO();
        bodyJO.friendid = friendId;
        new SetFriendRequestVerityTask(queryParams, bodyJO, taskCallback).execute(isAsyncMode);
    }

    public void deleteFriend(boolean isAsyncMode, String friendId,
                             AppServerTaskCallback<DeleteFriendTask.QueryParams, DeleteFriendTask.BodyJO, AppServerResJO> taskCallback) {
        DeleteFriendTask.QueryParams queryParams = new DeleteFriendTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        DeleteFriendTask.BodyJO bodyJO = new DeleteFriendTask.BodyJO();
        bodyJO.friendid = friendId;
        new DeleteFriendTask(queryParams, bodyJO, taskCallback).execute(isAsyncMode);
    }

    public void updateFriendRemark(boolean isAsyncMode, String friendId, String remark,
                                   UpdateFriendRemarkTaskCallback taskCallback) {
        UpdateFriendRemarkTask.QueryParams queryParams = new UpdateFriendRemarkTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        UpdateFriendRemarkTask.BodyJO bodyJO = new UpdateFriendRemarkTask.BodyJO();
        bodyJO.friendid = friendId;
        bodyJO.remark = remark;
        new UpdateFriendRemarkTask(queryParams, bodyJO, taskCallback).execute(isAsyncMode);
    }

    /**
     * The latest dynamic (count and pictures) of a user.
     */
    public void getUserNewDynamic(boolean isAsyncMode, String friendId,
                                  AppServerTaskCallback<GetUserNewDynamicTask.QueryParams, Void, GetUserNewDynamicTask.ResJO> taskCallback) {
        GetUserNewDynamicTask.QueryParams queryParams = new GetUserNewDynamicTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        queryParams.friendid = friendId;
        new GetUserNewDynamicTask(queryParams, taskCallback).execute(isAsyncMode);
    }
}
