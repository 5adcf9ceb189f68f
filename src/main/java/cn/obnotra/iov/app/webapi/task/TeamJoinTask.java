/*
 * Lets the user join a group's running team. BodyJO names the group, and the answer's Result tells
 * when that team ends, in the same shape as TeamCreateTask's result.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.UserAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * The user joins the circle's running team.
 */
public class TeamJoinTask
        extends AppServerRequest<TeamJoinTask.QueryParams, TeamJoinTask.BodyJO, TeamJoinTask.ResJO> {

    public TeamJoinTask(QueryParams queryParams, BodyJO bodyJO,
            AppServerTaskCallback<QueryParams, BodyJO, ResJO> taskCallback) {
        // As in TeamCreateTask, the reply is read into this file's own ResJO, not a bare
        // AppServerResJO.
        super(1, UserAppServerUrl.ADD_MEMBER_IN_TEAM, queryParams, true, bodyJO, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        /**
         * Only the group is named and the body has no team id, so the team is found through the
         * group.
         */
        public String gid;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * The team's end, seconds.
             */
            public long end;
        }
    }
}
