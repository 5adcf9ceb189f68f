package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.UserAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * 验证密码: succeeds only when password is the signed-in user's login password.
 */
public class VerifyPasswordTask
        extends AppServerRequest<VerifyPasswordTask.QueryParams, VerifyPasswordTask.BodyJO, AppServerResJO> {

    public VerifyPasswordTask(QueryParams queryParams, BodyJO bodyJO,
                              AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
        super(1, UserAppServerUrl.VERIFY_PASSWORD, queryParams, true, bodyJO, AppServerResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String password;
    }
}
