/*
 * Adds or removes one K-play album favourite. The reply is parsed with
 * KPlayFavouriteListTask.ResJO, so it arrives as the favourite list after the change.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.DiscoveryServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * 收藏或取消收藏一个K玩专辑；答复是收藏后的专辑列表
 */
public class KPlayFavouriteOperateTask extends AppServerRequest<KPlayFavouriteOperateTask.QueryParams,
        KPlayFavouriteOperateTask.BodyJO, KPlayFavouriteListTask.ResJO> {

    public KPlayFavouriteOperateTask(QueryParams queryParams, BodyJO bodyJO,
            AppServerTaskCallback<QueryParams, BodyJO, KPlayFavouriteListTask.ResJO> taskCallback) {
        // Reuses the list task's reply class, so both tasks hand their callbacks the same ResJO
        // type.
        super(1, DiscoveryServerUrl.KPLAY_FAVOURITE_OPERATE, queryParams, true, bodyJO,
                KPlayFavouriteListTask.ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        /**
         * The album's id, of the same kind as the ids in the favourite list.
         */
        public String playid;
        /**
         * "1" 收藏, "2" 取消收藏
         */
        public String type;
    }
}
