/*
 * Posts a play id and an ad id in the JSON body to DiscoveryServerUrl.KPLAY_PLAY_COUNTS, with the
 * user's uid and sid as query parameters. The reply is parsed into ResJO, and its nested Result
 * holds the count as the string pnum. The callback is typed on the same QueryParams, BodyJO and
 * ResJO, so one callback type serves the whole exchange.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.DiscoveryServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * 记一次K玩专辑曲目的播放；答复是专辑的播放次数
 */
public class KPlayPlayCountTask
        extends AppServerRequest<KPlayPlayCountTask.QueryParams, KPlayPlayCountTask.BodyJO, KPlayPlayCountTask.ResJO> {

    public KPlayPlayCountTask(QueryParams queryParams, BodyJO bodyJO,
            AppServerTaskCallback<QueryParams, BodyJO, ResJO> taskCallback) {
        // The leading 1 is what every task here passes when it also sends a body, and true goes
        // with the uid and sid query parameters; only the two sign-in tasks pass false.
        super(1, DiscoveryServerUrl.KPLAY_PLAY_COUNTS, queryParams, true, bodyJO, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String playid;
        public String adid;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * pnum is a String, so it must be parsed before any arithmetic, and a reply without
             * result leaves result null before pnum can be read.
             */
            public String pnum;
        }
    }
}
