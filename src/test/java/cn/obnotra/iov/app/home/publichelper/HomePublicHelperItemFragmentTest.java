package cn.obnotra.iov.app.home.publichelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.home.MainActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The home list's public-account row (added by the home tab's KartorMenuFragment): for a user
 * with public accounts bound, it shows the one followed account's latest message and unread
 * count, and a tap opens that account's messages.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePublicHelperItemFragmentTest {

    private AppServerStub mStub;

    @Before
    public void setUp() throws Exception {
        mStub = SignedInApp.start();
        // the stored flag the row reads (nothing in the tree writes it)
        RuntimeEnvironment.getApplication().getSharedPreferences("kartor_settings", Context.MODE_PRIVATE)
                .edit().putBoolean("bind_public_" + SignedInApp.UID, true).commit();
    }

    @After
    public void tearDown() {
        SignedInApp.stop(mStub);
    }

    @Test
    public void rowShowsTheLatestPublicMessageAndOpensTheAccount() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View row = main.findViewById(R.id.public_layout);
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(row).contains("Free tyre check on Sunday"));
        List<String> shown = SignedInApp.shownTexts(row);
        assertTrue(shown.toString(), shown.contains("来自Road Helper"));
        assertTrue(shown.toString(), shown.contains("1"));

        row.findViewById(R.id.home_list_item_layout).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(PublicMessageListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("p2", IntentExtra.getPublicId(opened));
    }
}
