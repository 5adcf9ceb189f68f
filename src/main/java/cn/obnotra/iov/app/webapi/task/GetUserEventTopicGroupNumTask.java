/*
 * Reads three counts for the signed-in user. All three come back as strings in one Result.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.UserAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * 获取用户信息数量: how many topics, groups and activities the user has, as display texts.
 */
public class GetUserEventTopicGroupNumTask
        extends AppServerRequest<GetUserEventTopicGroupNumTask.QueryParams, Void, GetUserEventTopicGroupNumTask.ResJO> {

    public GetUserEventTopicGroupNumTask(QueryParams queryParams,
                                         AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        // Bodyless, like the other 0-led tasks.
        super(0, UserAppServerUrl.GET_NUM_INFO, queryParams, true, ResJO.class, taskCallback);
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
         * The totals are strings meant for display; parse them with care, since a value may be
         * missing or not numeric.
         */
        public static class Result {
            /** topics */
            public String stotal;
            /** groups */
            public String gtotal;
            /** activities */
            public String atotal;
        }
    }
}
