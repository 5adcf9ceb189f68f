/*
 * Signs the user up for an activity: actid and carid go in the body, and uid and sid go in the
 * query. The callback receives only the common AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.DiscoveryServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * 活动报名: signs the user up for an activity with one of his cars.
 */
public class ApplyActivityTask
        extends AppServerRequest<ApplyActivityTask.QueryParams, ApplyActivityTask.BodyJO, AppServerResJO> {

    public ApplyActivityTask(QueryParams queryParams, BodyJO bodyJO,
                             AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
        super(1, DiscoveryServerUrl.APPLY_ACTIVITY, queryParams, true, bodyJO,
                AppServerResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        /**
         * actid is a long, so an int id from ActivityResJo widens into it without loss; carid is a
         * string, like the entries of ActivityApplicableTask's carids.
         */
        public long actid;
        public String carid;
    }
}
