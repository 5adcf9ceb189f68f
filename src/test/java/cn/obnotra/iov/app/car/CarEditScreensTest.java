/*
 * Drives a car's record and its edit panels against an AppServerStub that setUp starts signed in
 * and tearDown stops. openRecord opens car c2001's record the way the menu does and waits for it
 * to load. openPanel taps a row of that record and builds the panel from the intent started for
 * result. saveAndWait presses a panel's save and waits for it to finish with RESULT_OK. The tests
 * then read the stored car through car(). Pickers are either run and their result handed back, or
 * skipped by delivering a hand-made result intent. Refusals are checked by the toast shown and by
 * the stub's value staying unchanged.
 */
package cn.obnotra.iov.app.car;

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
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A car's record from "my car" on: the record screen, and its base, insurance, licence and
 * maintenance panels, each saving to the server; the insurance company, car type and outline
 * pickers.
 */
@RunWith(RobolectricTestRunner.class)
public class CarEditScreensTest {

    /**
     * Stub server whose stored cars the tests read after each save; a fresh one for each test.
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

    /** The record screen of c2001 as the menu opens it, once the car has loaded. */
    private EditCarActivity openRecord() throws InterruptedException {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.car().startEditCar(from, "c2001", EditCarActivity.COME_FROM_MY, new PageInfo());
        EditCarActivity screen = Robolectric.buildActivity(EditCarActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        // Waits until the car's plate from the stub is shown, so the record has loaded before a
        // row is tapped.
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(screen.getWindow().getDecorView())
                .contains("粤B12345"));
        return screen;
    }

