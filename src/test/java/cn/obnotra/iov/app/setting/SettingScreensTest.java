/*
 * Drives the settings, privacy, gesture-password, invisibility, playback, recommend, update and
 * feedback screens against the AppServerStub. Most flows start from a bare host activity through
 * ActivityNav. SignedInApp.open and click then follow each started Intent into the next screen.
 * Each result is checked where it lands: the stub's state objects, the local databases and
 * preferences, shadows of toasts, dialogs, the DownloadManager and web views, or a Notification
 * the app fills in. Several tests seed the stub or the database before the screen loads, because
 * the screens read that data on creation or resume.
 */
package cn.obnotra.iov.app.setting;

import static cn.obnotra.iov.app.testsupport.SignedInApp.click;
import static cn.obnotra.iov.app.testsupport.SignedInApp.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.LoginActivity;
import cn.obnotra.iov.app.data.database.DbHelperCarInfo;
import cn.obnotra.iov.app.data.database.DbHelperKPlayerConfig;
import cn.obnotra.iov.app.data.database.KartorDatabase;
import cn.obnotra.iov.app.publics.PublicAccountChatActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.MessageController;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.app.service.CheckAppUpdateService;
import cn.obnotra.iov.app.user.ClearPatternActivity;
import cn.obnotra.iov.app.util.KartorNotificationManager;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.obnotra.iov.app.webapi.task.CheckVersionUpdateTask;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import com.google.gson.JsonObject;
import com.haibison.android.lockpattern.widget.LockPatternView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;



