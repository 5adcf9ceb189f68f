/*
 * Packs a mobile binding into an app-server request to UserAppServerUrl.BIND_MOBILE_NO. The query
 * names the user and session, and the body pairs the new number with its sms code. The plain
 * AppServerResJO reply goes to taskCallback.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.UserAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * 绑定手机号: binds a new mobile number, proved by the sms code sent to it.
 */
public class UpdateMobileNumTask
        extends AppServerRequest<UpdateMobileNumTask.QueryParams, UpdateMobileNumTask.BodyJO, AppServerResJO> {

    public UpdateMobileNumTask(QueryParams queryParams, BodyJO bodyJO,
                               AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
        super(1, UserAppServerUrl.BIND_MOBILE_NO, queryParams, true, bodyJO, AppServerResJO.class,
                taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String mobile;
        /**
         * The code from the sms sent to mobile; it belongs to that same number, so the code has to
         * be requested before this task runs.
         */
        public String code;
    }
}
