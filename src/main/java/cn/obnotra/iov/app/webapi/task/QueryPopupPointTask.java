/*
 * Sends the user's uid and sid as query parameters, with no body, to
 * PopupAppServerUrl.QUERY_POPUP_POINT_WINDOW and takes a bare AppServerResJO reply. Nothing about
 * the popups is parsed from this reply.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.PopupAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * Asks the server to queue the popups bound to points of the app for the user; they come with
 * the next popup pull.
 */
public class QueryPopupPointTask
        extends AppServerRequest<QueryPopupPointTask.QueryParams, Void, AppServerResJO> {

    public QueryPopupPointTask(QueryParams queryParams,
                               AppServerTaskCallback<QueryParams, Void, AppServerResJO> taskCallback) {
        // The bodyless super overload with 0, as in the other Void-body tasks.
        super(0, PopupAppServerUrl.QUERY_POPUP_POINT_WINDOW, queryParams, true, AppServerResJO.class,
                taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }
}
