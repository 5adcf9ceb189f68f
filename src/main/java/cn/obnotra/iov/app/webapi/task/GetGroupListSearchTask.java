/*
 * Searches groups by keyword on the group server. Unlike the body-less tasks it passes 1 and a
 * Body to AppServerRequest: uid and sid travel as query parameters, and the keyword travels in the
 * body. Each Items row carries the group's text, gender counts, labels and where the keyword
 * matched.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.GroupAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.entity.LabelResJo;
import cn.obnotra.iov.app.webapi.entity.MatchResJo;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;
import java.util.List;

/**
 * The groups whose name or number matches the keyword.
 */
public class GetGroupListSearchTask
        extends AppServerRequest<GetGroupListSearchTask.QueryParams, GetGroupListSearchTask.Body, GetGroupListSearchTask.ResJO> {

    public GetGroupListSearchTask(QueryParams queryParams, Body body,
                                  AppServerTaskCallback<QueryParams, Body, ResJO> taskCallback) {
        super(1, GroupAppServerUrl.FIND_GROUP, queryParams, true, body, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class Body {
        public String keyword;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public ArrayList<Items> items;
        }

        /**
         * One group found; match marks where the keyword is in its name.
         */
        public static class Items {
            public String gid;
            public String gname;
            public String gpic;
            public String gcontent;
            public int mancount;
            public int womancount;
            /**
             * glabels and match reuse the shared entity classes LabelResJo and MatchResJo, whose
             * fields are defined outside this task.
             */
            public List<LabelResJo> glabels;
            public MatchResJo match;
        }
    }
}
