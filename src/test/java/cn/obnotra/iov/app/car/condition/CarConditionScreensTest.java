package cn.obnotra.iov.app.car.condition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/**
 * The car condition items a check message's button opens (CarConditionAbnormalClickListener):
 * abnormal OBD readings, violations to deal with, new violations, and a normal item's figures.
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

    /**
     * The only item in the tree (notice_obd_v2) sends "abnormal" as the category; the screen shows
     * figures for the four normal categories, so this opens it through the same navigator with one.
     */
    @Test
    public void aNormalMaintenanceShowsTheMileageAndItsLimit() throws Exception {
        GetCarConditionTask.LicenseNormal data = new GetCarConditionTask.LicenseNormal();
        data.now = "12000";
        data.limit = "15000";
        ActivityNav.car().startDetectionCommonNormal(mFrom, "normal_maint", "保养", "保养正常",
                "maint", data, new PageInfo());
        DetectNormalMaintainActivity screen = Robolectric.buildActivity(
                DetectNormalMaintainActivity.class, shadowOf(mFrom).getNextStartedActivity())
                .setup().get();
        View root = screen.getWindow().getDecorView();
        assertTrue(SignedInApp.shownTexts(root).containsAll(List.of("保养",
                screen.getString(R.string.current_mil), "12000",
                screen.getString(R.string.upkeep_mil), "15000")));
    }
}
