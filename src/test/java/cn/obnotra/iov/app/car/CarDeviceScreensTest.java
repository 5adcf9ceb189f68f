/*
 * Drives the car-adding and device-binding screens against an AppServerStub that setUp starts
 * signed in and tearDown stops. The tests check the stub's stored cars through the car helper
 * rather than only what is on screen. Adding goes from the plate screen to the settings screen and
 * home; the register path goes through the device guide first. Unbinding needs an SMS code the
 * stub issues, and binding from a car's record passes the guide's result back to the record.
 * Screens are built from the intents their caller started, and waits use SignedInApp.idleUntil
 * because the stub's replies are not there right after a click.
 */
package cn.obnotra.iov.app.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.app.user.RegisterNavAddCarActivity;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Adding a car from its plate through its settings step (with the device bound right after registering),
 * taking the device off a bound car with an SMS code, and the device code inputs.
 */
@RunWith(RobolectricTestRunner.class)
public class CarDeviceScreensTest {

    /**
     * Stub server whose state the tests read; a fresh one for each test.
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

    /**
     * Returns the first stored car whose field holds value as a string, or null when none does;
     * cars lacking the field are skipped, so a test can ask for a car that was never created.
     */
    private JsonObject car(String field, String value) {
        for (JsonElement car : mStub.state().array("cars")) {
            if (car.getAsJsonObject().has(field)
                    && value.equals(car.getAsJsonObject().get(field).getAsString())) {
                return car.getAsJsonObject();
            }
        }
        return null;
    }

    private CompleteCarInfoSettingActivity openSettings() {
        // The plate is set on a new car before navigation, so the settings screen opens for an
        // unsaved car; nothing reaches the stub until confirm is pressed.
        CarEntity car = new CarEntity();
        car.setPlate("粤C11111");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.car().startAddCarByRegist(from, false, car, new PageInfo());
        return Robolectric.buildActivity(CompleteCarInfoSettingActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
    }

    @Test
    public void addingACarBeginsWithItsPlateAndGoesHomeAfterTheSave() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.car().startAddCar(from, new PageInfo());
        EditPlateActivity plate = SignedInApp.open(from, EditPlateActivity.class);
        // Taps the "粤" province button; with "c33333" typed, the settings screen shows "粤C33333",
        // so the prefix is joined on and the letters upper-cased.
        SignedInApp.viewsWithText(plate.findViewById(R.id.province_panel), "粤").get(0).performClick();
        ((EditText) plate.findViewById(R.id.mycar_info_item_car_num_edit)).setText("c33333");
        plate.findViewById(R.id.header_right_text).performClick();
        CompleteCarInfoSettingActivity screen = SignedInApp.open(plate,
                CompleteCarInfoSettingActivity.class);
        assertEquals("粤C33333",
                ((TextView) screen.findViewById(R.id.car_plate_text)).getText().toString());
        screen.findViewById(R.id.confirm_btn).performClick();
        // Waits for the save to finish, which ends by starting the home screen.
        SignedInApp.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The car created on the stub belongs to the signed-in user.
        assertEquals(SignedInApp.UID, car("plate", "粤C33333").get("uid").getAsString());
    }

