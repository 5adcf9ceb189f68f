/*
 * Posts a user name and password to UserAppServerUrl.LOGIN and parses the reply into ResJO, whose
 * nested Result LoginByValidationTask also uses. The uid and sid in that Result are the values
 * every other task here sends as its uid and sid query parameters, so sign-in must succeed before
 * any of them can be built.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.UserAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;

/**
 * Signs in with a user name (mobile number or kartor number) and password; the answer carries the
 * account's uid and sid.
 */
public class LoginTask extends AppServerRequest<LoginTask.QueryParams, LoginTask.BodyJO, LoginTask.ResJO> {

    public LoginTask(BodyJO body, AppServerTaskCallback<QueryParams, BodyJO, ResJO> taskCallback) {
        // The empty QueryParams and false match LoginByValidationTask; all signed-in tasks pass
        // real uid and sid values with true.
        super(1, UserAppServerUrl.LOGIN, new QueryParams(), false, body, ResJO.class, taskCallback);
    }

    /**
     * None: the account is not known before sign-in.
     */
    public static class QueryParams {
    }

    public static class BodyJO {
        public String username;
        public String password;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public String uid;
            public String sid;
            public String kartor;
            public String mobile;
        }
    }
}
