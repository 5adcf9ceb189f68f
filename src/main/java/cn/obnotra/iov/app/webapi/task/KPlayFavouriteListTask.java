/*
 * Fetches the K-play albums the user has favourited. The reply is the list of their playids.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.DiscoveryServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

/**
 * 用户收藏的K玩专辑（专辑的 playid）
 */
public class KPlayFavouriteListTask
        extends AppServerRequest<KPlayFavouriteListTask.QueryParams, Void, KPlayFavouriteListTask.ResJO> {

    public KPlayFavouriteListTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        // Bodyless, like the other 0-led tasks.
        super(0, DiscoveryServerUrl.KPLAY_USER_FAVOURITE, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class ResJO extends AppServerResJO {
        /**
         * Plain id strings, not album objects; look the albums up by these ids.
         */
        public ArrayList<String> result;
    }
}
