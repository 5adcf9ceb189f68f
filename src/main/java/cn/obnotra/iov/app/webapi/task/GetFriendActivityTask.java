/*
 * Requests one page of a user's signed-up activities from the discovery server. The class defines
 * only the query and borrows GetActivityListTask.ResJO for the answer, so both tasks parse the
 * same row shape, and a change to that class changes this one too.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.DiscoveryServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * 用户的活动: a page of the activities a user (friendid; none for the signed-in user) signed up
 * for, in the rows of the activity list. param is the cursor of the next page, none for the first.
 */
public class GetFriendActivityTask
        extends AppServerRequest<GetFriendActivityTask.QueryParams, Void, GetActivityListTask.ResJO> {

    public GetFriendActivityTask(QueryParams queryParams,
                                 AppServerTaskCallback<QueryParams, Void, GetActivityListTask.ResJO> taskCallback) {
        // The response class is passed explicitly because the type argument alone is erased at run
        // time. The base therefore needs the Class object to know what to build.
        super(0, DiscoveryServerUrl.GET_FRIEND_ACTIVITY, queryParams, true,
                GetActivityListTask.ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "friendid")
        public String friendid;
        @QueryParam(key = "param")
        public String param;
    }
}
