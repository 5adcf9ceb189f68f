/*
 * Sends one request in which a car leaves several groups. The caller fills the session query and a
 * body naming the car and the group ids. The callback gets only the common response fields of
 * AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

/**
 * One of the user's cars leaves groups (the user stays a member).
 */
public class CarExitGroupsTask
        extends AppServerRequest<CarExitGroupsTask.QueryParams, CarExitGroupsTask.BodyJO, AppServerResJO> {

    /**
     * Passes 1 together with the body, as every task here that sends a body does. It reads the
     * answer as a bare AppServerResJO, so no result object comes back.
     */
    public CarExitGroupsTask(QueryParams queryParams, BodyJO bodyJO,
                             AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
        super(1, CarAppServerUrl.CAR_EXIT_GROUPS, queryParams, true, bodyJO, AppServerResJO.class,
                taskCallback);
    }

    public static class QueryParams {
        /**
         * The annotation's key, not the field name, is the name used in the query, so renaming the
         * field leaves uid as it is.
         */
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String cid;
        /**
         * All the groups the car leaves go in this one list, so a single request covers every
         * group.
         */
        public ArrayList<String> gids;
    }
}