    /** The panel the record screen opens on a tap of row, started. */
    private <T extends Activity> T openPanel(int row, Class<T> type) throws InterruptedException {
        // Each call opens a fresh record screen, which is used only to obtain the panel's intent.
        EditCarActivity record = openRecord();
        record.findViewById(row).performClick();
        Intent intent = shadowOf(record).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Unlike a lookup that returns null, this fails the test at once if c2001 has vanished from
     * the stub.
     */
    private JsonObject car() {
        for (JsonElement car : mStub.state().array("cars")) {
            if ("c2001".equals(car.getAsJsonObject().get("carId").getAsString())) {
                return car.getAsJsonObject();
            }
        }
        throw new AssertionError("no car");
    }

    /**
     * Every panel saves from its header's right text; a panel that finishes with RESULT_OK has had
     * its save accepted, so the stub is updated once this returns.
     */
    private static void saveAndWait(Activity screen) throws InterruptedException {
        screen.findViewById(R.id.header_right_text).performClick();
        SignedInApp.idleUntil(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void theTypePickedFromBrandSeriesAndModelIsSavedWithItsFuelGrade() throws Exception {
        EditCarBaseInfoActivity screen = openPanel(R.id.base_info_layout, EditCarBaseInfoActivity.class);
        SignedInApp.click(screen.findViewById(R.id.edit_car_car_type_layout));
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        CarTypeChooseActivity picker = Robolectric.buildActivity(CarTypeChooseActivity.class, asked)
                .setup().get();
        // Brand, series and model are picked in that order, and the picker finishes after the
        // model.
        SignedInApp.pick(picker, "Haval");
        SignedInApp.pick(picker, "H6");
        SignedInApp.pick(picker, "SUV 2.0 Diesel");
        assertTrue(picker.isFinishing());
        // Hands the picker's result intent back to the panel as its activity result.
        SignedInApp.returnResult(screen, asked, picker);
        // The panel shows series and model joined by a space, e.g. "H6" and "SUV 2.0 Diesel"
        // become "H6 SUV 2.0 Diesel".
        assertEquals("H6 SUV 2.0 Diesel",
                ((TextView) screen.findViewById(R.id.edit_car_car_type_text)).getText().toString());
        saveAndWait(screen);
        assertEquals("SUV 2.0 Diesel", car().get("model").getAsString());
        assertEquals("m212", car().get("modelId").getAsString());
        // The model id, fuel grade and type image come from the stub's data for the picked model,
        // not from anything typed.
        assertEquals("0", car().get("gasno").getAsString());
        assertTrue(car().get("carTypePath").getAsString().endsWith("/b2.png"));
    }

    @Test
    public void theOutlinePickedIsSavedAsTheCarsOutline() throws Exception {
        EditCarBaseInfoActivity screen = openPanel(R.id.base_info_layout, EditCarBaseInfoActivity.class);
        SignedInApp.click(screen.findViewById(R.id.edit_car_car_shape_layout));
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        CarShapeChooseActivity picker = Robolectric.buildActivity(CarShapeChooseActivity.class, asked)
                .setup().get();
        SignedInApp.pick(picker, "SUV");
        // The outline's address is built on the stub's base URL, so it is checked against that
        // rather than a fixed host.
        String outline = IntentExtra.getCarShapeUrl(shadowOf(picker).getResultIntent());
        assertEquals(mStub.baseUrl() + "/files/cartype/o3.png", outline);
        SignedInApp.returnResult(screen, asked, picker);
        saveAndWait(screen);
        assertEquals(outline, car().get("outline").getAsString());
    }

    @Test
    public void theRecordShowsTheCarAndItsCompleteness() throws Exception {
        EditCarActivity screen = openRecord();
        // The record shows nickname, model, query city and completeness, all from the stub's car.
        assertTrue(SignedInApp.shownTexts(screen.getWindow().getDecorView())
                .containsAll(java.util.List.of("Lin's car", "Sedan 1.6", "深圳", "完整度100%")));
    }

    @Test
    public void theBaseInfoSavesANewNicknameAndPlate() throws Exception {
        EditCarBaseInfoActivity screen = openPanel(R.id.base_info_layout,
                EditCarBaseInfoActivity.class);
        // The province prefix sits in its own view, so the typed "a54321" is stored as "粤A54321":
        // prefix joined on and letters upper-cased.
        assertEquals("粤", ((android.widget.TextView) screen.findViewById(R.id.plate_tv)).getText()
                .toString());
        ((EditText) screen.findViewById(R.id.edit_car_car_nick_name_text)).setText("Blue");
        ((EditText) screen.findViewById(R.id.edit_car_plate_text)).setText("a54321");
        saveAndWait(screen);
        assertEquals("Blue", car().get("nickName").getAsString());
        assertEquals("粤A54321", car().get("plate").getAsString());
    }

    @Test
    public void aTooLongNicknameIsRefusedAndTheScreenStays() throws Exception {
        EditCarBaseInfoActivity screen = openPanel(R.id.base_info_layout,
                EditCarBaseInfoActivity.class);
        ((EditText) screen.findViewById(R.id.edit_car_car_nick_name_text)).setText("A car named 11");
        screen.findViewById(R.id.header_right_text).performClick();
        SignedInApp.idleUntil(() -> "昵称不能超过10个字".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!screen.isFinishing());
        // The stored nickname is unchanged, so the refused save sent nothing.
        assertEquals("Lin's car", car().get("nickName").getAsString());
    }

    @Test
    public void theInsuranceSavesTheCompanyPicked() throws Exception {
        EditCarInsuranceInfoActivity screen = openPanel(R.id.car_insurance_info_layout,
                EditCarInsuranceInfoActivity.class);
        screen.findViewById(R.id.edit_car_insurance_company_layout).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(InsuranceCompanyActivity.class.getName(), picker.getComponent().getClassName());
        // The picker is not run; a result intent carrying the company is built by hand and
        // delivered as RESULT_OK.
        Intent picked = new Intent();
        IntentExtra.setCarInsuranceCompany(picked, "人保财险");
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, picked);
        saveAndWait(screen);
        assertEquals("人保财险", car().get("insurance").getAsString());
        String shownDate = ((android.widget.TextView) screen.findViewById(
                R.id.edit_car_end_insure_time_text)).getText().toString();
        // The stored expiry equals the shown date converted by MyDateUtils.getCarTime, so the
        // value sent comes from the date on screen.
        assertEquals(String.valueOf(MyDateUtils.getCarTime(shownDate)),
                car().get("bxExpireTime").getAsString());
        // The shown date is the fixed instant formatted as yyyy-MM-dd in the default time zone.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(1735660800000L), shownDate);
    }

    @Test
    public void theLicenseSavesItsNumbersOnceThoseTheQueryCityNeedsAreFilled() throws Exception {
        EditCarLicenseInfoActivity screen = openPanel(R.id.car_license_info_layout,
                EditCarLicenseInfoActivity.class);
        EditText engine = (EditText) screen.findViewById(R.id.edit_car_engine_no_et);
        assertEquals("E12345", engine.getText().toString());
        // the car's query city (深圳) needs the engine number
        engine.setText("");
        // An empty engine number is refused with a toast before anything is sent.
        screen.findViewById(R.id.header_right_text).performClick();
        assertEquals(screen.getString(R.string.engine_num_unable_empty),
                ShadowToast.getTextOfLatestToast());
        engine.setText("E54321");
        ((EditText) screen.findViewById(R.id.edit_car_frame_no_et)).setText("LVS1234567");
        saveAndWait(screen);
        assertEquals("E54321", car().get("engine").getAsString());
        assertEquals("LVS1234567", car().get("carFrameNo").getAsString());
        // With the numbers filled in, the stub marks the car's licence data as complete with
        // overallright 1.
        assertEquals(1, car().get("overallright").getAsInt());
    }

    @Test
    public void theMaintenanceSavesTheMileages() throws Exception {
        EditCarMaintainInfoActivity screen = openPanel(R.id.car_maintain_info_layout,
                EditCarMaintainInfoActivity.class);
        ((EditText) screen.findViewById(R.id.events_maintain_info_total_mileage_tv)).setText("15000");
        ((EditText) screen.findViewById(R.id.events_maintain_info_last_maintain_tv)).setText("14000");
        saveAndWait(screen);
        assertEquals("15000", car().get("totalMile").getAsString());
        assertEquals("14000", car().get("maintainMile").getAsString());
    }

    @Test
    public void aLastMaintenanceBeyondTheOdometerIsRefused() throws Exception {
        EditCarMaintainInfoActivity screen = openPanel(R.id.car_maintain_info_layout,
                EditCarMaintainInfoActivity.class);
        ((EditText) screen.findViewById(R.id.events_maintain_info_last_maintain_tv)).setText("20000");
        screen.findViewById(R.id.header_right_text).performClick();
        assertEquals(screen.getString(R.string.last_unable_grater_total_mil),
                ShadowToast.getTextOfLatestToast());
        // The stored mileage is unchanged because the refusal happened before any request.
        assertEquals("10000", car().get("maintainMile").getAsString());
    }

    @Test
    public void theCompanyPickerFiltersAndReturnsTheOneTapped() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.car().starInsuranceCompanyActivityForResult(from, "c2001", 2011, new PageInfo());
        InsuranceCompanyActivity screen = Robolectric.buildActivity(InsuranceCompanyActivity.class,
                shadowOf(from).getNextStartedActivityForResult().intent).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.insurance_company_list);
        // Waits for the three companies to load from the stub before filtering.
        SignedInApp.idleUntil(() -> list.getAdapter().getCount() == 3);
        ((EditText) screen.findViewById(R.id.search_input)).setText("太平");
        // Typing into the search box filters the adapter to the one company containing the text.
        assertEquals(1, list.getAdapter().getCount());
        // Tapping the row finishes the picker with the company as its result.
        shadowOf(list).performItemClick(0);
        assertTrue(screen.isFinishing());
        assertEquals("太平洋保险",
                IntentExtra.getCarInsuranceCompany(shadowOf(screen).getResultIntent()));
    }
}
