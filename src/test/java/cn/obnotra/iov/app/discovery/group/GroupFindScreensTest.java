/*
 * Drives the group-finding screens through Robolectric against an AppServerStub with a signed-in
 * user: the user's own groups with their local name search, the paged group list, the tag page,
 * the server search and the join request. Each screen is built from the intent ActivityNav starts
 * from a blank host activity. The test then waits for asynchronously loaded rows and reads either
 * the shown texts, the next started intent or the stub's group details. Membership in the stub's
 * seeded data decides which groups may appear where.
 */
package cn.obnotra.iov.app.discovery.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Finding groups: the user's own groups and their local search, the tag page, the server search
 * and the join request.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupFindScreensTest {

    /**
     * Started fresh in setUp, so joins made by one test never affect another.
     */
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

    private static List<String> shown(Activity screen) {
        // Collects texts from the whole window, so a match can come from the header as well as
        // from list rows.
        return SignedInApp.shownTexts(screen.getWindow().getDecorView());
    }

    @Test
    public void myGroupsListsTheUsersGroupsAndSearchesThemByName() throws Exception {
        ActivityNav.discovery().startMyGroupsActivity(mFrom, new PageInfo());
        MyGroupsActivity screen = Robolectric.buildActivity(MyGroupsActivity.class,
                shadowOf(mFrom).getNextStartedActivity()).setup().get();
        SignedInApp.idleUntil(() -> shown(screen).contains("Weekend drivers")
                && shown(screen).contains("Mountain roads"));
        // Night riders exists on the stub but is not among the user's groups, so the own-groups
        // list must leave it out.
        assertFalse(shown(screen).contains("Night riders"));

        screen.findViewById(R.id.topic_search_btn).performClick();
        ((EditText) screen.findViewById(R.id.search_input)).setText("mount");
        // The lowercase "mount" finds "Mountain", so the local search ignores case; only the
        // search result view is read, not the full list behind it.
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(
                screen.findViewById(R.id.search_groups_result)).toString().contains("Mountain"));
        assertFalse(SignedInApp.shownTexts(screen.findViewById(R.id.search_groups_result))
                .toString().contains("Weekend"));
    }

    @Test
    public void aGroupWithoutAPictureShowsTheOneTheServerDrawsForIt() throws Exception {
        ActivityNav.discovery().startMyGroupsActivity(mFrom, new PageInfo());
        // Uses SignedInApp.open rather than building from the intent by hand; both start from the
        // intent ActivityNav just started.
        MyGroupsActivity screen = SignedInApp.open(mFrom, MyGroupsActivity.class);
        // the server's 48 px square takes the place of the 45 px default
        SignedInApp.idleUntil(() -> {
            // face_ico is null until a row has been bound, which is why the lookup sits inside the
            // wait.
            ImageView avatar = screen.findViewById(R.id.face_ico);
            return avatar != null && avatar.getDrawable().getIntrinsicWidth() == 48;
        });
    }

    @Test
    public void theGroupListShowsAPageOfGroupsAndOffersTheTagPage() throws Exception {
        ActivityNav.discovery().startGroupActivity(mFrom, new PageInfo());
        GroupActivity screen = Robolectric.buildActivity(GroupActivity.class,
                shadowOf(mFrom).getNextStartedActivity()).setup().get();
        SignedInApp.idleUntil(() -> shown(screen).contains("Weekend drivers"));
        assertTrue(shown(screen).contains("Drives out of town every weekend"));
        // The pull-to-refresh wrapper holds the RecyclerView, and the adapter count comes from
        // that inner view.
        RecyclerView list = ((PullToRefreshRecyclerView) screen.findViewById(R.id.group_list)).getRefreshableView();
        // One page of the stub's groups is exactly two items.
        assertEquals(2, list.getAdapter().getItemCount());

        // The header's right button opens the tag page instead of a search.
        screen.findViewById(R.id.header_right_text).performClick();
        assertEquals(GroupSearchTagActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theTagPageListsTagsAndATappedTagSearchesForIt() throws Exception {
        ActivityNav.discovery().startGroupSiftingTagActivity(mFrom, new PageInfo(), 2055, "");
        GroupSearchTagActivity screen = Robolectric.buildActivity(GroupSearchTagActivity.class,
                shadowOf(mFrom).getNextStartedActivity()).setup().get();
        SignedInApp.idleUntil(() -> shown(screen).contains("Mountain"));
        assertTrue(shown(screen).containsAll(List.of("Style", "Weekend", "Place", "Lake")));

        View lake = null;
        // Tags are found among the touchable views by their text, so the loop does not depend on
        // where Lake is laid out.
        for (View v : screen.findViewById(R.id.search_select_marker).getTouchables()) {
            if (v.findViewById(R.id.tagflow_text) != null
                    && "Lake".equals(((TextView) v.findViewById(R.id.tagflow_text)).getText().toString())) {
                lake = v;
            }
        }
        lake.performClick();
        // Tapping a tag does not filter in place; it opens the group search with the tag as its
        // search text.
        Intent search = shadowOf(screen).getNextStartedActivity();
        assertEquals(GroupSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("Lake", IntentExtra.getSearchContent(search));
    }

    @Test
    public void theSearchShowsMatchingPublicGroupsAndARowOpensTheGroupPage() throws Exception {
        ActivityNav.discovery().startGroupsSearchActivity(mFrom, "night", new PageInfo(), "1");
        GroupSearchActivity screen = Robolectric.buildActivity(GroupSearchActivity.class,
                shadowOf(mFrom).getNextStartedActivity()).setup().get();
        SignedInApp.idleUntil(() -> shown(screen).contains("Night riders"));
        // The server search is by text, so Weekend drivers must not come back for "night".
        assertFalse(shown(screen).contains("Weekend drivers"));

        RecyclerView list = screen.findViewById(R.id.search_result_list);
        // The row's content view, not the row itself, is the one that opens the group page.
        list.getChildAt(0).findViewById(R.id.group_item_content).performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(GroupDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("g2", IntentExtra.getGroupId(page));
    }

    @Test
    public void sendingAJoinRequestToAnOpenGroupMakesTheUserAMember() throws Exception {
        ActivityNav.discovery().startJoinGroupActivity(mFrom, "g2", new PageInfo());
        JoinGroupActivity screen = Robolectric.buildActivity(JoinGroupActivity.class,
                shadowOf(mFrom).getNextStartedActivity()).setup().get();
        ((EditText) screen.findViewById(R.id.join_group_input)).setText("Hi, I drive at night");
        screen.findViewById(R.id.header_right_text).performClick();
        // The screen closes once the request has been answered, and the user then shows up among
        // g2's members on the stub.
        SignedInApp.idleUntil(screen::isFinishing);
        assertTrue(mStub.state().object("groupDetails").getAsJsonObject("g2")
                .getAsJsonObject("members").has(SignedInApp.UID));
    }

    @Test
    public void aJoinMessageIsCutAtAHundredCharacters() throws Exception {
        ActivityNav.discovery().startJoinGroupActivity(mFrom, "g3", new PageInfo());
        JoinGroupActivity screen = Robolectric.buildActivity(JoinGroupActivity.class,
                shadowOf(mFrom).getNextStartedActivity()).setup().get();
        EditText input = screen.findViewById(R.id.join_group_input);
        // Twenty characters more than the limit are typed.
        input.setText("x".repeat(120));
        assertEquals(100, input.getText().length());
        // The counter shows the characters left, not the ones used: 100 kept out of 100 leaves
        // "0".
        assertEquals("0", ((TextView) screen.findViewById(R.id.txt_length)).getText().toString());
    }
}
