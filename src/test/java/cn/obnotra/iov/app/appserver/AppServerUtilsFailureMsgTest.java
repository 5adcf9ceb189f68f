/*
 * Checks that checkAndShowFailureMsg shows the server's message only when the error code is 9999.
 * It returns true and toasts msg verbatim for that code. For any other code it returns false,
 * shows no toast and ignores msg.
 */
package cn.obnotra.iov.app.appserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.obnotra.iov.app.appserverlib.AppServerResJO;

@RunWith(RobolectricTestRunner.class)
public class AppServerUtilsFailureMsgTest {

    @Test
    public void serverMessageIsShownForCode9999Only() {
        AppServerResJO res = new AppServerResJO();
        res.error = 1234;
        res.msg = "ignored";
        // A code other than 9999: false, and no toast at all, not even msg.
        assertFalse(AppServerUtils.checkAndShowFailureMsg(RuntimeEnvironment.getApplication(), res));
        assertNull(ShadowToast.getLatestToast());

        res.error = 9999;
        res.msg = "密码错误";
        // Code 9999 returns true and shows msg exactly as sent.
        assertTrue(AppServerUtils.checkAndShowFailureMsg(RuntimeEnvironment.getApplication(), res));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }
}
