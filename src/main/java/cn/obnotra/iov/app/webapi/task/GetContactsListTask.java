/*
 * Requests the signed-in user's uploaded contacts from the user server. The constructor passes the
 * endpoint, the uid and sid query and ResJO.class, as the type the answer is read into, to
 * AppServerRequest, and the result arrives through the callback.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.UserAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

/**
 * 获取通讯录列表: the phone contacts the user uploaded, each with whether it is a registered user
 * and whether he is a friend already.
 */
public class GetContactsListTask
        extends AppServerRequest<GetContactsListTask.QueryParams, Void, GetContactsListTask.ResJO> {

    public GetContactsListTask(QueryParams queryParams,
                               AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        // The leading 0 and the missing body argument are shared by every body-less task here. The
        // tasks that send a body, the group search and the group find, pass 1 and an extra body
        // object instead.
        super(0, UserAppServerUrl.GET_CONTACT_LIST, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class ResJO extends AppServerResJO {
        /**
         * Each item pairs an uploaded name and phone with an account's uid, path and kartor. k and
         * f are plain ints tested against 1, so a value left at Java's default 0 reads as no.
         */
        public ArrayList<ResultItem> result;

        public static class ResultItem {
            public String name;
            public String phone;
            public String kartor;
            /**
             * 1 when the number belongs to a registered user.
             */
            public int k;
            /**
             * 1 when that user is a friend already.
             */
            public int f;
            public String path;
            public String uid;
        }
    }
}
