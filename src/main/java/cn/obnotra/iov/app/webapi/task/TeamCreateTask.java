/*
 * Starts a team in a group. BodyJO names the group and how long the team runs, and the answer's
 * Result tells when the team ends.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.UserAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * Starts a team (shared positions on the map) in the circle, run by the user.
 */
public class TeamCreateTask
        extends AppServerRequest<TeamCreateTask.QueryParams, TeamCreateTask.BodyJO, TeamCreateTask.ResJO> {

    public TeamCreateTask(QueryParams queryParams, BodyJO bodyJO,
            AppServerTaskCallback<QueryParams, BodyJO, ResJO> taskCallback) {
        // Unlike TeamModifyTask, the reply here is read into this file's own ResJO, which carries
        // the end.
        super(1, UserAppServerUrl.CREATE_TEAM, queryParams, true, bodyJO, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    /**
     * time is in seconds, so for example 3600 asks for a one-hour team; the Result's end is also
     * in seconds.
     */
    public static class BodyJO {
        public String gid;
        /**
         * Seconds the team runs.
         */
        public long time;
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
