/*
 * Drives the group-address screens through Robolectric against a signed-in app backed by an
 * AppServerStub, then checks both what each screen hands back and what the stub's state now holds
 * for the group. The nearby-places screen gets the phone's position from a system property that
 * tearDown clears again. The search and result screens are built from the very intent ActivityNav
 * starts from a blank host activity. Every test waits with SignedInApp.idleUntil until the
 * expected rows or server changes appear, because the screens fill their lists asynchronously.
 */
package cn.obnotra.iov.app.discovery.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import com.baidu.location.LocationClient;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The group address: places around the phone, the keyword search with its suggestions, and the
 * search results; a picked place becomes g1's address.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupAddressScreensTest {

    private AppServerStub mStub;
    private Activity mFrom;

    @Before
    public void setUp() throws Exception {
        // Each test starts a fresh stub and signed-in app, so server-side changes from one test
        // never reach the next.
        mStub = SignedInApp.start();
        // A bare activity only serves as the caller that ActivityNav starts screens from, so its
        // next started intent can be read back.
        mFrom = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The fake phone position is a JVM-wide property, so it is cleared here or the next test
        // would start at the same place.
        System.clearProperty(LocationClient.LOCATION_PROPERTY);
        SignedInApp.stop(mStub);
    }

    /**
     * Reads the stub's current record for g1 on every call, so a later call sees edits the app
     * sent after an earlier one.
     */
    private JsonObject g1() {
        return mStub.state().object("groupDetails").getAsJsonObject("g1");
    }

    private static void tap(ListView list, String name) {
        // performItemClick wants an adapter position, but indexOfChild only counts the rows on
        // screen, so the first visible position is added; with rows from 3 on shown and the match
        // as the second child, the click goes to position 4.
        shadowOf(list).performItemClick(list.getFirstVisiblePosition() + list.indexOfChild(SignedInApp.row(list, name)));
    }

    /** The group's address screen opened at Tiananmen, with the place of that name picked. */
    private static GroupAlterAddressActivity pickTiananmenNearThePhone(String groupId) throws Exception {
        // Places the phone at the coordinates the nearby list is expected to show 天安门 for.
        System.setProperty(LocationClient.LOCATION_PROPERTY, "39.9140,116.3975");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupAlterAddressActivity.class);
        IntentExtra.setGroupId(intent, groupId);
        GroupAlterAddressActivity screen = Robolectric.buildActivity(GroupAlterAddressActivity.class, intent)
                .setup().get();
        ListView list = screen.findViewById(R.id.list_group_position);
        // The nearby list loads asynchronously, so the tap has to wait until the row is actually
        // there.
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(list).contains("天安门"));
        tap(list, "天安门");
        return screen;
    }

    @Test
    public void aPlaceNearThePhoneBecomesTheGroupsAddress() throws Exception {
        GroupAlterAddressActivity screen = pickTiananmenNearThePhone("g1");
        // Picking a place sends the edit first, and the screen closes only once the edit has gone
        // through, so finishing is the signal to read the result.
        SignedInApp.idleUntil(screen::isFinishing);
        assertEquals("天安门", IntentExtra.getAddress(shadowOf(screen).getResultIntent()));
        // The stub's record can lag behind the screen closing, so the test waits for gaddress to
        // show up before comparing it.
        SignedInApp.idleUntil(() -> g1().has("gaddress"));
        assertEquals("天安门", g1().get("gaddress").getAsString());
        assertEquals("北京市", g1().get("cityname").getAsString());
    }

    @Test
    public void aPlaceTheServerRefusesIsNotReturnedAsTheAddress() throws Exception {
        // u1001 is no member of g2, so the server refuses the edit.
        GroupAlterAddressActivity screen = pickTiananmenNearThePhone("g2");
        // Waits until the refusal has come back; checking earlier would pass even if the screen
        // later closed.
        SignedInApp.idleUntilAnswered();
        assertTrue(!screen.isFinishing());
        // The result code is still RESULT_CANCELED, which shows a refused edit never sets a
        // result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    @Test
    public void typingSuggestsPlacesAndAPickedOneIsSearched() throws Exception {
        ActivityNav.discovery().startGroupEditAddressSearchActivity(mFrom, "g1", "北京市", new PageInfo());
        GroupAlterAddressSearchActivity screen = Robolectric.buildActivity(GroupAlterAddressSearchActivity.class,
                shadowOf(mFrom).getNextStartedActivity()).setup().get();
        ((EditText) screen.findViewById(R.id.search_input)).setText("王府井");
        ListView list = screen.findViewById(R.id.list_group_position);
        // Suggestions come back asynchronously after the text changes, so the test waits for the
        // expected row.
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(list).contains("王府井地下停车场"));

        tap(list, "王府井地下停车场");
        // Tapping a suggestion does not set an address; it opens the result screen with the tapped
        // text and the city that came in.
        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(GroupAlterAddressResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("王府井地下停车场", IntentExtra.getContent(result));
        assertEquals("北京市", IntentExtra.getCityName(result));
    }

    @Test
    public void aSearchResultBecomesTheGroupsAddress() throws Exception {
        ActivityNav.discovery().startGroupEditAddressResultActivity(mFrom, "g1", "王府井", "北京市",
                new KartorMapLatLng(39.920420, 116.417300), new PageInfo());
        GroupAlterAddressResultActivity screen = Robolectric.buildActivity(GroupAlterAddressResultActivity.class,
                shadowOf(mFrom).getNextStartedActivity()).setup().get();
        ListView list = screen.findViewById(R.id.list_group_position);
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(list).contains("王府井地下停车场"));
        List<String> shown = SignedInApp.shownTexts(list);
        // Only places found around the given point are listed, so a match elsewhere in the stub's
        // data such as 外滩 must not appear.
        assertTrue(shown.toString(), !shown.contains("外滩"));

        tap(list, "王府井地下停车场");
        SignedInApp.idleUntil(() -> g1().has("gaddress"));
        assertEquals("王府井地下停车场", g1().get("gaddress").getAsString());
        // Unlike the nearby screen, the server record is checked first here, and the screen's
        // result only after it has closed.
        SignedInApp.idleUntil(screen::isFinishing);
        assertEquals("王府井地下停车场", IntentExtra.getAddress(shadowOf(screen).getResultIntent()));
    }

    @Test
    public void aKeywordWithNothingNearbyIsSearchedFurtherAway() throws Exception {
        // From Beijing West station the nearest petrol station is about 11 km away.
        ActivityNav.discovery().startGroupEditAddressResultActivity(mFrom, "g1", "加油站", "北京市",
                new KartorMapLatLng(39.901000, 116.328000), new PageInfo());
        GroupAlterAddressResultActivity screen = Robolectric.buildActivity(GroupAlterAddressResultActivity.class,
                shadowOf(mFrom).getNextStartedActivity()).setup().get();
        ListView list = screen.findViewById(R.id.list_group_position);
        // Waiting for the 东直门 station shows that the wider search ran, since the nearby one finds
        // nothing.
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(list).contains("中国石化加油站(东直门)"));
        // the wider search stays in the city asked for
        List<String> shown = SignedInApp.shownTexts(list);
        assertTrue(shown.toString(), !shown.contains("中国石化加油站(延安西路)"));
    }
}
