/*
 * The constructor passes VERIFY, the uid/sid query parameters, the BodyJO and AppServerResJO.class
 * to AppServerRequest. The callback therefore gets the base response type, with no extra result
 * field.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CommonDataServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * Update verification info (type and keyword)
 */
public class UpdateVerifyInfoTask
        extends AppServerRequest<UpdateVerifyInfoTask.QueryParams, UpdateVerifyInfoTask.BodyJO, AppServerResJO> {

    public UpdateVerifyInfoTask(QueryParams queryParams, BodyJO requestBodyJO,
                                AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
        super(1, CommonDataServerUrl.VERIFY, queryParams, true, requestBodyJO,
                AppServerResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    /**
     * The constructor hands this keyword and type pair to the super call as requestBodyJO.
     */
    public static class BodyJO {
        public String keyword;
        public String type;
    }
}
