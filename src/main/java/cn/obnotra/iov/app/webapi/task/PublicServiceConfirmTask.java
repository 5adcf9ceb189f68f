/*
 * Posts an order id and a status code to PublicAppServerUrl.PUBLIC_SERVICE_CONFIRM, with the
 * user's uid and sid as query parameters, and takes a bare AppServerResJO reply.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.PublicAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * Confirms (status 1) or refuses a service order a public account sent in its chat.
 */
public class PublicServiceConfirmTask
        extends AppServerRequest<PublicServiceConfirmTask.QueryParams, PublicServiceConfirmTask.BodyJO, AppServerResJO> {

    public PublicServiceConfirmTask(QueryParams queryParams, BodyJO bodyJO,
                                    AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
        // The same 1 and true pair as the other signed-in tasks that send a body.
        super(1, PublicAppServerUrl.PUBLIC_SERVICE_CONFIRM, queryParams, true, bodyJO,
                AppServerResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String orderid;
        /**
         * Left unset, status is 0, not 1, so a body meant to confirm must set it to 1.
         */
        public int status;
    }
}
