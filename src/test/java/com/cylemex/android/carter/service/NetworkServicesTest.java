/*
 * Signs in against AppServerStub, calls startNetworkServices before each test and then runs one of
 * the services it started, by hand, with the intent it was started with. Each test checks what
 * that single run leaves behind: stored messages and the next alarm, the unread popup flag, or a
 * login over the command channel to a second server started for that test.
 */
package com.cylemex.android.carter.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.obnotra.iov.app.KartorApplication;
import cn.obnotra.iov.app.data.database.DbHelperMessage;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.app.webapi.cmdchannel.CmdChannelManager;
import cn.obnotra.iov.appserver.stub.AppServerStub;
import cn.obnotra.iov.appserver.stub.CmdChannelServerStub;

/**
 * The scheduled services the app starts when it comes to the front (AppHelper.startNetworkServices),
 * each run once as its alarm would run it, against the replacements.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkServicesTest {

    private final Context mContext = RuntimeEnvironment.getApplication();
    private AppServerStub mStub;

    @Before
    public void setUp() throws Exception {
        mStub = SignedInApp.start();
        AppHelper.getInstance().startNetworkServices(mContext);
    }

    @After
    public void tearDown() {
        SignedInApp.stop(mStub);
    }

    /** Runs the request startNetworkServices sent to the service class once. */
    private void runOnce(Class<? extends ScheduledIntentService> serviceClass) {
        // Robolectric queues started-service intents rather than running them; this takes intents
        // off the queue until one names serviceClass, dropping the ones before it. If none was
        // started, getNextStartedService ends up returning null and getComponent throws.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!request.getComponent().getClassName().equals(serviceClass.getName())) {
            request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        Robolectric.buildService(serviceClass, request).create().get().onHandleIntent(request);
    }

    @Test
    public void pullNewChatMsgServiceStoresTheWaitingMessagesAndComesBackInAMinute() {
        // The time is read before the run so the window below measures from before the request
        // went out.
        long now = SystemClock.elapsedRealtime();
        runOnce(PullNewChatMsgService.class);

        assertNotNull(DbHelperMessage.getMessage(SignedInApp.UID, "m9001"));
        // the other user's message stays on the server
        assertEquals(1, mStub.state().array("inbox").size());
        // Any scheduled alarm may match; the accepted window is 60 to 61 seconds after now.
        AlarmManager alarms = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // (the clock may move on a little while the request is answered)
        boolean nextInAMinute = shadowOf(alarms).getScheduledAlarms().stream()
                .anyMatch(alarm -> alarm.getTriggerAtMs() - now >= 60 * 1000
                        && alarm.getTriggerAtMs() - now < 61 * 1000);
        assertTrue(nextInAMinute);
    }

    @Test
    public void pullNewPopupMsgServiceMarksThePopupsUnread() {
        // Checked before the run so the true afterwards comes from this run and not from signing
        // in.
        assertFalse(AppHelper.getInstance().getPopupMsgData().hasUnreadPopupMsg(SignedInApp.UID));
        runOnce(PullNewPopupMsgService.class);
        assertTrue(AppHelper.getInstance().getPopupMsgData().hasUnreadPopupMsg(SignedInApp.UID));
    }

    @Test
    public void cmdChannelWatchServiceConnectsAndLogsIn() throws Exception {
        CmdChannelServerStub cmdServer = CmdChannelServerStub.start(mStub.state());
        System.setProperty(KartorApplication.PROPERTY_CMD_HOST, cmdServer.host());
        // initServerHosts is called after both properties are set, so the app takes the command
        // server's host and port from them.
        System.setProperty(KartorApplication.PROPERTY_CMD_PORT, String.valueOf(cmdServer.port()));
        ((KartorApplication) RuntimeEnvironment.getApplication()).initServerHosts();
        CmdChannelManager channel = CmdChannelManager.getInstance(mContext);
        try {
            runOnce(CmdChannelWatchService.class);
            long deadline = System.currentTimeMillis() + 10000;
            // The login completes on other threads, so the test polls every 10 ms for up to 10
            // seconds instead of asserting right after the run.
            while (channel.getStatus() != CmdChannelManager.STATUS_LOGIN_SUCCESS
                    && System.currentTimeMillis() < deadline) {
                Thread.sleep(10);
            }
            assertEquals(CmdChannelManager.STATUS_LOGIN_SUCCESS, channel.getStatus());
        } finally {
            // Closing the channel, stopping the server and clearing both properties in finally
            // keeps later tests from reaching this server.
            channel.close();
            cmdServer.stop();
            System.clearProperty(KartorApplication.PROPERTY_CMD_HOST);
            System.clearProperty(KartorApplication.PROPERTY_CMD_PORT);
        }
    }
}
