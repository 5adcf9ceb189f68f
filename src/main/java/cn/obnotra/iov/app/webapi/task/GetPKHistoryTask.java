/*
 * Reads the earlier results of one PK batch from RankAppServerUrl.GET_PK_HISTORY. Unlike the other
 * tasks here, it carries a body: the batch id travels in BodyJO while the user and session ids
 * stay in the query. Each history entry gives a time and a winner.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.RankAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

/**
 * The earlier PK results of one PK batch (the same two cars).
 */
public class GetPKHistoryTask
        extends AppServerRequest<GetPKHistoryTask.QueryParams, GetPKHistoryTask.BodyJO, GetPKHistoryTask.ResJO> {

    public GetPKHistoryTask(QueryParams queryParams, BodyJO bodyJO,
                            AppServerTaskCallback<QueryParams, BodyJO, ResJO> taskCallback) {
        // Passes 1 where the query-only tasks pass 0, and hands bodyJO to the base request along
        // with the query params; BodyJO also appears among the class's type arguments.
        super(1, RankAppServerUrl.GET_PK_HISTORY, queryParams, true, bodyJO, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        /**
         * Id of the batch whose history is wanted.
         */
        public String pkbatch;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public ArrayList<ResultItem> pkhistory;

            /**
             * One earlier PK of the batch.
             */
            public static class ResultItem {
                /**
                 * The time of the PK, in seconds.
                 */
                public long time;
                /**
                 * The user id of the winner; empty for a draw.
                 */
                public String winner;
            }
        }
    }

}
