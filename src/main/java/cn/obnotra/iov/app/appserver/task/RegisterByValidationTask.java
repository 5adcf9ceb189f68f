/*
 * Sends mobile, code and nickname as the body to the register-by-validation URL with an empty
 * QueryParams, and reads the new account's ids into ResJO.result. The constructor builds the
 * QueryParams itself, so callers pass only the body and the callback.
 */
package cn.obnotra.iov.app.appserver.task;

import cn.obnotra.iov.app.appserver.UserAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;

/**
 * 使用验证码注册: makes an account for the mobile number proved by the sms code, with the
 * nickname; the answer is the new account's sign-in (uid, sid, kartor number, mobile). No token:
 * nobody is signed in yet.
 */
public class RegisterByValidationTask
        extends AppServerRequest<RegisterByValidationTask.QueryParams, RegisterByValidationTask.BodyJO, RegisterByValidationTask.ResJO> {

    public RegisterByValidationTask(BodyJO bodyJO,
                                    AppServerTaskCallback<QueryParams, BodyJO, ResJO> taskCallback) {
        // Unlike the other tasks here, which pass true, this one passes false, and callers send no
        // uid or sid.
        super(1, UserAppServerUrl.REGISTER_BY_VALIDATION_CODE, new QueryParams(), false, bodyJO,
                ResJO.class, taskCallback);
    }

    /**
     * No query params.
     */
    public static class QueryParams {
    }

    /**
     * Public fields, filled one by one by the caller. Nothing here checks that mobile, code or
     * nickname is set before sending.
     */
    public static class BodyJO {
        public String mobile;
        public String code;
        public String nickname;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * uid and sid carry the same names as the uid and sid query parameters that the other
             * tasks send.
             */
            public String uid;
            public String sid;
            public String kartor;
            public String mobile;
        }
    }
}
