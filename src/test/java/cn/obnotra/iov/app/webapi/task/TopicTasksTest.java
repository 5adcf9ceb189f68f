/*
 * Runs the discovery topic tasks against an AppServerStub: paging the user's own comments, quoting
 * a historical track, quoting a merged track, and quoting the start of a PK. The helpers build
 * each task's query with the fixed user and session and return the success response from
 * Outcome.ok(), or assert the refusal code. Only hostDiscover is redirected, because the topic
 * URLs come from DiscoveryServerUrl.
 */
package cn.obnotra.iov.app.webapi.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.obnotra.iov.app.appserver.BaseAppServerUrl;
import cn.obnotra.iov.app.appserver.DiscoveryServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerRequestExecutor;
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


/**
 * The topic tasks against the app-server replacement: the user's comments come a page at a time;
 * a track is quoted as its kind (historical or merged); a PK in no known item is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TopicTasksTest {

    private static final String UID = "u1001";
    private static final String SID = "s-7f3a91";

    private AppServerStub mStub;

    @Before
    public void setUp() throws Exception {
        mStub = AppServerStub.start();
        BaseAppServerUrl.hostDiscover = mStub.baseUrl();
        DiscoveryServerUrl.initUrl();
        AppServerRequestExecutor.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        SignedInApp.stop(mStub);
    }

    /**
     * Fetches one page of the user's comments with two items per page. Pages start at 1, and a
     * page past the end comes back as a success with an empty list rather than as a refusal.
     */
    private GetMyCommentTopicTask.ResJO comments(int page) throws Exception {
        GetMyCommentTopicTask.QueryParams query = new GetMyCommentTopicTask.QueryParams();
        query.userId = UID;
        query.sessionId = SID;
        query.page = page;
        query.size = 2;
        Outcome<GetMyCommentTopicTask.QueryParams, Void, GetMyCommentTopicTask.ResJO> outcome = new Outcome<>();
        new GetMyCommentTopicTask(query, outcome).execute(true);
        return outcome.ok();
    }

    @Test
    public void myCommentsComeAPageAtATime() throws Exception {
        // With size 2, page 2 holding one item and page 3 none means the user has three comments
        // in all; m3 comes first on page 1.
        assertEquals("m3", comments(1).result.items.get(0).commentid);
        assertEquals(1, comments(2).result.items.size());
        assertEquals(0, comments(3).result.items.size());
    }

    /**
     * The refused flag chooses which outcome is expected. On a refusal it returns null after
     * checking the 9999 code, so a caller passing true must not read the result.
     */
    private QuoteHistoryTrackTask.ResJO quoteTrack(String traceid, boolean refused) throws Exception {
        QuoteHistoryTrackTask.QueryParams query = new QuoteHistoryTrackTask.QueryParams();
        query.userId = UID;
        query.sessionId = SID;
        query.cid = "c2001";
        QuoteHistoryTrackTask.BodyJO body = new QuoteHistoryTrackTask.BodyJO();
        body.data = new QuoteHistoryTrackTask.Data();
        body.data.traceid = traceid;
        body.data.saddress = "Home";
        body.data.eaddress = "Office";
        Outcome<QuoteHistoryTrackTask.QueryParams, QuoteHistoryTrackTask.BodyJO, QuoteHistoryTrackTask.ResJO> outcome = new Outcome<>();
        new QuoteHistoryTrackTask(query, body, outcome).execute(true);
        if (refused) {
            assertEquals(9999, outcome.refusal());
            return null;
        }
        return outcome.ok();
    }

    @Test
    public void aTrackOfTheCarIsQuotedAndAMergedOneOnlyAsMerged() throws Exception {
        // For track t1 of car c2001 the answered des joins the body's saddress and eaddress with "
        // - " and appends the track's distance, 12.5 km.
        assertEquals("Home - Office, 12.5 km", quoteTrack("t1", false).result.des);
        // m1 is a merged track, so quoting it as a historical track is refused.
        quoteTrack("m1", true);

        QuoteMergeTrackTask.QueryParams query = new QuoteMergeTrackTask.QueryParams();
        query.userId = UID;
        query.sessionId = SID;
        query.cid = "c2001";
        QuoteMergeTrackTask.BodyJO body = new QuoteMergeTrackTask.BodyJO();
        body.data = new QuoteMergeTrackTask.Data();
        body.data.traceid = "m1";
        Outcome<QuoteMergeTrackTask.QueryParams, QuoteMergeTrackTask.BodyJO, QuoteMergeTrackTask.ResJO> merged = new Outcome<>();
        new QuoteMergeTrackTask(query, body, merged).execute(true);
        // Quoted as merged, m1 succeeds, and its url ends with the car id and trace id joined
        // under /merge_track.
        assertTrue(merged.ok().result.url.endsWith("/merge_track/c2001/m1"));
    }

    @Test
    public void aPkInAnUnknownItemIsRefused() throws Exception {
        QuoteStartPkTask.QueryParams query = new QuoteStartPkTask.QueryParams();
        query.userId = UID;
        query.sessionId = SID;
        query.cid = "c11";
        QuoteStartPkTask.BodyJO body = new QuoteStartPkTask.BodyJO();
        body.data = new QuoteStartPkTask.Data();
        body.data.cid = "c11";
        // Type "9" names no known item, so the request is refused; the same query and body are
        // then resent with only the type changed to "1".
        body.data.type = "9";
        Outcome<QuoteStartPkTask.QueryParams, QuoteStartPkTask.BodyJO, QuoteStartPkTask.ResJO> refused = new Outcome<>();
        new QuoteStartPkTask(query, body, refused).execute(true);
        assertEquals(9999, refused.refusal());

        body.data.type = "1";
        Outcome<QuoteStartPkTask.QueryParams, QuoteStartPkTask.BodyJO, QuoteStartPkTask.ResJO> started = new Outcome<>();
        new QuoteStartPkTask(query, body, started).execute(true);
        // The accepted start answers a PK batch id beginning with "pkb".
        assertTrue(started.ok().result.pkbatch.startsWith("pkb"));
    }
}
