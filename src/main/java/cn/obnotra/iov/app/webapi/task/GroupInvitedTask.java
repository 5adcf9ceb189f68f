/*
 * Sends a group invitation. The query carries the inviter's token keys and the body names the
 * group and the invitee. The reply carries a tip text.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.GroupAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * Invites a user into a group; result.tip is shown to the inviter.
 */
public class GroupInvitedTask
        extends AppServerRequest<GroupInvitedTask.QueryParams, GroupInvitedTask.Body, GroupInvitedTask.ResJO> {

    public GroupInvitedTask(QueryParams queryParams, Body body,
                            AppServerTaskCallback<QueryParams, Body, ResJO> taskCallback) {
        // Passes 1 and a body, the pattern used by every task here that sends one.
        super(1, GroupAppServerUrl.INVITED_GROUP, queryParams, true, body, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    /**
     * gid is the target group and mid the user being invited.
     */
    public static class Body {
        public String gid;
        public String mid;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * Display text from the server; it may be null.
             */
            public String tip;
        }
    }
}
