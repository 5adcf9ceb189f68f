/*
 * Builds the request for a PK result page's share URL. It extends AppServerTask and supplies its
 * parts by override: needChecksum returns true, getUrl returns PK_RESULT_SHARE, and
 * processQueryParams turns QueryParams into a map. The reply's Result carries an id and the share
 * url.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.RankAppServerUrl;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

import java.util.Map;

/**
 * PK 结果页分享 URL 生成
 */
public class PkResultTask extends AppServerTask<PkResultTask.QueryParams, PkResultTask.ResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return RankAppServerUrl.PK_RESULT_SHARE;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        // The map gets the token data from userId and sessionId plus a timestamp; the builder
        // chooses the keys.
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
        public String pkid;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public String id;
            public String url;
        }
    }

}
