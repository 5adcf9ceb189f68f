/*
 * Checks where each car condition item leads and what the opened screens show, with all data
 * coming from a signed-in AppServerStub. Most tests build a CarDetectionAbnormalEntity and pass it
 * to CarConditionAbnormalClickListener.onConditionItemClick from a bare host activity. They then
 * build whichever screen the recorded intent names: the entity's type string picks that screen,
 * and its data map feeds it. Other tests reach the same screens the way a user would, through the
 * home card, the car home, the car check, or the car chat after its messages are fetched from the
 * stub.
 */
package cn.obnotra.iov.app.car.condition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.UserCarHomeActivity;
import cn.obnotra.iov.app.car.condition.faultRevert.CarConditionCrashActivity;
import cn.obnotra.iov.app.chat.CarChatActivity;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The car condition items a check message's button opens (CarConditionAbnormalClickListener):
 * abnormal OBD readings, violations to deal with, new violations; the car chat's condition
 * messages whose buttons open them. The car check (home card), an item's values, the device's
 * readings (car home), the condition snapshot a car answers in its chat, the fault and device pages.
 */
@RunWith(RobolectricTestRunner.class)
public class CarConditionScreensTest {

    /**
     * Started for each test; its state is also read to see what the app sent.
     */
    private AppServerStub mStub;
    /**
     * The bare host that every navigator call in a test starts from; its recorded intents are read
     * back in order.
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

    /** Clicks the condition item as the check message does and opens the screen it starts. */
    private <T extends BaseActivity> T open(Class<T> screen, String type, Object data) {
        // type picks the target screen; title and des are shown on it as given.
        CarDetectionAbnormalEntity entity = new CarDetectionAbnormalEntity();
        entity.type = type;
        entity.title = "车况";
        entity.des = "发现一项问题";
        // data holds the payload as nested Maps and Lists, in the shape the type expects.
        entity.data = data;
        CarConditionAbnormalClickListener.onConditionItemClick(mFrom, new PageInfo(), "c2001", entity);
        // getNextStartedActivity removes the intent it returns, so each call sees the next screen
        // started.
        Intent intent = shadowOf(mFrom).getNextStartedActivity();
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static List<String> shown(Activity screen) {
        return SignedInApp.shownTexts(screen.getWindow().getDecorView());
    }

    @Test
    public void theAbnormalReadingsAreListed() throws Exception {
        // A single water temperature reading of 118 against the range 80-105. The row label joins
        // name and unit, so 水温 and ℃ give 水温(℃).
        CarBreakdownActivity screen = open(CarBreakdownActivity.class, "notice_obd",
                Map.of("abnormals", List.of(Map.of("type", "wt", "name", "水温", "value", "118",
                        "unit", "℃", "range", "80-105"))));
        SignedInApp.idleUntil(() -> shown(screen).contains("水温(℃)"));
        // The entity's title and des appear beside the reading's value and range.
        assertTrue(shown(screen).containsAll(List.of("车况", "发现一项问题", "118", "80-105")));
    }

    @Test
    public void theViolationsToDealWithAreListedUnderTheLicenceSubtitle() throws Exception {
        // The data's des becomes the subtitle, while the violations themselves are fetched from
        // the stub.
        CarConditionBreakRulesLicenseActivity screen = open(
                CarConditionBreakRulesLicenseActivity.class, "deal_license_clear_violation",
                Map.of("des", "驾照分数将满12分"));
        // The violation text comes from the server's reply, so waiting for it covers the fetch.
        SignedInApp.idleUntil(() -> shown(screen).contains("闯红灯"));
        assertTrue(shown(screen).contains("驾照分数将满12分"));
    }

    @Test
    public void aNewViolationIsMarkedNew() throws Exception {
        // Only violation w1 is passed, with isnew true.
        CarConditionBreakRulesNoticeActivity screen = open(
                CarConditionBreakRulesNoticeActivity.class, "notice_violation_untreated",
                Map.of("untreateds", List.of(Map.of("id", "w1", "isnew", true))));
        String mark = screen.getString(R.string.break_rule_new);
        SignedInApp.idleUntil(() -> shown(screen).contains("闯红灯"));
        // Exactly one new mark is expected, the one for w1.
        assertEquals(1, shown(screen).stream().filter(mark::equals).count());
    }

    /** The buttons of the received instruct messages the chat shows. */
    private static List<View> buttons(Activity chat) {
        // The buttons are found by their text inside the chat list, so views elsewhere with the
        // same text do not count.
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
        // Pulls the messages waiting on the stub into the app before the chat opens, so the chat's
        // rows include the five condition messages.
        ChatWebService.getInstance().receiveMessage(true, new ReceiveMessageTaskCallback(null));
        ActivityNav.chat().startCarChat(mFrom, "c-u1001-c2001", "c2001", new PageInfo());
        CarChatActivity chat = SignedInApp.open(mFrom, CarChatActivity.class);
        // Waits until all five condition messages have rendered their buttons.
        SignedInApp.idleUntil(() -> buttons(chat).size() == 5);
        List<Intent> opened = new ArrayList<>();
        // Each click's intent is taken right after the click, so the collected list follows the
        // buttons' order.
        for (View button : buttons(chat)) {
            button.performClick();
            opened.add(shadowOf(chat).getNextStartedActivity());
        }
        // The expected order is the chat's row order, top to bottom.
        assertEquals(List.of(CarBreakdownActivity.class.getName(),
                DetectNormalMaintainActivity.class.getName(),
                CarConditionBreakRulesLicenseActivity.class.getName(),
                CarConditionBreakRulesNoticeActivity.class.getName(),
                CarConditionCrashActivity.class.getName()),
                opened.stream().map(i -> i.getComponent().getClassName()).collect(Collectors.toList()));
        // Built from the second intent with no wait afterwards, so the reading's name, value and
        // range are expected on screen as soon as setup returns.
        DetectNormalMaintainActivity reading = Robolectric.buildActivity(
                DetectNormalMaintainActivity.class, opened.get(1)).setup().get();
        assertTrue(shown(reading).containsAll(List.of("异常项", "电瓶电压", "11.2V",
                reading.getString(R.string.normal_range), "12-14.5")));
    }

    /** The car check of c2001, opened as the car's navigator opens it, once its items are shown. */
    private CarDetectionActivity check() throws Exception {
        // Waiting for the three-abnormal summary makes sure the items have loaded before the
        // caller touches the list.
        ActivityNav.car().startCarCondition(mFrom, "c2001", new PageInfo());
        CarDetectionActivity check = SignedInApp.open(mFrom, CarDetectionActivity.class);
        SignedInApp.idleUntil(() -> shown(check).contains("发现3项异常"));
        return check;
    }

    /** c2001's insurance expiry as the replacement writes days. */
    private static final String INSURANCE_END = new SimpleDateFormat("yyyy-MM-dd").format(new Date(1735660800000L));

    /**
     * The home car card's check lists what the car's record, violations and readings give: the
     * lapsed insurance, the open violation, the hot coolant.
     */
    @Test
    public void theHomeCardsCheckListsTheAbnormalItems() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The condition row of the home's car card opens the same check screen that the car's
        // navigator opens.
        SignedInApp.click(SignedInApp.homeCarCard(main).findViewById(R.id.home_list_item_car_condition));
        CarDetectionActivity check = SignedInApp.open(main, CarDetectionActivity.class);
        SignedInApp.idleUntil(() -> shown(check).contains("发现3项异常"));
        // The three items match the summary count: insurance that expired on INSURANCE_END, one
        // open violation, and coolant over its range.
        assertTrue(shown(check).containsAll(List.of("保险已于" + INSURANCE_END + "到期", "有1条违章未处理",
                "水温超出正常范围")));
    }

