/*
 * Loads one group's messages and plays its voice messages. The subclass must set mGroupId before
 * initChatBaseFragmentAndGetMeg, since the first load and every event filter read it. Every load,
 * whether first, pulled or event-driven, goes through updateMsg to MoreTask, which reads the local
 * store off the main thread and replaces mChatBeanList in place. Voice events fill
 * mVoicePlayQueue; playVoice takes one message at a time and each onPlayStop starts the next.
 */
package cn.obnotra.iov.app;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import cn.obnotra.iov.app.chat.ChatAdapter;
import cn.obnotra.iov.app.chat.ChatAdapterHelper;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.voice.VoicePlayUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.events.MessageChangeEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageDeleteEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageReceiverEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageSendEvent;
import cn.obnotra.iov.app.sys.eventbus.events.VoicePlayRestart;
import cn.obnotra.iov.app.sys.eventbus.events.VoicePlayStart;
import cn.obnotra.iov.app.sys.eventbus.events.VoicePlayStop;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.mitenix.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Base of the one-group chat screens (car, person, public account). The subclass sets mGroupId
 * (and mGroupType) and hands its list to initChatBaseFragmentAndGetMeg; from then on the newest
 * messages of the group are loaded into it, older ones on a pull, the list reloads when a
 * message of the group is received, sent, changed or deleted, and tapped voice messages play in
 * a queue.
 */
public class ChatBaseFragment extends BaseActivity implements VoicePlayUtils.VoicePlayCallback {

    /** Messages loaded at least, and added by each pull. */
    private static final int PAGE_SIZE = 40;
    /**
     * Voice queue modes: SINGLE plays the tapped message only, MULTI also the later unread ones
     * and newly received ones, NONE is idle.
     */
    private static final int VOICE_QUEUE_SINGLE = 1;
    private static final int VOICE_QUEUE_MULTI = 2;
    private static final int VOICE_QUEUE_NONE = 4;

    /**
     * Must be set by the subclass before init; while it is null, change and delete events are
     * ignored.
     */
    protected String mGroupId;
    protected String mGroupType;
    /**
     * Used for the adapter, every local-store query and the read and opened marks.
     */
    protected String mUserId;

    /**
     * Passed to the adapter and only changed in place (clear, addAll), never replaced.
     */
    private final List<Message> mChatBeanList = new ArrayList<>();
    private PullToRefreshRecyclerView mRefreshView;
    private ChatAdapter mChatAdapter;
    /**
     * Last RecyclerView scroll state; 0 is the library's idle state, so onScrolled calls made
     * while idle never start a load.
     */
    private int mScrollState = 0;

