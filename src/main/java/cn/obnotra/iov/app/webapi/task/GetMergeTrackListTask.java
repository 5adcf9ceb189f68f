/*
 * Pages through a car's merged tracks at CarAppServerUrl.GET_MERGE_TRACK_LIST. QueryParams names
 * the car by cid and carries the cursor. The answer's Result gives a list of TrackListData and the
 * cursor for the following page.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import cn.obnotra.iov.app.car.track.data.TrackListData;

import java.util.ArrayList;

/**
 * One page of a car's merged tracks.
 */
public class GetMergeTrackListTask
        extends AppServerRequest<GetMergeTrackListTask.QueryParams, Void, GetMergeTrackListTask.ResJO> {

    public GetMergeTrackListTask(QueryParams queryParams,
            AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, CarAppServerUrl.GET_MERGE_TRACK_LIST, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /**
         * The car whose tracks are listed.
         */
        @QueryParam(key = "cid")
        public String cid;
        /**
         * Set from the previous Result.param to continue; leave it unset for the first page.
         */
        @QueryParam(key = "param")
        public String param;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        /**
         * param is the cursor of the next page.
         */
        public static class Result {
            public String param;
            public ArrayList<TrackListData> tracelist;
        }
    }
}
