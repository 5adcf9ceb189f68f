/*
 * Runs real tasks through the HTTP executor against AppServerStub, with a plain Application. setUp
 * points every URL class at the stub and initialises the executor before any task runs. Outcome
 * records which callback fired and whether it ran on the main looper, and its await pumps that
 * looper until one does. The tests cover a result, a server refusal, a checksum mismatch, dropped
 * answers, a change followed by a read of server state, and paging with a returned cursor.
 */
package cn.obnotra.iov.app.httpclient.appserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import cn.obnotra.iov.app.appserver.BaseAppServerUrl;
import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.appserver.ChatAppServerUrl;
import cn.obnotra.iov.app.appserver.GroupAppServerUrl;
import cn.obnotra.iov.app.appserver.RankAppServerUrl;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.app.webapi.task.GroupsListTask;
import cn.obnotra.iov.app.webapi.task.ImportCarMessageClearTask;
import cn.obnotra.iov.app.webapi.task.ImportantCarMessageTask;
import cn.obnotra.iov.app.webapi.task.PkResultTask;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/**
 * Tasks through the real HTTP classes against the app-server replacement (a plain Application:
 * the transport needs no more of the app).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppServerRoundTripTest {

    /**
     * The session the stub accepts. wrongChecksumReachesFailure shows that a request signed with
     * any other sid, such as s-wrong, is answered as checksum invalid.
     */
    private static final String UID = "u1001";
    private static final String SID = "s-7f3a91";

    private AppServerStub mStub;

    /** What reached a callback, on which thread. */
    static class Outcome<Q, B, R> implements AppServerTaskCallback<Q, B, R> {
        /**
         * Holds the response handed to onSuccess or onFailure, or the throwable from onError;
         * whichever fields stay null tell which path was not taken.
         */
        R success;
        R failure;
        Throwable error;
        boolean checksumInvalid;
        boolean done;
        boolean onMainThread;

        /**
         * Every terminal callback calls this and records whether it ran on the main looper.
         * onChecksumInvalid does not call it, so a checksum mismatch ends only when onFailure
         * follows.
         */
        private void done() {
            done = true;
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override public void onSuccess(Q q, B b, R r) { success = r; done(); }
        @Override public void onFailure(Q q, B b, R r) { failure = r; done(); }
        @Override public void onError(Throwable e) { error = e; done(); }
        @Override public void onCancelled() { done(); }
        @Override public void onChecksumInvalid() { checksumInvalid = true; }
        @Override public boolean acceptResp() { return true; }

        /**
         * Polls every 10 ms for up to 10 s and idles the main looper on each pass. Callbacks run
         * on that looper and would never run while the test thread only sleeps. It fails if no
         * terminal callback came in time or one came off the main thread.
         */
        Outcome<Q, B, R> await() throws InterruptedException {
            long deadline = System.currentTimeMillis() + 10000;
            while (!done && System.currentTimeMillis() < deadline) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue("callback ran", done);
            assertTrue("on the main thread", onMainThread);
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        mStub = AppServerStub.start();
        String base = mStub.baseUrl();
        // Both hosts must be set before the initUrl calls, which build each class's URLs from
        // them; the executor needs the application before the first task.
        BaseAppServerUrl.hostAppServer = base;
        BaseAppServerUrl.hostAppChatServer = base;
        CarAppServerUrl.initUrl();
        ChatAppServerUrl.initUrl();
        GroupAppServerUrl.initUrl();
        RankAppServerUrl.initUrl();
        AppServerRequestExecutor.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        SignedInApp.stop(mStub);
    }

    /**
     * Builds the query for UID with the given sid; the sid takes part in the request's checksum.
     */
    private static PkResultTask.QueryParams pkQuery(String sid) {
        PkResultTask.QueryParams query = new PkResultTask.QueryParams();
        query.userId = UID;
        query.sessionId = sid;
        return query;
    }

    @Test
    public void postTaskGetsItsResultOrTheServersRefusal() throws Exception {
        PkResultTask.BodyJO body = new PkResultTask.BodyJO();
        body.pkid = "pk1";
        Outcome<PkResultTask.QueryParams, PkResultTask.BodyJO, PkResultTask.ResJO> ok = new Outcome<>();
        new PkResultTask().executePost(true, pkQuery(SID), body, ok);
        ok.await();
        assertNull(ok.error);
        assertEquals("pk-1", ok.success.result.id);
        assertEquals("/share/pk/pk-1", ok.success.result.url);

        // The stub refuses pk404 with its own code and message. The refusal arrives through
        // onFailure with those values, not through onError.
        body.pkid = "pk404";
        Outcome<PkResultTask.QueryParams, PkResultTask.BodyJO, PkResultTask.ResJO> refused = new Outcome<>();
        new PkResultTask().executePost(true, pkQuery(SID), body, refused);
        refused.await();
        assertEquals(9999, refused.failure.getError());
        assertEquals("no such pk", refused.failure.getMsg());
    }

    /** Callers that don't want the answer pass no callback (BaseActivity's reports do). */
    @Test
    public void answerWithoutCallbackIsDropped() throws Exception {
        PkResultTask.BodyJO body = new PkResultTask.BodyJO();
        body.pkid = "pk1";
        // Two answers with no callback, one valid and one with a bad checksum, must not throw or
        // disturb the request after them.
        new PkResultTask().executePost(true, pkQuery(SID), body, null);
        new PkResultTask().executePost(true, pkQuery("s-wrong"), body, null);
        Outcome<PkResultTask.QueryParams, PkResultTask.BodyJO, PkResultTask.ResJO> after = new Outcome<>();
        new PkResultTask().executePost(true, pkQuery(SID), body, after);
        after.await();
        // After the third answer, about 300 ms more of looper idling gives the two dropped answers
        // time to be handled. Any crash there would show before the assertions.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(after.error);
        assertTrue(after.success.result.id.startsWith("pk-"));
    }

    @Test
    public void wrongChecksumReachesFailure() throws Exception {
        PkResultTask.BodyJO body = new PkResultTask.BodyJO();
        body.pkid = "pk1";
        Outcome<PkResultTask.QueryParams, PkResultTask.BodyJO, PkResultTask.ResJO> outcome = new Outcome<>();
        // Signing with s-wrong makes the stub reject the checksum. That reaches onChecksumInvalid
        // and then onFailure with ERROR_CHECKSUM_INVALID, never onSuccess.
        new PkResultTask().executePost(true, pkQuery("s-wrong"), body, outcome);
        outcome.await();
        assertNull(outcome.success);
        assertEquals(AppServerResponseHandlerCallback.ERROR_CHECKSUM_INVALID, outcome.failure.getError());
        assertTrue(outcome.checksumInvalid);
    }

    @Test
    public void requestsChangeAndReadServerState() throws Exception {
        ImportantCarMessageTask.QueryParams listQuery = new ImportantCarMessageTask.QueryParams();
        listQuery.userId = UID;
        listQuery.sessionId = SID;
        ImportantCarMessageTask.BodyJO listBody = new ImportantCarMessageTask.BodyJO();
        listBody.uid = UID;
        Outcome<ImportantCarMessageTask.QueryParams, ImportantCarMessageTask.BodyJO, ImportantCarMessageTask.ResJO> before = new Outcome<>();
        new ImportantCarMessageTask(listQuery, listBody, before).execute(true);
        // The stub starts with 3 important messages for UID. Clearing car c11 leaves only the one
        // for c2001, so the clear request changed the server's state.
        assertEquals(3, before.await().success.result.size());

        ImportCarMessageClearTask.QueryParams clearQuery = new ImportCarMessageClearTask.QueryParams();
        clearQuery.userId = UID;
        clearQuery.sessionId = SID;
        clearQuery.carid = "c11";
        ImportCarMessageClearTask.BodyJO clearBody = new ImportCarMessageClearTask.BodyJO();
        clearBody.uid = UID;
        clearBody.carid = "c11";
        Outcome<ImportCarMessageClearTask.QueryParams, ImportCarMessageClearTask.BodyJO, ImportCarMessageClearTask.ResJO> cleared = new Outcome<>();
        new ImportCarMessageClearTask(clearQuery, clearBody, cleared).execute(true);
        assertNotNull(cleared.await().success);

        Outcome<ImportantCarMessageTask.QueryParams, ImportantCarMessageTask.BodyJO, ImportantCarMessageTask.ResJO> after = new Outcome<>();
        new ImportantCarMessageTask(listQuery, listBody, after).execute(true);
        assertEquals(1, after.await().success.result.size());
        assertEquals("c2001", after.success.result.get(0).carid);
    }

    @Test
    public void getRequestSendsItsAnnotatedQuery() throws Exception {
        GroupsListTask.QueryParams query = new GroupsListTask.QueryParams();
        query.userId = UID;
        query.sessionId = SID;
        // labelid goes out as an annotated query parameter. The first page holds 2 groups and
        // returns param "2" as the cursor. Sending it back gives the last group with an empty
        // param, which marks the end.
        query.labelid = "l1";
        Outcome<GroupsListTask.QueryParams, Void, GroupsListTask.ResJO> first = new Outcome<>();
        new GroupsListTask(query, first).execute(true);
        assertEquals(2, first.await().success.result.grouplist.size());
        assertEquals("2", first.success.result.param);

        query.param = first.success.result.param;
        Outcome<GroupsListTask.QueryParams, Void, GroupsListTask.ResJO> second = new Outcome<>();
        new GroupsListTask(query, second).execute(true);
        assertEquals(1, second.await().success.result.grouplist.size());
        assertEquals("", second.success.result.param);
    }
}
