/*
 * Posts a String body built by the caller to CommonDataServerUrl.UPDATE_CUSTOMIZED_DATA, with the
 * user's uid and sid as query parameters. The empty ResJO leaves only AppServerResJO's own status
 * to check.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CommonDataServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * Saves the user's customized data; the body is its JSON text, sent as it is.
 */
public class PostCustomizedTask
        extends AppServerRequest<PostCustomizedTask.QueryParams, String, PostCustomizedTask.ResJO> {

    public PostCustomizedTask(QueryParams queryParams, String body,
                              AppServerTaskCallback<QueryParams, String, ResJO> taskCallback) {
        // The body type is String rather than a bean, so the callback's second type is String too;
        // any structure must already be encoded into the text before construction.
        super(1, CommonDataServerUrl.UPDATE_CUSTOMIZED_DATA, queryParams, true, body, ResJO.class,
                taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class ResJO extends AppServerResJO {
    }
}
