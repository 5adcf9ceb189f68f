/*
 * Opens TeamMemberActivity and TeamTransferActivity for circle g1 through the intents ActivityNav
 * builds, each given the two-member list from team(). Both screens mix member rows with section
 * header rows, so rowOf finds a member's position by scanning the adapter items; it returns -1
 * until the member is there, which also makes it the wait condition. The member screen returns the
 * picked member as its result, while the transfer screen asks for confirmation in a dialog and
 * then writes the new role into the team held in the server state.
 */
package cn.obnotra.iov.app.home.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.discovery.group.bean.Member;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.app.webapi.task.GetGroupTeamMemberListTask;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The team's member list (opened from the team map's member button) and the transfer of the
 * team's lead, over circle g1's running team (head u1001, member u1002 "Zhou").
 */
@RunWith(RobolectricTestRunner.class)
public class TeamMemberScreensTest {

    private AppServerStub mStub;
    private Activity mFrom;

    @Before
    public void setUp() throws Exception {
        mStub = SignedInApp.start();
        // A plain activity that is set up serves as the caller for each screen, and its shadow
        // catches the intent that is started.
        mFrom = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        SignedInApp.stop(mStub);
    }

    /**
     * Only the member ids are set: the signed-in user as head and u1002 as the other member.
     */
    private static List<GetGroupTeamMemberListTask.ResJO.Member> team() {
        GetGroupTeamMemberListTask.ResJO.Member head = new GetGroupTeamMemberListTask.ResJO.Member();
        head.mid = SignedInApp.UID;
        GetGroupTeamMemberListTask.ResJO.Member zhou = new GetGroupTeamMemberListTask.ResJO.Member();
        zhou.mid = "u1002";
        return List.of(head, zhou);
    }

    /** The row of the list whose member is uid (the list holds section headers too). */
    private static int rowOf(ListView list, String uid) {
        // The scan reads adapter items rather than laid-out child views, so it finds a member even
        // in a row that is not drawn.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Member && uid.equals(((Member) item).uid)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void memberListShowsTheTeamAndReturnsThePickedMember() throws Exception {
        // The label and the numbers 1 and 7 are passed as given, and the screen must show the
        // transfer label somewhere in its window.
        ActivityNav.chat().startTeamJoinMember(mFrom, "g1", SignedInApp.UID, "领队", team(), 1,
                7, new PageInfo());
        Intent intent = shadowOf(mFrom).getNextStartedActivity();
        TeamMemberActivity screen = Robolectric.buildActivity(TeamMemberActivity.class, intent)
                .setup().get();
        ListView list = screen.findViewById(R.id.public_account_listview);
        SignedInApp.idleUntil(() -> rowOf(list, "u1002") >= 0);
        assertTrue(SignedInApp.shownTexts(screen.getWindow().getDecorView()).contains("转让"));

        int row = rowOf(list, "u1002");
        list.performItemClick(list.getChildAt(row), row, row);
        // Picking a member finishes the screen at once, with the member's user id in the result.
        assertTrue(screen.isFinishing());
        assertEquals("u1002", IntentExtra.getUserId(shadowOf(screen).getResultIntent()));
    }

    @Test
    public void transferHandsTheLeadToThePickedMember() throws Exception {
        ActivityNav.chat().startTeamTransfer(mFrom, "g1", SignedInApp.UID, team());
        Intent intent = shadowOf(mFrom).getNextStartedActivity();
        TeamTransferActivity screen = Robolectric.buildActivity(TeamTransferActivity.class, intent)
                .setup().get();
        ListView list = screen.findViewById(R.id.public_account_listview);
        SignedInApp.idleUntil(() -> rowOf(list, "u1002") >= 0);

        int row = rowOf(list, "u1002");
        list.performItemClick(list.getChildAt(row), row, row);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The transfer action sits on the dialog's negative button, whose text is checked before
        // it is clicked.
        assertEquals("转让", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        SignedInApp.idleUntil(screen::isFinishing);
        // After the transfer, u1002's role in g1's team must read 2 in the server state.
        assertEquals(2, mStub.state().object("teams").getAsJsonObject("g1").getAsJsonObject("members")
                .getAsJsonObject("u1002").get("role").getAsInt());
    }
}
