/*
 * Picks where a forwarded message goes. onCreate reads the ForwardMessage from the intent and
 * shows its body. initData fills and sorts the recent-chat lists from the local group-chat store.
 * initView shows one of those lists and adds the search fragment, which can read the same lists
 * through the public getters. Tapping a row, or any call to setDialogUtils, opens a confirm
 * dialog; confirming sends a forward built from the message's type and body and closes the screen.
 */
package cn.obnotra.iov.app.share;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.GroupChat;
import cn.obnotra.iov.app.data.database.DbHelperGroupChat;
import cn.obnotra.iov.app.home.card.data.CardsData;
import cn.obnotra.iov.app.home.card.data.base.GroupChatCard;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.model.GroupChatItem;
import cn.obnotra.iov.app.share.data.ForwardMessage;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;

import java.util.ArrayList;

/**
 * 选择转发/分享的去处；显示要转发的消息. The recent chats and circles are listed (and searched by
 * SelectSharePlatformSearchListFragment); a picked one gets the message after a confirm.
 */
public class SelectSharePlatformActivity extends BaseActivity {

    /**
     * The caller must put a ForwardMessage under this key; without it onCreate fails at once,
     * because it reads msgBody right away.
     */
    public static final String INTENT_KEY_FORWARD_MESSAGE = "intent_key_forward_message";

    private ForwardMessage mMessage;
    /**
     * Recent one-to-one chats ("1") and circles ("6"), latest first.
     */
    private final ArrayList<GroupChatItem> mRecentContactList = new ArrayList<>();
    /**
     * The one-to-one chats of mRecentContactList.
     */
    private final ArrayList<GroupChatItem> mRecentP2PList = new ArrayList<>();
    /**
     * false: the list (and the search) covers chats and circles; true: one-to-one chats only.
     */
    private boolean mChatListType = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_share_platform);
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.share_kator_friend);
        mMessage = (ForwardMessage) getIntent().getSerializableExtra(
                INTENT_KEY_FORWARD_MESSAGE);
        TextView contentTv = (TextView) findViewById(R.id.navi_content_tv);
        contentTv.setText(mMessage.msgBody);
        // initData must run first, because the adapter and the search fragment both use the lists
        // it fills.
        initData();
        initView();
    }

    private void initData() {
        CardsData cardsData = new CardsData();
        DbHelperGroupChat.getGroupChats(cardsData, getAccountUserId(), null);
        // Null cards are skipped. Each card is updated before its chat, name and avatar are read,
        // and cards with no group chat or of any other type are left out.
        for (GroupChatCard card : cardsData.groupIdToGroupChatCard.values()) {
            if (card == null) {
                continue;
            }
            card.update();
            GroupChat chat = card.getGroupChat();
            if (chat != null && ("1".equals(chat.groupType) || "6".equals(chat.groupType))) {
                GroupChatItem item = new GroupChatItem();
                item.groupId = card.getGroupId();
                item.groupType = chat.groupType;
                item.name = card.getName();
                item.avatarPath = card.getAvatarPath();
                item.lastUpdateTime = chat.lastUpdateTime;
                // A one-to-one chat goes into both lists as the same GroupChatItem object.
                mRecentContactList.add(item);
                if ("1".equals(chat.groupType)) {
                    mRecentP2PList.add(item);
                }
            }
        }
        // Both lists are sorted newest first after the loop, so the rows do not depend on the
        // order the cards came in.
        ListSortUtils.sort(mRecentContactList, new GroupChatItem.LastUpdateTimeDescComparator());
        ListSortUtils.sort(mRecentP2PList, new GroupChatItem.LastUpdateTimeDescComparator());
    }

    private void initView() {
        ListView listView = (ListView) findViewById(R.id.recent_chat_person_list);
        listView.setAdapter(new SelectSharePlatformListAdapt(mActivity,
                mChatListType ? mRecentP2PList : mRecentContactList));
        // Hides the soft keyboard whenever the list is touched; returning false lets the list
        // still scroll and take clicks.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewUtils.hideSoftInput(mActivity);
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row object comes from the adapter and is cast to GroupChatItem, so the
                // adapter's items must be of that type.
                GroupChatItem item = (GroupChatItem) parent.getItemAtPosition(position);
                setDialogUtils(item.name, item.groupId, item.groupType);
            }
        });
        getFragmentManager().beginTransaction()
                .add(R.id.select_share_platform_search_area, new SelectSharePlatformSearchListFragment())
                .commit();
    }

    /**
     * Returns the activity's own list rather than a copy, so any change made through it shows here
     * too.
     */
    public ArrayList<GroupChatItem> getRecentContactList() {
        return mRecentContactList;
    }

    public ArrayList<GroupChatItem> getRecentP2PList() {
        return mRecentP2PList;
    }

    public boolean getsChatListType() {
        return mChatListType;
    }

    /**
     * Asks whether to send to name; on yes the message goes into that chat and the screen closes.
     */
    public void setDialogUtils(String name, final String groupId, final String groupType) {
        // Needs only name, groupId and groupType, so any caller holding a GroupChatItem can raise
        // the same confirm. groupId and groupType pick the chat the forward is built for.
        DialogUtils.showAlertDialogChoose(mActivity, getString(R.string.share_newChat_send), name,
                getString(R.string.share_SEND), getString(R.string.share_newChat_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Only the positive button sends; any other button just closes the dialog
                        // and the screen stays open.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            String userId = getAccountUserId();
                            // The forward is built from the message's type and body alone and
                            // handed to the message controller under the current account. The
                            // toast and finish follow at once, without waiting for delivery.
                            getAppHelper().getMessageController().sendMessage(userId,
                                    new OutgoingMessageFactory(userId, groupId, groupType)
                                            .createForward(mMessage.msgType, mMessage.msgBody));
                            ToastUtils.show(mActivity, getString(R.string.already_send));
                            finish();
                        }
                    }
                });
    }
}
