package cn.obnotra.iov.app.car.condition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.condition.faultRevert.CarConditionCrashActivity;
import cn.obnotra.iov.app.chat.CarChatActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.obnotra.iov.app.webapi.callback.ReceiveMessageTaskCallback;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The car condition items a check message's button opens (CarConditionAbnormalClickListener):
 * abnormal OBD readings, violations to deal with, new violations; the car chat's condition
 * messages whose buttons open them.
 */
@RunWith(RobolectricTestRunner.class)
public class CarConditionScreensTest {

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

    /** Clicks the condition item as the check message does and opens the screen it starts. */
    private <T extends BaseActivity> T open(Class<T> screen, String type, Object data) {
        CarDetectionAbnormalEntity entity = new CarDetectionAbnormalEntity();
        entity.type = type;
        entity.title = "车况";
        entity.des = "发现一项问题";
        entity.data = data;
        CarConditionAbnormalClickListener.onConditionItemClick(mFrom, new PageInfo(), "c2001", entity);
        Intent intent = shadowOf(mFrom).getNextStartedActivity();
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static List<String> shown(Activity screen) {
        return SignedInApp.shownTexts(screen.getWindow().getDecorView());
    }

    @Test
    public void theAbnormalReadingsAreListed() throws Exception {
        CarBreakdownActivity screen = open(CarBreakdownActivity.class, "notice_obd",
                Map.of("abnormals", List.of(Map.of("type", "wt", "name", "水温", "value", "118",
                        "unit", "℃", "range", "80-105"))));
        SignedInApp.idleUntil(() -> shown(screen).contains("水温(℃)"));
        assertTrue(shown(screen).containsAll(List.of("车况", "发现一项问题", "118", "80-105")));
    }

    @Test
    public void theViolationsToDealWithAreListedUnderTheLicenceSubtitle() throws Exception {
        CarConditionBreakRulesLicenseActivity screen = open(
                CarConditionBreakRulesLicenseActivity.class, "deal_license_clear_violation",
                Map.of("des", "驾照分数将满12分"));
        SignedInApp.idleUntil(() -> shown(screen).contains("闯红灯"));
        assertTrue(shown(screen).contains("驾照分数将满12分"));
    }

    @Test
    public void aNewViolationIsMarkedNew() throws Exception {
        CarConditionBreakRulesNoticeActivity screen = open(
                CarConditionBreakRulesNoticeActivity.class, "notice_violation_untreated",
                Map.of("untreateds", List.of(Map.of("id", "w1", "isnew", true))));
        String mark = screen.getString(R.string.break_rule_new);
        SignedInApp.idleUntil(() -> shown(screen).contains("闯红灯"));
        assertEquals(1, shown(screen).stream().filter(mark::equals).count());
    }

    /** The buttons of the received instruct messages the chat shows. */
    private static List<View> buttons(Activity chat) {
        return SignedInApp.viewsWithText(chat.findViewById(R.id.car_chat_lv), "查看");
    }

    /**
     * The car's condition messages the server sends to its chat open, through their buttons, the
     * screen of each item; an abnormal OBD reading (notice_obd_v2) shows its value and range.
     * (A tall screen: the chat lays out all five rows.)
     */
    @Test
    @Config(qualifiers = "h1600dp")
    public void aCarChatsConditionMessagesOpenTheirItemsScreens() throws Exception {
        // The home page has loaded the user's cars before their chats open.
        CarWebService.getInstance().getMyCarList(false, new GetMyCarListTaskCallback());
        ChatWebService.getInstance().receiveMessage(true, new ReceiveMessageTaskCallback(null));
        ActivityNav.chat().startCarChat(mFrom, "c-u1001-c2001", "c2001", new PageInfo());
        CarChatActivity chat = SignedInApp.open(mFrom, CarChatActivity.class);
        SignedInApp.idleUntil(() -> buttons(chat).size() == 5);
        List<Intent> opened = new ArrayList<>();
        for (View button : buttons(chat)) {
            button.performClick();
            opened.add(shadowOf(chat).getNextStartedActivity());
        }
        assertEquals(List.of(CarBreakdownActivity.class.getName(),
                DetectNormalMaintainActivity.class.getName(),
                CarConditionBreakRulesLicenseActivity.class.getName(),
                CarConditionBreakRulesNoticeActivity.class.getName(),
                CarConditionCrashActivity.class.getName()),
                opened.stream().map(i -> i.getComponent().getClassName()).collect(Collectors.toList()));
        DetectNormalMaintainActivity reading = Robolectric.buildActivity(
                DetectNormalMaintainActivity.class, opened.get(1)).setup().get();
        assertTrue(shown(reading).containsAll(List.of("异常项", "电瓶电压", "11.2V",
                reading.getString(R.string.normal_range), "12-14.5")));
    }
}
