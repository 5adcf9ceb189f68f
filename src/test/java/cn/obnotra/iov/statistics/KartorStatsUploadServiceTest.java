/*
 * Starts a signed-in app against AppServerStub, records one event and expects that to start
 * KartorStatsUploadService. Running that request by hand must put the event into the server
 * state's "statistics" array and leave the local store empty.
 */
package cn.obnotra.iov.statistics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KartorStatsUploadServiceTest {

    private AppServerStub mStub;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server and sign-in; tearDown stops them even when an assertion
        // fails.
        mStub = SignedInApp.start();
    }

    @After
    public void tearDown() {
        SignedInApp.stop(mStub);
    }

    @Test
    public void theUploadTheSignInAsksForHandsTheEventsOverAndDropsThemHere() {
        Application app = RuntimeEnvironment.getApplication();
        KartorStatsCommonAgent.onEvent(app, "2405");
        // Robolectric keeps started-service intents instead of running the services, so the
        // request is taken from that queue here and run by hand below.
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(KartorStatsUploadService.class.getName(), upload.getComponent().getClassName());

        // onHandleIntent is called directly, so the upload runs on the test thread and its effects
        // can be checked right after.
        Robolectric.buildIntentService(KartorStatsUploadService.class, upload).create().get()
                .onHandleIntent(upload);
        assertEquals("2405", mStub.state().array("statistics").get(0).getAsJsonObject().get("id").getAsString());
        assertEquals(0, KartorStatsCommonAgent.readEvents(app).length());
    }
}
