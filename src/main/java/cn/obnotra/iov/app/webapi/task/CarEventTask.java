/*
 * Fetches one page of a car's events from the car server by uid, sid, cid, page and size. The
 * answer holds the car's header data, its next targets (page0) and the page's events.
 * Event.getViewType maps each event to one of four list row kinds from its type and status, so a
 * list can pick a layout without reading the fields itself. Page0.mState is transient:
 * serialization leaves it out, and it keeps its default until the target header sets it.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import cn.obnotra.iov.app.car.events.Constant;

import java.util.ArrayList;

/**
 * One page of a car's great events (annual check, insurance, maintenance, tips) with the car's head data and the next targets.
 */
public class CarEventTask
        extends AppServerRequest<CarEventTask.QueryParams, Void, CarEventTask.ResJO> {

    public CarEventTask(QueryParams queryParams,
            AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, CarAppServerUrl.GET_CAR_EVENT, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "cid")
        public String cid;
        /**
         * page and size are sent as given; nothing here checks that they are positive.
         */
        @QueryParam(key = "page")
        public int page;
        @QueryParam(key = "size")
        public int size;
    }

    public static class ResJO extends AppServerResJO {
        public ResultItem result;

        /**
         * The result is a single object, not a list: the car's header fields together with its
         * targets and events.
         */
        public static class ResultItem {
            public String cid;
            public String nickname;
            public String plate;
            public String model;
            public String dtype;
            public String path;
            /**
             * The car's odometer (km).
             */
            public long mile;
            /**
             * Constant.OPEN_OK when the car's great events are on.
             */
            public int open;
            /**
             * The next target of each event kind.
             */
            public ArrayList<Page0> page0;
            public ArrayList<Event> event;
        }

        /**
         * The next annual check, insurance or maintenance target of the car.
         */
        public static class Page0 {
            public int type;
            public String next;
            public int warn;
            /**
             * Set by the target header, not sent.
             */
            public transient Constant.targetState mState;
        }

        /**
         * time is an int of seconds; widen it to long before multiplying by 1000, because the int
         * product overflows for any value above 2147483.
         */
        public static class Event {
            public String eid;
            public int type;
            /**
             * Annual check, insurance, maintenance: 1 not dealt with, 2 recorded. A warning:
             * the owner's answer on its map (CarEventMapActivity's EVENT_CONFIRM_YES / _NO).
             */
            public int status;
            public String title;
            public String txt;
            /**
             * Seconds.
             */
            public int time;
            /**
             * eventmile is a long like the car's mile, so the two can be compared directly.
             */
            public long eventmile;
            public String source;
            /**
             * The event's message body (JSON), as EventsMessageBody parses it.
             */
            public String cnt;
            /**
             * Where a warning happened (WGS84).
             */
            public double lat;
            public double lng;

            /**
             * The list row kind: 0 not dealt with, 1 recorded, 2 warning, 3 tip.
             */
            public int getViewType() {
                // The tip test comes first, so a tip type gives row 3 even if it also lies at or
                // above TYPE_SECURITY_5.
                if (type == Constant.TYPE_TIPS_9) {
                    return 3;
                }
                // Types at or above TYPE_SECURITY_5 give the warning row 2; below that the row is
                // status minus one, so status 1 gives 0 and status 2 gives 1, while any other
                // status is shifted the same way, for example 0 gives -1.
                return type >= Constant.TYPE_SECURITY_5 ? 2 : status - 1;
            }
        }
    }
}
