/*
 * Runs the group tasks against an AppServerStub: editing a group, searching, joining, leaving, and
 * listing members and the user's groups. The token helper stamps every QueryParams with the
 * signed-in user and session by reflection, so each test only sets the fields that matter to it.
 * Writes are always followed by reads that show the change, and refusals are checked through
 * Outcome.refusal(), which gives the error code the callback's onFailure received. Group g1 is
 * owned by UID and g2 is an open group he does not own.
 */
package cn.obnotra.iov.app.webapi.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.obnotra.iov.app.appserver.BaseAppServerUrl;
import cn.obnotra.iov.app.appserver.GroupAppServerUrl;
import cn.obnotra.iov.app.discovery.group.bean.Member;
import cn.obnotra.iov.app.httpclient.appserver.AppServerRequestExecutor;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.testsupport.Outcome;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The group tasks against the app-server replacement: edits, joins and exits change later reads;
 * the server's refusals reach onFailure with their code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GroupTasksTest {

    /**
     * Every request is made as this user and session; the stub accepts only this pair.
     */
    private static final String UID = "u1001";
    private static final String SID = "s-7f3a91";

    private AppServerStub mStub;

    @Before
    public void setUp() throws Exception {
        // The group URLs are built only from hostAppServer, so that is the only host redirected
        // here.
        mStub = AppServerStub.start();
        BaseAppServerUrl.hostAppServer = mStub.baseUrl();
        GroupAppServerUrl.initUrl();
        AppServerRequestExecutor.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        SignedInApp.stop(mStub);
    }

    /**
     * Sets the public userId and sessionId fields of any QueryParams by reflection and returns the
     * same object, so it can wrap a constructor inline. getField only finds public fields, so a
     * params class without public fields of exactly these names throws NoSuchFieldException.
     */
    private static <T> T token(T query) throws Exception {
        query.getClass().getField("userId").set(query, UID);
        query.getClass().getField("sessionId").set(query, SID);
        return query;
    }

    /**
     * Starts the edit and returns its Outcome without waiting; the caller picks ok() for an
     * expected success or refusal() for an expected refusal.
     */
    private Outcome<EditGroupInfoTask.QueryParams, Map<String, Object>, EditGroupInfoTask.ResJO> edit(
            EditGroupInfoTask.BodyJOBuilder body) throws Exception {
        Outcome<EditGroupInfoTask.QueryParams, Map<String, Object>, EditGroupInfoTask.ResJO> outcome = new Outcome<>();
        new EditGroupInfoTask(token(new EditGroupInfoTask.QueryParams()), body.build(), outcome).execute(true);
        return outcome;
    }

    /**
     * Lists the uids in a group's member list. ok() fails the test if the read itself is refused,
     * so a missing group cannot pass as an empty list.
     */
    private List<String> memberIds(String gid) throws Exception {
        GetGroupMemberTask.QueryParams query = token(new GetGroupMemberTask.QueryParams());
        query.gid = gid;
        Outcome<GetGroupMemberTask.QueryParams, Void, GetGroupMemberTask.ResJO> outcome = new Outcome<>();
        new GetGroupMemberTask(query, outcome).execute(true);
        List<String> ids = new ArrayList<>();
        for (Member member : outcome.ok().result.items) {
            ids.add(member.uid);
        }
        return ids;
    }

    @Test
    public void theOwnersNewDescriptionIsWhatTheSearchShows() throws Exception {
        // The owner's edit is checked with ok() before searching, so the search sees the new text.
        edit(EditGroupInfoTask.BodyJOBuilder.create().groupId("g1").groupDesc("Lakes on Sundays")).ok();

        GetGroupListSearchTask.Body body = new GetGroupListSearchTask.Body();
        // The keyword does not occur in the new description, so group g1 has to be found by its
        // other data while its gcontent shows the edit.
        body.keyword = "weekend";
        Outcome<GetGroupListSearchTask.QueryParams, GetGroupListSearchTask.Body, GetGroupListSearchTask.ResJO> found = new Outcome<>();
        new GetGroupListSearchTask(token(new GetGroupListSearchTask.QueryParams()), body, found).execute(true);
        assertEquals("Lakes on Sundays", found.ok().result.items.get(0).gcontent);
    }

    @Test
    public void editsByOthersAndOverlongDescriptionsAreRefused() throws Exception {
        // g2 is not owned by UID, so even a short description is refused.
        assertEquals(9999, edit(EditGroupInfoTask.BodyJOBuilder.create().groupId("g2").groupDesc("mine")).refusal());
        StringBuilder tooLong = new StringBuilder();
        // 301 characters must be refused; the test does not fix the exact limit below that.
        for (int i = 0; i < 301; i++) {
            tooLong.append('x');
        }
        assertEquals(9999, edit(EditGroupInfoTask.BodyJOBuilder.create().groupId("g1").groupDesc(tooLong.toString())).refusal());
    }

    @Test
    public void joiningAnOpenGroupAndLeavingItChangeItsMembers() throws Exception {
        JoinGroupTask.Body join = new JoinGroupTask.Body();
        join.gid = "g2";
        Outcome<JoinGroupTask.QueryParams, JoinGroupTask.Body, JoinGroupTask.ResJO> joined = new Outcome<>();
        new JoinGroupTask(token(new JoinGroupTask.QueryParams()), join, joined).execute(true);
        // A join of the open group g2 answers flag 1, and the member list then includes UID.
        assertEquals(1, joined.ok().result.flag);
        assertTrue(memberIds("g2").contains(UID));

        DeleteUserGroupsTask.QueryParams exit = token(new DeleteUserGroupsTask.QueryParams());
        exit.gid = "g2";
        Outcome<DeleteUserGroupsTask.QueryParams, Void, AppServerResJO> left = new Outcome<>();
        new DeleteUserGroupsTask(exit, left).execute(true);
        // ok() both waits for the exit and asserts it succeeded before the user's group list is
        // read.
        left.ok();
        Outcome<GetGroupListTask.QueryParams, Void, GetGroupListTask.ResJO> mine = new Outcome<>();
        new GetGroupListTask(token(new GetGroupListTask.QueryParams()), mine).execute(true);
        for (GetGroupListTask.ResJO.Items item : mine.ok().result.items) {
            // The gid is passed as the assertion message, so a failure names the group still
            // listed.
            assertTrue(item.gid, !"g2".equals(item.gid));
        }
    }

    @Test
    public void theOwnerCannotLeaveHisGroup() throws Exception {
        DeleteUserGroupsTask.QueryParams exit = token(new DeleteUserGroupsTask.QueryParams());
        exit.gid = "g1";
        Outcome<DeleteUserGroupsTask.QueryParams, Void, AppServerResJO> refused = new Outcome<>();
        new DeleteUserGroupsTask(exit, refused).execute(true);
        // The owner's exit from g1 is refused, and the member list proves he is still in it.
        assertEquals(9999, refused.refusal());
        assertTrue(memberIds("g1").contains(UID));
    }
}
