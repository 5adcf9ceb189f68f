/*
 * Checks the medal wall, the medal details and the memorabilia list, which all read the reports
 * that ReportActivity stores. setUp therefore opens the report screen for c2001 on today's day
 * view. It then waits until CarReportData holds day medals for the signed-in user, and until every
 * outstanding request is answered. Each test reaches its own screen through tapDayPage, which
 * clicks a button on the report's ReportDayFragment and builds the activity that click started.
 */
package cn.obnotra.iov.app.car.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.report.ReportActivity;
import cn.obnotra.iov.app.report.ReportDayFragment;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.CarReportData;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The medal wall, its day/month details and the car's memorabilia: all read the day and month
 * reports that the report screen (their caller) has stored, so each test opens it first.
 */
@RunWith(RobolectricTestRunner.class)
public class MedalAndMemorabiliaTest {

    private AppServerStub mStub;
    /**
     * Kept open for the whole test, so tapDayPage can reach its day fragment and read the intents
     * that fragment starts.
     */
    private ReportActivity mReport;

    @Before
    public void setUp() throws Exception {
        mStub = SignedInApp.start();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Passing System.currentTimeMillis() with DAY_VIEW opens today's day report.
        ActivityNav.car().startCarInform(from, "c2001", System.currentTimeMillis(),
                ReportActivity.DAY_VIEW, new PageInfo());
        mReport = Robolectric.buildActivity(ReportActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        CarReportData data = CarReportData.getInstance(RuntimeEnvironment.getApplication());
        // Day medals reach the local database asynchronously; polling the database is what shows
        // the reports have been stored.
        SignedInApp.idleUntil(() -> !data.getDayMedalsFromDB(SignedInApp.UID, "c2001").isEmpty());
        // and its medal configuration, which the medal wall counts by only if it is there already
        SignedInApp.idleUntilAnswered();
    }

    /** Taps a button of the report's day page and opens the screen it starts. */
    private <T extends Activity> T tapDayPage(int buttonId, Class<T> screen) {
        // Clicks the button in every ReportDayFragment the manager holds; the next started intent
        // is then taken from the report's shadow.
        for (Fragment fragment : mReport.getFragmentManager().getFragments()) {
            if (fragment instanceof ReportDayFragment) {
                fragment.getView().findViewById(buttonId).performClick();
            }
        }
        return Robolectric.buildActivity(screen, shadowOf(mReport).getNextStartedActivity())
                .setup().get();
    }

    @After
    public void tearDown() {
        SignedInApp.stop(mStub);
    }

    /** Three days with tracks of 10 km and more: the first two medals thrice, the month one never. */
    @Test
    public void theMedalWallCountsEachMedalWon() throws Exception {
        MedalListActivity screen = tapDayPage(R.id.btn_left, MedalListActivity.class);
        GridView grid = (GridView) screen.findViewById(R.id.medal_list);
        // There are three medal kinds, so a count of 3 shows the wall's adapter has been filled.
        SignedInApp.idleUntil(() -> grid.getAdapter().getCount() == 3);

        List<Integer> counts = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            counts.add(((Medal) grid.getAdapter().getItem(i)).num);
        }
        // Worked: three days with tracks of 10 km or more give 3 for each of the first two medals,
        // and 0 for the month medal, which was never won.
        assertEquals(List.of(3, 3, 0), counts);
    }

    /** Day tab lists the winning days; the month tab, with no month won, shows the empty view. */
    @Test
    public void theMedalDetailsShowDaysAndAnEmptyMonthTab() throws Exception {
        // The medal wall's menu: 勋章明细.
        MedalListActivity wall = tapDayPage(R.id.btn_left, MedalListActivity.class);
        wall.findViewById(R.id.head_detail_btn).performClick();
        // The detail button opens a dialog, and this button in it starts MedalSpecificActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.friend_home_report_btn).performClick();
        MedalSpecificActivity screen = Robolectric.buildActivity(MedalSpecificActivity.class,
                shadowOf(wall).getNextStartedActivity()).setup().get();
        // Expects exactly three texts containing 日行十里, one for each winning day.
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(screen.getWindow().getDecorView())
                .stream().filter(t -> t.contains("日行十里")).count() == 3);

        // After switching to the month tab, the wait ends when no day entry is shown any longer.
        screen.findViewById(R.id.moth_medal).performClick();
        SignedInApp.idleUntil(() -> !SignedInApp.shownTexts(screen.getWindow().getDecorView())
                .stream().anyMatch(t -> t.contains("日行十里")));
    }

    /** Opened from the day page's events button: the stored events are listed. */
    @Test
    public void theMemorabiliaListTheStoredEvents() throws Exception {
        MemorabiliaActivity screen = tapDayPage(R.id.btn_right, MemorabiliaActivity.class);
        View root = screen.getWindow().getDecorView();
        // Once one stored event is shown the list has loaded, so the other can be asserted at
        // once.
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(root).contains("车辆发生碰撞"));
        assertTrue(SignedInApp.shownTexts(root).contains("该保养了"));
    }
}
