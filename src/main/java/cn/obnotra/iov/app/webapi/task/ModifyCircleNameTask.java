/*
 * Posts a circle's gid and its new gname to ChatAppServerUrl.MODITY_CIRCLE_NAME, with the user's
 * uid and sid as query parameters, and takes a bare AppServerResJO reply.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.ChatAppServerUrl;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * Renames a circle.
 */
public class ModifyCircleNameTask
        extends AppServerRequest<ModifyCircleNameTask.QueryParams, ModifyCircleNameTask.Body, AppServerResJO> {

    public ModifyCircleNameTask(QueryParams queryParams, Body body,
                                AppServerTaskCallback<QueryParams, Body, AppServerResJO> taskCallback) {
        // AppServerResJO here is imported from cn.obnotra.iov.app.appserverlib, not from the
        // httpclient.appserver.util package the other tasks use, so this callback's third type
        // differs from theirs.
        super(1, ChatAppServerUrl.MODITY_CIRCLE_NAME, queryParams, true, body, AppServerResJO.class,
                taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    /**
     * The body class is named Body, not BodyJO as in the other tasks.
     */
    public static class Body {
        public String gid;
        public String gname;
    }
}
