/*
 * Builds a picker for inviting one contact into a group whose details arrive in the intent.
 * initData reads the account's group chats from the local database and keeps those of type "1" or
 * "6". It marks each one whose paired member already belongs to the target group, sorts them
 * newest first, and keeps only type "1" entries still marked "0" for the main list. Typing filters
 * that list by name into a second list shown over it. Tapping a row opens a confirmation dialog
 * that sends the invite request. A header row instead opens InvitationMemberFragment, which
 * removeFragment closes again. On success the screen finishes and, for the create flow, opens the
 * group chat.
 */
package cn.obnotra.iov.app.discovery.group;

import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.GroupChat;
import cn.obnotra.iov.app.data.content.GroupMember;
import cn.obnotra.iov.app.data.database.DbHelperGroup;
import cn.obnotra.iov.app.data.database.DbHelperGroupChat;
import cn.obnotra.iov.app.home.card.data.CardsData;
import cn.obnotra.iov.app.home.card.data.base.GroupChatCard;
import cn.obnotra.iov.app.model.GroupChatItem;
import cn.obnotra.iov.app.model.GroupInviteChatItem;
import cn.obnotra.iov.app.share.SelectSharePlatformListAdapt;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.obnotra.iov.app.webapi.task.GroupInvitedTask;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class GroupInvitedMemberActivity extends BaseActivity {
    @InjectView(R.id.recent_chat_person_list)
    ListView recentChatPersonListView;
    @InjectView(R.id.recent_chat_person_search_list)
    ListView recentChatPersonSearchListView;
    @InjectView(R.id.search_input)
    EditText serachContentText;
    @InjectView(R.id.edit_clear_btn)
    ImageButton mCleanBtn;
    /**
     * Read from the "groupInfo" intent extra; its gid is used both for the local member lookup and
     * for the invite request, so the extra must be present.
     */
    private GetGroupDetailTask.GroupInfo mGroupInfo;
    /**
     * 全体聊天成员
     */
    private ArrayList<GroupInviteChatItem> mRecentContactList;
    /**
     * Entries shown in the main list: the type "1" subset of mRecentContactList whose
     * contactStatus is "0", in newest-first order.
     */
    private ArrayList<GroupChatItem> mRecentChatList = new ArrayList<>();
    /**
     * Search results drawn from mRecentChatList; cleared and refilled on each new keyword and
     * shown by mGroupInvitedAdapter.
     */
    ArrayList<GroupChatItem> mRecentContactSrearchList = new ArrayList<>();
    /**
     * 可以邀请
     */
    private SelectSharePlatformListAdapt mSelectSharePlatformListAdapt;//邀请
    private GroupInvitedAdapter mGroupInvitedAdapter;//搜索
    /**
     * Set only when the header row is tapped; removeFragment removes this same instance.
     */
    private InvitationMemberFragment mNewChatFragment;
    /**
     * Values compared against mTypeFrom; only VALUE_INVITED_TYPE_CREATE changes behaviour here,
     * opening the group chat after a successful invite.
     */
    public static final String VALUE_INVITED_TYPE_SET = "1";
    public static final String VALUE_INVITED_TYPE_DETAIL = "2";
    public static final String VALUE_INVITED_TYPE_CREATE = "3";
    private String mTypeFrom;//邀请来源
    /**
     * Guards the header click so that repeated taps never stack a second fragment; removeFragment
     * clears it.
     */
    private Boolean mIsShowFragment = false;
    /**
     * Last keyword that was actually filtered, so an unchanged keyword skips the filter; reset to
     * "" when the box empties so the same word filters again later.
     */
    String mSearchKeys = "";
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must fill the lists before initView hands them to the adapters, and injection
        // must come before initView and addListener touch the views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_invited_member_activity);
        ButterKnife.inject(this);
        initData();
        initView();
        addListener();
    }

    private void initData() {
        Intent intent = getIntent();
        mTypeFrom = IntentExtra.getTypeName(intent);
        mGroupInfo = (GetGroupDetailTask.GroupInfo) getIntent().getSerializableExtra("groupInfo");
        mRecentContactList = new ArrayList<>();
        CardsData cardsData = new CardsData();
        // Fills cardsData.groupIdToGroupChatCard with the account's chats; the null third argument
        // is passed as is.
        DbHelperGroupChat.getGroupChats(cardsData, getAccountUserId(), null);//群聊详情
        Collection<GroupChatCard> allGroups = cardsData.groupIdToGroupChatCard.values();
        for (GroupChatCard groupChatCard : allGroups) {
            if (groupChatCard != null) {
                groupChatCard.update();
                GroupChat chat = groupChatCard.getGroupChat();
                if (chat != null) {
                    String groupType = chat.groupType;
                    // Only group types "1" and "6" become candidates; other chat types never enter
                    // either list.
                    if ("1".equals(groupType) || "6".equals(groupType)) {
                        GroupInviteChatItem tempData = new GroupInviteChatItem();
                        tempData.groupId = groupChatCard.getGroupId();
                        tempData.groupType = groupType;
                        tempData.name = groupChatCard.getName();
                        tempData.avatarPath = groupChatCard.getAvatarPath();
                        tempData.lastUpdateTime = chat.lastUpdateTime;
                        tempData.memberId = chat.pairMemberId;
                        mRecentContactList.add(tempData);
                    }
                }
            }
        }

        // Members of the target group, used to flag candidates who are already members.
        ArrayList<GroupMember> groupMemberList = DbHelperGroup.getGroupMemberList(getAccountUserId(), mGroupInfo.gid);//群成员
        if (groupMemberList != null && groupMemberList.size() > 0) {
            // Map keyed by memberId so each candidate is checked with one lookup; members with a
            // null id are skipped, and for a duplicate id the later entry wins.
            HashMap<String, GroupMember> groupMemberMap = new HashMap<>(groupMemberList.size());
            for (GroupMember groupMember : groupMemberList) {
                if (groupMember == null) {
                    continue;
                }
                if (groupMember.memberId != null) {
                    groupMemberMap.put(groupMember.memberId, groupMember);
                }
            }
            for (GroupInviteChatItem data : mRecentContactList) {
                if (data == null) {
                    continue;
                }
                // Example: a chat whose pairMemberId is "m7", while the target group has a member
                // "m7", gets contactStatus "1" and is later left out of the main list.
                if (data.groupId != null && groupMemberMap.containsKey(data.memberId)) {

                    data.contactStatus = "1";
                }
            }
        }
        // Sorts newest first by lastUpdateTime before the filter below, so mRecentChatList
        // inherits that order.
        ListSortUtils.sort(mRecentContactList, new GroupChatItem.LastUpdateTimeDescComparator());
        for (int i = 0; i < mRecentContactList.size(); i++) {
            GroupInviteChatItem entity = mRecentContactList.get(i);
            // Example: entries (type "1", status "0"), (type "6", status "0") and (type "1",
            // status "1") yield only the first in mRecentChatList.
            if ("1".equals(entity.groupType) && entity.contactStatus.equals("0")) {
                mRecentChatList.add(entity);
            }
        }
    }

    private void initView() {
        setHeaderLeftTextBtn();
        setHeaderTitle("选择");
        setPageInfoStatic();
        addListHeaderView();
        mBlockDialog = new BlockDialog(mActivity);
        mGroupInvitedAdapter = new GroupInvitedAdapter(mActivity, mRecentContactSrearchList);
        recentChatPersonSearchListView.setAdapter(mGroupInvitedAdapter);
        mSelectSharePlatformListAdapt = new SelectSharePlatformListAdapt(this, mRecentChatList);
        recentChatPersonListView.setAdapter(mSelectSharePlatformListAdapt);
        // Hides the keyboard on any touch; returning false lets the list still scroll and receive
        // clicks.
        recentChatPersonListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewUtils.hideSoftInput(mActivity);
                return false;
            }
        });
        recentChatPersonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has a header row, so the adapter position is resolved through the
                // parent; the header yields no GroupInviteChatItem and the instanceof check
                // ignores it.
                Object obj = parent.getItemAtPosition(position);
                if (obj instanceof GroupInviteChatItem) {
                    GroupInviteChatItem item = (GroupInviteChatItem) obj;
                    setDialogUtils(item.name, item.memberId, item.groupType);
                }
            }
        });
    }
    private void addListHeaderView() {
        // Inflated without a parent; the view is then added as the list's header, so it scrolls
        // with the list.
        View headView = LayoutInflater.from(mActivity).inflate(R.layout.select_share_platform_person_list_head, null);
        recentChatPersonListView.addHeaderView(headView);
        TextView recentTitlePlace = (TextView) headView.findViewById(R.id.select_btn);
        recentTitlePlace.setText(getString(R.string.select_friends));
        View createNewChatItem = headView.findViewById(R.id.create_new_chat_item);
        createNewChatItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsShowFragment) {
                    ViewUtils.hideSoftInput(mActivity);
                    mNewChatFragment = new InvitationMemberFragment();
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    Bundle bundle = new Bundle();
                    // The fragment receives the group info under "mGroupInfo" and the invite
                    // source under "typeFrom".
                    bundle.putSerializable("mGroupInfo", mGroupInfo);
                    bundle.putString("typeFrom",mTypeFrom);
                    mNewChatFragment.setArguments(bundle);
                    // Added into the R.id.fragment_invitation container, over this screen, without
                    // replacing it.
                    ft.add(R.id.fragment_invitation, mNewChatFragment);
                    ft.commit();
                    mIsShowFragment = true;
                }
            }
        });
    }

    private void addListener() {
        recentChatPersonSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    GroupInviteChatItem mSearchResultSource = (GroupInviteChatItem) parent.getItemAtPosition(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Touching the search results hides the keyboard; returning false keeps normal scrolling.
        recentChatPersonSearchListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideInputMethod();
                return false;
            }
        });
        serachContentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed, so a keyword of only spaces counts as empty and hides the results list
                // and the clear button.
                String content = s.toString().trim();
                if (MyTextUtils.isEmpty(content)) {
                    ViewUtils.gone(recentChatPersonSearchListView, mCleanBtn);
                    mSearchKeys = "";
                } else {
                    ViewUtils.visible(recentChatPersonSearchListView, mCleanBtn);
                    // The list is refreshed only when a new filter actually ran.
                    boolean result = searchRecentConversationBean(content);
                    if (result) {
                        refreshListView();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @OnClick(R.id.edit_clear_btn)
    void onCleanText() {
        // Setting empty text fires onTextChanged, which hides the results and resets mSearchKeys.
        serachContentText.setText("");
        hideInputMethod();
    }

    /**
     * 根据名称过滤可邀请的联系人，关键字未变化时不重新过滤
     */
    private boolean searchRecentConversationBean(String keyword) {
        // Returns true only when a new filter ran; it returns false for a repeated keyword or when
        // mRecentContactList is empty. Example: typing "ab" and then "ab" again filters once.
        boolean result = false;
        if (mSearchKeys.equals(keyword)) {
            return result;
        }
        if (mRecentContactList == null || mRecentContactList.size() < 1) {
            return result;
        }
        // Cleared first so results from the previous keyword do not remain in the list.
        mRecentContactSrearchList.clear();
        for (GroupChatItem mDataSource : mRecentChatList) {
            boolean isMatch = StringSearchUtils.matchByContain(mDataSource.name, keyword, true);
            if (isMatch) {
                mRecentContactSrearchList.add(mDataSource);
            }
        }
        // The adapter is notified immediately here, and refreshListView notifies it once more
        // after a delay.
        mGroupInvitedAdapter.notifyDataSetChanged();
        mSearchKeys = keyword;
        result = true;
        return result;
    }

    public void hideInputMethod() {
        ViewUtils.hideSoftInput(mActivity);
    }

    private void refreshListView() {

        // Posts to the main-thread handler so the second notify runs 300 ms after the keystroke.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                mGroupInvitedAdapter.notifyDataSetChanged();
            }
        }, 300);

    }

    /**
     * Requires mNewChatFragment to have been created by the header click; clearing the flag lets
     * the header open a new fragment.
     */
    public void removeFragment() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.remove(mNewChatFragment);
        ft.commit();
        mIsShowFragment = false;
    }

    /**
     * Only the dialog's negative-button result sends the invite; the dialog is dismissed for
     * either button.
     */
    public void setDialogUtils(String name, final String id, final String groupType) {
        DialogUtils.showAlertDialogChoose(mActivity, getString(R.string.share_newChat_send), name,
                getString(R.string.share_newChat_cancel), getString(R.string.share_SEND),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            requestInvitationMember(id);
                        }
                    }
                });
    }

    private void requestInvitationMember(String memberId) {
        // A blank member id sends nothing and shows no message.
        if (!MyTextUtils.isBlank(memberId)) {
            GroupWebService.getInstance().getGroupInvited(true, mGroupInfo.gid, memberId, new MyAppServerTaskCallback<GroupInvitedTask.QueryParams, GroupInvitedTask.Body, GroupInvitedTask.ResJO>() {
                @Override
                public void onSuccess(GroupInvitedTask.QueryParams queryParams, GroupInvitedTask.Body body, GroupInvitedTask.ResJO appServerResJO) {
                    // The server's tip, when present, is shown before the screen closes.
                    if (MyTextUtils.isNotBlank(appServerResJO.result.tip)) {
                        ToastUtils.show(mActivity, appServerResJO.result.tip);
                    }
                    // After finishing, the create flow goes on to the group's chat; mTypeFrom must
                    // be non-null here, as equals is called on it.
                    finish();
                    if (mTypeFrom.equals(VALUE_INVITED_TYPE_CREATE)) {
                        if (MyTextUtils.isNotEmpty(mGroupInfo.gid)) {
                            ActivityNav.chat().startCircleChat(mActivity, mGroupInfo.gid, String.valueOf(mGroupInfo.gType),null);
                        }
                    }
                }

                @Override
                public void onFailure(GroupInvitedTask.QueryParams queryParams, GroupInvitedTask.Body body, GroupInvitedTask.ResJO appServerResJO) {
                    ToastUtils.showFailure(mActivity, appServerResJO);
                }

                @Override
                public void onError(Throwable throwable) {
                    ToastUtils.showError(mActivity);
                }

                @Override
                public boolean acceptResp() {
                    // Once the activity is destroyed, responses are refused, so these callbacks do
                    // not touch a dead screen.
                    return !isDestroyedCompat();
                }
            });
        }
    }
}
