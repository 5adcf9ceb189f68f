/*
 * Performs one member action in a group; the caller chooses which by passing the endpoint URL.
 * Every action shares the same query and the same gid/mid body, and the reply is only the base
 * AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * What the owner or an admin does to one member of a group, by the URL it is sent to:
 * GroupAppServerUrl.DELETE_GROUP_MEMBERS (removes him), SET_GROUP_MANAGER /
 * DELETE_GROUP_MANAGER (appoints him admin / takes it back) or CHANGE_GROUP_OWNER (hands the
 * group over to him).
 */
public class GroupMemberOperationTask
        extends AppServerRequest<GroupMemberOperationTask.QueryParams, GroupMemberOperationTask.Body, AppServerResJO> {

    public GroupMemberOperationTask(String url, QueryParams queryParams, Body body,
                                    AppServerTaskCallback<QueryParams, Body, AppServerResJO> taskCallback) {
        // url is passed on as it is given; nothing here checks that it is one of the group member
        // endpoints.
        super(1, url, queryParams, true, body, AppServerResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class Body {
        /**
         * The group the action applies to.
         */
        public String gid;
        /** The member acted on. */
        public String mid;
    }
}
