/*
 * Runs the car web tasks against the app-server replacement and checks what its state does: edits
 * read back, invalid edits are refused with 9999, violations come in pages, and a crash share id
 * opens the same replay for another user. Each test points the base host at a fresh stub, builds
 * the car URLs and initialises the request executor, in that order. The app runs as a plain
 * Application. Each task reports into an Outcome, and await blocks until the success or failure
 * callback arrives.
 */
package cn.obnotra.iov.app.appserver.task;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import cn.obnotra.iov.app.appserver.BaseAppServerUrl;
import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.httpclient.appserver.AppServerRequestExecutor;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.testsupport.Outcome;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.app.webapi.task.DeviceUnBindTask;
import cn.obnotra.iov.app.webapi.task.GetCarFaultPlayBackBaseTask;
import cn.obnotra.iov.app.webapi.task.GetCarFaultPlayBackForIdTask;
import cn.obnotra.iov.app.webapi.task.GetCarFaultPlaySharedIdTask;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The car tasks against the app-server replacement: an edit changes later reads, bad input gets
 * 9999, violations page newest first, a crash share opens the same replay.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CarTasksTest {

    private static final String UID = "u1001";
    /**
     * Must match the session the stub holds for u1001, or every call is refused.
     */
    private static final String SID = "s-7f3a91";

    private AppServerStub mStub;

    @Before
    public void setUp() throws Exception {
        mStub = AppServerStub.start();
        // The host is set before initUrl, and the executor is initialised last, before any task
        // runs.
        BaseAppServerUrl.hostAppServer = mStub.baseUrl();
        CarAppServerUrl.initUrl();
        AppServerRequestExecutor.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // The stub was started directly, but SignedInApp.stop shuts it down as well.
        SignedInApp.stop(mStub);
    }

    /**
     * Returns the failure when there is no success, so callers can read getError either way: 0 for
     * accepted, 9999 for refused.
     */
    private AppServerResJO update(CarEntity car) throws Exception {
        UpdateCarTask.QueryParams query = new UpdateCarTask.QueryParams();
        query.userId = UID;
        query.sessionId = SID;
        UpdateCarTask.BodyJO body = new UpdateCarTask.BodyJO();
        body.car = car;
        Outcome<UpdateCarTask.QueryParams, UpdateCarTask.BodyJO, cn.obnotra.iov.app.appserverlib.AppServerResJO> out = new Outcome<>();
        new UpdateCarTask(query, body, out).execute(true);
        out.await();
        return out.success != null ? out.success : out.failure;
    }

    private CarEntity read(String cid) throws Exception {
        GetCarInfoTask.QueryParams query = new GetCarInfoTask.QueryParams();
        query.userId = UID;
        query.sessionId = SID;
        query.cid = cid;
        Outcome<GetCarInfoTask.QueryParams, Void, GetCarInfoTask.ResJO> out = new Outcome<>();
        new GetCarInfoTask(query, out).execute(true);
        // Reads the result of the success only. A failed read throws here.
        return out.await().success.result;
    }

    @Test
    public void anEditedNicknameIsReadBackAndATooLongOneIsRefused() throws Exception {
        CarEntity edit = new CarEntity();
        edit.setCarId("c2001");
        edit.setNickName("Blue");
        assertEquals(0, update(edit).getError());
        assertEquals("Blue", read("c2001").getNickName());
        // The edit set only the nickname, yet the plate is unchanged, so unset fields don't
        // overwrite stored ones.
        assertEquals("粤B12345", read("c2001").getPlate());

        edit.setNickName("a much too long nickname");
        // The too-long nickname is refused with 9999, and the stored nickname stays "Blue".
        assertEquals(9999, update(edit).getError());
        assertEquals("Blue", read("c2001").getNickName());
    }

    @Test
    public void violationsComeNewestFirstAPageAtATime() throws Exception {
        QueryCarBreakRuleTask.QueryParams query = new QueryCarBreakRuleTask.QueryParams();
        query.userId = UID;
        query.sessionId = SID;
        query.cid = "c2001";
        query.page = 1;
        Outcome<QueryCarBreakRuleTask.QueryParams, Void, QueryCarBreakRuleTask.ResJO> first = new Outcome<>();
        new QueryCarBreakRuleTask(query, first).execute(true);
        // Page 1 holds two violations and starts with w1. Page 2 then starts with w3, so no entry
        // repeats across pages.
        assertEquals("w1", first.await().success.result.lists.get(0).id);
        assertEquals(2, first.success.result.lists.size());
        query.page = 2;
        Outcome<QueryCarBreakRuleTask.QueryParams, Void, QueryCarBreakRuleTask.ResJO> second = new Outcome<>();
        new QueryCarBreakRuleTask(query, second).execute(true);
        assertEquals("w3", second.await().success.result.lists.get(0).id);
    }

    @Test
    public void anUnbindWithoutACodeIsRefused() throws Exception {
        DeviceUnBindTask.QueryParams query = new DeviceUnBindTask.QueryParams();
        query.userId = UID;
        query.sessionId = SID;
        DeviceUnBindTask.BodyJO body = new DeviceUnBindTask.BodyJO();
        body.cid = "c2001";
        // No verification code is set in the body, which is why the stub refuses the unbind.
        body.mobile = "13800000000";
        Outcome<DeviceUnBindTask.QueryParams, DeviceUnBindTask.BodyJO, AppServerResJO> out = new Outcome<>();
        new DeviceUnBindTask(query, body, out).execute(true);
        // The refusal arrives as a failure with error 9999.
        assertEquals(9999, out.await().failure.getError());
    }

    @Test
    public void aSharedCrashOpensTheSameReplay() throws Exception {
        GetCarFaultPlaySharedIdTask.QueryParams query = new GetCarFaultPlaySharedIdTask.QueryParams();
        query.userId = UID;
        query.sessionId = SID;
        GetCarFaultPlaySharedIdTask.BodyJO body = new GetCarFaultPlaySharedIdTask.BodyJO();
        body.cid = "c2001";
        // The car and time pick the crash to share.
        body.time = 1700200000;
        Outcome<GetCarFaultPlaySharedIdTask.QueryParams, GetCarFaultPlaySharedIdTask.BodyJO, GetCarFaultPlaySharedIdTask.ResJO> share = new Outcome<>();
        new GetCarFaultPlaySharedIdTask(query, body, share).execute(true);
        String shareId = share.await().success.result.id;

        GetCarFaultPlayBackForIdTask.QueryParams view = new GetCarFaultPlayBackForIdTask.QueryParams();
        // A second user with its own session opens the share, so the id works across accounts.
        view.userId = "u1002";
        view.sessionId = "s-2c48d0";
        view.shareid = shareId;
        Outcome<GetCarFaultPlayBackForIdTask.QueryParams, Void, GetCarFaultPlayBackBaseTask.ResJO> replay = new Outcome<>();
        new GetCarFaultPlayBackForIdTask(view, replay).execute(true);
        // The replay has four items, and the third carries code E31.
        assertEquals(4, replay.await().success.result.items.size());
        assertEquals("E31", replay.success.result.items.get(2).codeinteger);
    }
}
