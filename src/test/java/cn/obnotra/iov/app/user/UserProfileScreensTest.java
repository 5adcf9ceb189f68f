/*
 * Robolectric tests drive the signed-in user's own-profile screens (profile editor, mood, interest
 * tag, driver licence, identity, avatar and album grid) against an in-process app server stub, and
 * read the stub's JSON state back to see what was saved. setUp starts the signed-in app, stores
 * the user's profile locally through loadMyInfo and builds a bare host activity; tearDown hands
 * the stub back to SignedInApp.stop. Each test launches a screen through ActivityNav from that
 * host, opens it with SignedInApp.open and presses views. Results from child screens are delivered
 * by hand with Robolectric shadows. Because server calls finish later, the test waits with
 * SignedInApp.idleUntil before it asserts on stub state or on shown text.
 */
package cn.obnotra.iov.app.user;

import static cn.obnotra.iov.app.testsupport.SignedInApp.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.albumpicker.model.PictureModel;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.GetMyInfoTaskCallback_V32;
import cn.obnotra.iov.app.webapi.task.GetMyInfoTask_V32;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * The own-profile screens of u1001 (Lin, "Weekend roads", one album picture), with his profile
 * loaded as the main screen's "me" tab loads it.
 */
@RunWith(RobolectricTestRunner.class)
public class UserProfileScreensTest {

    /**
     * Returned by SignedInApp.start; its state() holds the server-side profiles, files and albums
     * the assertions read, and it must be given back to SignedInApp.stop after each test.
     */
    private AppServerStub mStub;
    /**
     * Plain activity with no layout, used only as the context every screen under test is started
     * from.
     */
    private Activity mFrom;

    @Before
    public void setUp() throws Exception {
        mStub = SignedInApp.start();
        // Runs before any screen opens, so that screens reading the locally stored profile find
        // one.
        loadMyInfo();
        mFrom = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Stores the signed-in user's own profile as the main screen's "me" tab does. */
    static void loadMyInfo() throws InterruptedException {
        // A one-element array because the anonymous callback must set a flag that the lambda
        // passed to idleUntil reads, and a captured local boolean could not be assigned.
        boolean[] loaded = {false};
        UserWebService.getInstance().getMyInfo_V32(true, new GetMyInfoTaskCallback_V32() {
            @Override
            public void onSuccess(GetMyInfoTask_V32.QueryParams queryParams, Void bodyParams,
                                  GetMyInfoTask_V32.ResJO resJO) {
                // Keeps the base callback's handling of the answer; the flag is set only after
                // that returns, so the wait below ends only once that handling has finished.
                super.onSuccess(queryParams, bodyParams, resJO);
                loaded[0] = true;
            }
        });
        // Waits until onSuccess has run; a failed request never sets the flag.
        SignedInApp.idleUntil(() -> loaded[0]);
    }

    @After
    public void tearDown() {
        SignedInApp.stop(mStub);
    }

    /**
     * Read from the live stub state on every call, so a check made after a save sees the updated
     * record; a test can also write to it first to seed server data.
     */
    private JsonObject profile() {
        return mStub.state().object("profiles").getAsJsonObject("u1001");
    }

    /**
     * Clicks a view in the most recently shown dialog, so the tap just before it must be the one
     * that opened that dialog; otherwise an older dialog is used or findViewById returns null.
     */
    private static void tapInLatestDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
    }

