/*
 * Posts the picked friends and cars with a run time in seconds. The answer gives the new circle's
 * id and the team's end time under result. One request creates the circle and also starts the team
 * in it.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.UserAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.bean.TeamCreateRequest;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

/**
 * Creates a circle of the picked friends and cars and starts a team (shared positions) in it.
 */
public class CreateTeamCircleTask
        extends AppServerRequest<CreateTeamCircleTask.QueryParams, CreateTeamCircleTask.BodyJO, CreateTeamCircleTask.ResJO> {

    public CreateTeamCircleTask(QueryParams queryParams, BodyJO bodyJO,
            AppServerTaskCallback<QueryParams, BodyJO, ResJO> taskCallback) {
        // Goes to the user server's URL, not the group server's, passing 1 with the body.
        super(1, UserAppServerUrl.CREATE_TEAM_CIRCLE, queryParams, true, bodyJO, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        /**
         * Each picked friend or car is a TeamCreateRequest in this one list.
         */
        public ArrayList<TeamCreateRequest> members;
        /**
         * Seconds the team runs.
         */
        public long time;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        /**
         * gid and end arrive together, so the app knows both the circle it made and when the team
         * stops.
         */
        public static class Result {
            /**
             * The new circle.
             */
            public String gid;
            /**
             * The team's end, seconds.
             */
            public long end;
        }
    }
}
