/*
 * Fetches the group tags from the group server with only uid and sid. No gid is sent, so the list
 * is not tied to one group. Each entry is a GroupTeam bean from the discovery package, whose
 * fields are defined there.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.GroupAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.discovery.group.bean.GroupTeam;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

/**
 * The group tags (labels) to search groups by.
 */
public class GetGroupTagsTask
        extends AppServerRequest<GetGroupTagsTask.QueryParams, Void, GetGroupTagsTask.ResJO> {

    public GetGroupTagsTask(QueryParams queryParams,
                            AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, GroupAppServerUrl.FIND_GROUP_LABEL, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * The answer nests the list as result.items, the same wrapper shape as the group
             * member and my-group-list answers.
             */
            public ArrayList<GroupTeam> items;
        }
    }
}
