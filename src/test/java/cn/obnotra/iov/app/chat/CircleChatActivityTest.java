package cn.obnotra.iov.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.DbHelperCircleTeam;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;


/**
 * The circle screen as the circle list opens it: location sharing from the chat side, and the
 * chat's input bar.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleChatActivityTest {
    private AppServerStub mStub;

    @Before
    public void setUp() throws Exception {
        mStub = SignedInApp.start();
    }

    @After
    public void tearDown() {
        SignedInApp.stop(mStub);
    }

    private CircleChatActivity open(String gid) {
        Intent intent = new Intent(AppHelper.getInstance().getContext(), CircleChatActivity.class);
        IntentExtra.setGroupId(intent, gid);
        IntentExtra.setGroupType(intent, "6");
        IntentExtra.setIsStartMap(intent, false);
        return Robolectric.buildActivity(CircleChatActivity.class, intent).setup().get();
    }

    /**
     * The circle's screen opened on the map of its running team (its end saved as the home's
     * team poll saves it), once the map shows the team's members.
     */
    private CircleChatActivity openMap(String gid) throws InterruptedException {
        DbHelperCircleTeam.saveCircleTeamEndTime(gid,
                mStub.state().object("teams").getAsJsonObject(gid).get("end").getAsLong());
        Intent intent = new Intent(AppHelper.getInstance().getContext(), CircleChatActivity.class);
        IntentExtra.setGroupId(intent, gid);
        IntentExtra.setGroupType(intent, "6");
        IntentExtra.setIsStartMap(intent, true);
        CircleChatActivity activity = Robolectric.buildActivity(CircleChatActivity.class, intent).setup().get();
        TextView people = activity.findViewById(R.id.team_share_people_numbwe);
        SignedInApp.idleUntil(() -> people.getText().toString().endsWith(activity.getString(R.string.people_num)));
        return activity;
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void locationSharingStartsATeamHeadedByTheUserAndFlipsToTheMap() throws Exception {
        final CircleChatActivity activity = open("g3");
        assertFalse(activity.isMapViewShow());

        activity.findViewById(R.id.circle_team_prompt_layout).performClick();
        SignedInApp.idleUntil(() -> mStub.state().object("teams").has("g3") && activity.isMapViewShow());

        JsonObject head = mStub.state().object("teams").getAsJsonObject("g3")
                .getAsJsonObject("members").getAsJsonObject(SignedInApp.UID);
        // 2: the head of the team.
        assertEquals(2, head.get("role").getAsInt());
        assertTrue(AppHelper.getInstance().getCircleTeamData().getCircleTeamInfo("g3").teamEndTime
                > System.currentTimeMillis() / 1000);

        // the user's car in the circle is in the new team (once the map shows its members): he can
        // be shown by it
        TextView people = activity.findViewById(R.id.team_share_people_numbwe);
        SignedInApp.idleUntil(() -> people.getText().toString().endsWith(activity.getString(R.string.people_num)));
        SignedInApp.click(activity.findViewById(R.id.team_switch_btn));
        View car = popup().getContentView().findViewById(R.id.team_car_position);
        assertTrue(car.isEnabled());
        car.performClick();
        SignedInApp.idleUntil(() -> "2".equals(head.get("show_type").getAsString()));
    }

    @Test
    public void aUserWhoseCarLeftTheCircleWhileChoosingCanShareByPhone() throws Exception {
        CircleChatActivity activity = openMap("g1");
        SignedInApp.click(activity.findViewById(R.id.team_switch_btn));
        View phone = popup().getContentView().findViewById(R.id.team_share_phone_location);

        // his car c11 leaves g1 (from another phone) while the choice is open; the map's next
        // poll no longer has it
        mStub.state().object("groupDetails").getAsJsonObject("g1").getAsJsonArray("cars").asList()
                .removeIf(car -> "c11".equals(car.getAsJsonObject().get("cid").getAsString()));
        SignedInApp.idleUntil(() -> !activity.findViewById(R.id.team_switch_btn).isShown());
        phone.performClick();

        TextView shown = activity.findViewById(R.id.team_switch_btn);
        SignedInApp.idleUntil(() -> activity.getString(R.string.team_show_type_phone).equals(shown.getText().toString()));
        assertEquals("1", mStub.state().object("teams").getAsJsonObject("g1").getAsJsonObject("members")
                .getAsJsonObject(SignedInApp.UID).get("show_type").getAsString());
    }

    @Test
    public void aRouteFromAUserWithoutAPositionIsRefused() throws Exception {
        // the user shares his phone's position, which has no fix yet
        JsonObject me = mStub.state().object("teams").getAsJsonObject("g1").getAsJsonObject("members")
                .getAsJsonObject(SignedInApp.UID);
        me.addProperty("show_type", "1");
        me.addProperty("lat", 0);
        me.addProperty("lng", 0);
        CircleChatActivity activity = openMap("g1");

        // once the map has framed the team, tap member u1002's marker, then the route from its pop
        // view
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MapView map = activity.findViewById(R.id.mapFragment);
        SignedInApp.tapMap(map, new LatLng(22.5522, 113.9511), 0);
        SignedInApp.click(map.findViewById(R.id.team_member_info_navigation_btn));
        ShadowToast.reset();
        SignedInApp.click(ShadowDialog.getLatestDialog().findViewById(R.id.route_planning_btn));

        assertEquals(activity.getString(R.string.poi_failure), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void locationSharingOutsideTheCircleIsRefused() throws Exception {
        open("g2").findViewById(R.id.circle_team_prompt_layout).performClick();
        SignedInApp.idleUntil(() -> "not in the circle".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(mStub.state().object("teams").has("g2"));
    }

    @Test
    public void sendPutsTheTextIntoTheCircleAndBlankTextCannotBeSent() throws Exception {
        CircleChatActivity activity = open("g1");
        EditText input = (EditText) activity.findViewById(R.id.chat_input_edit);

        input.setText("   ");
        assertFalse(activity.findViewById(R.id.send_btn).isEnabled());

        input.setText("see you at the lake");
        activity.findViewById(R.id.send_btn).performClick();

        Message last = SignedInApp.lastMessage("g1");
        assertEquals("see you at the lake", new JSONObject(last.msgBody).getString("txt"));
        assertEquals("", input.getText().toString());
    }
}
