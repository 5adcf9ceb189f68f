/*
 * Saves the user's album by posting a list of UserImageRequest entries in the body, with uid and
 * sid in the query. The callback receives only the common AppServerResJO, so success or failure is
 * all it learns.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.UserAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.bean.UserImageRequest;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

/**
 * 添加我的素材库: saves the user's album, the pictures in their order, one marked as the avatar.
 */
public class AddUserAlbumTask
        extends AppServerRequest<AddUserAlbumTask.QueryParams, AddUserAlbumTask.BodyJO, AppServerResJO> {

    public AddUserAlbumTask(QueryParams queryParams, BodyJO bodyJO,
                            AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
        super(1, UserAppServerUrl.ADD_USER_ALBUM, queryParams, true, bodyJO, AppServerResJO.class,
                taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        /**
         * The list is sent in its current order, and that order is the album's order, so callers
         * must arrange the pictures before sending.
         */
        public ArrayList<UserImageRequest> images;
    }
}