    @Test
    public void editedMoodIsSavedWithTheProfile() throws Exception {
        ActivityNav.user().startUserInfo(mFrom, null, 2056);
        EditUserInfoActivity screen = open(mFrom, EditUserInfoActivity.class);
        assertTrue(SignedInApp.shownTexts(screen.getWindow().getDecorView()).contains("Lin"));

        // The mood row starts a further activity; the test takes that intent instead of opening
        // it, checks that the current mood went out as its content and answers it with
        // receiveResult.
        screen.findViewById(R.id.user_info_mood).performClick();
        Intent moodIntent = shadowOf(screen).getNextStartedActivity();
        assertEquals("Weekend roads", IntentExtra.getContent(moodIntent));
        Intent result = new Intent();
        IntentExtra.setContent(result, "Mountain mornings");
        shadowOf(screen).receiveResult(moodIntent, Activity.RESULT_OK, result);

        // Saving goes to the server, so the test waits for the screen to finish before reading the
        // stub.
        screen.findViewById(R.id.header_right_text).performClick();
        SignedInApp.idleUntil(screen::isFinishing);
        assertEquals("Mountain mornings", profile().get("sign").getAsString());
        // The nickname is checked too, to show that saving a new mood did not clear the other
        // fields.
        assertEquals("Lin", profile().get("nickname").getAsString());
    }

    @Test
    public void moodIsCutAtSixtyCharactersAndReturnedTrimmed() throws Exception {
        ActivityNav.user().startUpdateMood(mFrom, "Weekend roads", true, null, 2033);
        UpdateMoodActivity screen = open(mFrom, UpdateMoodActivity.class);
        EditText input = screen.findViewById(R.id.update_mood_input);
        // "Weekend roads" is 13 characters, so the counter starts at 13 of the 60 allowed.
        assertEquals("13/60", ((TextView) screen.findViewById(R.id.update_mood_input_length)).getText().toString());

        // 65 characters are cut to 60 by the input, and the counter follows to 60/60.
        input.setText("x".repeat(65));
        assertEquals(60, input.length());
        assertEquals("60/60", ((TextView) screen.findViewById(R.id.update_mood_input_length)).getText().toString());

        // Spaces on both sides are dropped from the returned content; the screen finishes at once,
        // with no server wait.
        input.setText("  Lake air  ");
        screen.findViewById(R.id.header_right_text).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("Lake air", IntentExtra.getContent(shadowOf(screen).getResultIntent()));
    }

    @Test
    public void anAddedInterestTagShowsInTheEditorAndOnTheProfileButEmptyOrSymbolsAreNotSent() throws Exception {
        ActivityNav.user().startUserInfo(mFrom, null, 2056);
        EditUserInfoActivity editor = open(mFrom, EditUserInfoActivity.class);
        editor.findViewById(R.id.set_interest_tag).performClick();
        AddInterestTagActivity screen = open(editor, AddInterestTagActivity.class);
        EditText input = screen.findViewById(R.id.common_item_input);

        // An empty tag and a symbols-only tag each raise a different toast, and the test goes on
        // typing into the same screen.
        screen.findViewById(R.id.header_right_text).performClick();
        assertEquals(screen.getString(R.string.input_interest_tag), ShadowToast.getTextOfLatestToast());
        input.setText("#!");
        screen.findViewById(R.id.header_right_text).performClick();
        assertEquals(screen.getString(R.string.input_chinese_character), ShadowToast.getTextOfLatestToast());

        input.setText("自驾游");
        screen.findViewById(R.id.header_right_text).performClick();
        SignedInApp.idleUntil(screen::isFinishing);
        // The tag screen's result is passed to the editor explicitly, using the intent the editor
        // started it with, before the editor's tag list is checked.
        shadowOf(editor).receiveResult(screen.getIntent(), Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertTrue(SignedInApp.shownTexts(editor.findViewById(R.id.flow_layout)).contains("自驾游"));

        loadMyInfo(); // as the "me" tab does before the own home opens
        ActivityNav.user().startMyInfo(mFrom, null, SignedInApp.UID);
        FriendHomeActivity profile = open(mFrom, FriendHomeActivity.class);
        // Here the wait is itself the check: the profile page must come to show the new tag.
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(profile.getWindow().getDecorView()).contains("自驾游"));
    }

