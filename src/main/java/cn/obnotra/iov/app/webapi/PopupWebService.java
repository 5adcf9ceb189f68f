/*
 * Starts the two popup requests of the app server for the signed-in user. queryPointMessage asks
 * the server to queue the popups tied to app points, and receiveMessage pulls whatever is waiting,
 * so for point popups to appear the query has to come before a pull. Both methods read the user id
 * and session id from the shared account data when called, put them into a new QueryParams, and
 * start the task with the caller's callback and async flag.
 */
package cn.obnotra.iov.app.webapi;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AccountData;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.callback.ReceivePopupTaskCallback;
import cn.obnotra.iov.app.webapi.task.QueryPopupPointTask;
import cn.obnotra.iov.app.webapi.task.ReceivePopupTask;

/**
 * The popup window calls of the app server.
 */
public class PopupWebService {

    /**
     * Created on the first getInstance call and never replaced; the object holds no other state,
     * so all callers share it freely.
     */
    private static PopupWebService sInstance;

    public static synchronized PopupWebService getInstance() {
        if (sInstance == null) {
            sInstance = new PopupWebService();
        }
        return sInstance;
    }

    private PopupWebService() {
    }

    /**
     * Looked up again on every request, so each call sends the token of whoever is signed in at
     * that moment.
     */
    private static AccountData account() {
        return AppHelper.getInstance().getAccountData();
    }

    /**
     * Pulls the popups waiting for the user.
     */
    public void receiveMessage(boolean isAsyncMode, ReceivePopupTaskCallback taskCallback) {
        ReceivePopupTask.QueryParams queryParams = new ReceivePopupTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        new ReceivePopupTask(queryParams, taskCallback).execute(isAsyncMode);
    }

    /**
     * Has the server queue the popups bound to points of the app; they come with the next pull.
     */
    public void queryPointMessage(boolean isAsyncMode,
                                  AppServerTaskCallback<QueryPopupPointTask.QueryParams, Void, AppServerResJO> taskCallback) {
        QueryPopupPointTask.QueryParams queryParams = new QueryPopupPointTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        new QueryPopupPointTask(queryParams, taskCallback).execute(isAsyncMode);
    }
}
