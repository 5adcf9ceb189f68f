/*
 * Fetches the members of one group, by gid, from the group server. The answer's items are the
 * Member bean from cn.obnotra.iov.app.discovery.group.bean, not the Member classes nested in other
 * tasks here, so their fields are defined in that bean.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.GroupAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.discovery.group.bean.Member;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

/**
 * The members of a group.
 */
public class GetGroupMemberTask
        extends AppServerRequest<GetGroupMemberTask.QueryParams, Void, GetGroupMemberTask.ResJO> {

    public GetGroupMemberTask(QueryParams queryParams,
                              AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, GroupAppServerUrl.GET_GROUP_MEMBERS, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "gid")
        public String gid;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * The list sits inside result, so a caller reads result.items.
             */
            public ArrayList<Member> items;
        }
    }
}
