/*
 * Exercises the car report screens against the AppServerStub. The helper open builds
 * ReportActivity and waits until the day's medals for car c2001 are in the database.
 * openDayWithNotes first edits the stub's car record so that the record warnings and reminders
 * appear. tapCard then reaches a card by its text and returns the last shown dialog. One test
 * receives the report tip through the global EventBus, using onEvent and mTip. The year view needs
 * the car list loaded first. The last test pushes a car's drive-report message into the stub inbox
 * and follows it to the snapshot.
 */
package cn.obnotra.iov.app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.car.events.EventsCompleteInfoActivity;
import cn.obnotra.iov.app.chat.CarChatActivity;
import cn.obnotra.iov.app.car.events.ModifyAnnualInfoActivity;
import cn.obnotra.iov.app.car.events.ModifyMaintainInfoActivity;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.report.bean.ReportTipData;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.CarData;
import cn.obnotra.iov.app.sys.CarReportData;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.obnotra.iov.app.webapi.callback.ReceiveMessageTaskCallback;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The car report: the day view shares the shown report and offers the warnings and reminders of
 * the car's record; the year view lists the years since the car was added and opens a year's
 * report page. A car's drive report message opens its snapshot.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportScreensTest {

    /**
     * The stub whose state() is seeded, edited before screens load, and read for recorded shares.
     */
    private AppServerStub mStub;
    /**
     * Host activity from which ActivityNav starts the report and chat screens.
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
     * Builds the report screen from the given Intent and returns it only after CarReportData holds
     * day medals for the signed-in user and car c2001, so the day's data has been stored first.
     */
    private ReportActivity open(Intent intent) throws Exception {
        ReportActivity screen = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        CarReportData data = CarReportData.getInstance(RuntimeEnvironment.getApplication());
        SignedInApp.idleUntil(() -> !data.getDayMedalsFromDB(SignedInApp.UID, "c2001").isEmpty());
        return screen;
    }

    @Test
    public void reportSharesTheShownDay() throws Exception {
        // Opens the report of car c2001 as the car inform entry does.
        ActivityNav.car().startCarInform(mFrom, "c2001", new PageInfo());
        ReportActivity screen = open(shadowOf(mFrom).getNextStartedActivity());
        // The share button is waited for, since it is shown only after the report has loaded.
        SignedInApp.idleUntil(() -> screen.findViewById(R.id.header_right_btn).isShown());

        screen.findViewById(R.id.header_right_btn).performClick();
        SignedInApp.idleUntil(() -> mStub.state().object("shares").has("report-1"));
        // The stub recorded one share, report-1, with type 1.
        assertEquals(1, mStub.state().object("shares").getAsJsonObject("report-1").get("type").getAsInt());
    }

    /**
     * Today's report, from the home car card, its car's record having its annual check due ten
     * days on and its maintenance 500 km ahead: the record's warnings and reminders.
     */
    private ReportActivity openDayWithNotes() throws Exception {
        // Due day in epoch seconds, ten days of 86400 s after now; for example, a clock of
        // 1,700,000,000,000 ms gives 1,700,864,000 s.
        long dueDay = System.currentTimeMillis() / 1000 + 10 * 86400;
        // The due text is formatted in the default time zone from the same seconds (multiplied
        // back to ms), so it matches what the report shows.
        mAnnualDue = "年检将于" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(dueDay * 1000)) + "到期";
        // The stub's car record is edited before MainActivity loads the cars, so the home card's
        // report reads the new expiry (as a string of seconds) and the total mileage of 14500.
        for (JsonElement car : mStub.state().array("cars")) {
            if ("c2001".equals(car.getAsJsonObject().get("carId").getAsString())) {
                car.getAsJsonObject().addProperty("nsExpireTime", String.valueOf(dueDay));
                car.getAsJsonObject().addProperty("totalMile", "14500");
            }
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SignedInApp.click(SignedInApp.homeCarCard(main).findViewById(R.id.home_list_item_car_inform));
        // Builds the ReportActivity that the car card's inform row started from main.
        ReportActivity screen = SignedInApp.open(main, ReportActivity.class);
        // Returning only once the 500 km maintenance reminder shows means all the record's notes
        // have been rendered.
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(screen.getWindow().getDecorView())
                .contains("再行驶500公里需要保养"));
        return screen;
    }

    /**
     * Written by openDayWithNotes and read by the tests that call it, to find the annual-check
     * card by its exact text.
     */
    private String mAnnualDue;

    /** The card showing text (its row), tapped; the sheet it opens, if any. */
    private static Dialog tapCard(ReportActivity screen, String text) {
        // Clicks the parent of the first view showing the text, that is, the card row; it fails if
        // no view shows that text.
        SignedInApp.click((View) SignedInApp.viewsWithText(screen.getWindow().getDecorView(), text).get(0).getParent());
        // Returns the most recently shown dialog, which is the tapped card's sheet only if the tap
        // opened one.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theDayReportOffersTheRecordsWarningsAndReminders() throws Exception {
        ReportActivity screen = openDayWithNotes();
        List<String> shown = SignedInApp.shownTexts(screen.getWindow().getDecorView());
        // Both the incomplete-record card and the annual-check note computed in openDayWithNotes
        // are shown.
        assertTrue(shown.toString(), shown.containsAll(List.of("车辆资料不完整，完善后可收到到期提醒",
                mAnnualDue)));
        // (the seeded expiry, 2025-01-01 in the seed's zone)
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.matches("保险已于202[45]-.*到期")));

        // This card opens no sheet; it starts EventsCompleteInfoActivity directly, which open then
        // builds.
        tapCard(screen, "车辆资料不完整，完善后可收到到期提醒");
        SignedInApp.open(screen, EventsCompleteInfoActivity.class);
        // The annual-check card opens a sheet whose modify button leads to
        // ModifyAnnualInfoActivity.
        Dialog sheet = tapCard(screen, mAnnualDue);
        SignedInApp.click(sheet.findViewById(R.id.modify));
        SignedInApp.open(screen, ModifyAnnualInfoActivity.class);
    }

    /**
     * Marked maintained from its reminder: the tip tells the report its day's notes changed, and
     * the report asks again for the day, whose reminder is answered.
     */
    @Test
    public void aSaveFromACardEndsOnTheReportTipAndTheDayAskedAgain() throws Exception {
        ReportActivity screen = openDayWithNotes();
        // Registers this test instance on the global bus, so onEvent receives the ReportTipData
        // the save posts.
        EventBusManager.global().register(this);
        // The maintenance sheet's already button opens the maintenance form.
        SignedInApp.click(tapCard(screen, "再行驶500公里需要保养").findViewById(R.id.already));
        ModifyMaintainInfoActivity form = SignedInApp.open(screen, ModifyMaintainInfoActivity.class);
        EditText last = (EditText) form.findViewById(R.id.events_maintain_info_last_maintain_tv);
        // The form is edited only after it has loaded the stored last maintenance, 10000.
        SignedInApp.idleUntil(() -> "10000".equals(last.getText().toString()));

        // Sets the last maintenance to the car's total mileage of 14500, so the 500 km reminder no
        // longer applies.
        last.setText("14500");
        // The header's right text saves the form; the save ends with the tip event and with the
        // form finishing.
        form.findViewById(R.id.header_right_text).performClick();
        SignedInApp.idleUntil(() -> mTip != null);
        assertTrue(mTip.isRefreshDayData);
        assertTrue(form.isFinishing());
        // After the tip, the report asks for the day again and the maintenance reminder disappears
        // from it.
        SignedInApp.idleUntil(() -> !SignedInApp.shownTexts(screen.getWindow().getDecorView())
                .contains("再行驶500公里需要保养"));
    }

    /**
     * Null until the bus delivers a tip; the save test waits on it.
     */
    private ReportTipData mTip;

    /**
     * Public, with a ReportTipData parameter, so the bus delivers the tip here.
     */
    public void onEvent(ReportTipData tip) {
        mTip = tip;
    }

    @Test
    public void yearViewListsTheYearsAndOpensAYearsPage() throws Exception {
        // the car list, as the main screen loads it at start, holds the day the car was added
        CarWebService.getInstance().getMyCarList(true, new GetMyCarListTaskCallback());
        // The year view needs the stored car info, including the day the car was added, before it
        // opens.
        SignedInApp.idleUntil(() -> CarData.getInstance(mFrom).getCarInfo(SignedInApp.UID, "c2001") != null);
        // Opens the report at the current time, directly in the year view.
        ActivityNav.car().startCarInform(mFrom, "c2001", System.currentTimeMillis(), ReportActivity.YEAR_VIEW,
                new PageInfo());
        ReportActivity screen = open(shadowOf(mFrom).getNextStartedActivity());
        ReportYearFragment year = null;
        // Finds the year fragment among the activity's fragments; if several match, the last one
        // is used, and if none matches, year stays null.
        for (Fragment fragment : screen.getFragmentManager().getFragments()) {
            if (fragment instanceof ReportYearFragment) {
                year = (ReportYearFragment) fragment;
            }
        }
        ListView list = year.mListView;
        // header, at least one year, footer
        SignedInApp.idleUntil(() -> list.getAdapter().getCount() >= 3);
        // The header line starts with the year the stub's car was added, 2023.
        TextView head = list.getAdapter().getView(0, null, list).findViewById(R.id.report_text_extra);
        assertTrue(head.getText().toString(), head.getText().toString().startsWith("爱车自2023"));

        // Position 1 is the first year row; tapping its year number opens that year's report page.
        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(R.id.year_number).performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(DriveReportWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The page's web URL is the year-report path of the carreport-web service.
        assertTrue(IntentExtra.getWebViewUrl(page).contains("/carreport-web/report/year/get"));
    }

    /** The drive report a car sends into its chat opens, by its button, yesterday's and last month's driving. */
    @Test
    public void aCarsDriveReportMessageOpensItsSnapshot() throws Exception {
        // Inbox entry in the stub's message format, from car c2001 into group c-u1001-c2001, with
        // a body JSON holding the text, the cnt data and one button.
        JsonObject msg = new JsonObject();
        msg.addProperty("to", SignedInApp.UID);
        msg.addProperty("msgid", "r-1");
        msg.addProperty("msgtype", "5");
        msg.addProperty("body", "{\"txt\":\"昨日驾驶报告\",\"cnt\":{\"gtype\":\"2\","
                + "\"yesterday\":{\"time\":1765411200,\"mil\":12.5,\"oil\":1.2,\"hfuel\":8.1,\"cost\":9.6},"
                + "\"lastmonth\":{\"time\":1762012800,\"mil\":420.3,\"oil\":35.1,\"hfuel\":8.4,\"cost\":280}},"
                + "\"btns\":[{\"title\":\"看报告\",\"instruct\":\"10010004\"}]}");
        msg.addProperty("sendtime", String.valueOf(System.currentTimeMillis()));
        msg.addProperty("gid", "c-u1001-c2001");
        msg.addProperty("gtype", "2");
        msg.addProperty("senderid", "c2001");
        msg.addProperty("sendertype", "2");
        msg.addProperty("sendername", "Lin's car");
        // Adding to the stub's inbox is what receiveMessage will fetch.
        mStub.state().array("inbox").add(msg);
        // Loads the car list first so the message's sending car is known locally, then fetches the
        // inbox.
        CarWebService.getInstance().getMyCarList(false, new GetMyCarListTaskCallback());
        ChatWebService.getInstance().receiveMessage(true, new ReceiveMessageTaskCallback(null));
        // Opens the car chat on the same group id the message names.
        ActivityNav.chat().startCarChat(mFrom, "c-u1001-c2001", "c2001", new PageInfo());
        CarChatActivity chat = SignedInApp.open(mFrom, CarChatActivity.class);
        // Waits until the chat list has rendered the message's button, found by its title.
        SignedInApp.idleUntil(() -> !SignedInApp.viewsWithText(chat.findViewById(R.id.car_chat_lv), "看报告").isEmpty());
        SignedInApp.viewsWithText(chat.findViewById(R.id.car_chat_lv), "看报告").get(0).performClick();
        DriveReportSnapshotActivity snapshot = SignedInApp.open(chat, DriveReportSnapshotActivity.class);
        // The snapshot shows the body's values: mil 12.5, hfuel 8.1 and cost 9.6 from yesterday,
        // and mil 420.3 and oil 35.1 from lastmonth.
        assertTrue(SignedInApp.shownTexts(snapshot.getWindow().getDecorView()).containsAll(List.of(
                "里程 12.5公里", "百公里油耗 8.1升", "花费 9.6元", "里程 420.3公里", "油耗 35.1升")));
    }
}
