/*
 * Lets the user choose where to start a team position share, then starts it on the server.
 * onCreate reads the car id and fills mRecentContactList from the local group chats, keeping only
 * types "1" and "6", newest first. The list is shown under a header row that opens
 * CreateNewCircleFragment, and a search fragment is added into its own area. A friend row, a
 * circle row and a circle returned through onActivityResult all end in setDialogUtils, which on
 * confirm calls either createTeamCircle (make a circle with that friend) or createTeam (use the
 * existing circle). Both requests ask for DEFAULT_TEAM_TIME and keep mBlockDialog up until a
 * reply; on success openTeamMap stores the end time, opens the circle's map and finishes this
 * activity.
 */
package cn.obnotra.iov.app.home.team;

import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.GroupChat;
import cn.obnotra.iov.app.data.database.DbHelperCircleTeam;
import cn.obnotra.iov.app.data.database.DbHelperGroupChat;
import cn.obnotra.iov.app.home.card.data.CardsData;
import cn.obnotra.iov.app.home.card.data.base.GroupChatCard;
import cn.obnotra.iov.app.model.GroupChatItem;
import cn.obnotra.iov.app.share.SelectSharePlatformListAdapt;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.bean.TeamCreateRequest;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.CreateTeamCircleTask;
import cn.obnotra.iov.app.webapi.task.TeamCreateTask;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;

/**
 * Picks where to start sharing positions: a recent friend (a new circle is made with him), a
 * recent circle, or a new circle of picked friends and cars (CreateNewCircleFragment). The search
 * box (SearchCircleForTeamFragment) searches the same recent chats.
 */
public class SelectCircleForTeamActivity extends BaseActivity {

    /**
     * Seconds a newly started team runs.
     */
    private static final long DEFAULT_TEAM_TIME = 2 * 60 * 60;
    /**
     * The request CreateNewCircleFragment's first row opens the circle pick with.
     */
    private static final int REQUEST_SELECT_CIRCLE = 2049;

