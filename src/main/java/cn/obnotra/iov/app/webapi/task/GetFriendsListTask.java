/*
 * Fetches the signed-in user's whole friend list from the user server in one request. The query
 * has only uid and sid, with no page field. Each ResultItem holds the friend's uid, nickname,
 * remark, path, sex, sign, kartor and mobile.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.UserAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

/**
 * 获取好友列表: all friends of the signed-in user.
 */
public class GetFriendsListTask
        extends AppServerRequest<GetFriendsListTask.QueryParams, Void, GetFriendsListTask.ResJO> {

    public GetFriendsListTask(QueryParams queryParams,
                              AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, UserAppServerUrl.GET_FRIENDS_LIST, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class ResJO extends AppServerResJO {
        /**
         * The whole list comes in one answer. Unlike the search task there is no page, so a long
         * friend list arrives at once.
         */
        public ArrayList<ResultItem> result;

        public static class ResultItem {
            public String uid;
            public String nickname;
            public String remark;
            public String path;
            public int sex;
            public String sign;
            public String kartor;
            public String mobile;
        }
    }
}