    @Test
    public void driverLicenceTypeIdAndNumberAreSaved() throws Exception {
        ActivityNav.user().startUpdateDriverLicense(mFrom, null);
        UpdateDriverLicenseActivity screen = open(mFrom, UpdateDriverLicenseActivity.class);

        screen.findViewById(R.id.update_driver_license_type).performClick();
        // Choosing C1 in the type dialog must show at once in the type field, before anything is
        // saved.
        tapInLatestDialog(R.id.dl_type_C1_btn);
        assertEquals("C1", ((TextView) screen.findViewById(R.id.update_driver_license_type_tv)).getText().toString());
        // The ID field is answered directly with receiveResult, while the licence number below
        // goes through the real CommonUserItemEditActivity, whose own result intent is then
        // forwarded.
        screen.findViewById(R.id.update_driver_ID).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        Intent result = new Intent();
        IntentExtra.setContent(result, "310101199005120011");
        shadowOf(screen).receiveResult(edit, Activity.RESULT_OK, result);
        screen.findViewById(R.id.update_driver_license_num).performClick();
        CommonUserItemEditActivity number = open(screen, CommonUserItemEditActivity.class);
        ((EditText) number.findViewById(R.id.navi_edit_et)).setText("3101001234");
        number.findViewById(R.id.header_right_text).performClick();
        shadowOf(screen).receiveResult(number.getIntent(), Activity.RESULT_OK, shadowOf(number).getResultIntent());

        // All three values are sent together by this single save, then checked in the stub's
        // profile record.
        screen.findViewById(R.id.header_right_text).performClick();
        SignedInApp.idleUntil(screen::isFinishing);
        assertEquals("3101001234", profile().get("licensesn").getAsString());
        assertEquals("C1", profile().get("licensetype").getAsString());
        assertEquals("310101199005120011", profile().get("driverid").getAsString());
        loadMyInfo(); // as My account does: the licence the phone keeps stays
        // getMyInfo reads the app's local store for the signed-in UID, not the stub, so this
        // checks what the phone kept after reloading.
        assertEquals("C1", AppHelper.getInstance().getUserInfoData().getMyInfo(SignedInApp.UID).carLicenseType);
    }

    @Test
    public void identityShowsTheServersRecordAndSavesARealName() throws Exception {
        // Seeds the ID number on the server before the screens open, so the number shown can only
        // have come from the server record.
        profile().addProperty("driverid", "310101199005120011");
        ActivityNav.user().startMyAccount(mFrom, null);
        MyAccountActivity account = open(mFrom, MyAccountActivity.class);
        SignedInApp.click(account.findViewById(R.id.my_account_identity_info));
        IdentityInfoActivity screen = open(account, IdentityInfoActivity.class);
        TextView idNumber = screen.findViewById(R.id.user_info_ID_number_tv);
        SignedInApp.idleUntil(() -> "310101199005120011".equals(idNumber.getText().toString()));
        SignedInApp.idleUntilAnswered(); // My account's own profile load too

        screen.findViewById(R.id.user_info_real_name).performClick();
        CommonUserItemEditActivity edit = open(screen, CommonUserItemEditActivity.class);
        Intent name = new Intent();
        IntentExtra.setContent(name, "Lin");
        // A name in Latin letters is refused with the error tip; the same edit intent is then
        // answered again with a Chinese name, which is accepted.
        shadowOf(screen).receiveResult(edit.getIntent(), Activity.RESULT_OK, name);
        assertEquals(screen.getString(R.string.user_info_real_name_error_tip), ShadowToast.getTextOfLatestToast());
        IntentExtra.setContent(name, "林小明");
        shadowOf(screen).receiveResult(edit.getIntent(), Activity.RESULT_OK, name);
        TextView realName = screen.findViewById(R.id.user_info_real_name_tv);
        // The shown name updates only after the server call, so the test waits for it before
        // checking the stub.
        SignedInApp.idleUntil(() -> "林小明".equals(realName.getText().toString()));
        assertEquals("林小明", profile().get("realname").getAsString());
    }

