/*
 * Tests the plate editor and the province picker fragment. The editor is built straight from an
 * intent that holds a full plate, and it shows only the part after the province character. On save
 * it returns the province joined to the upper-cased entry in its result intent; an empty entry is
 * refused with an alert and the editor stays open. The picker is added to a bare host activity and
 * writes the tapped province into the TextView it is handed.
 */
package cn.obnotra.iov.app.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/**
 * The plate editor (no caller in the tree opens it: started with the intent it reads) and the
 * plate province picker.
 */
@RunWith(RobolectricTestRunner.class)
public class CarPlateScreensTest {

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
     * setup() runs create, start and resume, so the returned screen already shows the plate from
     * the intent.
     */
    private static EditPlateActivity openPlate(String plate) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                EditPlateActivity.class);
        IntentExtra.setContent(intent, plate);
        return Robolectric.buildActivity(EditPlateActivity.class, intent).setup().get();
    }

    @Test
    public void anEditedNormalPlateIsReturned() {
        EditPlateActivity screen = openPlate("粤B12345");
        EditText number = (EditText) screen.findViewById(R.id.mycar_info_item_car_num_edit);
        // The province character is split off, so only the letters and digits are editable.
        assertEquals("B12345", number.getText().toString());
        number.setText("c54321");
        screen.findViewById(R.id.header_right_text).performClick();
        assertTrue(screen.isFinishing());
        // The lower-case input c54321 comes back as 粤C54321: the kept province plus the entry
        // upper-cased.
        assertEquals("粤C54321", IntentExtra.getCarPlate(shadowOf(screen).getResultIntent()));
    }

    @Test
    public void anEmptyPlateIsRefused() {
        EditPlateActivity screen = openPlate("粤B12345");
        ((EditText) screen.findViewById(R.id.mycar_info_item_car_num_edit)).setText("");
        screen.findViewById(R.id.header_right_text).performClick();
        // The refusal is an alert, and the screen must not finish.
        assertEquals("车牌号不能为空",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(screen.isFinishing());
    }

    private static TextView cell(View root, String text) {
        List<View> found = SignedInApp.viewsWithText(root, text);
        // Returns the first view showing the text, or null when none does, which lets the tests
        // assert that a province is hidden.
        return found.isEmpty() ? null : (TextView) found.get(0);
    }

    @Test
    public void thePickerShowsATabsProvincesAndHandsOnTheOneTapped() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EditCarSelectPlateFragment fragment = new EditCarSelectPlateFragment();
        // commitNow attaches the fragment's views at once, so findViewById below finds the panel.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment)
                .commitNow();
        TextView province = new TextView(host);
        // The fragment writes the picked province into this view.
        fragment.setTextView(province);
        View panel = host.findViewById(R.id.province_panel);
        assertTrue(cell(panel, "苏") != null);

        // Switching to the a_to_h tab drops 苏 from the panel and brings 粤 in.
        host.findViewById(R.id.a_to_h).performClick();
        assertEquals(null, cell(panel, "苏"));
        cell(panel, "粤").performClick();
        assertEquals("粤", province.getText().toString());
    }
}
