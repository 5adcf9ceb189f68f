/*
 * Loads one page of the car-friend list. The filter goes in the body as a ready-made JSON string,
 * and the query holds the token keys, isfresh and the cursor. Each reply row carries one of three
 * kinds: car friend, promotion or group. revertData flattens them into a single list of mixed
 * objects for the list views.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.DiscoveryServerUrl;
import cn.obnotra.iov.app.discovery.carloopers.data.CarlooperInfo;
import cn.obnotra.iov.app.discovery.carloopers.data.GroupInfoEntity;
import cn.obnotra.iov.app.discovery.carloopers.data.PopularizeInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现汽友: one page of the car-friend list for a filter (the body, the filter's JSON); isfresh 1
 * asks for the first page, else the page after param.
 */
public class HomeCarlooperTask
        extends AppServerRequest<HomeCarlooperTask.QueryParams, String, HomeCarlooperTask.ResJO> {

    public HomeCarlooperTask(QueryParams queryParams, String filterJson,
                             AppServerTaskCallback<QueryParams, String, ResJO> taskCallback) {
        // The body is the caller's JSON string and is sent without any checks here.
        super(1, DiscoveryServerUrl.CAR_FRIEND_ACTIVITY, queryParams, true, filterJson, ResJO.class,
                taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /**
         * A primitive int, so 0 is sent when it is unset, and the page after param is then
         * requested.
         */
        @QueryParam(key = "isfresh")
        public int isfresh;
        @QueryParam(key = "param")
        public String param;
    }

    public static class ResJO extends AppServerResJO {
        public HomeCarlooperListResJo result;
    }

    public static class HomeCarlooperListResJo {
        public ArrayList<Item> carfriendlist;

        /**
         * The rows as the lists hold them: each item's car friend, promotion or group, in order.
         */
        public List<Object> revertData() {
            // A new list is built on every call, so callers may change it freely.
            List<Object> list = new ArrayList<Object>();
            // A reply with no rows gives an empty list rather than null.
            if (carfriendlist != null) {
                for (Item item : carfriendlist) {
                    // Checked in this order, so a row with several members set yields only its car
                    // friend. A row with none set is dropped. Example: rows [carfriend, group,
                    // none] give two elements.
                    if (item.carfriend != null) {
                        list.add(item.carfriend);
                    } else if (item.popularize != null) {
                        list.add(item.popularize);
                    } else if (item.group != null) {
                        list.add(item.group);
                    }
                }
            }
            return list;
        }
    }

    /**
     * One row of the list; only one of its members is set.
     */
    public static class Item {
        public CarlooperInfo carfriend;
        public PopularizeInfo popularize;
        public GroupInfoEntity group;
    }
}
