/*
 * Runs the navigation screen against the server stub with a fixed phone position set through the
 * location client's system property, so suggestions and searches are answered for one city. Each
 * test enters through the home screen's car card menu and waits for the my-position text in the
 * place pager, because searches need a known location. The shown helper turns the pager's texts
 * into one string, so its checks are substring matches. tearDown undoes the global state a test
 * can leave behind: the position property and a sticky SwitchToDriveNearEvent on the global event
 * bus.
 */
package cn.obnotra.iov.app.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.speech.RecognizerIntent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.SwitchToDriveNearEvent;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import com.baidu.location.LocationClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Navigation from the home's car functions, the phone in Shanghai: suggestions while typing, a
 * searched place and its guidance, and the nearby panel the voice panel opens.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest {

    private AppServerStub mStub;

    @Before
    public void setUp() throws Exception {
        mStub = SignedInApp.start();
        // Set after the stub starts and cleared in tearDown, so no other test sees this position.
        System.setProperty(LocationClient.LOCATION_PROPERTY, "31.2304,121.4737");
        // the phone's storage, where the navigation engine keeps its folder
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        System.clearProperty(LocationClient.LOCATION_PROPERTY);
        // A sticky event left on the bus would be handed to the next test's screen when it
        // registers.
        EventBusManager.global().removeStickyEvent(SwitchToDriveNearEvent.class);
        SignedInApp.stop(mStub);
    }

    /** The screen as the home car card's "more" menu opens it, once it knows where the phone is. */
    private static NavigationActivity open() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Entry 0 of the car card's more menu is the one that starts navigation.
        SignedInApp.carCardMoreMenu(main, 0);
        NavigationActivity screen = SignedInApp.open(main, NavigationActivity.class);
        // The my-position row appearing means the location fix arrived and the first page is
        // filled.
        SignedInApp.idleUntil(() -> shown(screen).contains(screen.getString(R.string.my_position)));
        return screen;
    }

    private static String shown(NavigationActivity screen) {
        // The list's toString, so callers test for a substring of any row.
        return SignedInApp.shownTexts(screen.findViewById(R.id.poi_pager)).toString();
    }

    private static void search(NavigationActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.search_input)).setText(text);
        // With the text set, clicking qr_scan_btn submits the search.
        screen.findViewById(R.id.qr_scan_btn).performClick();
    }

    @Test
    public void suggestionsWhileTypingAreThePlacesOfThePhonesCity() throws Exception {
        NavigationActivity screen = open();
        ((EditText) screen.findViewById(R.id.search_input)).setText("中国石化");
        // Typing alone, with no submit, should open the suggestion drop-down.
        List<String> keys = new ArrayList<>();
        SignedInApp.idleUntil(() -> {
            // The popup may not exist yet, or may be another popup without the suggestion list;
            // both cases keep waiting instead of failing.
            PopupWindow dropDown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            View content = dropDown == null ? null : dropDown.getContentView();
            if (content == null || content.findViewById(R.id.suggestion_list) == null) {
                return false;
            }
            ListAdapter adapter = ((ListView) content.findViewById(R.id.suggestion_list)).getAdapter();
            // Cleared on each pass, so an adapter read early and partly filled leaves no
            // duplicates.
            keys.clear();
            for (int i = 0; i < adapter.getCount(); i++) {
                keys.add(String.valueOf(adapter.getItem(i)));
            }
            // The wait ends once any suggestion exists; the assertion below then requires exactly
            // one.
            return !keys.isEmpty();
        });
        // the Shanghai station only, not the Beijing one
        assertEquals("[中国石化加油站(延安西路)]", keys.toString());
    }

    @Test
    public void aSearchedPlaceIsGuidedToAlongThePlannedRoute() throws Exception {
        NavigationActivity screen = open();
        search(screen, "外滩");
        RecyclerView pager = (RecyclerView) screen.findViewById(R.id.poi_pager);
        SignedInApp.idleUntil(() -> shown(screen).contains("外滩"));
        // The row's navigation button leads on to the guidance screen, so the test waits for a
        // started activity before opening it.
        SignedInApp.row(pager, "外滩").findViewById(R.id.target_navigation_btn).performClick();
        SignedInApp.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        RouteGuideActivity guide = SignedInApp.open(screen, RouteGuideActivity.class);
        String guidance = SignedInApp.shownTexts(guide.getWindow().getDecorView()).toString();
        // The end point is the searched place's coordinate from the stub, printed with five
        // decimals.
        assertTrue(guidance, guidance.contains("终点 31.24380, 121.50110"));
        // Back on the guidance screen finishes it.
        guide.onBackPressed();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void aPlaceThatCannotBeFoundIsReported() throws Exception {
        NavigationActivity screen = open();
        // A name the stub has no place for; the screen reports it with a toast.
        search(screen, "无此地名");
        SignedInApp.idleUntil(() -> screen.getString(R.string.no_search_recult)
                .equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void saidNearbyTheNearbyPanelSearchesTheTappedKindAndBackClearsTheMarks() throws Exception {
        NavigationActivity screen = open();
        // voice_switch brings in the voice button, which is absent from the view tree until then,
        // hence the null check.
        screen.findViewById(R.id.voice_switch).performClick();
        SignedInApp.idleUntil(() -> screen.findViewById(R.id.voice_btn) != null);
        screen.findViewById(R.id.voice_btn).performClick();
        // The voice button asks the platform speech recogniser, and the test answers the recorded
        // intent itself.
        Intent asked = shadowOf(screen).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        ArrayList<String> heard = new ArrayList<>();
        heard.add("附近");
        // RESULT_OK with EXTRA_RESULTS is the shape a recogniser returns; the nearby panel with
        // its category buttons should follow.
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        SignedInApp.idleUntil(() -> screen.findViewById(R.id.gas_station_fl) != null
                && screen.findViewById(R.id.gas_station_fl).isShown());

        // Tapping the gas station category searches nearby stations, and once results show the
        // panel is hidden.
        SignedInApp.click(screen.findViewById(R.id.gas_station_fl));
        SignedInApp.idleUntil(() -> shown(screen).contains("中国石化加油站(延安西路)"));
        assertFalse(screen.findViewById(R.id.gas_station_fl).isShown());

        // Calling switchToNearFragment directly brings the nearby state back, with its
        // back-and-clear bar; null is passed as its argument.
        screen.switchToNearFragment(null);
        SignedInApp.idleUntil(() -> screen.findViewById(R.id.back_tv).isShown());
        assertTrue(SignedInApp.shownTexts(screen.findViewById(R.id.back_tv))
                .contains(screen.getString(R.string.back_and_clear_marks)));
        // m_tv_back in that bar hides the result pager and empties the input at once; both are
        // checked without idling.
        SignedInApp.click(screen.findViewById(R.id.m_tv_back));
        assertEquals(View.GONE, screen.findViewById(R.id.view_pager_layout).getVisibility());
        assertEquals("", ((EditText) screen.findViewById(R.id.search_input)).getText().toString());
    }
}
