/*
 * Reads the gift-pack score the user has left from UserAppServerUrl.GET_LIBAO_SCORE. QueryParams
 * carries only the user and session ids, and the callback receives a ResJO whose Result.rescores
 * holds the number as an int.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.UserAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * 获取礼包积分: the gift-pack score the user has left.
 */
public class GetLibaoScoreTask
        extends AppServerRequest<GetLibaoScoreTask.QueryParams, Void, GetLibaoScoreTask.ResJO> {

    public GetLibaoScoreTask(QueryParams queryParams,
                             AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        // Goes to the user server's URL table instead of the discovery one, but is built the same
        // way, with no body.
        super(0, UserAppServerUrl.GET_LIBAO_SCORE, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * The remaining score.
             */
            public int rescores;
        }
    }
}
