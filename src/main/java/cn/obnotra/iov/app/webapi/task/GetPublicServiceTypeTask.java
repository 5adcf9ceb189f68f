/*
 * Requests a merchant's service categories, filtered by gtype. The reply is parsed only into the
 * base AppServerResJO, so no typed result field is declared here.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.PublicAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * The service categories a merchant's public account offers in its chat.
 */
public class GetPublicServiceTypeTask
        extends AppServerRequest<GetPublicServiceTypeTask.QueryParams, Void, AppServerResJO> {

    public GetPublicServiceTypeTask(QueryParams queryParams,
                                    AppServerTaskCallback<QueryParams, Void, AppServerResJO> taskCallback) {
        // The reply class is the base type itself, so callers get no category list from a field of
        // this class.
        super(0, PublicAppServerUrl.GET_PUBLIC_SEARCH_CATEGORY, queryParams, true,
                AppServerResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "merchantid")
        public String merchantid;
        /**
         * gtype is sent as a string exactly as the caller sets it; nothing here checks its value.
         */
        @QueryParam(key = "gtype")
        public String gtype;
    }
}
