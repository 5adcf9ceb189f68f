/*
 * Drives the sign-in screen against the app-server replacement, using both password sign-in and
 * SMS-code sign-in. Each test gets a fresh server and a fresh LoginActivity. The test types into
 * its fields, clicks, and then waits with SignedInApp.idleUntil for the next started activity, for
 * AppHelper's stored account, or for a toast. Results are checked against AppHelper and the stub's
 * state.
 */
package cn.obnotra.iov.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.setting.SettingActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.app.user.FriendValidationActivity;
import cn.obnotra.iov.app.user.MobileRegisterCompleteInfoActivity;
import cn.obnotra.iov.app.user.RegisterNavAddCarActivity;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private AppServerStub mStub;
    /**
     * The screen the helpers type into. The sign-out test replaces it with the sign-in screen
     * opened after signing out.
     */
    private LoginActivity mLogin;

    @Before
    public void setUp() throws Exception {
        mStub = SignedInApp.startServer();
        // Built after the server starts, so the screen talks to this test's stub.
        mLogin = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        SignedInApp.stop(mStub);
    }

    /**
     * Only types and clicks. It doesn't wait, so each caller waits for whatever outcome it
     * expects.
     */
    private void signIn(String userName, String password) {
        ((EditText) mLogin.findViewById(R.id.user_name_edit)).setText(userName);
        ((EditText) mLogin.findViewById(R.id.login_password_edit)).setText(password);
        mLogin.findViewById(R.id.login_btn).performClick();
    }

    @Test
    public void signInSavesTheAccountAndLandsOnTheHomeTabs() throws Exception {
        // The seeded account whose id is u1001 in the stub.
        signIn("13800001001", "drive2026");
        // peek leaves the intent queued, so getNextStartedActivity below still returns it.
        SignedInApp.idleUntil(() -> shadowOf(mLogin).peekNextStartedActivity() != null);
        Intent next = shadowOf(mLogin).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("u1001", AppHelper.getInstance().getUserId());
        // The own profile stored at sign-in holds the account's kartor number.
        assertEquals("k1001", AppHelper.getInstance().getUserInfoData().getMyInfo("u1001").getKartorNum());

        // The home is built from the very intent the sign-in started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The home opens on tab 0.
        assertEquals(0, main.getCurrentTabIndex());
        // his followed accounts (Road Helper) came in with the sign-in: the home has their row
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(main.findViewById(R.id.public_layout))
                .contains("来自Road Helper"));
    }

    /** Has the replacement text a code to mobile from the sign-in's code part and signs in with it. */
    private void signInByCode(String mobile) throws Exception {
        ((EditText) mLogin.findViewById(R.id.user_info_mobileNo)).setText(mobile);
        // The stub records each sent code under smsCodes, keyed by mobile. The wait ends once this
        // number has one, and that code is then typed in.
        mLogin.findViewById(R.id.send_btn).performClick();
        SignedInApp.idleUntil(() -> mStub.state().object("smsCodes").has(mobile));
        ((EditText) mLogin.findViewById(R.id.verify_code_edit))
                .setText(mStub.state().object("smsCodes").get(mobile).getAsString());
        // Both outcomes start a next activity, so the wait below covers registration and home
        // alike.
        mLogin.findViewById(R.id.code_login_btn).performClick();
        SignedInApp.idleUntil(() -> shadowOf(mLogin).peekNextStartedActivity() != null);
    }

    @Test
    public void anSmsCodeTakesANewNumberToRegistrationAndSignsInAKnownOne() throws Exception {
        // An unknown number goes to registration, not to the home.
        signInByCode("13900004444");
        MobileRegisterCompleteInfoActivity register = SignedInApp.open(mLogin, MobileRegisterCompleteInfoActivity.class);
        ((EditText) register.findViewById(R.id.nick_name_edit)).setText("Hu");
        register.findViewById(R.id.commit_btn).performClick();
        // The registration screen finishes once the new account is stored.
        SignedInApp.idleUntil(register::isFinishing);
        // The stub stores the new account under the user id the app now holds, and its mobile is
        // the one that got the code.
        assertEquals("13900004444", mStub.state().object("accounts")
                .getAsJsonObject(AppHelper.getInstance().getUserId()).get("mobile").getAsString());
        assertEquals(RegisterNavAddCarActivity.class.getName(),
                shadowOf(register).getNextStartedActivity().getComponent().getClassName());

        // The same sign-in screen is reused: a number the stub already knows goes straight to the
        // home as u1001.
        signInByCode("13800001001");
        assertEquals(MainActivity.class.getName(), shadowOf(mLogin).getNextStartedActivity().getComponent().getClassName());
        assertEquals("u1001", AppHelper.getInstance().getUserId());
    }

    @Test
    public void signInStoresTheOwnProfileSoTheFriendGreetingNamesTheUser() throws Exception {
        signIn("13800001001", "drive2026");
        // Waits until the own profile is stored with its nickname, because the greeting below is
        // built from it.
        SignedInApp.idleUntil(() -> AppHelper.getInstance().getUserInfoData().getMyInfo("u1001") != null
                && "Lin".equals(AppHelper.getInstance().getUserInfoData().getMyInfo("u1001").getNickname()));
        // Asks to befriend u1002. No message is given, so the screen fills in its own.
        ActivityNav.user().startFriendValidation(mLogin, "u1002", null);
        Activity greeting = SignedInApp.open(mLogin, FriendValidationActivity.class);
        // The prefilled text is a fixed prefix followed by the stored nickname Lin.
        assertEquals("我是Lin", ((EditText) greeting.findViewById(R.id.friend_validation_input)).getText().toString());
    }

    @Test
    public void aSignInAfterSigningOutGetsANewSessionThatSigns() throws Exception {
        signIn("13800001001", "drive2026");
        SignedInApp.idleUntil(() -> shadowOf(mLogin).peekNextStartedActivity() != null);
        // Settings is built directly. Its sign-out button is what ends the session.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SignedInApp.click(setting.findViewById(R.id.setting_sign_out_btn));
        // Waits until AppHelper no longer holds an account before signing in again.
        SignedInApp.idleUntil(() -> !AppHelper.getInstance().existLoggedInAccount());

        // mLogin must point at the new sign-in screen, or signIn would type into the old one.
        mLogin = SignedInApp.open(setting, LoginActivity.class);
        signIn("13800001001", "drive2026");
        SignedInApp.idleUntil(() -> AppHelper.getInstance().existLoggedInAccount());
        String sid = AppHelper.getInstance().getAccountData().getSessionId();
        assertFalse(sid.isEmpty());
        // The session id must be the one the stub issued for this second sign-in, not one left
        // over from the first.
        assertEquals(mStub.state().sidOf("u1001"), sid);
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        // The seeded account with a wrong password.
        signIn("13800001001", "guess");
        // The toast shows the server's own message text.
        SignedInApp.idleUntil(() -> "wrong user name or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppHelper.getInstance().existLoggedInAccount());
    }
}
