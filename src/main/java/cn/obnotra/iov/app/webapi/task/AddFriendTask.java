/*
 * Sends a friend request: friendid and the message go in the body, and uid and sid go in the
 * query. The callback gets only the common AppServerResJO, with no result fields of its own.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.UserAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * 添加好友. The validation message is null when the friend needs no validation.
 */
public class AddFriendTask
        extends AppServerRequest<AddFriendTask.QueryParams, AddFriendTask.BodyJO, AppServerResJO> {

    public AddFriendTask(QueryParams queryParams, BodyJO bodyJO,
                         AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
        super(1, UserAppServerUrl.ADD_FRIEND, queryParams, true, bodyJO, AppServerResJO.class,
                taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String friendid;
        /**
         * Nothing here checks the message's length or content; it is sent exactly as set.
         */
        public String message;
    }
}
