/*
 * Covers My account and the mobile-number screens signed in as u1001, whose bound number is
 * 13800001001. Tests start screens through ActivityNav from a blank host and take each next screen
 * with SignedInApp.open from the screen that started it. Local validation failures are checked
 * through the latest toast at once. Server-backed steps are awaited with SignedInApp.idleUntil and
 * then confirmed in the stub's JSON state: the stored password, the SMS codes it issued and the
 * bound mobile.
 */
package cn.obnotra.iov.app.user;

import static cn.obnotra.iov.app.testsupport.SignedInApp.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.sys.ActivityNav;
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
 * My account, the bound number and binding a new number, signed in as u1001 (13800001001).
 */
@RunWith(RobolectricTestRunner.class)
public class UserMobileScreensTest {

    private AppServerStub mStub;
    private Activity mFrom;

    @Before
    public void setUp() throws Exception {
        mStub = SignedInApp.start();
        mFrom = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        SignedInApp.stop(mStub);
    }

    /**
     * Resolves an app string so labels and toasts are compared against resources.
     */
    private static String string(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    @Test
    public void myAccountShowsTheMaskedNumberAndTheSetLoginPassword() throws Exception {
        ActivityNav.user().startMyAccount(mFrom, null);
        MyAccountActivity screen = open(mFrom, MyAccountActivity.class);

        // Waits until the login-password row shows its update label, which this screen shows for
        // an account that already has a login password; only then are the other texts asserted.
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(screen.getWindow().getDecorView())
                .contains(string(R.string.my_account_update_login_password)));
        // The masked form keeps the first three and last four digits: 13800001001 becomes
        // 138****1001.
        assertTrue(SignedInApp.shownTexts(screen.getWindow().getDecorView()).contains("138****1001"));
        assertTrue(SignedInApp.shownTexts(screen.getWindow().getDecorView())
                .contains(string(R.string.my_account_new_pay_password)));

        screen.findViewById(R.id.my_account_mobileNo).performClick();
        assertEquals(UpdateMobileNoBindActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewLoginPasswordIsSetAfterTheIdentityCheckButNotAMismatchedOne() throws Exception {
        ActivityNav.user().startMyAccount(mFrom, null);
        MyAccountActivity account = open(mFrom, MyAccountActivity.class);
        SignedInApp.click(account.findViewById(R.id.my_account_login_password));
        // The identity check is started by the account screen, so it is opened from account rather
        // than mFrom.
        VerifyIdentityActivity verify = open(account, VerifyIdentityActivity.class);
        ((EditText) verify.findViewById(R.id.navi_password_et)).setText("drive2026");
        verify.findViewById(R.id.navi_confirm_btn).performClick();
        // The verify screen finishes only after the server has accepted "drive2026". It then
        // starts UpdatePasswordActivity, which is opened from verify.
        SignedInApp.idleUntil(verify::isFinishing);

        UpdatePasswordActivity update = open(verify, UpdatePasswordActivity.class);
        ((EditText) update.findViewById(R.id.update_password_new_pwd)).setText("lake2027");
        ((EditText) update.findViewById(R.id.update_password_confirm_new_pwd)).setText("lake2028");
        // "lake2027" and "lake2028" differ, so the submit is refused locally with the prompt toast
        // and nothing is sent.
        update.findViewById(R.id.update_password_submit).performClick();
        assertEquals(string(R.string.update_password_prompt), ShadowToast.getTextOfLatestToast());
        ((EditText) update.findViewById(R.id.update_password_confirm_new_pwd)).setText("lake2027");
        update.findViewById(R.id.update_password_submit).performClick();
        SignedInApp.idleUntil(update::isFinishing);
        // the password sign-in checks
        assertEquals("lake2027", mStub.state().object("accounts").getAsJsonObject(SignedInApp.UID)
                .get("password").getAsString());
    }

    @Test
    public void boundNumberIsShownMaskedAndTheButtonVerifiesIdentity() throws Exception {
        ActivityNav.user().startMyAccount(mFrom, null);
        open(mFrom, MyAccountActivity.class);
        ActivityNav.user().startBindMobileNoUpdate(mFrom, null);
        UpdateMobileNoBindActivity screen = open(mFrom, UpdateMobileNoBindActivity.class);

        // endsWith is used because the number's text view shows more text ahead of the masked
        // number.
        assertTrue(SignedInApp.shownTexts(screen.findViewById(R.id.update_mobileNo_bind_mobileNo_tv))
                .get(0).endsWith("138****1001"));
        screen.findViewById(R.id.update_mobileNo_bind_mobileNo_btn).performClick();
        assertEquals(VerifyIdentityActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewNumberIsBoundWithTheTextedCodeButNotWithoutANumber() throws Exception {
        // Opens the number screen in TYPE_SETTING_BIND mode with the title "Bind".
        ActivityNav.user().startUpdateMobileNo(mFrom, "Bind", UpdateMobileNoActivity.TYPE_SETTING_BIND, null);
        UpdateMobileNoActivity screen = open(mFrom, UpdateMobileNoActivity.class);

        // Pressing next before any number is typed gives the input_phone_num toast at once.
        screen.findViewById(R.id.next_btn).performClick();
        assertEquals(string(R.string.input_phone_num), ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.user_info_mobileNo)).setText("13900002222");
        // Sending makes the stub record a code under the number in smsCodes, and the test reads it
        // back from there instead of from a text message.
        screen.findViewById(R.id.send_btn).performClick();
        SignedInApp.idleUntil(() -> mStub.state().object("smsCodes").has("13900002222"));
        String code = mStub.state().object("smsCodes").get("13900002222").getAsString();
        ((EditText) screen.findViewById(R.id.verify_code_edit)).setText(code);
        screen.findViewById(R.id.next_btn).performClick();

        // The new number counts as bound once the stub's accounts.u1001.mobile holds it; the
        // save_success toast is awaited after that.
        SignedInApp.idleUntil(() -> "13900002222".equals(mStub.state().object("accounts")
                .getAsJsonObject("u1001").get("mobile").getAsString()));
        SignedInApp.idleUntil(() -> string(R.string.save_success).equals(ShadowToast.getTextOfLatestToast()));
    }
}
