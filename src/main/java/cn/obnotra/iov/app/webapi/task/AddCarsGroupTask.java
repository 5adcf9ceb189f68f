/*
 * Sends a group id and a list of members to the group server, with the user's uid and sid as query
 * parameters. The answer is only the common AppServerResJO, so the callback learns success or
 * failure and nothing more.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.GroupAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.bean.RequestMembers;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

/**
 * Adds cars (or other members) to a group.
 */
public class AddCarsGroupTask
        extends AppServerRequest<AddCarsGroupTask.QueryParams, AddCarsGroupTask.Body, AppServerResJO> {

    public AddCarsGroupTask(QueryParams queryParams, Body body,
                            AppServerTaskCallback<QueryParams, Body, AppServerResJO> taskCallback) {
        super(1, GroupAppServerUrl.ADD_CARS_GROUP, queryParams, true, body, AppServerResJO.class,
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
         * The list is sent as given; nothing here checks it for duplicates, null entries or
         * emptiness.
         */
        public ArrayList<RequestMembers> members;
    }
}
