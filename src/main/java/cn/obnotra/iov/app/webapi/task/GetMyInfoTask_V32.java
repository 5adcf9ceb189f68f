/*
 * Loads the signed-in user's own profile from UserAppServerUrl.GET_USER_INFO_V32, sending only the
 * user and session ids. Result returns the profile fields, the contact and identity data, the
 * password flags, the album pictures and the interest labels.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.UserAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.user.Label;
import cn.obnotra.iov.app.webapi.bean.UserImage;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

/**
 * The signed-in user's own profile. loginpsw / paypsw are 1 when a login / pay password is set.
 */
public class GetMyInfoTask_V32
        extends AppServerRequest<GetMyInfoTask_V32.QueryParams, Void, GetMyInfoTask_V32.ResJO> {

    public GetMyInfoTask_V32(QueryParams queryParams,
                             AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, UserAppServerUrl.GET_USER_INFO_V32, queryParams, true, ResJO.class, taskCallback);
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
            public String uid;
            public String nickname;
            public String path;
            public int sex;
            public String birthday;
            public String sign;
            public String kartor;
            /**
             * mobile, together with realname and driverid below, is personal data of the account
             * holder.
             */
            public String mobile;
            /**
             * 1 when the account came from the gift-pack app.
             */
            public int libao;
            /**
             * loginpsw and paypsw are ints where 1 means the matching password is set, so test
             * them for equality with 1.
             */
            public int loginpsw;
            public int paypsw;
            /**
             * His identity: the name and the number of his identity card (the number is his
             * driving licence's too).
             */
            public String realname;
            public String driverid;
            /**
             * The pictures of the user's album, the avatar first.
             */
            public ArrayList<UserImage> album;
            /**
             * The user's interest tags.
             */
            public ArrayList<Label> labels;
        }
    }
}
