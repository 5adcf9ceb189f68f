/*
 * Covers the account screens signed in as u1001: clearing the pattern, changing the kartor number
 * and editing a friend remark. Each test builds its screen directly with an explicit Intent, types
 * into its field and clicks save. Input rejected locally is checked through the latest toast at
 * once. Accepted input is checked after SignedInApp.idleUntil has waited for the server round
 * trip: the activity finishes and the stub's JSON state holds the new value.
 */
package cn.obnotra.iov.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/**
 * The account screens of the user area against the app-server replacement, signed in as u1001.
 */
@RunWith(RobolectricTestRunner.class)
public class UserAccountScreensTest {

    private AppServerStub mStub;

    @Before
    public void setUp() throws Exception {
        mStub = SignedInApp.start();
    }

    @After
    public void tearDown() {
        SignedInApp.stop(mStub);
    }

    /**
     * Looks up the app's own string so toasts are compared against resources rather than literal
     * text.
     */
    private static String toast(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    @Test
    public void clearPatternOnlyAfterTheServerAcceptsTheLoginPassword() throws Exception {
        Activity activity = Robolectric.buildActivity(ClearPatternActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ClearPatternActivity.class)).setup().get();
        EditText input = activity.findViewById(R.id.clear_pattern_login_password_input);

        // An empty password is rejected before any request, so the toast can be checked straight
        // away.
        activity.findViewById(R.id.clear_pattern_save_btn).performClick();
        assertEquals(toast(R.string.password_unable_empty), ShadowToast.getTextOfLatestToast());

        input.setText("wrong-password");
        activity.findViewById(R.id.clear_pattern_save_btn).performClick();
        // A wrong password goes to the server and comes back as a cleaning failure; the screen
        // must stay open.
        SignedInApp.idleUntil(() -> toast(R.string.cleaning_failure).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        // "drive2026" is the password the stub accepts for u1001, the same one the identity check
        // in UserMobileScreensTest uses.
        input.setText("drive2026");
        activity.findViewById(R.id.clear_pattern_save_btn).performClick();
        SignedInApp.idleUntil(activity::isFinishing);
        // Finishing with RESULT_OK tells the caller that the pattern was cleared.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void newKartorNumberIsSavedAndATooShortOneIsNotSent() throws Exception {
        Activity activity = Robolectric.buildActivity(UpdateKartorNoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UpdateKartorNoActivity.class)).setup().get();
        EditText input = activity.findViewById(R.id.update_kartorNo_input);

        // The four characters of "ab12" fail the local length check, so no request is sent and the
        // toast appears at once.
        input.setText("ab12");
        activity.findViewById(R.id.header_right_text).performClick();
        assertEquals(toast(R.string.kator_no_check_length), ShadowToast.getTextOfLatestToast());

        input.setText("linroad88");
        activity.findViewById(R.id.header_right_text).performClick();
        SignedInApp.idleUntil(activity::isFinishing);
        // The new number is stored in the stub under accounts.u1001.kartor.
        assertEquals("linroad88", mStub.state().object("accounts").getAsJsonObject("u1001")
                .get("kartor").getAsString());
    }

    @Test
    public void friendRemarkIsSavedOnTheServer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateFriendRemarkActivity.class);
        // The friend's id and current remark travel in the Intent, and the screen prefills its
        // input from them.
        IntentExtra.setUserId(intent, "u1101");
        IntentExtra.setFriendRemark(intent, "Old Wang");
        Activity activity = Robolectric.buildActivity(UpdateFriendRemarkActivity.class, intent).setup().get();
        EditText input = activity.findViewById(R.id.update_remark_input);
        assertEquals("Old Wang", input.getText().toString());

        input.setText("Wang Lei");
        activity.findViewById(R.id.header_right_text).performClick();
        SignedInApp.idleUntil(activity::isFinishing);
        // Remarks are stored for each owner (u1001) and keyed by the friend's id (u1101).
        assertEquals("Wang Lei", mStub.state().object("remarks").getAsJsonObject("u1001")
                .get("u1101").getAsString());
    }
}
