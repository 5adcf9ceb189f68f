/*
 * Follows or unfollows a public account. The body names the merchant, a type and the wanted
 * status, the query carries uid and sid, and the answer's result holds the chat group id.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.PublicAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * Follows ("1") or unfollows ("0") a public account. The answer carries the chat group id.
 */
public class AttentionPublicTask
        extends AppServerRequest<AttentionPublicTask.QueryParams, AttentionPublicTask.BodyJO, AttentionPublicTask.ResJO> {

    public AttentionPublicTask(QueryParams queryParams, BodyJO bodyJO,
                               AppServerTaskCallback<QueryParams, BodyJO, ResJO> taskCallback) {
        super(1, PublicAppServerUrl.ATTENTION_PUBLIC, queryParams, true, bodyJO, ResJO.class,
                taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String merchantid;
        /**
         * type and status are strings, so callers pass "1" or "0" as text rather than as numbers.
         */
        public String type;
        public String status;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * The chat group id comes back as a string, nested under result rather than at the top
             * of the answer.
             */
            public String gid;
        }
    }
}
