/*
 * Creates a share of a group team's live positions. BodyJO names the group, and the answer's
 * Result returns the share url together with the group id.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * Creates the share of a group team's live positions; the result holds its url and the group id.
 */
public class TeamPositionShareTask
        extends AppServerRequest<TeamPositionShareTask.QueryParams, TeamPositionShareTask.BodyJO, TeamPositionShareTask.ResJO> {

    public TeamPositionShareTask(QueryParams queryParams, BodyJO bodyJO,
            AppServerTaskCallback<QueryParams, BodyJO, ResJO> taskCallback) {
        // The address comes from CarAppServerUrl, while the other team tasks take theirs from
        // UserAppServerUrl.
        super(1, CarAppServerUrl.TEAM_SHARE, queryParams, true, bodyJO, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String gid;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public String url;
            /**
             * The group id comes back beside the url, so a caller can check which group the link
             * belongs to.
             */
            public String gid;
        }
    }
}
