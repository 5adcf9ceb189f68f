/*
 * Posts the topic's text, its picture urls and its quotes to DiscoveryServerUrl.PUBLISH_TOPIC,
 * with the user's uid and sid as query parameters. The reply's result is parsed straight into a
 * TopicResJo, not into a nested Result class. imgs holds urls, not image data, so any uploads must
 * be done before the body is filled.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.DiscoveryServerUrl;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.entity.TopicResJo;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

/**
 * 发话题: publishes a topic with its text, the uploaded pictures' urls and the quotes it carries
 * (at most one); answers the topic as the lists show it.
 */
public class PublishTopicTask
        extends AppServerRequest<PublishTopicTask.QueryParams, PublishTopicTask.BodyJO, PublishTopicTask.ResJO> {

    public PublishTopicTask(QueryParams queryParams, BodyJO bodyJO,
                            AppServerTaskCallback<QueryParams, BodyJO, ResJO> taskCallback) {
        // The same 1 and true pair as the other signed-in tasks that send a body.
        super(1, DiscoveryServerUrl.PUBLISH_TOPIC, queryParams, true, bodyJO, ResJO.class,
                taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String content;
        public ArrayList<String> imgs;
        /**
         * Keep this list to one entry at most; the class does not check its size.
         */
        public ArrayList<CommentQuoteData> quotes;
    }

    public static class ResJO extends AppServerResJO {
        /**
         * result is typed as the shared TopicResJo entity, so a published topic has the same shape
         * as the topic entities used elsewhere.
         */
        public TopicResJo result;
    }
}
