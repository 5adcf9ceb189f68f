/*
 * Fetches the groups that one car (cid) belongs to. It reuses GetGroupListTask.ResJO for the
 * answer, so it reads the same as the user's own group list.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * The groups one of the user's cars is in, each with the user's role there (as the user's own
 * group list answers them).
 */
public class GetCarJoinGroupsTask
        extends AppServerRequest<GetCarJoinGroupsTask.QueryParams, Void, GetGroupListTask.ResJO> {

    public GetCarJoinGroupsTask(QueryParams queryParams,
                                AppServerTaskCallback<QueryParams, Void, GetGroupListTask.ResJO> taskCallback) {
        // Passing GetGroupListTask.ResJO.class means any change to that class also changes how
        // this answer is read.
        super(0, CarAppServerUrl.GET_CAR_CIRCLE_LIST, queryParams, true, GetGroupListTask.ResJO.class,
                taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "cid")
        public String cid;
    }
}
