/*
 * Changes how the user shows its position in a group's team. BodyJO names the group and a
 * show_type, and the answer is a plain AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.UserAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * Changes how the user shares its position in the circle's team.
 */
public class TeamObjectSwitchTask
        extends AppServerRequest<TeamObjectSwitchTask.QueryParams, TeamObjectSwitchTask.BodyJO, AppServerResJO> {

    public TeamObjectSwitchTask(QueryParams queryParams, BodyJO bodyJO,
            AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
        super(1, UserAppServerUrl.OBJECT_SWITCH, queryParams, true, bodyJO, AppServerResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    /**
     * show_type is a String, so a caller sends "3" for both phone and car rather than the number
     * 3.
     */
    public static class BodyJO {
        /**
         * This is the group whose team the setting applies to.
         */
        public String gid;
        /**
         * How the user shares its position: "1" the phone, "2" the car, "3" both.
         */
        public String show_type;
    }
}
