/*
 * Asks to join a group. The body carries the group id and a reason, and the reply's result gives a
 * flag and a tip.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.GroupAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * Asks to join a group. result.flag is 1 when joined at once, 2 when the request waits for the
 * group's check.
 */
public class JoinGroupTask
        extends AppServerRequest<JoinGroupTask.QueryParams, JoinGroupTask.Body, JoinGroupTask.ResJO> {

    public JoinGroupTask(QueryParams queryParams, Body body,
                         AppServerTaskCallback<QueryParams, Body, ResJO> taskCallback) {
        // Passes 1 and a body, like the other requests that send one.
        super(1, GroupAppServerUrl.JOIN_GROUP, queryParams, true, body, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class Body {
        public String gid;
        /**
         * The reason text to go with the join request; it may be left null.
         */
        public String reason;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * A primitive int, so a reply without a flag reads as 0, which is neither 1 nor 2.
             */
            public int flag;
            public String tip;
        }
    }
}
