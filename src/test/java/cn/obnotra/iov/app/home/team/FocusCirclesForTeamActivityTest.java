/*
 * Opens FocusCirclesForTeamActivity through the intent ActivityNav builds and checks its list and
 * search against the circles in the server state. The test waits for the first load, narrows the
 * list by typing into the search box, then taps the one remaining row and reads the result intent
 * the screen finishes with.
 */
package cn.obnotra.iov.app.home.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The pick of a circle for a team (opened from the new-circle page's first row): only the user's
 * circles without a running team are listed (g1 has one), the search keeps those whose name holds
 * the text, and a tap returns the circle.
 */
@RunWith(RobolectricTestRunner.class)
public class FocusCirclesForTeamActivityTest {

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
    public void listsCirclesWithoutTeamAndReturnsThePickedOne() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // 2049 is passed to ActivityNav as given; the intent it starts is taken from the calling
        // activity's shadow and built into the screen.
        ActivityNav.user().startFocusCirclesForTeam(from, 2049, new PageInfo());
        Intent intent = shadowOf(from).getNextStartedActivity();
        FocusCirclesForTeamActivity screen = Robolectric.buildActivity(
                FocusCirclesForTeamActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.list_circles);
        SignedInApp.idleUntil(() -> list.getAdapter().getCount() > 0);
        List<String> shown = SignedInApp.shownTexts(list);
        assertTrue(shown.toString(), shown.contains("Mountain roads"));
        // This circle belongs to the user but must be left out of the list.
        assertFalse(shown.toString(), shown.contains("Weekend drivers"));

        EditText search = screen.findViewById(R.id.search_input);
        search.setText("Weekend");
        // The search filters only the circles already listed, so a name held only by a left-out
        // circle gives an empty list.
        SignedInApp.idleUntil(() -> list.getAdapter().getCount() == 0);
        search.setText("Mount");
        SignedInApp.idleUntil(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Tapping a row finishes the screen at once, so isFinishing can be checked without idling.
        assertTrue(screen.isFinishing());
        Intent picked = shadowOf(screen).getResultIntent();
        // The result must carry both the circle's id and its display name.
        assertEquals("g3", IntentExtra.getGroupId(picked));
        assertEquals("Mountain roads", IntentExtra.getDisplayName(picked));
    }
}