    /**
     * The list of recent chats, with the "create new" row added as a header.
     */
    private ListView mListView;
    /**
     * Recent one-to-one chats ("1") and circles ("6"), latest first.
     */
    private final ArrayList<GroupChatItem> mRecentContactList = new ArrayList<>();
    /**
     * Read from the launching intent and passed to CreateNewCircleFragment.
     */
    private String mCarId;
    /**
     * Non-null only while the new-circle pick is shown. It stops showNewCircleFragment from adding
     * a second one, and it is the fragment that removeFragment removes.
     */
    private CreateNewCircleFragment mNewCircleFragment;
    /**
     * Blocking dialog kept up during a server request. It is dismissed on failure, on error, or in
     * openTeamMap on success.
     */
    private BlockDialog mBlockDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_circle_for_team_activity);
        mCarId = IntentExtra.getCarId(getIntent());
        mBlockDialog = new BlockDialog(mActivity);
        setHeaderLeftTextBtn();
        setHeaderTitle(getString(R.string.team_position_share));
        setPageInfoStatic();
        // initData runs before initView so the list is already filled when the adapter is built
        // over it.
        initData();
        initView();
    }

    private void initData() {
        CardsData cardsData = new CardsData();
        // Fills cardsData.groupIdToGroupChatCard for the signed-in account; null entries in that
        // map are skipped below.
        DbHelperGroupChat.getGroupChats(cardsData, getAccountUserId(), null);
        for (GroupChatCard card : cardsData.groupIdToGroupChatCard.values()) {
            if (card == null) {
                continue;
            }
            card.update();
            GroupChat chat = card.getGroupChat();
            // Only one-to-one chats ("1") and circles ("6") become rows; every other chat type is
            // dropped.
            if (chat != null && ("1".equals(chat.groupType) || "6".equals(chat.groupType))) {
                GroupChatItem item = new GroupChatItem();
                // A friend's chat is keyed by the friend, who becomes the member of a new circle.
                item.groupId = "1".equals(chat.groupType) ? chat.pairMemberId : card.getGroupId();
                item.groupType = chat.groupType;
                item.name = card.getName();
                item.avatarPath = card.getAvatarPath();
                item.lastUpdateTime = chat.lastUpdateTime;
                mRecentContactList.add(item);
            }
        }
        // Newest first by lastUpdateTime, so the most recently active chat is the first row under
        // the header.
        ListSortUtils.sort(mRecentContactList, new GroupChatItem.LastUpdateTimeDescComparator());
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.select_circle_for_team_list);
        // The header is added before setAdapter, which older Android versions require. It shifts
        // every row position by one, which is why onItemClick reads items through
        // getItemAtPosition.
        View headView = LayoutInflater.from(mActivity).inflate(R.layout.select_share_platform_person_list_head, null);
        TextView createNewItem = (TextView) headView.findViewById(R.id.create_new_chat_item);
        createNewItem.setText(R.string.create_groups_and_a_position_shared);
        createNewItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNewCircleFragment();
            }
        });
        mListView.addHeaderView(headView);
        mListView.setAdapter(new SelectSharePlatformListAdapt(mActivity, mRecentContactList));
        // Touching the list hides the keyboard. Returning false leaves the touch to the list, so
        // scrolling and row clicks still work.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewUtils.hideSoftInput(mActivity);
                return false;
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object obj = parent.getItemAtPosition(position);
                // The header row returns something that is not a GroupChatItem, so tapping it here
                // does nothing; its own click listener handles it.
                if (!(obj instanceof GroupChatItem)) {
                    return;
                }
                GroupChatItem item = (GroupChatItem) obj;
                if ("1".equals(item.groupType)) {
                    // For a friend row, groupId holds the friend's member id (set in initData). It
                    // is sent as the only member, with mtype 1, of the circle to be created.
                    ArrayList<TeamCreateRequest> idList = new ArrayList<TeamCreateRequest>();
                    TeamCreateRequest reqItem = new TeamCreateRequest();
                    reqItem.mid = item.groupId;
                    reqItem.mtype = 1;
                    idList.add(reqItem);
                    setDialogUtils(idList, null, getString(R.string.share_newChat_create_circleAndSend), true);
                } else {
                    // For a circle row, groupId is the circle itself, so the team is started in it
                    // directly.
                    setDialogUtils(null, item.groupId, "是否确定在[" + item.name + "]群组中发起位置共享？", false);
                }
            }
        });
        // The search fragment goes into its own container, apart from the list.
        getFragmentManager().beginTransaction()
                .add(R.id.select_share_platform_search_area, new SearchCircleForTeamFragment())
                .commit();
    }

    private void showNewCircleFragment() {
        if (mNewCircleFragment != null) {
            return;
        }
        // Hides the keyboard before the new-circle pick covers the screen.
        ViewUtils.hideSoftInput(mActivity);
        mNewCircleFragment = CreateNewCircleFragment.newInstance(mCarId);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(R.id.select_circle_for_team_fragment, mNewCircleFragment);
        ft.commit();
    }

    /**
     * Closes the new circle pick.
     */
    public void removeFragment() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.remove(mNewCircleFragment);
        ft.commit();
        // Clearing the field lets showNewCircleFragment open a fresh pick later.
        mNewCircleFragment = null;
    }

    /**
     * A circle picked from the user's circles: asks to start the team in it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the circle pick counts. The chosen circle's id and display
        // name come from the result intent, and the same confirmation is asked as for a circle
        // row.
        if (requestCode == REQUEST_SELECT_CIRCLE && resultCode == RESULT_OK) {
            setDialogUtils(null, IntentExtra.getGroupId(data),
                    "是否确定在[" + IntentExtra.getDisplayName(data) + "]群组中发起位置共享？", false);
        }
    }

    /**
     * Returns the list itself, not a copy.
     */
    public ArrayList<GroupChatItem> getRecentContactList() {
        return mRecentContactList;
    }

    /**
     * Asks msg; on yes starts the team: in a new circle of idList when isCreate, else in the
     * circle groupId.
     */
    public void setDialogUtils(final ArrayList<TeamCreateRequest> idList, final String groupId,
                               String msg, final boolean isCreate) {
        // Only the positive button starts anything; any other button just closes the dialog.
        // isCreate decides which request is sent, so idList is used only when it is true and
        // groupId only when it is false.
        DialogUtils.showAlertDialogChoose(mActivity, getString(R.string.tip), msg,
                getString(R.string.confirm), getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which != DialogInterface.BUTTON_POSITIVE) {
                            return;
                        }
                        if (isCreate) {
                            createTeamCircle(idList);
                        } else {
                            createTeam(groupId);
                        }
                    }
                });
    }

    /**
     * The server creates the circle and the team together; the new circle's id is known only from
     * the reply.
     */
    private void createTeamCircle(ArrayList<TeamCreateRequest> idList) {
        mBlockDialog.show();
        GroupWebService.getInstance().createTeamCircle(idList, DEFAULT_TEAM_TIME,
                new MyAppServerTaskCallback<CreateTeamCircleTask.QueryParams, CreateTeamCircleTask.BodyJO, CreateTeamCircleTask.ResJO>() {
                    @Override
                    public void onSuccess(CreateTeamCircleTask.QueryParams queryParams, CreateTeamCircleTask.BodyJO bodyJO, CreateTeamCircleTask.ResJO resJO) {
                        // Leaves mBlockDialog up; openTeamMap dismisses it. The circle id is read
                        // from resJO.result.gid because this path had no group id before.
                        openTeamMap(resJO.result.gid, resJO.result.end);
                    }

                    @Override
                    public void onFailure(CreateTeamCircleTask.QueryParams queryParams, CreateTeamCircleTask.BodyJO bodyJO, CreateTeamCircleTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable error) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        // Replies are accepted only while isDestroyedCompat reports the activity
                        // is not destroyed.
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * Starts a team in an existing circle; groupId is final so the success callback can open that
     * same circle.
     */
    private void createTeam(final String groupId) {
        mBlockDialog.show();
        GroupWebService.getInstance().createTeam(groupId, DEFAULT_TEAM_TIME,
                new MyAppServerTaskCallback<TeamCreateTask.QueryParams, TeamCreateTask.BodyJO, TeamCreateTask.ResJO>() {
                    @Override
                    public void onSuccess(TeamCreateTask.QueryParams queryParams, TeamCreateTask.BodyJO bodyJO, TeamCreateTask.ResJO resJO) {
                        // The circle id is already known here, so only the end time is taken from
                        // the reply.
                        openTeamMap(groupId, resJO.result.end);
                    }

                    @Override
                    public void onFailure(TeamCreateTask.QueryParams queryParams, TeamCreateTask.BodyJO bodyJO, TeamCreateTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable error) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * Saves the team's end and opens the circle on its map.
     */
    private void openTeamMap(String groupId, long endTime) {
        mBlockDialog.dismiss();
        // The end time is saved under the circle id before the map opens. "6" is the circle type,
        // matching initData. finish takes this picker off the back stack.
        DbHelperCircleTeam.saveCircleTeamEndTime(groupId, endTime);
        ActivityNav.chat().startCircleChatToMap(mActivity, groupId, "6", true, getPageInfo());
        finish();
    }
}
