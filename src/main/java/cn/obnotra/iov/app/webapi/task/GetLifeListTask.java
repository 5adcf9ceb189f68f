/*
 * Loads one page of the life feed for one filter type from DiscoveryServerUrl.GET_LIFE_LIST. The
 * caller picks the type and the page cursor in QueryParams. The answer's ResultItem returns the
 * feed rows and the next cursor, and on the first page also the banners and recommends. Each row
 * is a LifeList holding a topic or an activity.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.DiscoveryServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.entity.ActivityResJo;
import cn.obnotra.iov.app.webapi.entity.TopicResJo;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

/**
 * 发现生活: one page of the life feed of one filter type (topics and activities); the first page
 * also brings the banners and the recommends.
 */
public class GetLifeListTask
        extends AppServerRequest<GetLifeListTask.QueryParams, Void, GetLifeListTask.ResJO> {

    public GetLifeListTask(QueryParams queryParams,
                           AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, DiscoveryServerUrl.GET_LIFE_LIST, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /**
         * The feed filter; an int field left unset holds 0.
         */
        @QueryParam(key = "type")
        public int type;
        /**
         * Cursor taken from the previous page's ResultItem.param; leave it unset for the first
         * page.
         */
        @QueryParam(key = "param")
        public String param;
    }

    public static class ResJO extends AppServerResJO {
        public ResultItem result;

        public static class ResultItem {
            public String freshtime;
            public String param;
            public ArrayList<Banner> banners;
            public ArrayList<Recommend> recommends;
            public ArrayList<LifeList> lifelist;
        }

        /**
         * A feed row: a topic or an activity.
         */
        public static class LifeList {
            public TopicResJo subject;
            /**
             * Typed ActivityResJo here, whereas GetLatestTask's entries hold an ActivityEntity for
             * the same role.
             */
            public ActivityResJo activity;
        }

        /**
         * A banner picture opening url.
         */
        public static class Banner {
            public String pic;
            public String url;
        }

        /**
         * A recommended entry: picture and title opening url.
         */
        public static class Recommend {
            public String title;
            public String pic;
            public String url;
        }
    }
}
