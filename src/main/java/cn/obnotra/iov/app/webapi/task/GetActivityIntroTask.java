/*
 * Asks the discovery server for one activity's intro: the constructor passes the query fields and
 * ResJO.class to AppServerRequest, and the answer, read as ResJO, reaches the caller through the
 * given callback.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.DiscoveryServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.discovery.activity.model.ActivityEntity;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * 活动介绍: one activity with the user's sign-up and collect state and its chat group.
 */
public class GetActivityIntroTask
        extends AppServerRequest<GetActivityIntroTask.QueryParams, Void, GetActivityIntroTask.ResJO> {

    public GetActivityIntroTask(QueryParams queryParams,
                                AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, DiscoveryServerUrl.ACTIVITY_INTRO, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /**
         * actid is a primitive long, so a QueryParams that never sets it still holds 0 rather than
         * null.
         */
        @QueryParam(key = "actid")
        public long actid;
        /**
         * type is a primitive int as well, so it holds 0 unless it is set.
         */
        @QueryParam(key = "type")
        public int type;
    }

    public static class ResJO extends AppServerResJO {
        /**
         * The whole activity comes back as one ActivityEntity, not wrapped in a list.
         */
        public ActivityEntity result;
    }
}
