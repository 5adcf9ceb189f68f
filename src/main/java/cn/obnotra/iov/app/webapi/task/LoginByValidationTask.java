/*
 * Posts a mobile number and its sms code to UserAppServerUrl.LOGIN_BY_VALIDATION_CODE, with no uid
 * or sid in the query, since those are what the reply gives. The reply is parsed into
 * LoginTask.ResJO, so both sign-in paths hand their callbacks the same Result shape with uid, sid,
 * kartor and mobile.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.UserAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;

/**
 * 使用验证码登录: signs in the account of the mobile number proved by the sms code. For a number
 * with no account the answer has no uid: the number goes on to registration with the same code.
 */
public class LoginByValidationTask
        extends AppServerRequest<LoginByValidationTask.QueryParams, LoginByValidationTask.BodyJO, LoginTask.ResJO> {

    public LoginByValidationTask(BodyJO body,
                                 AppServerTaskCallback<QueryParams, BodyJO, LoginTask.ResJO> taskCallback) {
        // A new empty QueryParams and the false flag are passed, as LoginTask does; every
        // signed-in task passes its own uid and sid with true instead.
        super(1, UserAppServerUrl.LOGIN_BY_VALIDATION_CODE, new QueryParams(), false, body,
                LoginTask.ResJO.class, taskCallback);
    }

    /**
     * None: the account is not known before sign-in.
     */
    public static class QueryParams {
    }

    public static class BodyJO {
        public String mobile;
        public String code;
    }
}
