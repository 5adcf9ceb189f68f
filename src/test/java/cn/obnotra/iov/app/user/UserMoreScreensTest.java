/*
 * Covers favourites, the avatar viewer and the final registration steps against a fresh
 * AppServerStub for each test. The favourites tests reach each pager page through the fragment tag
 * that FragmentPagerAdapter assigns, "android:switcher:<pager id>:<index>". Pages 0 and 1 are web
 * views of the service host, and pages 2 and 3 are lists of topics and events. The other tests
 * upload an avatar and view it, then complete phone registration and step from the add-car screen
 * either into adding a car or home. Server results are awaited with SignedInApp.idleUntil and
 * checked in the stub's state or through the next started Intent.
 */
package cn.obnotra.iov.app.user;

import static cn.obnotra.iov.app.testsupport.SignedInApp.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.appserver.KartorServiceServerUrl;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.app.user.favorites.FavoriteActivity;
import cn.obnotra.iov.app.webapi.task.UploadFileTask;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Favourites, the avatar viewer and the last steps of registering by phone.
 */
@RunWith(RobolectricTestRunner.class)
public class UserMoreScreensTest {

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

    /** What the favourites page at index shows, once it shows text. */
    private static List<String> page(FavoriteActivity screen, int index, String expected) throws Exception {
        // The page fragment is looked up by its adapter tag. The helper waits until its view shows
        // the expected text, then returns a fresh snapshot of the texts.
        ViewPager pager = screen.findViewById(R.id.id_favorite_viewpager);
        Fragment fragment = screen.getFragmentManager().findFragmentByTag(
                "android:switcher:" + pager.getId() + ":" + index);
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(fragment.getView()).contains(expected));
        return SignedInApp.shownTexts(fragment.getView());
    }

    @Test
    public void favoritesTabsSwitchPages() throws Exception {
        ActivityNav.discovery().startFavoriteActivity(mFrom, null);
        FavoriteActivity screen = open(mFrom, FavoriteActivity.class);
        ViewPager pager = screen.findViewById(R.id.id_favorite_viewpager);
        // The pager opens on page 0, the favourite services page.
        assertEquals(0, pager.getCurrentItem());

        screen.findViewById(R.id.id_favorite_events).performClick();
        // The events tab selects page 3 and the topic tab selects page 2.
        assertEquals(3, pager.getCurrentItem());
        screen.findViewById(R.id.id_favorite_topic).performClick();
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void favoriteTopicsListOnlyTheCollectedTopic() throws Exception {
        ActivityNav.discovery().startFavoriteActivity(mFrom, null);
        FavoriteActivity screen = open(mFrom, FavoriteActivity.class);
        screen.findViewById(R.id.id_favorite_topic).performClick();

        // Page 2 must show only Wang's collected topic; Zhou and Lin must not appear.
        List<String> shown = page(screen, 2, "Wang");
        assertFalse(shown.contains("Zhou"));
        assertFalse(shown.contains("Lin"));
    }

    @Test
    public void favoriteEventsListTheActivities() throws Exception {
        ActivityNav.discovery().startFavoriteActivity(mFrom, null);
        FavoriteActivity screen = open(mFrom, FavoriteActivity.class);
        screen.findViewById(R.id.id_favorite_events).performClick();

        // Waiting for the event title ensures the list has loaded before its adapter count of 2 is
        // read.
        page(screen, 3, "Lake loop drive");
        ViewPager pager = screen.findViewById(R.id.id_favorite_viewpager);
        View list = screen.getFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":3")
                .getView().findViewById(R.id.id_favorite_recycler);
        assertEquals(2, ((PullToRefreshRecyclerView) list).getRefreshableView().getAdapter().getItemCount());
    }

    @Test
    public void favoriteServicesAndBusinessesShowTheirPagesOfTheServiceHost() throws Exception {
        ActivityNav.discovery().startFavoriteActivity(mFrom, null);
        FavoriteActivity screen = open(mFrom, FavoriteActivity.class);
        ViewPager pager = screen.findViewById(R.id.id_favorite_viewpager);
        // Each row pairs the URL that page i must load with a title that the stub's page at that
        // URL must contain; row 0 is services and row 1 is merchants.
        String[][] pages = {{KartorServiceServerUrl.MY_FAVOR_SERVICE, "收藏的服务"},
                {KartorServiceServerUrl.MY_FAVOR_MERCHANT, "收藏的商户"}};
        for (int i = 0; i < pages.length; i++) {
            WebView web = screen.getFragmentManager().findFragmentByTag("android:switcher:" + pager.getId()
                    + ":" + i).getView().findViewById(R.id.load_web_wv);
            // Only the URL the web view last loaded is compared; the page content is fetched
            // separately through SignedInApp.page.
            assertEquals(pages[i][0], shadowOf(web).getLastLoadedUrl());
            assertTrue(SignedInApp.page(pages[i][0]).contains(pages[i][1]));
        }
    }

    @Test
    public void anUploadedAvatarIsServedToTheViewerAndATapClosesIt() throws Exception {
        // Writes an 8×8 PNG into the cache directory as the file to upload.
        File png = new File(mFrom.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String url = SignedInApp.upload(UploadFileTask.FileType.AVATAR, png);
        // The URL is passed as the failure message, and it must point under the stub's /files/
        // path.
        assertTrue(url, url.startsWith(mStub.baseUrl() + "/files/"));

        ActivityNav.user().startAvatarView(mFrom, url, true, null);
        ViewAvatarPhotoActivity screen = open(mFrom, ViewAvatarPhotoActivity.class);
        // the save button shows once the picture has loaded from the server
        SignedInApp.idleUntil(() -> screen.findViewById(R.id.func_btn).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.photo_view).performClick();
        // A tap on the photo finishes the screen during the click itself, so no waiting is needed.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void phoneRegistrationNeedsANicknameThenSignsTheNewUserIn() throws Exception {
        // The code is seeded into the stub so it accepts the verify value passed in the extras
        // below.
        mStub.state().object("smsCodes").addProperty("13900003333", "246810");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MobileRegisterCompleteInfoActivity.class);
        intent.putExtra("intent_key_mobile_no", "13900003333");
        intent.putExtra("intent_key_verify", "246810");
        MobileRegisterCompleteInfoActivity screen = Robolectric.buildActivity(
                MobileRegisterCompleteInfoActivity.class, intent).setup().get();

        // A missing nickname is reported in an alert dialog rather than a toast. The dialog is
        // dismissed so that the next step starts from no open dialog.
        screen.findViewById(R.id.commit_btn).performClick();
        assertEquals(screen.getString(R.string.name_unable_empty),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        ((EditText) screen.findViewById(R.id.nick_name_edit)).setText("Hu");
        screen.findViewById(R.id.commit_btn).performClick();
        SignedInApp.idleUntil(screen::isFinishing);
        // The new user's id is given out by the stub, so the test reads it from the app's account
        // data to show that the new user is signed in.
        String uid = AppHelper.getInstance().getAccountData().getUserId();
        assertEquals("Hu", mStub.state().object("profiles").getAsJsonObject(uid).get("nickname").getAsString());
        // After finishing, the registration screen starts the add-car step.
        assertEquals(RegisterNavAddCarActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerAddCarStepOpensAddingACarOrSkipsHome() throws Exception {
        ActivityNav.user().startRegisterNavAddCarActivity(mFrom);
        RegisterNavAddCarActivity screen = open(mFrom, RegisterNavAddCarActivity.class);

        // Only the class-name suffix is checked for the add-car target EditPlateActivity.
        screen.findViewById(R.id.nav_2_btn).performClick();
        assertTrue(shadowOf(screen).getNextStartedActivity().getComponent().getClassName().endsWith("EditPlateActivity"));
        // The skip action goes to MainActivity and finishes this step.
        screen.findViewById(R.id.header_right_text).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
