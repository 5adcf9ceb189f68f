/*
 * Sets the user's do-not-disturb mode. One int in BodyJO goes with the two query params, and the
 * answer carries nothing beyond AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.UserAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * 设置免扰模式: whether the messages pushed to the user come without sound and vibration.
 */
public class SetDisturbModeTask
        extends AppServerRequest<SetDisturbModeTask.QueryParams, SetDisturbModeTask.BodyJO, AppServerResJO> {

    public SetDisturbModeTask(QueryParams queryParams, BodyJO bodyJO,
                              AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
        super(1, UserAppServerUrl.SET_DISTURB_MODE, queryParams, true, bodyJO, AppServerResJO.class,
                taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    /**
     * mode: 1 do not disturb, 0 normal.
     */
    public static class BodyJO {
        /**
         * A new BodyJO starts at 0, which is normal mode, so mode must be set to 1 to turn
         * do-not-disturb on.
         */
        public int mode;
    }
}