    /** An item of the check opens its result: the insurance item its now and its limit. */
    @Test
    public void aCheckedItemShowsItsValues() throws Exception {
        CarDetectionActivity check = check();
        ListView list = check.findViewById(R.id.car_detection_list);
        // Row 0 is the insurance item. The click goes through the list so that its item listener
        // runs.
        list.performItemClick(list.getChildAt(0), 0, 0);
        CarDetectionResultActivity result = SignedInApp.open(check, CarDetectionResultActivity.class);
        // The result repeats the item text and pairs the insurance time label with the expiry
        // date.
        assertTrue(shown(result).containsAll(List.of("异常项", "保险已于" + INSURANCE_END + "到期",
                result.getString(R.string.insurance_time), INSURANCE_END)));
    }

    /** The car home's condition row (a bound car) lists the device's readings with their ranges. */
    @Test
    public void theCarHomesConditionRowListsTheReadings() throws Exception {
        // Uses the contacts entry point; the violation line shows the home has its data.
        ActivityNav.car().startUserCarHome(mFrom, "c2001", "come_from_contacts", new PageInfo());
        UserCarHomeActivity home = SignedInApp.open(mFrom, UserCarHomeActivity.class);
        SignedInApp.idleUntil(() -> shown(home).contains("1条违章未处理"));
        SignedInApp.click(home.findViewById(R.id.car_condition_layout));
        ConditionDetailActivity detail = SignedInApp.open(home, ConditionDetailActivity.class);
        // Waiting for the battery label makes sure the device's readings have arrived before the
        // rest are checked.
        SignedInApp.idleUntil(() -> shown(detail).contains("电瓶电压(V)"));
        assertTrue(shown(detail).containsAll(List.of("发动机转速(rpm)", "780", "水温(℃)", "118", "80-105")));
    }

