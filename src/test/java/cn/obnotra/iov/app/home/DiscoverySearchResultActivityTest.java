package cn.obnotra.iov.app.home;

import android.app.Activity;
import android.content.Intent;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DiscoverySearchResultActivityTest {

    private AppServerStub mStub;

    @Before
    public void setUp() throws Exception {
        mStub = SignedInApp.start();
    }

    @After
    public void tearDown() {
        SignedInApp.stop(mStub);
    }

    @Test
    public void aSearchForMoreGroupsListsTheMatchingGroups() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.discovery().startDiscoveryResultActivity(caller,
                "lake", DiscoverySearchResultActivity.MORE_GROUP_RESULT, null);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        DiscoverySearchResultActivity screen = Robolectric.buildActivity(
                DiscoverySearchResultActivity.class, intent).setup().get();
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(screen.findViewById(R.id.search_result_list))
                .contains("Lake loop"));
        List<String> shown = SignedInApp.shownTexts(screen.findViewById(R.id.search_result_list));
        assertTrue(shown.toString(), !shown.contains("Night riders"));
    }
}
