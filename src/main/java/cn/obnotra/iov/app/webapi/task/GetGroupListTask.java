/*
 * Fetches the signed-in user's groups from the group server. Each Items row holds the group's id,
 * name, picture, number, type and the user's role. Items doubles as a comparator that orders rows
 * by that role.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.GroupAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * 我的群列表
 */
public class GetGroupListTask
        extends AppServerRequest<GetGroupListTask.QueryParams, Void, GetGroupListTask.ResJO> {

    public GetGroupListTask(QueryParams queryParams,
                            AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, GroupAppServerUrl.MY_GROUP_LIST, queryParams, true, ResJO.class, taskCallback);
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
            public ArrayList<Items> items;
        }

        /**
         * One group of the user. As a comparator it orders by role, owner (3) first, then admin
         * (2), then member (1).
         */
        public static class Items implements Comparator<Items> {
            public String gid;
            public String gname;
            public String gpic;
            public String gnumber;
            public int gtype;
            public int role;

            @Override
            public int compare(Items lhs, Items rhs) {
                // Sorts by role, highest first. For lhs role 3 and rhs role 1 the result is 1 - 3
                // = -2, so the owner sorts first. Equal roles give 0 and keep their order under a
                // stable sort such as Collections.sort. The subtraction cannot overflow for such
                // small role codes.
                return rhs.role - lhs.role;
            }
        }
    }
}
