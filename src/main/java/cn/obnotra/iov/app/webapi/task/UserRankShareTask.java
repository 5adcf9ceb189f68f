/*
 * Requests the share URL for the user ranking: needChecksum returns true, getUrl returns
 * USER_RANK_SHARE, and processQueryParams builds the query map from token data and a timestamp.
 * The reply's Result has the same shape as PkResultTask's: an id and the share url.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.RankAppServerUrl;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

import java.util.Map;

/**
 * 排行榜分享URL
 */
public class UserRankShareTask extends AppServerTask<UserRankShareTask.QueryParams, UserRankShareTask.ResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return RankAppServerUrl.USER_RANK_SHARE;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        // userId and sessionId are the only QueryParams fields read here.
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .build();
    }

    public static class QueryParams {
        public String userId;
        public String sessionId;
    }

    public static class BodyJO {
        public String type; //排名类型
        public String cid; //车系车型
        public long date; //年月
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public String id;
            public String url;
        }
    }

}
