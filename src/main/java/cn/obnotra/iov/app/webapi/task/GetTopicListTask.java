/*
 * Fetches one page of topics. Unlike the annotated tasks, it builds the query by hand:
 * putTokenData with the uid and sid, the cursor, a timestamp, and then any extra caller options.
 * needChecksum tells the base AppServerTask to add its checksum step.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.DiscoveryServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.entity.TopicResJo;

import java.util.ArrayList;
import java.util.Map;

/**
 * 话题列表. The caller's options (such as type) go into the query as they are; param is the
 * paging cursor the previous page returned, null for the first page.
 */
public class GetTopicListTask extends AppServerTask<GetTopicListTask.QueryParams, GetTopicListTask.ResJO> {

    @Override
    public boolean needChecksum() {
        // Always true for this request.
        return true;
    }

    @Override
    public String getUrl() {
        return DiscoveryServerUrl.TOPICS_LIST;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        QueryParamBuilder builder = QueryParamBuilder.create();
        // Token data, the cursor and the timestamp go in first, and the caller's options are added
        // after them.
        builder.putTokenData(queryParams.userId, queryParams.sessionId)
                .put("param", queryParams.param)
                .putTimestamp();
        // options is optional; when null, only the fixed keys are sent.
        if (queryParams.options != null) {
            for (Map.Entry<String, String> option : queryParams.options.entrySet()) {
                builder.put(option.getKey(), option.getValue());
            }
        }
        return builder.build();
    }

    public static class QueryParams {
        public String userId;
        public String sessionId;
        public Map<String, String> options;
        public String param;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * Store this value and send it back in QueryParams.param to get the page after this
             * one.
             */
            public String param;
            public ArrayList<TopicResJo> subjectlists;
        }
    }
}
