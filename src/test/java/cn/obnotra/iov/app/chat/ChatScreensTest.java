package cn.obnotra.iov.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.data.content.KartorContactForAddMember;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.DbHelperGroup;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.MessageController;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.obnotra.iov.app.webapi.callback.ReceiveMessageTaskCallback;
import cn.obnotra.iov.app.webapi.task.UploadFileTask;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;


/**
 * The car chat, a friend chat and the map of one position.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest {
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

    /** The user's last message in the chat once its sending has ended. */
    private static Message lastSent(String groupId) throws InterruptedException {
        SignedInApp.idleUntil(() -> !"2".equals(SignedInApp.lastMessage(groupId).msgLocalType));
        return SignedInApp.lastMessage(groupId);
    }

    @Test
    public void theCarChatAsksTheCarForItsFuelAndTheCarAnswers() throws Exception {
        // The home page has loaded the user's cars before their chats open.
        CarWebService.getInstance().getMyCarList(false, new GetMyCarListTaskCallback());
        ActivityNav.chat().startCarChat(mFrom, "c-u1001-c2001", "c2001", new PageInfo());
        CarChatActivity screen = Robolectric.buildActivity(CarChatActivity.class,
                shadowOf(mFrom).getNextStartedActivity()).setup().get();
        assertEquals("Lin's car", ((TextView) screen.findViewById(R.id.header_title)).getText().toString());

        screen.findViewById(R.id.sheet_car_fuel).performClick();
        Message question = lastSent("c-u1001-c2001");
        assertTrue(question.msgBody.contains("c2001"));
        assertEquals(MessageController.LOCAL_TYPE_SENT, question.msgLocalType);
        ChatWebService.getInstance().receiveMessage(true, new ReceiveMessageTaskCallback(null));
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(screen.findViewById(R.id.car_chat_lv))
                .contains("剩余油量32%，平均油耗7.5升/100公里"));
    }

    @Test
    public void aFriendChatIsTitledWithTheRemarkAndSendsTheTypedText() throws Exception {
        // The chat list has loaded the friends and the chat's members before the chat opens.
        UserWebService.getInstance().getFriendsList(false, null);
        GroupWebService.getInstance().getGroupInfoAndMember(false, "f-u1001-u1101",
                new GetGroupInfoAndMemberTaskCallback());
        ActivityNav.chat().startManChat(mFrom, "f-u1001-u1101", "1", new PageInfo());
        ManChatActivity screen = Robolectric.buildActivity(ManChatActivity.class,
                shadowOf(mFrom).getNextStartedActivity()).setup().get();
        assertEquals("Old Wang", ((TextView) screen.findViewById(R.id.header_title)).getText().toString());

        ((EditText) screen.findViewById(R.id.chat_input_edit)).setText("on my way");
        screen.findViewById(R.id.send_btn).performClick();
        Message sent = lastSent("f-u1001-u1101");
        assertEquals("on my way", new JSONObject(sent.msgBody).getString("txt"));
        assertEquals(MessageController.LOCAL_TYPE_SENT, sent.msgLocalType);
        // the friend's next pull takes it
        assertTrue(mStub.state().array("inbox").toString().contains("\"to\":\"u1101\",\"msgid\":\"" + sent.msgId));
    }

    @Test
    public void aReceivedVoiceIsFetchedAndPlaysWhenTapped() throws Exception {
        List<DataSource> played = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        File sound = File.createTempFile("talk", ".amr");
        Files.write(sound.toPath(), "#!AMR\n".getBytes());
        JsonObject msg = new JsonObject();
        msg.addProperty("to", SignedInApp.UID);
        msg.addProperty("msgid", "v-1");
        msg.addProperty("msgtype", Message.MSG_TYPE_VOICE);
        msg.addProperty("body", "{\"url\":\"" + SignedInApp.upload(UploadFileTask.FileType.VOICE, sound) + "\"}");
        msg.addProperty("sendtime", String.valueOf(System.currentTimeMillis()));
        msg.addProperty("gid", "f-u1001-u1101");
        msg.addProperty("gtype", "1");
        msg.addProperty("senderid", "u1101");
        msg.addProperty("sendertype", "1");
        mStub.state().array("inbox").add(msg);
        ChatWebService.getInstance().receiveMessage(true, new ReceiveMessageTaskCallback(null));
        SignedInApp.idleUntil(() -> AppHelper.getInstance().getMessageData().getMessage(SignedInApp.UID, "v-1") != null);

        UserWebService.getInstance().getFriendsList(false, null);
        GroupWebService.getInstance().getGroupInfoAndMember(false, "f-u1001-u1101",
                new GetGroupInfoAndMemberTaskCallback());
        ActivityNav.chat().startManChat(mFrom, "f-u1001-u1101", "1", new PageInfo());
        ManChatActivity screen = SignedInApp.open(mFrom, ManChatActivity.class);
        View rows = screen.findViewById(R.id.chat_recycle_view);
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(rows).contains(screen.getString(R.string.chat_voice_unheard)));
        assertTrue(SignedInApp.tap(rows, screen.getString(R.string.chat_voice_unheard)));
        SignedInApp.idleUntilAnswered();

        String file = AppHelper.getInstance().getMessageData().getMessage(SignedInApp.UID, "v-1").msgExtraLocalUri;
        assertEquals(List.of(DataSource.toDataSource(file)), played);
        assertEquals("#!AMR\n", new String(Files.readAllBytes(new File(file).toPath())));
    }

    @Test
    public void aMessageTheServerRefusesIsMarkedFailed() throws Exception {
        // an account's chat the server does not know
        ActivityNav.publicAccount().startPublicChatActivity(mFrom, "p9", "pg9", "Gone", null);
        Activity screen = SignedInApp.open(mFrom, cn.obnotra.iov.app.publics.PublicAccountChatActivity.class);
        ((EditText) screen.findViewById(R.id.chat_input_edit)).setText("hello");
        screen.findViewById(R.id.send_btn).performClick();
        assertEquals(MessageController.LOCAL_TYPE_SEND_FAILED, lastSent("pg9").msgLocalType);
    }

    @Test
    public void choosingACarInACircleWithoutTheUsersCarsSaysSo() throws Exception {
        CarWebService.getInstance().getMyCarList(false, new GetMyCarListTaskCallback());
        GroupWebService.getInstance().getGroupInfoAndMember(false, "g1",
                new GetGroupInfoAndMemberTaskCallback());
        ActivityNav.car().startCircleChooseCar(mFrom, "g1", 1, new PageInfo());
        CircleChooseCarActivity screen = Robolectric.buildActivity(CircleChooseCarActivity.class,
                shadowOf(mFrom).getNextStartedActivity()).setup().get();

        assertEquals(screen.getString(R.string.have_no_car),
                ((TextView) screen.findViewById(R.id.none_data_prompt_tv)).getText().toString());
    }

    @Test
    public void choosingACarInACircleListsTheUsersCarThere() throws Exception {
        CarWebService.getInstance().getMyCarList(false, new GetMyCarListTaskCallback());
        GroupWebService.getInstance().getGroupInfoAndMember(false, "g3",
                new GetGroupInfoAndMemberTaskCallback());
        ActivityNav.car().startCircleChooseCar(mFrom, "g3", 1, new PageInfo());
        CircleChooseCarActivity screen = Robolectric.buildActivity(CircleChooseCarActivity.class,
                shadowOf(mFrom).getNextStartedActivity()).setup().get();

        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(screen.findViewById(R.id.circle_choose_car_list))
                .contains("(Lin's car)"));
        assertFalse(screen.findViewById(R.id.common_list_empty_layout).isShown());
    }

    @Test
    public void aCarAddedToACircleWithChosenRightsCanBeChosenThere() throws Exception {
        CarWebService.getInstance().getMyCarList(false, new GetMyCarListTaskCallback());
        ActivityNav.chat().startCircleAddFriendActivity(mFrom, "g1", "6", new PageInfo());
        CircleAddFriendActivity add = SignedInApp.open(mFrom, CircleAddFriendActivity.class);
        ListView list = (ListView) add.findViewById(R.id.friend_lv);
        for (int i = 0; i < list.getCount(); i++) {
            Object row = list.getItemAtPosition(i);
            if (row instanceof KartorContactForAddMember
                    && "c2001".equals(((KartorContactForAddMember) row).contactId)) {
                list.performItemClick(null, i, i);
            }
        }
        Intent ask = shadowOf(add).peekNextStartedActivityForResult().intent;
        CircleCarPermissionActivity rights = SignedInApp.open(add, CircleCarPermissionActivity.class);
        SignedInApp.click(rights.findViewById(R.id.header_right_text));
        assertEquals(EditCarModelActivity.class.getName(),
                shadowOf(rights).getNextStartedActivity().getComponent().getClassName());
        // the first choice shows everything
        ListView templates = (ListView) rights.findViewById(R.id.car_permission_model_list);
        shadowOf(templates).performItemClick(0);
        assertTrue(rights.isFinishing());
        shadowOf(add).receiveResult(ask, Activity.RESULT_OK, shadowOf(rights).getResultIntent());
        add.findViewById(R.id.header_right_text).performClick();
        SignedInApp.idleUntil(() -> DbHelperGroup.isCarInGroup(SignedInApp.UID, "c2001", "g1")
                && DbHelperGroup.getCircleCarPermission(SignedInApp.UID, "g1", "c2001") != null);

        ActivityNav.car().startCircleChooseCar(mFrom, "g1", 1, new PageInfo());
        CircleChooseCarActivity choose = SignedInApp.open(mFrom, CircleChooseCarActivity.class);
        ListView cars = (ListView) choose.findViewById(R.id.circle_choose_car_list);
        shadowOf(cars).performItemClick(0);
        assertTrue(choose.isFinishing());
        assertEquals("c2001", IntentExtra.getCarId(shadowOf(choose).getResultIntent()));
    }

    @Test
    public void rightsChosenForACarAlreadyInTheCircleAreSavedThere() throws Exception {
        ActivityNav.chat().startCircleCarPermission(mFrom, "c2001", "g3", null, new PageInfo());
        CircleCarPermissionActivity rights = SignedInApp.open(mFrom, CircleCarPermissionActivity.class);
        shadowOf((ListView) rights.findViewById(R.id.car_permission_model_list)).performItemClick(0);
        SignedInApp.idleUntil(rights::isFinishing);
        assertTrue(mStub.state().object("groupDetails").getAsJsonObject("g3").toString()
                .contains("\"rights\":\"111111111\""));
    }

    @Test
    public void aPositionIsShownUnderItsName() throws Exception {
        ActivityNav.chat().startMapLocation(mFrom, "Lake hotel", 22.8, 114.1,
                MapLocationActivity.LOCATION_TYPE_MERCHANT, new PageInfo());
        MapLocationActivity screen = Robolectric.buildActivity(MapLocationActivity.class,
                shadowOf(mFrom).getNextStartedActivity()).setup().get();

        assertEquals("Lake hotel", ((TextView) screen.findViewById(R.id.header_title)).getText().toString());
        assertNotEquals(screen.getString(R.string.param_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPositionOpensWithItsAddressPopupAndATapOnItsMarkerClosesIt() throws Exception {
        ActivityNav.chat().startMapLocation(mFrom, "Lake hotel", 22.8, 114.1,
                MapLocationActivity.LOCATION_TYPE_MERCHANT, new PageInfo());
        MapLocationActivity screen = Robolectric.buildActivity(MapLocationActivity.class,
                shadowOf(mFrom).getNextStartedActivity()).setup().get();
        // The popup is a child of the map while shown; its address has loaded once it has text.
        SignedInApp.idleUntil(() -> screen.findViewById(R.id.map_location_pop_text) != null
                && ((TextView) screen.findViewById(R.id.map_location_pop_text)).length() > 0);

        // The marker's picture stands just above its point.
        MapView map = (MapView) screen.findViewById(R.id.map_location_pop_text).getParent().getParent();
        SignedInApp.tapMap(map, new LatLng(22.8, 114.1), 5);
        SignedInApp.idleUntil(() -> screen.findViewById(R.id.map_location_pop_text) == null);
    }

    @Test
    public void aPositionWithoutCoordinatesIsAParameterError() throws Exception {
        ActivityNav.chat().startMapLocation(mFrom, "Nowhere", 0, 0,
                MapLocationActivity.LOCATION_TYPE_MERCHANT, new PageInfo());
        MapLocationActivity screen = Robolectric.buildActivity(MapLocationActivity.class,
                shadowOf(mFrom).getNextStartedActivity()).setup().get();

        assertEquals(screen.getString(R.string.param_error), ShadowToast.getTextOfLatestToast());
    }
}
