/*
 * Sends the user's uid and sid as query parameters, with no body, to UserAppServerUrl.LOGOUT and
 * parses the reply as a plain AppServerResJO. That reply type declares no result field, so only
 * its own status fields can be read.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.UserAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * 退出登录: ends the signed-in user's session on the server.
 */
public class LogoutTask extends AppServerRequest<LogoutTask.QueryParams, Void, AppServerResJO> {

    public LogoutTask(QueryParams queryParams,
                      AppServerTaskCallback<QueryParams, Void, AppServerResJO> taskCallback) {
        // This super overload takes no body argument, matching the Void body type; the bodiless
        // tasks here all pass 0 where the body-sending ones pass 1.
        super(0, UserAppServerUrl.LOGOUT, queryParams, true, AppServerResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }
}
