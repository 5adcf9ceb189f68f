/*
 * Fetches the drive actions a car recorded between two track times from
 * CarAppServerUrl.DRIVE_ACTION. QueryParams names the car by cid and bounds the window with
 * starttime and endtime. Result returns the DriveAction events and their summary in total.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import cn.obnotra.iov.app.webapi.entity.DriveAction;

import java.util.ArrayList;

/**
 * The drive actions of a car between two track times (seconds), with their summary text.
 */
public class GetNewDriveActionTask
        extends AppServerRequest<GetNewDriveActionTask.QueryParams, Void, GetNewDriveActionTask.ResJO> {

    public GetNewDriveActionTask(QueryParams queryParams,
            AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, CarAppServerUrl.DRIVE_ACTION, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "cid")
        public String cid;
        /**
         * Sent under the keys starttime and endtime, whereas the merged-track tasks use start and
         * end.
         */
        @QueryParam(key = "starttime")
        public long starttime;
        @QueryParam(key = "endtime")
        public long endtime;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * A String holding the summary text, not a numeric count.
             */
            public String total;
            public ArrayList<DriveAction> eventlist;
        }
    }
}
