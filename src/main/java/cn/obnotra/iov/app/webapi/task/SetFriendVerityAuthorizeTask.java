/*
 * Sets how others may find and add the user. BodyJO carries one type, and toContentValues turns
 * that same type into the user_info column that the local copy keeps for it. The request and the
 * local write therefore both come from one BodyJO.
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;

import cn.obnotra.iov.app.appserver.UserAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * 允许加好友或查找方式: sets how others may find and add the user.
 */
public class SetFriendVerityAuthorizeTask
        extends AppServerRequest<SetFriendVerityAuthorizeTask.QueryParams, SetFriendVerityAuthorizeTask.BodyJO, AppServerResJO> {

    public SetFriendVerityAuthorizeTask(QueryParams queryParams, BodyJO bodyJO,
                                        AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
        // The body is sent with the two query params, and the answer is read as a bare
        // AppServerResJO.
        super(1, UserAppServerUrl.SET_AUTHORIZE_SWITCH, queryParams, true, bodyJO, AppServerResJO.class,
                taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public int type;

        /**
         * The user_info columns this setting changes: type 1 (verification needed) is
         * friend_validate 1, type 2 is 0.
         */
        public ContentValues toContentValues() {
            // Each call creates a new ContentValues that holds just this one column.
            ContentValues values = new ContentValues();
            // Only type 1 gives 1; type 2, and any other value including an unset 0, gives 0.
            values.put("friend_validate", type == 1 ? 1 : 0);
            return values;
        }
    }
}