/**
 * The settings screens (settings, privacy, gesture password, invisibility and its car, playback
 * switches, recommend, update download) against the app-server replacement, signed in as u1001 (one bound car).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    /**
     * Started before and stopped after each test; its state() objects are both seeded and read
     * back.
     */
    private AppServerStub mStub;
    /**
     * Host activity from which the first screen of each flow is started.
     */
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
     * Fetches the car list and waits until the local database holds at least one car for the
     * signed-in user.
     */
    private void loadCars() throws InterruptedException {
        CarWebService.getInstance().getMyCarList(true, new GetMyCarListTaskCallback());
        SignedInApp.idleUntil(() -> !DbHelperCarInfo.getMyCarList(SignedInApp.UID).isEmpty());
    }

    /**
     * Starts the privacy screen through the navigator's starPrivacy and builds it from the
     * recorded Intent.
     */
    private PrivacyActivity openPrivacy() {
        ActivityNav.user().starPrivacy(mFrom, null);
        return open(mFrom, PrivacyActivity.class);
    }

    @Test
    public void signOutEndsTheSessionAndOpensLogin() throws Exception {
        ActivityNav.user().startSetting(mFrom, null);
        SettingActivity setting = open(mFrom, SettingActivity.class);
        // After sign-out, the test first waits for the stub's user record to change its sid, then
        // for the next activity to be started.
        click(setting.findViewById(R.id.setting_sign_out_btn));
        SignedInApp.idleUntil(() -> "".equals(mStub.state().object("users")
                .getAsJsonObject(SignedInApp.UID).get("sid").getAsString()));
        SignedInApp.idleUntil(() -> shadowOf(setting).peekNextStartedActivity() != null);
        open(setting, LoginActivity.class);
    }

    @Test
    public void friendVerificationRowFlipsTheSwitchAndSavesItOnTheServer() throws Exception {
        PrivacyActivity privacy = openPrivacy();
        CheckBox friendSwitch = privacy.findViewById(R.id.privacy_friend_switch);
        // 1: friend requests are verified, 0: not
        for (int validate : new int[]{friendSwitch.isChecked() ? 0 : 1, friendSwitch.isChecked() ? 1 : 0}) {
            // Resets the toasts so a save_success left over from the previous pass cannot satisfy
            // the wait.
            ShadowToast.reset();
            click(privacy.findViewById(R.id.privacy_friend_layout));
            SignedInApp.idleUntil(() -> privacy.getString(R.string.save_success)
                    .equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(validate == 1, friendSwitch.isChecked());
            // The server profile's validate value must follow the switch: 1 when checked, 0 when
            // not.
            assertEquals(validate, mStub.state().object("profiles").getAsJsonObject(SignedInApp.UID)
                    .get("validate").getAsInt());
        }
    }

    @Test
    public void trackProtectionHintFollowsTheStoredTrackPassword() throws Exception {
        // A stored track password with status "1" is written to trace_password before the privacy
        // screen loads, so its row shows the open hint.
        ContentValues password = new ContentValues();
        password.put("user_id", SignedInApp.UID);
        password.put("password", "1235789");
        password.put("status", "1");
        KartorDatabase.get().insert("trace_password", null, password);
        ActivityNav.user().starPrivacy(mFrom, null);
        // The controller is kept so the screen can be paused and resumed after returning from the
        // gesture screen.
        ActivityController<PrivacyActivity> screen = Robolectric.buildActivity(PrivacyActivity.class,
                shadowOf(mFrom).getNextStartedActivity()).setup();
        PrivacyActivity privacy = screen.get();
        View row = privacy.findViewById(R.id.setting_privacy_layout);
        assertTrue(SignedInApp.shownTexts(row).contains(privacy.getString(R.string.setting_pricacy_privacy_track_hint_open)));
        // the gesture screen drops the old track password; back on the privacy screen the hint says so
        click(row);
        SignedInApp.idleUntil(() -> shadowOf(privacy).peekNextStartedActivity() != null);
        open(privacy, GesturePasswordActivity.class);
        // Pausing and resuming makes the privacy screen read the track state again, and it now
        // shows the close hint.
        screen.pause().resume();
        assertTrue(SignedInApp.shownTexts(row).contains(privacy.getString(R.string.setting_pricacy_privacy_track_hint_close)));
    }

    @Test
    public void trackProtectionOpensTheGestureScreenWithTheServersStatus() throws Exception {
        PrivacyActivity privacy = openPrivacy();
        click(privacy.findViewById(R.id.setting_privacy_layout));
        SignedInApp.idleUntil(() -> shadowOf(privacy).peekNextStartedActivity() != null);
        GesturePasswordActivity gesture = open(privacy, GesturePasswordActivity.class);
        // The update row shows, as follows from the stub's gesture status for the user.
        assertTrue(gesture.findViewById(R.id.update_layout).isShown());
        // The open/close toggle leads to ClearPatternActivity.
        click(gesture.findViewById(R.id.iv_gesture_pwd_open_close));
        open(gesture, ClearPatternActivity.class);
    }

    @Test
    public void invisibilityOfTheOnlyCarIsSentWithItsEndTime() throws Exception {
        // Loading the cars first leaves the one bound car, so invisibility goes straight to the
        // time screen without a car choice.
        loadCars();
        PrivacyActivity privacy = openPrivacy();
        click(privacy.findViewById(R.id.setting_invisibility_layout));
        InvisibilitySelectTimeActivity select = open(privacy, InvisibilitySelectTimeActivity.class);
        long before = System.currentTimeMillis() / 1000;
        click(select.findViewById(R.id.track_share_time_star_btn));
        SignedInApp.idleUntil(() -> mStub.state().object("carHiding").has("c2001"));
        long end = mStub.state().object("carHiding").get("c2001").getAsLong();
        // The stub stores the end time in seconds, 2700 s (45 minutes) after the click, with up to
        // 10 s of slack for the round trip.
        assertTrue("about 45 minutes on", end >= before + 2700 && end <= before + 2710);
        SignedInApp.idleUntil(() -> shadowOf(select).peekNextStartedActivity() != null);
        // After the save, the time screen returns to the privacy screen.
        open(select, PrivacyActivity.class);
    }

    @Test
    public void invisibilityOfAnotherUsersCarIsRefused() throws Exception {
        // c2002 is not one of u1001's cars; the stub refuses it, so a toast appears, nothing is
        // stored and no screen is started.
        Intent intent = new Intent(mFrom, InvisibilitySelectTimeActivity.class);
        IntentExtra.setCarId(intent, "c2002");
        InvisibilitySelectTimeActivity select = Robolectric.buildActivity(
                InvisibilitySelectTimeActivity.class, intent).setup().get();
        click(select.findViewById(R.id.track_share_time_star_btn));
        SignedInApp.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(mStub.state().object("carHiding").has("c2002"));
        assertEquals(null, shadowOf(select).getNextStartedActivity());
    }

    @Test
    public void withTwoCarsTheChosenOneGoesToTheInvisibilityTime() throws Exception {
        // A deep copy of the seeded car with a new id and plate gives the user two cars, which
        // routes invisibility through SelectCarActivity.
        JsonObject second = mStub.state().array("cars").get(0).getAsJsonObject().deepCopy();
        second.addProperty("carId", "c2003");
        second.addProperty("plate", "粤B24680");
        mStub.state().array("cars").add(second);
        CarWebService.getInstance().getMyCarList(true, new GetMyCarListTaskCallback());
        SignedInApp.idleUntil(() -> DbHelperCarInfo.getMyCarList(SignedInApp.UID).size() == 2);
        PrivacyActivity privacy = openPrivacy();
        click(privacy.findViewById(R.id.setting_invisibility_layout));
        SelectCarActivity selectCar = open(privacy, SelectCarActivity.class);
        ListView list = selectCar.findViewById(R.id.select_car_list);
        // The list rows are populated so a row can be clicked.
        shadowOf(list).populateItems();
        // Row order follows the database order, so the row holding c2003 is looked up there.
        int row = DbHelperCarInfo.getMyCarList(SignedInApp.UID).get(0).carId.equals("c2003") ? 0 : 1;
        shadowOf(list).performItemClick(row);
        Intent next = shadowOf(selectCar).getNextStartedActivity();
        assertEquals("c2003", IntentExtra.getCarId(next));
    }

    @Test
    public void wifiPlaySwitchIsStoredForTheUser() throws Exception {
        ActivityNav.user().startSetting(mFrom, null);
        SettingActivity setting = open(mFrom, SettingActivity.class);
        click(setting.findViewById(R.id.setting_kplay_setting));
        KPlaySettingActivity kplay = open(setting, KPlaySettingActivity.class);
        CheckBox wifi = kplay.findViewById(R.id.check_wifi_switch);
        // Wi-Fi-only playback starts switched on.
        assertTrue(wifi.isChecked());
        click(kplay.findViewById(R.id.check_wifi_switch));
        // The click stores "0" for the user in the player config.
        assertEquals("0", DbHelperKPlayerConfig.queryKMusicSetWIFISwitch(SignedInApp.UID));
        // A fresh screen reads the stored value back and shows the switch off.
        KPlaySettingActivity again = Robolectric.buildActivity(KPlaySettingActivity.class,
                new Intent(mFrom, KPlaySettingActivity.class)).setup().get();
        assertFalse(((CheckBox) again.findViewById(R.id.check_wifi_switch)).isChecked());
    }

    @Test
    public void recommendSharesTheDownloadLinkThroughThePhonesShareSheet() {
        RecommendActivity recommend = Robolectric.buildActivity(RecommendActivity.class,
                new Intent(mFrom, RecommendActivity.class)).setup().get();
        // The weixin button starts a chooser whose EXTRA_INTENT is the send Intent carrying the
        // download URL in its text.
        click(recommend.findViewById(R.id.recommend_share_by_weixin));
        Intent chooser = shadowOf(recommend).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                .contains(RuntimeEnvironment.getApplication().getString(R.string.app_download_url)));
    }

    /** The about row's new-version dot after the update check the app makes on coming to the front. */
    private int aboutDotAfterUpdateCheck() throws Exception {
        // Runs the update service's work synchronously, so the newest version is stored before the
        // settings screen opens.
        Robolectric.buildIntentService(CheckAppUpdateService.class,
                new Intent(mFrom, CheckAppUpdateService.class)).create().handleIntent();
        ActivityNav.user().startSetting(mFrom, null);
        SettingActivity setting = open(mFrom, SettingActivity.class);
        // the row's line: its icon, its title, then the dot
        ViewGroup line = (ViewGroup) ((ViewGroup) setting.findViewById(R.id.about)).getChildAt(0);
        // The dot is the third child of the about row's line.
        return line.getChildAt(2).getVisibility();
    }

    @Test
    public void updateCheckComparesThePhonesVersionWithTheNewest() throws Exception {
        // the phone runs 3.0, the server offers 3.2.0
        assertEquals(View.VISIBLE, aboutDotAfterUpdateCheck());
        CheckVersionUpdateTask.ResJO.Result latest = SharedPreferencesUtils.getLatestVersonData(mFrom);
        assertEquals("3.2.0", latest.ver);
        assertFalse(latest.isForceUpdate());
        // Once the stub offers 3.0, the next check finds no newer version and the dot is
        // invisible.
        mStub.state().object("latestApp").addProperty("ver", "3.0");
        assertEquals(View.INVISIBLE, aboutDotAfterUpdateCheck());
    }

    @Test
    public void updateDownloadDialogCancelRemovesTheDownload() {
        // A stored newest version with update 1 and a stub URL; the dialog shown next is built
        // from this data.
        CheckVersionUpdateTask.ResJO.Result latest = new CheckVersionUpdateTask.ResJO.Result();
        latest.update = 1;
        latest.ver = "3.2.0";
        latest.url = mStub.baseUrl() + "/files/app.apk";
        SharedPreferencesUtils.saveLatestVersonData(mFrom, latest);
        CheckAppUpdateService.showCheckUpdateDialogForUnsupportedFunction(mFrom);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper's pending work so the positive button's download start and the
        // progress dialog take effect.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof UpdateDownloadProgressDialog && progress.isShowing());
        DownloadManager downloads = (DownloadManager) mFrom.getSystemService(Context.DOWNLOAD_SERVICE);
        // One download request is queued; the dialog's left button cancels it and leaves zero.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        progress.findViewById(R.id.alert_dialog_left_btn).performClick();
        assertFalse(progress.isShowing());
        assertEquals(0, shadowOf(downloads).getRequestCount());
    }

    /** Draws the dots (1 to 9, row by row) on the pattern view in one stroke. */
    private static void draw(LockPatternView view, String dots) {
        // Runs pending layout first, so the view has the width and height the cell centres are
        // computed from.
        shadowOf(Looper.getMainLooper()).idle();
        float cellWidth = view.getWidth() / 3f;
        float cellHeight = view.getHeight() / 3f;
        // Sends dots.length()+1 events: a DOWN at the first dot, a MOVE for each following dot,
        // then an UP repeated at the last dot, clamped by Math.min.
        for (int i = 0; i <= dots.length(); i++) {
            // Dot d (0 to 8) lies in column d % 3 and row d / 3; for example, '8' gives d 7,
            // column 1, row 2, so its centre is (1.5w, 2.5h).
            int dot = dots.charAt(Math.min(i, dots.length() - 1)) - '1';
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == dots.length() ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                    (dot % 3 + 0.5f) * cellWidth, (dot / 3 + 0.5f) * cellHeight, 0));
        }
    }

    /**
     * Reaches the gesture screen the way a user does, through the privacy screen's track row.
     */
    private GesturePasswordActivity openGesture() throws Exception {
        PrivacyActivity privacy = openPrivacy();
        click(privacy.findViewById(R.id.setting_privacy_layout));
        SignedInApp.idleUntil(() -> shadowOf(privacy).peekNextStartedActivity() != null);
        return open(privacy, GesturePasswordActivity.class);
    }

    @Test
    public void aNewGesturePasswordIsDrawnTwiceAndSavedOnTheServer() throws Exception {
        // gesturePass is set to 1 for the user before the screen opens; the saved pattern ends
        // with it at 0.
        mStub.state().object("gesturePass").addProperty(SignedInApp.UID, 1);
        GesturePasswordActivity gesture = openGesture();
        click(gesture.findViewById(R.id.iv_gesture_pwd_open_close));
        CreatePatternActivity create = open(gesture, CreatePatternActivity.class);
        LockPatternView pattern = create.findViewById(R.id.alp_42447968_view_lock_pattern);
        View confirm = create.findViewById(R.id.alp_42447968_button_confirm);
        // A 3-dot pattern keeps confirm disabled, and the 4-dot "1478" is accepted as the first
        // drawing.
        draw(pattern, "123");
        assertFalse("fewer than 4 dots", confirm.isEnabled());
        draw(pattern, "1478");
        click(confirm);
        // "1479" differs from the first drawing, so confirm stays disabled; redrawing "1478" lets
        // it save.
        draw(pattern, "1479");
        assertFalse("not the first pattern", confirm.isEnabled());
        draw(pattern, "1478");
        click(confirm);
        SignedInApp.idleUntil(create::isFinishing);
        // The stub stores the pattern as the sequence of dot digits.
        assertEquals("1478", mStub.state().object("gesturePattern").get(SignedInApp.UID).getAsString());
        assertEquals(0, mStub.state().object("gesturePass").get(SignedInApp.UID).getAsInt());
    }

    @Test
    public void changingTheGesturePasswordTakesTheOldOneFirst() throws Exception {
        GesturePasswordActivity gesture = openGesture();
        click(gesture.findViewById(R.id.update_layout));
        ComparePatternActivity compare = open(gesture, ComparePatternActivity.class);
        LockPatternView pattern = compare.findViewById(R.id.alp_42447968_view_lock_pattern);
        View info = compare.findViewById(R.id.alp_42447968_textview_info);
        // A wrong pattern shows the error info and starts nothing.
        draw(pattern, "9631");
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(info).get(0).startsWith("手势密码错误"));
        assertEquals(null, shadowOf(compare).peekNextStartedActivity());
        // The stored pattern finishes the compare screen and leads to creating a new one.
        draw(pattern, "1235789");
        SignedInApp.idleUntil(compare::isFinishing);
        open(compare, CreatePatternActivity.class);
    }

    @Test
    public void aboutChecksForTheNewVersionDownloadsItAndOpensTheTerms() throws Exception {
        ActivityNav.user().startSetting(mFrom, null);
        SettingActivity setting = open(mFrom, SettingActivity.class);
        click(setting.findViewById(R.id.about));
        AboutActivity about = open(setting, AboutActivity.class);
        // The about screen shows the app's version, 3.0.
        assertTrue(SignedInApp.shownTexts(about.findViewById(R.id.about_version_tv)).contains("Kartor 3.0"));
        // The update check shows a dialog; its positive button queues one download of the newest
        // version, 3.2.0.
        click(about.findViewById(R.id.about_update_tv));
        SignedInApp.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DownloadManager downloads = (DownloadManager) about.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals("3.2.0", SharedPreferencesUtils.getLatestVersonData(mFrom).ver);

        click(about.findViewById(R.id.about_terms_tv));
        String terms = IntentExtra.getWebViewUrl(shadowOf(about).getNextStartedActivity());
        // The terms page served at the started web URL contains the app's package name.
        assertTrue(SignedInApp.page(terms).contains("cn.mitenix.kartor3"));
    }

    @Test
    public void kplayCopyrightShowsTheStatementTheServerServes() throws Exception {
        ActivityNav.user().startKplaySetting(mFrom, null);
        KPlaySettingActivity kplay = open(mFrom, KPlaySettingActivity.class);
        click(kplay.findViewById(R.id.text_copyright));
        CopyrightStatementActivity copyright = open(kplay, CopyrightStatementActivity.class);
        String url = shadowOf((WebView) copyright.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(mStub.baseUrl() + "/appview/copy_right_kplay", url);
        assertTrue(SignedInApp.page(url).contains("《夜路电台》 DJ Lin"));
    }

    @Test
    public void feedbackOpensTheSecretarysChatWhereATextIsSent() throws Exception {
        ActivityNav.user().startSetting(mFrom, null);
        SettingActivity setting = open(mFrom, SettingActivity.class);
        click(setting.findViewById(R.id.mainmenu_about_feedback));
        // Feedback starts the secretary's chat only after a wait, so the next started activity is
        // polled.
        SignedInApp.idleUntil(() -> shadowOf(setting).peekNextStartedActivity() != null);
        PublicAccountChatActivity chat = open(setting, PublicAccountChatActivity.class);
        ((EditText) chat.findViewById(R.id.chat_input_edit)).setText("the map is slow");
        click(chat.findViewById(R.id.send_btn));
        // The message stored locally under group pg900 is marked as sent, and the stub's pg900
        // chat holds its text.
        SignedInApp.idleUntil(() -> MessageController.LOCAL_TYPE_SENT.equals(
                SignedInApp.lastMessage("pg900").msgLocalType));
        assertTrue(mStub.state().object("accountChats").getAsJsonArray("pg900").toString().contains("the map is slow"));
    }

    @Test
    public void newMessageSettingsGoToTheServerAndSoundToTheNotifications() throws Exception {
        ActivityNav.user().startSetting(mFrom, null);
        SettingActivity setting = open(mFrom, SettingActivity.class);
        click(setting.findViewById(R.id.setting_message));
        NewsNotificationActivity screen = open(setting, NewsNotificationActivity.class);
        View state = screen.findViewById(R.id.setting_news_notification_state);
        click(screen.findViewById(R.id.setting_news_notification_layout));
        // The sheet's close option turns new-message notifications off; the stub then stores type
        // 0.
        ShadowDialog.getLatestDialog().findViewById(R.id.setting_news_option_close).performClick();
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(state)
                .contains(screen.getString(R.string.setting_news_notification_close)));
        // saved is read once; the later wait for mode 1 checks this same object.
        JsonObject saved = mStub.state().object("notifySettings").getAsJsonObject(SignedInApp.UID);
        assertEquals(0, saved.get("type").getAsInt());
        click(screen.findViewById(R.id.setting_news_notification_disturb));
        SignedInApp.idleUntil(() -> saved.has("mode") && saved.get("mode").getAsInt() == 1);

        // Switches sound off; the notification manager then sets only the vibrate default on a new
        // Notification.
        click(screen.findViewById(R.id.setting_news_notification_switch_sound));
        Notification notification = new Notification();
        KartorNotificationManager.getInstance(screen).handlerOutAppNotification(notification, false);
        // Masking with SOUND|VIBRATE leaves just DEFAULT_VIBRATE, which shows that sound is off
        // and vibration is still on.
        assertEquals(Notification.DEFAULT_VIBRATE,
                notification.defaults & (Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE));
    }
}
