/*
 * Robolectric tests run the command channel against a server stub that shares the app server
 * stub's state, checking how a login with the stored session token turns out. setUp starts both
 * stubs, points CmdChannelConfigs at the command server, initialises AppHelper, takes the
 * CmdChannelManager instance and registers for status events. Each test logs a user into
 * AppHelper, starts the manager and polls its status. tearDown undoes these steps in reverse:
 * unregister, close the manager, stop both servers.
 */
package cn.obnotra.iov.app.webapi.cmdchannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.obnotra.iov.app.config.CmdChannelConfigs;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CmdChannelStatusChangeEvent;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.appserver.stub.AppServerStub;
import cn.obnotra.iov.appserver.stub.CmdChannelServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The command channel against the stand-in cmd server: connect, login with the user's token,
 * keep-alive.
 */
@RunWith(RobolectricTestRunner.class)
public class CmdChannelManagerTest {

    /**
     * Holds the state the command server stub is built on, and must be stopped through
     * SignedInApp.stop.
     */
    private AppServerStub mAppServer;
    private CmdChannelServerStub mCmdServer;
    private CmdChannelManager mManager;
    /**
     * Written by onEvent and read by the test thread; a copy-on-write list stays consistent if
     * events arrive on another thread.
     */
    private final List<Integer> mStatuses = new CopyOnWriteArrayList<>();

    /**
     * Receives status events through the event bus registration made in setUp, and records each
     * status in arrival order.
     */
    public void onEvent(CmdChannelStatusChangeEvent event) {
        mStatuses.add(event.getStatus());
    }

    @Before
    public void setUp() throws Exception {
        mAppServer = AppServerStub.start();
        mCmdServer = CmdChannelServerStub.start(mAppServer.state());
        // Host and port are set before the manager is taken, so the channel connects to the stub.
        CmdChannelConfigs.cmdHost = mCmdServer.host();
        CmdChannelConfigs.cmdPort = mCmdServer.port();
        // AppHelper must be initialised before the tests call its login.
        AppHelper.init(RuntimeEnvironment.getApplication());
        mManager = CmdChannelManager.getInstance(RuntimeEnvironment.getApplication());
        EventBusManager.global().register(this);
    }

    @After
    public void tearDown() throws Exception {
        // Unregistering before close keeps the closing statuses out of this test's list.
        EventBusManager.global().unregister(this);
        mManager.close();
        mCmdServer.stop();
        SignedInApp.stop(mAppServer);
    }

    /**
     * Polls every 10 ms for up to 10 s of wall time, then asserts, so a status never reached fails
     * with the last value seen.
     */
    private void awaitStatus(int status) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (mManager.getStatus() != status && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        assertEquals(status, mManager.getStatus());
    }

    @Test
    public void logsInWithTheUsersTokenAndStaysAliveByHeartbeats() throws Exception {
        // The channel logs in with the session stored here; the second test uses a different
        // session and is refused.
        AppHelper.getInstance().login("u1001", "s-7f3a91");

        mManager.start();
        awaitStatus(CmdChannelManager.STATUS_LOGIN_SUCCESS);
        // (a channel closed by an earlier test may still report its end first)
        assertEquals(List.of(CmdChannelManager.STATUS_CONNECTING, CmdChannelManager.STATUS_CONNECTED,
                CmdChannelManager.STATUS_LOGINING, CmdChannelManager.STATUS_LOGIN_SUCCESS),
                mStatuses.subList(Math.max(0, mStatuses.size() - 4), mStatuses.size()));

        // Silence past the receive timeout makes the line count as dead ...
        ShadowSystemClock.advanceBy(Duration.ofSeconds(46));
        // 46 s are added to the shadow clock with nothing received in that time.
        assertTrue(mManager.isReceiveTimeout());
        // ... until the server answers a heartbeat.
        mManager.sendHeartBeat();
        // The heartbeat answer arrives on real time, so this waits on the wall clock for up to 10
        // s.
        long deadline = System.currentTimeMillis() + 10000;
        while (mManager.isReceiveTimeout() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        assertFalse(mManager.isReceiveTimeout());
    }

    @Test
    public void aWrongSessionIsRefused() throws Exception {
        AppHelper.getInstance().login("u1001", "s-old");

        mManager.start();

        // A refused session ends in STATUS_LOGIN_FAILED.
        awaitStatus(CmdChannelManager.STATUS_LOGIN_FAILED);
    }
}