    @Test
    public void aDeviceBoundRightAfterRegisteringIsAddedWithTheCar() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.user().startRegisterNavAddCarActivity(from);
        RegisterNavAddCarActivity choice = SignedInApp.open(from, RegisterNavAddCarActivity.class);
        // This choice leads to the device guide rather than straight to the plate step.
        SignedInApp.click(choice.findViewById(R.id.nav_1_btn));
        BindCarDeviceGuideActivity guide = SignedInApp.open(choice, BindCarDeviceGuideActivity.class);
        ((EditText) guide.findViewById(R.id.car_device_id)).setText("D990001");
        ((EditText) guide.findViewById(R.id.car_device_sn)).setText("SN990001");
        // After the device ids are given, the guide moves on to the plate step and no car exists
        // yet; the device is checked on the new car at the end.
        guide.findViewById(R.id.bind_btn).performClick();
        EditPlateActivity plate = SignedInApp.open(guide, EditPlateActivity.class);
        SignedInApp.viewsWithText(plate.findViewById(R.id.province_panel), "粤").get(0).performClick();
        ((EditText) plate.findViewById(R.id.mycar_info_item_car_num_edit)).setText("c44444");
        SignedInApp.click(plate.findViewById(R.id.header_right_text));
        SignedInApp.click(SignedInApp.open(plate, CompleteCarInfoSettingActivity.class)
                .findViewById(R.id.confirm_btn));
        SignedInApp.idleUntil(() -> car("plate", "粤C44444") != null);
        // din holds the device id typed in the guide, and bind 1 marks the device as bound to the
        // new car.
        assertEquals("D990001", car("plate", "粤C44444").get("din").getAsString());
        assertEquals(1, car("plate", "粤C44444").get("bind").getAsInt());
    }

    @Test
    public void aTickedInsuranceWithoutItsDateIsNotSent() throws Exception {
        CompleteCarInfoSettingActivity screen = openSettings();
        // Ticking insurance reveals its notice row, whose date is left empty here.
        screen.findViewById(R.id.check_btn_insurance).performClick();
        assertTrue(screen.findViewById(R.id.insurance_notice_layout).isShown());
        screen.findViewById(R.id.confirm_btn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("保险到期时间不能为空。", shadowOf(dialog).getMessage().toString());
        // No car with this plate exists on the stub, so the empty date stopped the save before
        // anything was sent.
        assertEquals(null, car("plate", "粤C11111"));
    }

    private UnBindCarDeviceActivity openUnbind() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Started for result with car id, device id and a request code; the screen is built from
        // that recorded intent.
        ActivityNav.car().startUnBindCarDevice(from, "c2001", "D880001", 2009, new PageInfo());
        return Robolectric.buildActivity(UnBindCarDeviceActivity.class,
                shadowOf(from).getNextStartedActivityForResult().intent).setup().get();
    }

    @Test
    public void theDeviceIsUnboundWithTheCodeSent() throws Exception {
        UnBindCarDeviceActivity screen = openUnbind();
        // The shown texts are joined into one string so the device id is found even when it sits
        // inside a longer text.
        assertTrue(SignedInApp.shownTexts(screen.getWindow().getDecorView()).toString()
                .contains("D880001"));
        screen.findViewById(R.id.send_btn).performClick();
        // Waits until the stub has issued a code for the signed-in user's phone, then types that
        // code.
        SignedInApp.idleUntil(() -> mStub.state().object("smsCodes").has("13800001001"));
        ((EditText) screen.findViewById(R.id.verify_code_edit)).setText(
                mStub.state().object("smsCodes").get("13800001001").getAsString());
        screen.findViewById(R.id.verify_code_fragment_go_bind).performClick();
        // The screen finishes once the unbind succeeds and returns RESULT_OK; bind 2 on the stub
        // marks the device as taken off.
        SignedInApp.idleUntil(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(2, car("carId", "c2001").get("bind").getAsInt());
    }

    @Test
    public void anUnbindWithoutACodeAsksForIt() throws Exception {
        UnBindCarDeviceActivity screen = openUnbind();
        screen.findViewById(R.id.verify_code_fragment_go_bind).performClick();
        // Without a code the screen refuses locally and stays open, with no request made.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aDeviceIsBoundFromTheCarsRecordWithItsIdAndSn() throws Exception {
        // Switches to another user, whose car c2002 shows as having no device.
        SignedInApp.signIn(mStub, "u1002");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.car().startEditCar(from, "c2002", EditCarActivity.COME_FROM_MY, new PageInfo());
        EditCarActivity record = SignedInApp.open(from, EditCarActivity.class);
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(record.getWindow().getDecorView())
                .contains("未绑定"));
        record.findViewById(R.id.edit_car_bind_device_ll).performClick();
        Intent guide = shadowOf(record).getNextStartedActivityForResult().intent;
        BindCarDeviceGuideActivity screen = Robolectric.buildActivity(
                BindCarDeviceGuideActivity.class, guide).setup().get();
        ((EditText) screen.findViewById(R.id.car_device_id)).setText("D990001");
        ((EditText) screen.findViewById(R.id.car_device_sn)).setText("SN000000");
        screen.findViewById(R.id.bind_btn).performClick();
        // A wrong SN is refused with a toast and the screen stays open, so the same screen can be
        // retried.
        SignedInApp.idleUntil(() -> "设备ID或SN错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) screen.findViewById(R.id.car_device_sn)).setText("SN990001");
        screen.findViewById(R.id.bind_btn).performClick();
        SignedInApp.idleUntil(screen::isFinishing);
        assertEquals(1, car("carId", "c2002").get("bind").getAsInt());
        // The guide's result is handed back to the record screen, which then shows the car as
        // bound.
        shadowOf(record).receiveResult(guide, shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
        assertTrue(SignedInApp.shownTexts(record.getWindow().getDecorView()).contains("已绑定"));
    }

    @Test
    public void theDeviceCodeInputsAreReadAndTheTipsOpen() throws Exception {
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        GetDeviceCodeFragment fragment = new GetDeviceCodeFragment();
        // commitNow attaches the fragment at once, so its input views can be found through the
        // host straight away.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment)
                .commitNow();
        ((EditText) host.findViewById(R.id.car_device_id)).setText(" D990001 ");
        ((EditText) host.findViewById(R.id.car_device_sn)).setText("SN42");
        // The id is returned trimmed of the spaces typed around it.
        assertEquals("D990001", fragment.getID());
        assertEquals("SN42", fragment.getSN());
        host.findViewById(R.id.car_device_tips).performClick();
        Intent tips = shadowOf(host).getNextStartedActivity();
        assertEquals(GetDeviceCodeFragment.BindDeviceImgTipsActivity.class.getName(),
                tips.getComponent().getClassName());
        // Building the tips screen from the started intent checks only that it opens without
        // throwing.
        Robolectric.buildActivity(GetDeviceCodeFragment.BindDeviceImgTipsActivity.class, tips)
                .setup();
    }
}
