/*
 * Lazily created singleton for the circle's notice and name tasks. Each method puts user id and
 * session id in the query and the group id with the new value in the body. It then runs the task
 * through an adapter that reports success with null and a refusal with the whole AppServerResJO.
 */
package cn.obnotra.iov.app.service;

import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.sys.AccountData;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.task.ModifyCircleNameTask;
import cn.obnotra.iov.app.webapi.task.SetCircleMsgRemindTask;

/**
 * The chat calls of the app server for callers that take a {@link BaseTaskCallback}: a refused
 * answer is handed on as the answer itself.
 */
public class AppServerChatService {

    private static AppServerChatService sInstance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized AppServerChatService getInstance() {
        if (sInstance == null) {
            sInstance = new AppServerChatService();
        }
        return sInstance;
    }

    private AppServerChatService() {
    }

    /**
     * The current account is read again at each call, so requests always carry the signed-in
     * user's session.
     */
    private static AccountData account() {
        return AppHelper.getInstance().getAccountData();
    }

    /**
     * Turns the notices of the group's new messages on (remind 1) or off (0).
     */
    public void setCircleMsgRemind(boolean isAsyncMode, String groupId, int remind,
                                   final BaseTaskCallback<Void, AppServerResJO> callback) {
        SetCircleMsgRemindTask.QueryParams queryParams = new SetCircleMsgRemindTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        SetCircleMsgRemindTask.Body body = new SetCircleMsgRemindTask.Body();
        body.gid = groupId;
        // remind is sent as given; the method does not check that it is 0 or 1.
        body.remind = remind;
        new SetCircleMsgRemindTask(queryParams, body,
                new BaseTaskCallbackAdapter<SetCircleMsgRemindTask.QueryParams, SetCircleMsgRemindTask.Body, AppServerResJO>(callback) {
                    @Override
                    public void onSuccess(SetCircleMsgRemindTask.QueryParams q, SetCircleMsgRemindTask.Body b,
                                          AppServerResJO resJO) {
                        // The task returns no data, so success is reported with null.
                        callback.onSuccess(null);
                    }

                    @Override
                    public void onFailure(SetCircleMsgRemindTask.QueryParams q, SetCircleMsgRemindTask.Body b,
                                          AppServerResJO resJO) {
                        // The whole refused answer is passed so the caller can inspect it.
                        callback.onFailure(resJO);
                    }
                }).execute(isAsyncMode);
    }

    /**
     * Renames the circle.
     */
    public void modifyCircleName(boolean isAsyncMode, String groupId, String name,
                                 final BaseTaskCallback<Void, AppServerResJO> callback) {
        ModifyCircleNameTask.QueryParams queryParams = new ModifyCircleNameTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        ModifyCircleNameTask.Body body = new ModifyCircleNameTask.Body();
        body.gid = groupId;
        // The new name travels in the body field gname, next to gid, which names the circle.
        body.gname = name;
        new ModifyCircleNameTask(queryParams, body,
                new BaseTaskCallbackAdapter<ModifyCircleNameTask.QueryParams, ModifyCircleNameTask.Body, AppServerResJO>(callback) {
                    @Override
                    public void onSuccess(ModifyCircleNameTask.QueryParams q, ModifyCircleNameTask.Body b,
                                          AppServerResJO resJO) {
                        // A successful rename carries no data back, so the callback receives null.
                        callback.onSuccess(null);
                    }

                    @Override
                    public void onFailure(ModifyCircleNameTask.QueryParams q, ModifyCircleNameTask.Body b,
                                          AppServerResJO resJO) {
                        // As with setCircleMsgRemind, failure hands on the whole answer.
                        callback.onFailure(resJO);
                    }
                }).execute(isAsyncMode);
    }
}
