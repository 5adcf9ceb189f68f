/*
 * Gets the channel list at DiscoveryServerUrl.KPLAY_LIST, each channel with its albums and tracks.
 * The caller fills QueryParams with the user and session ids and builds the task with a callback,
 * and the callback receives a ResJO whose result is a KMusicLst.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.DiscoveryServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.kplay.model.KMusicLst;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * K玩的频道，每个频道的专辑和曲目
 */
public class GetKPlayListTask extends AppServerRequest<GetKPlayListTask.QueryParams, Void, GetKPlayListTask.ResJO> {

    /**
     * There is no body (Void), so the annotated query fields are all the request carries.
     */
    public GetKPlayListTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, DiscoveryServerUrl.KPLAY_LIST, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class ResJO extends AppServerResJO {
        public KMusicLst result;
    }
}
