/*
 * Fetches one other user's profile from the user server by friendid, along with the signed-in
 * user's uid and sid. The answer's Result bundles the profile fields and the approval and
 * friendship flags. It also carries the gid and gtype of the chat group with that user, and lists
 * of their cars and interest labels.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.UserAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.user.Label;
import cn.obnotra.iov.app.webapi.bean.UserCarData;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

/**
 * 获取其他用户信息: the profile of another user, the chat group with them and their cars.
 */
public class GetFriendInfoTask
        extends AppServerRequest<GetFriendInfoTask.QueryParams, Void, GetFriendInfoTask.ResJO> {

    public GetFriendInfoTask(QueryParams queryParams,
                             AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, UserAppServerUrl.GET_OTHER_USER_INFO, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "friendid")
        public String friendid;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        /**
         * validate and isfriend are ints tested against 1. Any other value, including Java's
         * default 0, means no.
         */
        public static class Result {
            public String uid;
            public String nickname;
            public String remark;
            public String path;
            public int sex;
            public String birthday;
            public String sign;
            public String kartor;
            public String mobile;
            public String province;
            /**
             * 1 when adding the user needs his approval.
             */
            public int validate;
            /**
             * 1 when the user is a friend already.
             */
            public int isfriend;
            public String gid;
            public int gtype;
            /**
             * cars reuses the shared UserCarData bean, and labels reuses Label, so the shape of
             * those rows is defined outside this task.
             */
            public ArrayList<UserCarData> cars;
            /**
             * The user's interest tags.
             */
            public ArrayList<Label> labels;
        }
    }
}
