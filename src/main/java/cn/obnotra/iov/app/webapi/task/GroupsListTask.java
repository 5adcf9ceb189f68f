/*
 * Describes a group-list request to the app server: the constructor hands GROUP_LIST, the query
 * parameters and ResJO.class to AppServerRequest with no request body, and the reply is read into
 * ResJO. Each QueryParams field is tagged with the key it is sent under. The callback is typed on
 * the same QueryParams and ResJO, so it receives this request's parsed reply.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.GroupAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.entity.GroupResJo;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

public class GroupsListTask
        extends AppServerRequest<GroupsListTask.QueryParams, Void, GroupsListTask.ResJO> {

    /**
     * The Void body type matches this super call, which takes no body object.
     */
    public GroupsListTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, GroupAppServerUrl.GROUP_LIST, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "isfresh")
        public int isfresh;
        @QueryParam(key = "param")
        public String param;
        @QueryParam(key = "labelid")
        public String labelid;
    }

    public static class ResJO extends AppServerResJO {
        public ResultItem result;

        public static class ResultItem{
            public String param;
            public ArrayList<GroupResJo> grouplist;
        }

    }

}
