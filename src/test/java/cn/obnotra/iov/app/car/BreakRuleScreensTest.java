/*
 * Drives the traffic-violation screens end to end against an AppServerStub that setUp starts
 * signed in and tearDown stops. openList starts the violation list of car c2001 the way navigation
 * does and waits for it to load. openWithCity goes from that list to the query screen, picks a
 * city through chooseCity and types a plate. Each screen is built by Robolectric from the intent
 * the previous one started, and results are handed back with receiveResult. Waits use
 * SignedInApp.idleUntil on shown text, toasts or stub state, because the data is not there yet
 * when setup returns.
 */
package cn.obnotra.iov.app.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * A car's violations as its home's violation row lists them, a violation's place, and from there
 * the query of any car's violations; the violation city chooser.
 */
@RunWith(RobolectricTestRunner.class)
public class BreakRuleScreensTest {

    /**
     * Stub server whose state the tests read and change; a fresh one for each test.
     */
    private AppServerStub mStub;

    @Before
    public void setUp() throws Exception {
        mStub = SignedInApp.start();
    }

    @After
    public void tearDown() {
        SignedInApp.stop(mStub);
    }

    /** The violations screen of c2001 as the car home's violation row opens it, loaded. */
    private CarBreakRuleActivity openList() throws InterruptedException {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Navigation only records the intent on the plain activity; the real screen is built from
        // that intent so it receives the same extras.
        ActivityNav.car().startCarBreakRule(from, "c2001", new PageInfo());
        CarBreakRuleActivity screen = Robolectric.buildActivity(CarBreakRuleActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        // Waits until a row's text from the stub is on screen, so callers never read a list that
        // is still loading.
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(screen.getWindow().getDecorView())
                .contains("超速"));
        return screen;
    }

    @Test
    public void theCarsViolationsAreListedNewestFirst() throws Exception {
        List<String> shown = SignedInApp.shownTexts(openList().getWindow().getDecorView());
        // indexOf gives -1 when a text is absent, so the first check also proves "闯红灯" is shown;
        // its index coming before "超速" is the newest-first order. "违停" must not be shown for this
        // car.
        assertTrue(shown.indexOf("闯红灯") >= 0 && shown.indexOf("闯红灯") < shown.indexOf("超速"));
        assertFalse(shown.contains("违停"));
    }

