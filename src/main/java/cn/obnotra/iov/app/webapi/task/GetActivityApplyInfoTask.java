/*
 * Fetches the sign-ups for one activity named by actid in the query. The answer holds a list of
 * ParticipantEntity under result. No body is sent.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.DiscoveryServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.discovery.activity.model.ParticipantEntity;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

/**
 * 活动报名信息: the users who signed up for an activity.
 */
public class GetActivityApplyInfoTask
        extends AppServerRequest<GetActivityApplyInfoTask.QueryParams, Void, GetActivityApplyInfoTask.ResJO> {

    public GetActivityApplyInfoTask(QueryParams queryParams,
                                    AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        // Passes 0 with no body and uses the discovery server's URL.
        super(0, DiscoveryServerUrl.GET_ACTIVITY_APPLY_INFO, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /**
         * A long put in the query; if it is never set it stays 0 and is sent as 0.
         */
        @QueryParam(key = "actid")
        public long actid;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * One ParticipantEntity for each user who signed up.
             */
            public ArrayList<ParticipantEntity> items;
        }
    }
}
