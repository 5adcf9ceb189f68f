/*
 * Checks that a login through AppHelper is saved, and that it survives a fresh AppHelper.init on
 * the same application as a restart would. Logout must clear it, so that a later init finds no
 * account and an empty user id.
 */
package cn.obnotra.iov.app.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppHelperTest {

    @Test
    public void signInIsKeptAcrossRestartUntilLogout() {
        AppHelper.init(RuntimeEnvironment.getApplication());
        // This must hold at the start, so the test fails if the application's preferences already
        // hold a signed-in account.
        assertFalse(AppHelper.getInstance().existLoggedInAccount());

        assertTrue(AppHelper.getInstance().login("u100", "s-abc"));

        // a restart builds AppHelper again from the saved preferences
        AppHelper.init(RuntimeEnvironment.getApplication());
        AppHelper helper = AppHelper.getInstance();
        // These checks run on the instance built by the second init, so they prove that the values
        // were read back from preferences rather than kept in memory.
        assertTrue(helper.existLoggedInAccount());
        assertEquals("u100", helper.getUserId());
        assertEquals("s-abc", helper.getAccountData().getSessionId());
        assertTrue(helper.isMyself("u100"));

        assertTrue(helper.logout());
        AppHelper.init(RuntimeEnvironment.getApplication());
        assertFalse(AppHelper.getInstance().existLoggedInAccount());
        assertEquals("", AppHelper.getInstance().getUserId());
    }
}