    private final VoicePlayUtils mVoicePlayUtils = VoicePlayUtils.getInstanceForMusic();
    private final LinkedList<Message> mVoicePlayQueue = new LinkedList<>();
    private Message mCurVoiceMsg;
    private int mVoiceQueueStatus = VOICE_QUEUE_NONE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserId = getAccountUserId();
    }

    /**
     * The sender type of the signed-in user, as the adapter and the voice queue compare it.
     */
    private String getSenderType() {
        return "1";
    }

    /**
     * Sets up the message list and loads the newest messages of mGroupId, scrolled to the end.
     */
    protected void initChatBaseFragmentAndGetMeg(PullToRefreshRecyclerView listView) {
        mRefreshView = listView;
        // The adapter gets the same sender type that isUnheardVoice compares.
        mChatAdapter = new ChatAdapter(mChatBeanList, this, mUserId, getSenderType());
        mRefreshView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setAdapter(mChatAdapter);
        mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Asks for everything shown plus one page: with 40 shown this loads the newest 80,
                // replacing the list, so older history comes in at the top.
                updateMsg(mChatBeanList.size() + PAGE_SIZE, false);
            }
        });
        mRefreshView.getRefreshableView().setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                mScrollState = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Scrolling up to the top loads older messages without a pull, while there are any.
                if (mScrollState != 0
                        && mRefreshView.isReadyForPullStart()
                        && mRefreshView.getMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    // Starts the same load as a manual pull; the mode is PULL_FROM_START only
                    // while MoreTask last got a full result.
                    mRefreshView.setRefreshing();
                }
            }
        });
        mVoicePlayUtils.registerCallback(this);
        // First load: the list is empty, so onMegChange asks for one page (40) and scrolls to the
        // newest.
        onMegChange(true, 0);
    }

    /**
     * Subscribes to the message events once the screen is built; a screen that subscribed itself
     * already (the car chat, for its own events) is on the same bus and is not subscribed twice.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Asks the server for the group's info and members; the reply is stored by the callback.
     */
    protected void updateGroupInfoAndMember() {
        GroupWebService.getInstance().getGroupInfoAndMember(true, mGroupId,
                new GetGroupInfoAndMemberTaskCallback() {
                    @Override
                    public boolean acceptResp() {
                        // A reply arriving after the screen is destroyed is refused.
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * Stacks the list from its end unless every message fits on the screen, so the newest
     * message sits right above the input. Tried again after layout while no item is visible.
     */
    protected void setStackFromEnd() {
        LinearLayoutManager layoutManager =
                (LinearLayoutManager) mRefreshView.getRefreshableView().getLayoutManager();
        // -1 from either call means no item is completely visible yet.
        int firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
        if (firstPosition != -1 && lastPosition != -1) {
            // Example: 5 messages all visible give first 0 and last 4 = size - 1, so stacking is
            // off and they sit at the top; 50 messages showing 30 to 45 turn it on.
            layoutManager.setStackFromEnd(
                    !(firstPosition == 0 && lastPosition == mChatBeanList.size() - 1));
        } else {
            // Retried every 50 ms until some item is completely visible.
            mRefreshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setStackFromEnd();
                }
            }, 50);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Emptied before stopPlay, so any stop callback that follows finds nothing left to play
        // and idles.
        mVoicePlayQueue.clear();
        mVoicePlayUtils.stopPlay();
        mVoicePlayUtils.unregisterCallback(this);
    }

    private void updateMsg(long num, boolean setSelectLast) {
        // Each call runs its own task; the list ends with whichever task's result is posted last.
        new MoreTask(num, setSelectLast, mGroupId).execute();
    }

    /**
     * Reloads as many messages as are shown plus the new ones, never fewer than a page, so
     * history already loaded stays.
     */
    private void onMegChange(boolean isScrollEnd, int addSize) {
        // Example: 3 shown and none added asks for 40; 42 shown plus 2 received asks for 44.
        long num = mChatBeanList.size() + addSize;
        if (num < PAGE_SIZE) {
            num = PAGE_SIZE;
        }
        updateMsg(num, isScrollEnd);
    }

    /**
     * Marks the group read and loads its newest `limit` messages off the main thread, then
     * replaces the list with them.
     */
    private class MoreTask extends AsyncTask<Void, Void, List<Message>> {
        private final long limit;
        private final boolean shouldSetSelection;
        /**
         * Copied at construction, so a running task keeps the group it was started for.
         */
        private final String groupId;

        MoreTask(long limit, boolean shouldSetSelection, String groupId) {
            this.limit = limit;
            this.shouldSetSelection = shouldSetSelection;
            this.groupId = groupId;
        }

        @Override
        protected List<Message> doInBackground(Void... voids) {
            // Runs on every load, so each pull and each event-driven reload marks the group read
            // again.
            AppHelper.getInstance().getMessageController().setGroupMessageRead(mUserId, groupId);
            return AppHelper.getInstance().getMessageData().getGroupMessageList(mUserId, groupId, (int) limit);
        }

        @Override
        protected void onPostExecute(List<Message> list) {
            // A result that arrives after destruction is dropped before any view is touched.
            if (isDestroyedCompat()) {
                return;
            }
            // Read before onRefreshComplete ends the refreshing state; it tells a pull load from
            // an event reload.
            boolean isRefresh = mRefreshView.isRefreshing();
            mRefreshView.onRefreshComplete();
            int selection = mChatBeanList.size();
            mChatBeanList.clear();
            mChatBeanList.addAll(list);
            mChatAdapter.notifyDataSetChanged();
            // Fewer than asked for: no older messages are left to pull.
            if (list.size() < limit) {
                // Example: 80 asked and 65 returned disables pulling; exactly 80 keeps it, and the
                // next pull then returns fewer.
                mRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
            } else {
                mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            if (mChatBeanList.size() > 0) {
                if (isRefresh) {
                    // Older rows are added at the top, so new size minus old size is the row that
                    // was first before: 80 after 40 lands on position 40.
                    mRefreshView.getRefreshableView().scrollToPosition(mChatBeanList.size() - selection);
                } else if (shouldSetSelection) {
                    // Only when no pull was running; a pull never jumps to the newest.
                    mRefreshView.getRefreshableView().scrollToPosition(mChatBeanList.size() - 1);
                }
            }
            // Delayed so the new rows are laid out before the visible positions are read.
            mRefreshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setStackFromEnd();
                }
            }, 50);
        }
    }

    /**
     * A voice message from someone else that was not listened to yet.
     */
    private boolean isUnheardVoice(Message message) {
        // All four must hold; a message from the signed-in user, as isSameSender judges it, never
        // counts.
        return "2".equals(message.msgType) && "2".equals(message.msgSource)
                && !ChatAdapterHelper.isSameSender(mUserId, getSenderType(), message.senderId, message.senderType)
                && "10".equals(message.msgReadStatus);
    }

    private void resetVoiceQueue() {
        mCurVoiceMsg = null;
        mVoiceQueueStatus = VOICE_QUEUE_NONE;
        mVoicePlayQueue.clear();
        mVoicePlayUtils.stopPlay();
    }

    /**
     * Plays the head of the queue; a message whose sound is not downloaded is skipped with a
     * toast. The next one starts from onPlayStop.
     */
    private void playVoice() {
        if (mVoicePlayQueue.isEmpty()) {
            mCurVoiceMsg = null;
            mVoiceQueueStatus = VOICE_QUEUE_NONE;
            return;
        }
        // Takes the oldest entry, so messages play in the order they were queued.
        mCurVoiceMsg = mVoicePlayQueue.remove(0);
        if ("10".equals(mCurVoiceMsg.msgExtraStatus) && mCurVoiceMsg.msgExtraLocalUri != null
                && mCurVoiceMsg.msgExtraLocalUri.length() > 0) {
            mVoicePlayUtils.play(this, mCurVoiceMsg.msgExtraLocalUri, (int) mCurVoiceMsg.getId());
            AppHelper.getInstance().getMessageController().setMessageOpened(mUserId, mCurVoiceMsg.msgId, true);
        } else {
            Toast.makeText(this, getString(R.string.unable_play_voice), Toast.LENGTH_SHORT).show();
            // The recursion moves to the next entry; each unplayable message gives its own toast,
            // and an empty queue ends as idle.
            playVoice();
        }
    }

    @Override
    public void onPlayStart(int key) {

    }

    @Override
    public void onPlayStop(int key) {
        // Redraws the rows so the finished message's state updates, then starts the next entry.
        mChatAdapter.notifyDataSetChanged();
        playVoice();
    }

    public void onEventMainThread(MessageChangeEvent event) {
        Message message = event.getMessage();
        // A change in another group, or with no message, is ignored; the reload keeps the current
        // count and does not scroll.
        if (message != null && mGroupId != null && mGroupId.equals(message.groupId)) {
            onMegChange(false, 0);
        }
    }

    /**
     * Stays at the end if the newest message was shown; during continuous playback the received
     * unheard voice messages join the queue.
     */
    public void onEventMainThread(MessageReceiverEvent event) {
        Set<String> groupIds = event.getGroupIds();
        if (groupIds != null && groupIds.contains(mGroupId)) {
            LinearLayoutManager layoutManager =
                    (LinearLayoutManager) mRefreshView.getRefreshableView().getLayoutManager();
            // Taken before the reload, from what was on screen: with 40 rows and row 39 fully
            // visible it is true.
            boolean isShowLatest =
                    layoutManager.findLastCompletelyVisibleItemPosition() == mChatBeanList.size() - 1;
            // Grows the load by one row per message id in the event, so the shown history is kept.
            onMegChange(isShowLatest, event.getMsgIdToGroupId().size());
            if (mVoiceQueueStatus == VOICE_QUEUE_MULTI) {
                for (String msgId : event.getMsgIdToGroupId().keySet()) {
                    Message message = AppHelper.getInstance().getMessageData().getMessage(mUserId, msgId);
                    if (mGroupId.equals(event.getMsgIdToGroupId().get(msgId))
                            && !message.isEmptyContent() && isUnheardVoice(message)) {
                        // Appended at the end, so new voices play after those already waiting.
                        mVoicePlayQueue.add(message);
                    }
                }
            }
        }
    }

    public void onEventMainThread(MessageSendEvent event) {
        Set<String> groupIds = event.getGroupIds();
        if (groupIds != null && groupIds.contains(mGroupId)) {
            // The user's own sends always scroll to the newest message.
            onMegChange(true, event.getMsgIdToGroupId().size());
        }
    }

    public void onEventMainThread(MessageDeleteEvent event) {
        if (mGroupId != null && mGroupId.equals(event.getGroupId())) {
            onMegChange(false, 0);
        }
    }

    /**
     * Plays the tapped voice message and then every later unheard one.
     */
    public void onEventMainThread(VoicePlayStart event) {
        // A tap during playback first stops the old queue.
        resetVoiceQueue();
        String msgId = event.getMessageId();
        if (msgId != null) {
            boolean found = false;
            for (Message message : mChatBeanList) {
                if (msgId.equals(message.msgId)) {
                    // found stays true after the match, so the tapped message and every later one
                    // are checked; the tapped one is queued only if it is itself unheard,
                    // otherwise play starts at the next unheard one.
                    found = true;
                }
                if (found && isUnheardVoice(message)) {
                    mVoicePlayQueue.add(message);
                }
            }
            // Set before playVoice, which sets NONE again when nothing was queued, as when msgId
            // is not in the list.
            mVoiceQueueStatus = VOICE_QUEUE_MULTI;
            playVoice();
        }
    }

    /**
     * Plays the tapped voice message again, alone.
     */
    public void onEventMainThread(VoicePlayRestart event) {
        resetVoiceQueue();
        String msgId = event.getMessageId();
        if (msgId != null) {
            for (Message message : mChatBeanList) {
                if (msgId.equals(message.msgId)) {
                    if ("2".equals(message.msgType)) {
                        mVoicePlayQueue.add(message);
                    }
                    // Stops at the first match; a match of any other type leaves the queue empty.
                    break;
                }
            }
            mVoiceQueueStatus = VOICE_QUEUE_SINGLE;
            playVoice();
        }
    }

    public void onEventMainThread(VoicePlayStop event) {
        resetVoiceQueue();
    }
}
