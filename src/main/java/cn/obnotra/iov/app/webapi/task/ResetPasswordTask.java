/*
 * Sets a new password. The constructor picks one of two addresses from isPayPassword and sends the
 * same one-field BodyJO to either. The answer carries nothing beyond the base AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.UserAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * 重设登录密码 / 重设支付密码: sets the signed-in user's login password, or his pay password when
 * isPayPassword.
 */
public class ResetPasswordTask
        extends AppServerRequest<ResetPasswordTask.QueryParams, ResetPasswordTask.BodyJO, AppServerResJO> {

    public ResetPasswordTask(boolean isPayPassword, QueryParams queryParams, BodyJO bodyJO,
                             AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
        // The flag changes only the address: false sends BodyJO.password to RESET_LOGIN_PWD, and
        // true sends the same body to RESET_PAY_PWD.
        super(1, isPayPassword ? UserAppServerUrl.RESET_PAY_PWD : UserAppServerUrl.RESET_LOGIN_PWD,
                queryParams, true, bodyJO, AppServerResJO.class, taskCallback);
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