    @Test
    public void aPickedAndCroppedPictureBecomesTheAvatar() throws Exception {
        ActivityNav.user().startUploadAvatar(mFrom, null);
        UploadAvatarActivity screen = open(mFrom, UploadAvatarActivity.class);

        screen.findViewById(R.id.set_avatar).performClick();
        // The sheet button whose id is friend_home_report_btn is the one that starts the picture
        // pick.
        tapInLatestDialog(R.id.friend_home_report_btn);
        Intent pick = shadowOf(screen).getNextStartedActivity();
        // Answering the pick with a file URI makes the screen go on to start a crop activity,
        // taken on the next line.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("/sdcard/DCIM/lake.jpg"))));
        Intent crop = shadowOf(screen).getNextStartedActivity();
        // No crop app runs, so the test writes four bytes to the TempFileProvider path for 102
        // before returning the crop result with no data.
        Files.write(new File(TempFileProvider.getTempFilePath(screen, 102)).toPath(), new byte[]{1, 2, 3, 4});
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);
        // the answer has reached the screen: the picture takes the place of the empty avatar
        SignedInApp.idleUntil(() -> screen.findViewById(R.id.no_avatar).getVisibility() == View.GONE);

        screen.findViewById(R.id.header_right_text).performClick();
        SignedInApp.idleUntil(screen::isFinishing);
        // The first key of the stub's files map is taken as the uploaded file's URL, and the
        // profile's path must equal it.
        String url = mStub.state().object("files").keySet().iterator().next();
        assertEquals(url, profile().get("path").getAsString());
        // After the avatar is saved, the screen goes on to the interest tag screen.
        assertEquals(AddInterestTagActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theOnlyAlbumPictureStaysAndAnAddedOneJoinsTheAlbum() throws Exception {
        ActivityNav.user().startUserInfo(mFrom, null, 2056);
        EditUserInfoActivity screen = open(mFrom, EditUserInfoActivity.class);
        UserImagesFragment fragment = (UserImagesFragment) screen.getFragmentManager()
                .findFragmentById(R.id.user_images_fragment);
        RecyclerView grid = fragment.getView().findViewById(R.id.grid_view);
        // Two cells for a single album picture: the picture plus one more cell, the second one
        // tapped below to add a picture.
        SignedInApp.idleUntil(() -> grid.getChildCount() == 2);

        grid.getChildAt(0).findViewById(R.id.image_btn).performClick();
        tapInLatestDialog(R.id.sheet_image_delete);
        // Deleting the only picture is refused with a toast and the album keeps it.
        assertEquals(screen.getString(R.string.user_info_image_delete_tip), ShadowToast.getTextOfLatestToast());

        grid.getChildAt(1).findViewById(R.id.image_btn).performClick();
        tapInLatestDialog(R.id.image_choose_album_btn);
        File picked = new File(screen.getCacheDir(), "lake.jpg");
        Files.write(picked.toPath(), new byte[]{1, 2, 3});
        // The album pick and the crop are fed straight to the fragment's onActivityResult instead
        // of going through other activities.
        fragment.onActivityResult(20122, 90,
                new Intent().putExtra("pictureModel", new PictureModel(picked.getPath(), true)));
        // As in the avatar test, the cropped file must exist before the second result arrives.
        Files.write(new File(TempFileProvider.getTempFilePath(screen, 102)).toPath(), new byte[]{1, 2, 3, 4});
        fragment.onActivityResult(20123, Activity.RESULT_OK, null);

        SignedInApp.idleUntil(() -> mStub.state().object("albums").getAsJsonArray("u1001").size() == 2);
        JsonArray album = mStub.state().object("albums").getAsJsonArray("u1001");
        // The picture that was already there stays first; the new one is added after it.
        assertEquals("/files/avatar/u1001.png", album.get(0).getAsJsonObject().get("album_url").getAsString());
        // Three cells now: two pictures plus the extra cell seen at the start.
        SignedInApp.idleUntil(() -> grid.getAdapter().getItemCount() == 3);
    }
}
