/*
 * Posts the id of one friend to remove. The request goes to the user server, and the callback gets
 * only the common response fields.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.UserAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * 删除好友.
 */
public class DeleteFriendTask
        extends AppServerRequest<DeleteFriendTask.QueryParams, DeleteFriendTask.BodyJO, AppServerResJO> {

    public DeleteFriendTask(QueryParams queryParams, BodyJO bodyJO,
                            AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
        // Passes 1 with the body and reads the answer as a bare AppServerResJO.
        super(1, UserAppServerUrl.DELETE_FRIEND, queryParams, true, bodyJO, AppServerResJO.class,
                taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        /**
         * The friend to remove; the user doing the removing comes from uid in the query.
         */
        public String friendid;
    }
}
