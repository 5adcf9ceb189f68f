/*
 * Searches several kinds of discovery content at once. The caller names the kinds in BodyJO.types,
 * along with the keyword, sort, distance, ptype and paging. The server answers with one list per
 * kind in Result. revertData then copies those lists into a single SearchAllData, the shape the
 * search screens use.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.DiscoveryServerUrl;
import cn.obnotra.iov.app.discovery.carloopers.data.CarlooperInfo;
import cn.obnotra.iov.app.discovery.carloopers.data.GroupInfoEntity;
import cn.obnotra.iov.app.discovery.carloopers.data.SearchAllData;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.entity.ActivityResJo;
import cn.obnotra.iov.app.webapi.entity.PublicColumResJo;
import cn.obnotra.iov.app.webapi.entity.TopicResJo;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

/**
 * 发现搜索: one page of the matches of a keyword in each asked type (car friends, groups,
 * activities, topics, public accounts).
 */
public class SearchDiscoveryTask
        extends AppServerRequest<SearchDiscoveryTask.QueryParams, SearchDiscoveryTask.BodyJO, SearchDiscoveryTask.ResJO> {

    public SearchDiscoveryTask(QueryParams queryParams, BodyJO bodyJO,
                               AppServerTaskCallback<QueryParams, BodyJO, ResJO> taskCallback) {
        // The body goes with the query params, and ResJO.class tells the base class which type to
        // read the answer into.
        super(1, DiscoveryServerUrl.LIFE_SEARCH, queryParams, true, bodyJO, ResJO.class,
                taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String keyword;
        /**
         * Only the kinds named here are asked for, so the Result lists for the other kinds may be
         * absent.
         */
        public ArrayList<String> types;
        public String sort;
        public String distance;
        public String ptype;
        /**
         * page and size are ints, so an unset one is 0, not null.
         */
        public int page;
        public int size;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public ArrayList<CarlooperInfo> carfriendlist;
            public ArrayList<GroupInfoEntity> grouplist;
            public ArrayList<ActivityResJo> activitylist;
            public ArrayList<TopicResJo> subjectlist;
            public ArrayList<PublicColumResJo> publiclist;

            /**
             * The matches as the search screens hold them; a type the server left out stays
             * empty.
             */
            public SearchAllData revertData() {
                // A new SearchAllData is built on every call, so each call returns a separate
                // object. The addAll calls below need its five lists to already exist once it is
                // constructed.
                SearchAllData data = new SearchAllData();
                // Each list is checked for null because a kind the server left out arrives as
                // null. For example, with only grouplist present, only groupList gets items.
                if (carfriendlist != null) {
                    // The names change here: carfriendlist lands in carlooperList, and below,
                    // subjectlist goes to topicList and publiclist to mPublicInfoList.
                    data.carlooperList.addAll(carfriendlist);
                }
                if (grouplist != null) {
                    data.groupList.addAll(grouplist);
                }
                if (activitylist != null) {
                    data.activeList.addAll(activitylist);
                }
                if (subjectlist != null) {
                    data.topicList.addAll(subjectlist);
                }
                if (publiclist != null) {
                    data.mPublicInfoList.addAll(publiclist);
                }
                return data;
            }
        }
    }
}
