/*
 * The user leaves one group by means of a query-only request whose gid names the group. The
 * callback gets only the common response fields.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.GroupAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * The user leaves the group.
 */
public class DeleteUserGroupsTask
        extends AppServerRequest<DeleteUserGroupsTask.QueryParams, Void, AppServerResJO> {

    public DeleteUserGroupsTask(QueryParams queryParams,
                                AppServerTaskCallback<QueryParams, Void, AppServerResJO> taskCallback) {
        // Passes 0 and no body, so the group id has to travel in the query.
        super(0, GroupAppServerUrl.EXIT_USER_GROUP, queryParams, true, AppServerResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /**
         * The group to leave; it sits beside uid and sid in the same query.
         */
        @QueryParam(key = "gid")
        public String gid;
    }
}
