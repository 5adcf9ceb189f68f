/*
 * Runs a paged friend search on the user server. QueryParams carries uid, sid, keyword and page.
 * Each ResultItem carries the found user's ids and display fields plus match, which says what
 * field hit, and friend.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.UserAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

/**
 * 查找好友: one page of the users whose nickname, mobile number or kartor number holds keyword.
 */
public class GetFriendSearchListTask
        extends AppServerRequest<GetFriendSearchListTask.QueryParams, Void, GetFriendSearchListTask.ResJO> {

    public GetFriendSearchListTask(QueryParams queryParams,
                                   AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, UserAppServerUrl.GET_FRIENDS, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "keyword")
        public String keyword;
        /**
         * 1 for the first page.
         */
        @QueryParam(key = "page")
        public int page;
    }

    public static class ResJO extends AppServerResJO {
        public ArrayList<ResultItem> result;

        public static class ResultItem {
            public String uid;
            public String nickname;
            public String path;
            public String mobile;
            public String kartor;
            /**
             * What matched the keyword: 1 nickname, 2 mobile number, 3 kartor number.
             */
            public int match;
            /**
             * 1 when the user is a friend already.
             */
            public int friend;
        }
    }
}
