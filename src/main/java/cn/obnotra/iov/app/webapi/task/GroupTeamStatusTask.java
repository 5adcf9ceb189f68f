/*
 * Looks up the team status of several groups in one call. The body lists the group ids, and the
 * reply pairs each id with the end time of its running team.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

/**
 * The team status of groups: for each group id the end (seconds) of its running team.
 */
public class GroupTeamStatusTask
        extends AppServerRequest<GroupTeamStatusTask.QueryParams, GroupTeamStatusTask.BodyJO, GroupTeamStatusTask.ResJO> {

    public GroupTeamStatusTask(QueryParams queryParams, BodyJO bodyJO,
                               AppServerTaskCallback<QueryParams, BodyJO, ResJO> taskCallback) {
        // The endpoint constant is GET_CAR_GROUP_SHARE, though this class is named for team
        // status.
        super(1, CarAppServerUrl.GET_CAR_GROUP_SHARE, queryParams, true, bodyJO, ResJO.class,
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
         * Sent as a JSON array of ids.
         */
        public ArrayList<String> gids;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * Has the same name as the body's gids but holds status objects, not strings.
             */
            public ArrayList<GroupStatusInfo> gids;

            public static class GroupStatusInfo {
                public String gid;
                /**
                 * A primitive long, so a group with no end in the reply reads as 0.
                 */
                public long end;
            }
        }
    }
}
