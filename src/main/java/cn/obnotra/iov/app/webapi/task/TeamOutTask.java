/*
 * Lets the user leave a group's team. BodyJO names only the group, and the answer carries nothing
 * beyond AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.UserAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * The user leaves the circle's team.
 */
public class TeamOutTask
        extends AppServerRequest<TeamOutTask.QueryParams, TeamOutTask.BodyJO, AppServerResJO> {

    public TeamOutTask(QueryParams queryParams, BodyJO bodyJO,
            AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
        // Like the other team tasks, it sends a body together with the two query params.
        super(1, UserAppServerUrl.TEAM_OUT, queryParams, true, bodyJO, AppServerResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        /**
         * The team is found through this group id, since the body carries no team id.
         */
        public String gid;
    }
}
