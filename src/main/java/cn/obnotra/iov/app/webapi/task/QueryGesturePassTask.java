/*
 * Sends the user's uid and sid as query parameters, with no body, to
 * CarAppServerUrl.GET_GESTURE_PASS and reads a single int status from the nested Result.
 * ModifyGesturePassTask is the task that sets the pattern on the same car server.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * Whether the user has set the gesture password that guards his tracks.
 */
public class QueryGesturePassTask
        extends AppServerRequest<QueryGesturePassTask.QueryParams, Void, QueryGesturePassTask.ResJO> {

    public QueryGesturePassTask(QueryParams queryParams,
            AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        // The bodyless super overload with 0, as in the other Void-body tasks.
        super(0, CarAppServerUrl.GET_GESTURE_PASS, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        /**
         * status as the gesture password screen takes it.
         */
        public static class Result {
            /**
             * As a primitive, status holds 0 when it is never assigned, and result itself is null
             * when the reply has none, so check result before reading it.
             */
            public int status;
        }
    }
}