    @Test
    public void aViolationTappedIsShownAtItsPlaceOnTheMap() throws Exception {
        CarBreakRuleActivity list = openList();
        // The pull-to-refresh widget wraps the real ListView, and the rows live in that inner
        // view.
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.car_break_rule_list))
                .getRefreshableView();
        SignedInApp.row(rows, "闯红灯").performClick();
        // The row click starts the map screen, which is built here from the intent it started.
        BreakRuleMapActivity map = SignedInApp.open(list, BreakRuleMapActivity.class);
        // the bubble opens over the marker once the address is found
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(map.getWindow().getDecorView())
                .contains("深南大道"));
        assertTrue(SignedInApp.shownTexts(map.getWindow().getDecorView())
                .containsAll(List.of("闯红灯", "扣6分", "罚款200元")));
    }

    /** The query screen as the violation list's "other cars" button opens it, city picked. */
    private BreakRulesCustomQueryActivity openWithCity(String city) throws InterruptedException {
        CarBreakRuleActivity list = openList();
        // The "other cars" button starts the query screen as a plain activity, which is then built
        // from that started intent.
        list.findViewById(R.id.query_others_break_rule_btn).performClick();
        BreakRulesCustomQueryActivity screen = Robolectric.buildActivity(
                BreakRulesCustomQueryActivity.class, shadowOf(list).getNextStartedActivity())
                .setup().get();
        screen.findViewById(R.id.choose_city_layout).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        // The chooser's result intent is delivered to the query screen as RESULT_OK, as the system
        // would after the chooser finishes.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                shadowOf(chooseCity(picker, city)).getResultIntent());
        ((EditText) screen.findViewById(R.id.etxt_plate)).append("b12345");
        return screen;
    }

    /** The city chooser started with picker, loaded, and the row of city tapped. */
    private static BreakRulesChooseCityActivity chooseCity(Intent picker, String city)
            throws InterruptedException {
        BreakRulesChooseCityActivity chooser = Robolectric.buildActivity(
                BreakRulesChooseCityActivity.class, picker).setup().get();
        ListView list = (ListView) chooser.findViewById(R.id.navi_list_lv);
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(list).contains(city));
        // Scans every row and clicks each whose province field equals city, passing the index as
        // both position and id and no view. If no row matches, nothing is clicked and the chooser
        // has no result to give.
        for (int i = 0; i < list.getCount(); i++) {
            if (city.equals(((BreakRulesProvinceBean) list.getItemAtPosition(i)).province)) {
                list.performItemClick(null, i, i);
            }
        }
        return chooser;
    }

    @Test
    public void aCarsQueryCityIsChosenAmongTheCitiesItCanQueryAndItsNeedsAreAskedFor() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.car().startEditCar(from, "c2001", EditCarActivity.COME_FROM_MY, new PageInfo());
        EditCarActivity record = SignedInApp.open(from, EditCarActivity.class);
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(record.getWindow().getDecorView()).contains("粤B12345"));
        record.findViewById(R.id.edit_car_query_city_layout).performClick();
        // Unlike the list path, the record screen starts the chooser for result, so the chosen
        // city must come back through receiveResult.
        Intent picker = shadowOf(record).getNextStartedActivityForResult().intent;
        BreakRulesChooseCityActivity chooser = chooseCity(picker, "广州");
        // Beijing's query asks for a verify code, which a car's own query can't answer
        assertFalse(SignedInApp.shownTexts(chooser.findViewById(R.id.navi_list_lv)).contains("北京"));
        shadowOf(record).receiveResult(picker, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        // Waits for the stub to store the Guangzhou code on the first car in its list, which shows
        // the choice was saved to the server and not only displayed.
        SignedInApp.idleUntil(() -> mStub.state().array("cars").get(0).getAsJsonObject()
                .get("wzcode").getAsString().equals("GD_GZ"));
        assertTrue(SignedInApp.shownTexts(record.getWindow().getDecorView()).contains("广州"));
        // the numbers the query needs, the car loaded again: Guangzhou's frame number, not Shenzhen's engine number
        ActivityNav.car().starCompleteBreakRuleInfoActivity(from, "c2001", new PageInfo());
        EditCarLicenseInfoActivity numbers = SignedInApp.open(from, EditCarLicenseInfoActivity.class);
        EditText engine = (EditText) numbers.findViewById(R.id.edit_car_engine_no_et);
        // Waits for the loaded engine number so that the clearing below is not overwritten when
        // the load lands.
        SignedInApp.idleUntil(() -> "E12345".equals(engine.getText().toString()));
        engine.setText("");
        numbers.findViewById(R.id.header_right_text).performClick();
        // The save is refused over the frame number even though it was the engine field that was
        // emptied, which shows the check that fails is the frame number's.
        assertEquals(numbers.getString(R.string.vin_unable_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aQueryListsTheViolationsOfThePlate() throws Exception {
        BreakRulesCustomQueryActivity screen = openWithCity("深圳");
        ((EditText) screen.findViewById(R.id.etxt_engineno)).setText("2345");
        screen.findViewById(R.id.query_start).performClick();
        // peek leaves the intent queued, so the next line can still take it.
        SignedInApp.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent list = shadowOf(screen).getNextStartedActivity();
        assertEquals(BreakRuleOthersListActivity.class.getName(), list.getComponent().getClassName());
        // The stub's three violations for this plate reach the list screen as a serializable extra
        // rather than being fetched again there.
        assertEquals(3, ((ArrayList<?>) list.getSerializableExtra(
                cn.obnotra.iov.app.sys.navi.ActivityNavCar.EXTRA_DETECTION_DATA)).size());
    }

    @Test
    public void aWrongEngineNumberGetsTheQueryFailure() throws Exception {
        BreakRulesCustomQueryActivity screen = openWithCity("深圳");
        ((EditText) screen.findViewById(R.id.etxt_engineno)).setText("9999");
        screen.findViewById(R.id.query_start).performClick();
        SignedInApp.idleUntil(() -> "查询失败:发动机号不正确".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure toast no list screen was started.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aCityAskingForAVerifyCodeTakesTheCodeOfItsPictureAndRefusesAnother() throws Exception {
        BreakRulesCustomQueryActivity screen = openWithCity("北京");
        ((EditText) screen.findViewById(R.id.etxt_engineno)).setText("2345");
        // The stub's stored verify codes, keyed by user and city; the test reads it again later to
        // follow each new code.
        JsonObject codes = mStub.state().object("verifyCodes");
        // the server's picture of the code is shown, not the picture of a failed load (the loader
        // fetches it twice, each fetch a new code: the server's is the picture's once it shows)
        ImageView picture = (ImageView) screen.findViewById(R.id.img_verify);
        SignedInApp.idleUntil(() -> picture.getDrawable() != null && picture.isShown());
        // getCreatedFromResId is -1 for a drawable not made from a resource, so the picture came
        // from the server rather than from a built-in placeholder.
        assertEquals(-1, shadowOf(picture.getDrawable()).getCreatedFromResId());
        String code = codes.get("u1001/BJ").getAsString();
        ((EditText) screen.findViewById(R.id.etxt_verify)).setText("0000".equals(code) ? "1111" : "0000");
        SignedInApp.click(screen.findViewById(R.id.query_start));
        SignedInApp.idleUntil(() -> "查询失败:验证码不正确".equals(ShadowToast.getTextOfLatestToast()));

        // the refusal brought a new picture with a new code
        SignedInApp.idleUntil(() -> picture.isShown() && codes.has("u1001/BJ"));
        ((EditText) screen.findViewById(R.id.etxt_verify)).setText(codes.get("u1001/BJ").getAsString());
        SignedInApp.click(screen.findViewById(R.id.query_start));
        // With the right code the query goes through and starts the list screen.
        SignedInApp.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(BreakRuleOthersListActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