    /** Asked for its condition in its chat, the car answers with a snapshot its button opens. */
    @Test
    public void theCarAnswersItsConditionWithASnapshot() throws Exception {
        // Same preparation as the condition-message test: the user's cars are loaded before the
        // chat opens.
        CarWebService.getInstance().getMyCarList(false, new GetMyCarListTaskCallback());
        ActivityNav.chat().startCarChat(mFrom, "c-u1001-c2001", "c2001", new PageInfo());
        CarChatActivity chat = SignedInApp.open(mFrom, CarChatActivity.class);
        // The condition sheet item sends a request to the car. The wait ends once the stub's inbox
        // holds that request, recognised by the code it carries.
        chat.findViewById(R.id.sheet_car_condition).performClick();
        SignedInApp.idleUntil(() -> {
            // The inbox is read while holding the state object's lock, so the read cannot run in
            // the middle of another thread's update made under that lock.
            synchronized (mStub.state()) {
                return mStub.state().array("inbox").toString().contains("10010002");
            }
        });
        // Fetching again brings the car's reply into the chat.
        ChatWebService.getInstance().receiveMessage(true, new ReceiveMessageTaskCallback(null));
        SignedInApp.idleUntil(() -> !SignedInApp.viewsWithText(chat.findViewById(R.id.car_chat_lv), "车况快照").isEmpty());
        // The snapshot message is clicked by its text. The snapshot screen then shows the same
        // summary, violation and reading as the check.
        SignedInApp.viewsWithText(chat.findViewById(R.id.car_chat_lv), "车况快照").get(0).performClick();
        CarDetectionSnapshotActivity snapshot = SignedInApp.open(chat, CarDetectionSnapshotActivity.class);
        assertTrue(shown(snapshot).containsAll(List.of("发现3项异常", "有1条违章未处理", "水温(℃)", "118")));
    }

    /** A new-style fault item and a never-online device open their pages. */
    @Test
    public void aNewFaultAndANeverOnlineDeviceOpenTheirPages() throws Exception {
        CarDetectionAbnormalEntity fault = new CarDetectionAbnormalEntity();
        fault.type = "notice_fault_v2";
        // A notice_fault_v2 item with one fault; its code and description are expected on the
        // page, joined by a space.
        fault.data = Map.of("faults", List.of(Map.of("code", "P0301", "des", "一缸失火")));
        CarConditionAbnormalClickListener.onConditionItemClick(mFrom, new PageInfo(), "c2001", fault);
        // Fault and offline items open a web page: the URL from the intent is served through
        // SignedInApp.page and its text is searched.
        assertTrue(SignedInApp.page(IntentExtra.getWebViewUrl(shadowOf(mFrom).getNextStartedActivity()))
                .contains("P0301 一缸失火"));
        CarDetectionAbnormalEntity offline = new CarDetectionAbnormalEntity();
        // With no title or data given, the never-online page still shows the car's plate and
        // device number.
        offline.type = "deal_never_online";
        CarConditionAbnormalClickListener.onConditionItemClick(mFrom, new PageInfo(), "c2001", offline);
        assertTrue(SignedInApp.page(IntentExtra.getWebViewUrl(shadowOf(mFrom).getNextStartedActivity()))
                .contains("粤B12345 D880001 已上线"));
    }
}
