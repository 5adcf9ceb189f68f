/*
 * Posts a name, a picture and the members to add. The new group's id, number, type and a tip come
 * back under result. The body class here is named Body rather than BodyJO.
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
 * 创建群. The answer carries the new group's id, number and type, and a tip to show.
 */
public class CreateGroupTask
        extends AppServerRequest<CreateGroupTask.QueryParams, CreateGroupTask.Body, CreateGroupTask.ResJO> {

    public CreateGroupTask(QueryParams queryParams, Body body,
                           AppServerTaskCallback<QueryParams, Body, ResJO> taskCallback) {
        // Passes 1 with the body and reads the answer into this task's ResJO, so the callback can
        // reach the new group's fields.
        super(1, GroupAppServerUrl.GROUP_CREATE, queryParams, true, body, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class Body {
        public String gname;
        public String gpic;
        /**
         * Each member to add is a RequestMembers, as the caller builds it.
         */
        public ArrayList<RequestMembers> members;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public String gid;
            public String gnumber;
            public int gtype;
            /**
             * The text to show after the group is created.
             */
            public String tip;
        }
    }
}
