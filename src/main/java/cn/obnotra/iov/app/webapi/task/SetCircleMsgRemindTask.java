/*
 * Switches a group's new-message notices on or off for the user. The Body carries the group id and
 * the remind flag, and the answer is a plain AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.GroupAppServerUrl;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * Turns the notices of a group's new messages on (remind 1) or off (0) for the user.
 */
public class SetCircleMsgRemindTask
        extends AppServerRequest<SetCircleMsgRemindTask.QueryParams, SetCircleMsgRemindTask.Body, AppServerResJO> {

    public SetCircleMsgRemindTask(QueryParams queryParams, Body body,
                                  AppServerTaskCallback<QueryParams, Body, AppServerResJO> taskCallback) {
        // The answer type is the AppServerResJO from appserverlib, not the one in
        // httpclient.appserver.util that the other tasks use.
        super(1, GroupAppServerUrl.SET_CIRCLE_MSG_REMIND, queryParams, true, body, AppServerResJO.class,
                taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class Body {
        public String gid;
        /**
         * remind is an int, so a Body left unset asks for remind 0, which turns notices off.
         */
        public int remind;
    }
}
