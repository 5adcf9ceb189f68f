/*
 * Checks that TeamUtils.getUpdateTeam changes the end time of the seeded team g1 only when the
 * signed-in user is its head. Each test signs in as one user and calls update. It then waits for
 * either the callback or the refusal toast, and reads the team's end straight from the stub's
 * state.
 */
package cn.obnotra.iov.app.home.team.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The team map's time menu: the head changes how long the seeded team of g1 runs; a member may
 * not.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamUtilsTest {
    private AppServerStub mStub;
    private Activity mActivity;
    /**
     * A one-element array so the anonymous callback can write to it. It stays -1 while the
     * callback has not run, which is what the member test asserts.
     */
    private final long[] mChangedTo = {-1};

    @Before
    public void setUp() throws Exception {
        mStub = SignedInApp.startServer();
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        SignedInApp.stop(mStub);
    }

    /**
     * Asks for team g1 to run time more seconds and records the time the callback reports back.
     */
    private void update(long time) {
        TeamUtils.getUpdateTeam(mActivity, new BlockDialog(mActivity), "g1", time, new TeamChangeTimeCallback() {
            @Override
            public void changeTime(long t) {
                mChangedTo[0] = t;
            }
        });
    }

    @Test
    public void theHeadMovesTheEndOfTheTeam() throws Exception {
        SignedInApp.signIn(mStub, "u1001");
        update(1800);
        // The callback fires only after the server accepts the change, so waiting on it means the
        // stub's state already holds the new end.
        SignedInApp.idleUntil(() -> mChangedTo[0] == 1800);

        long end = mStub.state().object("teams").getAsJsonObject("g1").get("end").getAsLong();
        // The end is in seconds, so expected is now in seconds plus 1800. The 5 s slack covers the
        // time between the server's write and this read.
        long expected = System.currentTimeMillis() / 1000 + 1800;
        assertTrue("end about 30 minutes ahead", Math.abs(end - expected) <= 5);
    }

    @Test
    public void aMemberCannotChangeTheTime() throws Exception {
        SignedInApp.signIn(mStub, "u1002");
        long before = mStub.state().object("teams").getAsJsonObject("g1").get("end").getAsLong();
        update(1800);
        // A member's call never reaches the callback, so the test waits on the refusal toast
        // instead. It then checks that the callback did not run and the stored end is unchanged.
        SignedInApp.idleUntil(() -> "only the head changes the time".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(-1, mChangedTo[0]);
        assertEquals(before, mStub.state().object("teams").getAsJsonObject("g1").get("end").getAsLong());
    }
}
