/*
 * Lets the team's head change how long a group's team still runs. BodyJO names the group and the
 * remaining seconds, and the answer is a plain AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.UserAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * The head changes how long the circle's team still runs, or ends it (time 0).
 */
public class TeamModifyTask
        extends AppServerRequest<TeamModifyTask.QueryParams, TeamModifyTask.BodyJO, AppServerResJO> {

    public TeamModifyTask(QueryParams queryParams, BodyJO bodyJO,
            AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
        // Unlike create and join, no new end time comes back here.
        super(1, UserAppServerUrl.TEAM_MODIFY, queryParams, true, bodyJO, AppServerResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    /**
     * For example, time 1800 keeps the team going for another half hour.
     */
    public static class BodyJO {
        public String gid;
        /**
         * Seconds the team still runs from now; 0 ends it for everyone.
         */
        public long time;
    }
}
