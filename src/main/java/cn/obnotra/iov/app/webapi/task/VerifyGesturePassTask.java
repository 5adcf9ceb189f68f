/*
 * Packs a gesture pattern check into an app-server request to CarAppServerUrl.VERIFY_GESTURE_PASS.
 * The query names the user and session, and the body holds the drawn pattern. The outcome comes
 * back as a plain AppServerResJO to taskCallback.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * Checks a drawn pattern against the user's gesture password (an error when it differs or the
 * password is frozen).
 */
public class VerifyGesturePassTask
        extends AppServerRequest<VerifyGesturePassTask.QueryParams, VerifyGesturePassTask.BodyJO, AppServerResJO> {

    public VerifyGesturePassTask(QueryParams queryParams, BodyJO bodyJO,
                                 AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
        super(1, CarAppServerUrl.VERIFY_GESTURE_PASS, queryParams, true, bodyJO, AppServerResJO.class,
                taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    /**
     * pass: the pattern's dots in the order drawn, each 1 to 9 row by row (e.g. "1235789").
     */
    public static class BodyJO {
        /**
         * Sent as given, so the caller builds the digit string in drawing order. For example, an L
         * down the left column and then along the bottom row gives "14789".
         */
        public String pass;
    }
}
