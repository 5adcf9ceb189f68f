/*
 * Asks the server to text a verification code to a mobile number. The body carries the number and
 * a type. The type picks the endpoint and whether the request carries the user's token. The reply
 * is only the base AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.UserAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * 获取短信验证码: has the server text a verification code to mobile; type says what the code is
 * for (1 signing in or registering by code, 2 binding the number, 3 unbinding a car device).
 * Type 1 comes before sign-in: it is asked at GET_VALIDATION_CODE, without the user's token.
 */
public class GetSmsAuthorizeTask
        extends AppServerRequest<GetSmsAuthorizeTask.QueryParams, GetSmsAuthorizeTask.BodyJO, AppServerResJO> {

    /**
     * Only this type value is special-cased; 2, 3 or any other value takes the SMS-code endpoint
     * with the token flag set.
     */
    public static final int TYPE_LOGIN = 1;

    public GetSmsAuthorizeTask(QueryParams queryParams, BodyJO bodyJO,
                               AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
        // The constructor reads bodyJO.type, so a null body throws before any request is built.
        // Example: type 1 gives GET_VALIDATION_CODE and false; type 3 gives
        // GET_VALIDATION_SMS_CODE and true.
        super(1, bodyJO.type == TYPE_LOGIN ? UserAppServerUrl.GET_VALIDATION_CODE
                        : UserAppServerUrl.GET_VALIDATION_SMS_CODE, queryParams,
                bodyJO.type != TYPE_LOGIN, bodyJO, AppServerResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    /**
     * Sent as the request body; mobile is passed as the caller sets it.
     */
    public static class BodyJO {
        public String mobile;
        public int type;
    }
}
