/*
 * Runs the car track tasks against an AppServerStub: the full list paged by time, the collected
 * list filtered by param, deleting a track, and searching tracks near a place. Small helpers turn
 * each response into a list of trace ids, so assertions compare order as well as content. The
 * full-list helper also returns the TrackListData rows themselves, because one test takes the next
 * page's time bound from a row's sti.
 */
package cn.obnotra.iov.app.webapi.task;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import cn.obnotra.iov.app.appserver.BaseAppServerUrl;
import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.appserver.task.GetTrackListTask;
import cn.obnotra.iov.app.car.track.data.TrackListData;
import cn.obnotra.iov.app.httpclient.appserver.AppServerRequestExecutor;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.testsupport.Outcome;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The track tasks against the app-server replacement: lists page and filter, rename and delete
 * change later reads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrackTasksTest {

    private static final String UID = "u1001";
    private static final String SID = "s-7f3a91";
    /**
     * Every query is for this car of the signed-in user.
     */
    private static final String CID = "c2001";

    private AppServerStub mStub;

    @Before
    public void setUp() throws Exception {
        mStub = AppServerStub.start();
        BaseAppServerUrl.hostAppServer = mStub.baseUrl();
        // Both the app server and the car track host are redirected before
        // CarAppServerUrl.initUrl(), which builds the URLs from them.
        BaseAppServerUrl.hostCarTrack = mStub.baseUrl();
        CarAppServerUrl.initUrl();
        AppServerRequestExecutor.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        SignedInApp.stop(mStub);
    }

    private static List<String> ids(List<TrackListData> tracks) {
        List<String> ids = new ArrayList<>();
        for (TrackListData track : tracks) {
            ids.add(track.traceid);
        }
        return ids;
    }

    /**
     * Returns the trace ids of the user's collected tracks; a null param asks without a filter.
     */
    private List<String> collected(String param) throws Exception {
        GetCollectTrackListTask.QueryParams query = new GetCollectTrackListTask.QueryParams();
        query.userId = UID;
        query.sessionId = SID;
        query.cid = CID;
        query.param = param;
        Outcome<GetCollectTrackListTask.QueryParams, Void, GetCollectTrackListTask.ResJO> out = new Outcome<>();
        new GetCollectTrackListTask(query, out).execute(true);
        return ids(out.ok().result.tracelist);
    }

    /**
     * Asks for the first ten tracks before a time given in seconds, with queryType 1 for the full
     * list.
     */
    private List<TrackListData> allBefore(long time) throws Exception {
        GetTrackListTask.QueryParams query = new GetTrackListTask.QueryParams();
        query.userId = UID;
        query.sessionId = SID;
        query.cid = CID;
        query.time = time;
        query.page = 1;
        query.size = 10;
        query.queryType = 1;
        Outcome<GetTrackListTask.QueryParams, Void, GetTrackListTask.ResJO> out = new Outcome<>();
        new GetTrackListTask(query, out).execute(true);
        return out.ok().result;
    }

    @Test
    public void allListPagesByTimeAndDeleteOfACollectedTrackOnlyUncollectsIt() throws Exception {
        List<TrackListData> all = allBefore(System.currentTimeMillis() / 1000);
        assertEquals(List.of("t1", "t2", "t3", "t4", "t5"), ids(all));
        // The second row, t2, supplies the bound: the next request starts strictly before t2's
        // sti, so it answers t3, t4 and t5 and leaves out t2 itself.
        assertEquals(List.of("t3", "t4", "t5"), ids(allBefore(Long.parseLong(all.get(1).sti))));

        assertEquals(List.of("t1", "t4"), collected(null));
        // The collected list filtered with param "2" is empty.
        assertEquals(List.of(), collected("2"));

        DeleteTrackTask.QueryParams query = new DeleteTrackTask.QueryParams();
        query.userId = UID;
        query.sessionId = SID;
        DeleteTrackTask.BodyJO body = new DeleteTrackTask.BodyJO();
        body.traceid = "t1";
        body.cid = CID;
        // A delete with type 2 of the collected track t1 only removes it from the collected list;
        // the full list still holds all five tracks afterwards.
        body.type = 2;
        Outcome<DeleteTrackTask.QueryParams, DeleteTrackTask.BodyJO, AppServerResJO> out = new Outcome<>();
        new DeleteTrackTask(query, body, out).execute(true);
        out.ok();

        assertEquals(List.of("t4"), collected(null));
        assertEquals(5, allBefore(System.currentTimeMillis() / 1000).size());
    }

    @Test
    public void searchFindsTheTracksNearThePlace() throws Exception {
        GetSearchTrackResultTask.QueryParams query = new GetSearchTrackResultTask.QueryParams();
        query.userId = UID;
        query.sessionId = SID;
        query.cid = CID;
        // The place is passed as a JSON string with lat, lng, address and sub_address, and both
        // times are 0.
        query.address = "{\"lat\":22.641,\"lng\":114.031,\"address\":\"北站\",\"sub_address\":\"\"}";
        query.starttime = 0L;
        query.endtime = 0L;
        Outcome<GetSearchTrackResultTask.QueryParams, Void, GetSearchTrackResultTask.ResJO> out = new Outcome<>();
        new GetSearchTrackResultTask(query, out).execute(true);
        GetSearchTrackResultTask.ResJO.Result result = out.ok().result;
        // total is an Integer, so the expected value is boxed to pick assertEquals(Object,
        // Object); two tracks, t4 and t5, lie near the place.
        assertEquals(Integer.valueOf(2), result.total);
        assertEquals(List.of("t4", "t5"), ids(result.tracelist));
    }
}
