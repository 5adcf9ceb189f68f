/*
 * Drives the public-account screens under Robolectric against an AppServerStub that
 * SignedInApp.start brings up before each test and SignedInApp.stop takes down after it. Most
 * tests navigate through ActivityNav from a bare host activity and build the target screen from
 * the Intent that host recorded. The authorisation test instead builds its Intent by hand. Each
 * test then checks one of these: what the stub's state recorded, which activity the screen started
 * next, the latest toast, or the texts shown in the screen's view tree.
 */
package cn.obnotra.iov.app.publics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.testsupport.Outcome;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.app.webapi.PublicWebService;
import cn.obnotra.iov.app.webapi.task.GetPublicServiceTypeTask;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * A public account's chat, its address on the map, and the authorisation details of its service.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicChatAndPlaceScreensTest {

    /**
     * Handle returned by SignedInApp.start; its state() holds the seeded data and what the app's
     * requests changed, and the same handle must go back to SignedInApp.stop.
     */
    private AppServerStub mStub;
    /**
     * Plain host activity; ActivityNav starts screens from it, and
     * shadowOf(mFrom).getNextStartedActivity() hands back the Intent each screen is then built
     * from.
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

    @Test
    public void chatSendsIntoTheAccountsGroupAndOpensItsDetail() throws Exception {
        // "p1" is the account and "pg1" its chat group; the later lastMessage("pg1") lookup and
        // the detail's public id both depend on this pairing.
        ActivityNav.publicAccount().startPublicChatActivity(mFrom, "p1", "pg1", "Auto Care Center", null);
        // getNextStartedActivity takes the recorded Intent off the shadow's queue, so each started
        // Intent can be read only once.
        PublicAccountChatActivity screen = Robolectric.buildActivity(PublicAccountChatActivity.class,
                shadowOf(mFrom).getNextStartedActivity()).setup().get();
        EditText input = screen.findViewById(R.id.chat_input_edit);
        input.setText("when can I bring the car in?");
        screen.findViewById(R.id.send_btn).performClick();

        // The local message store is checked right after the click; the server side is awaited
        // separately below, because it arrives later.
        String last = SignedInApp.lastMessage("pg1").msgBody;
        assertTrue(last, last.contains("when can I bring the car in?"));
        // the account gets it
        SignedInApp.idleUntil(() -> mStub.state().object("accountChats").toString()
                .contains("when can I bring the car in?"));

        // The header's right button opens the account detail, which must carry the same public id
        // the chat was started with.
        screen.findViewById(R.id.header_right_btn).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(PublicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("p1", IntentExtra.getPublicId(detail));
    }

    @Test
    public void theChatsServiceTypesAreAnswered() throws Exception {
        // (what the chat asks at each start: PublicAccountChatActivity.onStart)
        Outcome<GetPublicServiceTypeTask.QueryParams, Void, AppServerResJO> types = new Outcome<>();
        // Queries the service types the same way the chat's onStart does; the test's only check is
        // types.ok() on the collected result.
        PublicWebService.getInstance().getPublicServiceType(true, "p1", "8", types);
        types.ok();
    }

    @Test
    public void addressMapFindsTheDetailPagesAddressAndNeedsAPhoneFixToNavigate() throws Exception {
        ActivityNav.publicAccount().startPublicDetailActivity(mFrom, "p1", "Auto Care Center", new PageInfo());
        PublicDetailActivity detail = Robolectric.buildActivity(PublicDetailActivity.class,
                shadowOf(mFrom).getNextStartedActivity()).setup().get();
        // The condition first guards against a missing view, then waits for the address the stub
        // serves for p1 to be filled into the detail page.
        SignedInApp.idleUntil(() -> detail.findViewById(R.id.address_text) != null
                && "深圳北站东广场1号".equals(((TextView) detail.findViewById(R.id.address_text)).getText().toString()));
        detail.findViewById(R.id.address_layout).performClick();

        // The map screen is built from the Intent the address row's tap recorded on the detail
        // activity.
        AddressForMapActivity map = Robolectric.buildActivity(AddressForMapActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // the address is geocoded (0, 0 were passed) and its window opens over the marker
        SignedInApp.idleUntil(() -> map.findViewById(R.id.map_location_pop_go_btn) != null);
        assertTrue(SignedInApp.shownTexts(map.getWindow().getDecorView()).contains("深圳北站东广场1号"));

        // With no location fix for the phone, the go button cannot route and only shows the
        // position_fail_try_later toast checked below.
        map.findViewById(R.id.map_location_pop_go_btn).performClick();
        assertEquals(map.getString(R.string.position_fail_try_later), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void authorizationDetailsListTheGivenItems() {
        // Gson parses two items, each with name and val fields; only the second item's val is
        // asserted below.
        ArrayList<PublicAuthorizationDetailEntity> items = new Gson().fromJson(
                "[{\"name\":\"车辆位置\",\"val\":\"已授权\"},{\"name\":\"行驶里程\",\"val\":\"未授权\"}]",
                new TypeToken<ArrayList<PublicAuthorizationDetailEntity>>() { }.getType());
        // The extra key is a literal, so it must match the key AuthorizationDetailListInfoActivity
        // reads its list from.
        Intent intent = new Intent().putExtra("intent_key_public_authorization_detail_list", items);
        IntentExtra.setTitle(intent, "授权情况");
        intent.setClassName(mFrom, AuthorizationDetailListInfoActivity.class.getName());
        AuthorizationDetailListInfoActivity screen = Robolectric.buildActivity(
                AuthorizationDetailListInfoActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.public_authorization_list);
        assertEquals(2, list.getAdapter().getCount());
        // getView(1, null, list) makes the second row fresh; it should show the second item's val.
        TextView value = list.getAdapter().getView(1, null, list).findViewById(R.id.authorization_driving_value_tv);
        assertEquals("未授权", value.getText().toString());
        // The title set through IntentExtra.setTitle appears among the screen's shown texts.
        assertTrue(SignedInApp.shownTexts(screen.getWindow().getDecorView()).contains("授权情况"));
    }
}
