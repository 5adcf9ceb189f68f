/*
 * Pages through a car's tracks around one moment. uid, sid and cid pick the car, time is the
 * reference, page and size choose the slice, and queryType picks the direction. The answer's
 * result is a list of TrackListData.
 */
package cn.obnotra.iov.app.appserver.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.car.track.data.TrackListData;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

/**
 * One page of a car's tracks around a time: querytype 1 the tracks that started before it (newest
 * first), 2 the tracks that ended after it.
 */
public class GetTrackListTask
        extends AppServerRequest<GetTrackListTask.QueryParams, Void, GetTrackListTask.ResJO> {

    public GetTrackListTask(QueryParams queryParams,
            AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, CarAppServerUrl.GET_CAR_TRACK_LIST, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "cid")
        public String cid;
        /**
         * Seconds.
         */
        @QueryParam(key = "time")
        public long time;
        /**
         * page and size are sent as set. Nothing here gives defaults, so an unset field goes out
         * as the int default 0.
         */
        @QueryParam(key = "page")
        public int page;
        @QueryParam(key = "size")
        public int size;
        /**
         * Only 1 and 2 have a meaning. To page back from now, use queryType 1 with time set to the
         * current seconds.
         */
        @QueryParam(key = "querytype")
        public int queryType;
    }

    public static class ResJO extends AppServerResJO {
        public ArrayList<TrackListData> result;
    }
}
