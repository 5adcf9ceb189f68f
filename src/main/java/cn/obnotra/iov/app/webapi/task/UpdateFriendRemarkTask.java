/*
 * Packs a friend remark change into an app-server request to UserAppServerUrl.FRIEND_REMARK. The
 * query names the user and session, and the body names friend friendid and the new remark. The
 * plain AppServerResJO reply is handed to taskCallback.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.UserAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * 好友备注: sets the remark the user sees for one friend.
 */
public class UpdateFriendRemarkTask
        extends AppServerRequest<UpdateFriendRemarkTask.QueryParams, UpdateFriendRemarkTask.BodyJO, AppServerResJO> {

    public UpdateFriendRemarkTask(QueryParams queryParams, BodyJO bodyJO,
                                  AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
        super(1, UserAppServerUrl.FRIEND_REMARK, queryParams, true, bodyJO, AppServerResJO.class,
                taskCallback);
    }

    public static class QueryParams {
        /**
         * The query keys uid and sid identify the signed-in user and session.
         */
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String friendid;
        /**
         * The text to show for friendid, sent as given.
         */
        public String remark;
    }
}
