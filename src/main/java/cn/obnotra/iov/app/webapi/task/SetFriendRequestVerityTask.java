/*
 * Accepts a friend request. BodyJO names the friend by friendid, the two query params name the
 * user, and the answer carries nothing beyond AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.UserAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * 验证好友: agrees to a friend request.
 */
public class SetFriendRequestVerityTask
        extends AppServerRequest<SetFriendRequestVerityTask.QueryParams, SetFriendRequestVerityTask.BodyJO, AppServerResJO> {

    public SetFriendRequestVerityTask(QueryParams queryParams, BodyJO bodyJO,
                                      AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
        super(1, UserAppServerUrl.VARIFY_FRIEND, queryParams, true, bodyJO, AppServerResJO.class,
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
         * This is the id of the user whose request is being accepted; the body holds no other
         * field.
         */
        public String friendid;
    }
}
