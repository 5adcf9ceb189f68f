/*
 * Shows the account's notification messages of type "89" in a pull-to-refresh list. A worker
 * thread reads messages from the notify message controller and posts the results to the
 * main-thread handler. The handler rebuilds two paired lists: parsed ServerMsg models for the
 * adapter, and raw Message records at the same indexes. REFRESH_DATA_END then stops the refresh
 * indicator and redraws. A pull-down, or any add, change or delete event for "89", reloads the
 * first page, while a pull-up appends the next page. Taps and long presses arrive as
 * ServerNotifyEvent positions into both lists.
 */
package cn.obnotra.iov.app.notify.servemsg;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.events.NotifyMsgAddEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NotifyMsgChangeEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NotifyMsgDeleteEvent;
import cn.obnotra.iov.app.util.ActionSheetDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.webview.data.KartorDataUtils;
import cn.mitenix.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ServerNotifyActivity extends BaseActivity{

    @InjectView(R.id.main_layout)
    RelativeLayout mMainLayout;

    @InjectView(R.id.id_group_msglist)
    PullToRefreshRecyclerView mPullRecyclerView;

    /**
     * Index i here and index i in mMessageList always describe the same message, because both
     * lists gain an entry together and only when the message body parses.
     */
    private List<ServerMsg> mServerMsgList = new ArrayList<>();
    private List<Message> mMessageList = new ArrayList<>();

    private ServerNotifyAdapter mAdapter;
    /**
     * Built with the activity on the main thread, so its messages and posted runnables run on the
     * main looper, the only thread that changes the adapter's lists.
     */
    private Handler mHandler = new MyHandler();
    private static final int REFRESH_DATA_END = 1;

    private ActionSheetDialog clearDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_group_msglist_layout);
        // Injection has to come before the list setup below, which dereferences mPullRecyclerView.
        ButterKnife.inject(this);

        // The check avoids registering twice; onDestroy unregisters, so event handlers stop
        // running once the activity is gone.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        /**
         * 自定义标题栏
         */
        setHeaderRightImageBtn(R.drawable.friend_home_more_btn);
        setHeaderTitle(getResources().getString(R.string.title_server_notify));
        setTitleVisibility(View.VISIBLE);
        setHeaderLeftTextBtn();
        setPageInfoStatic();

        mAdapter = new ServerNotifyAdapter(mActivity,
                mServerMsgList);
        mPullRecyclerView.setAdapter(mAdapter);
        // BOTH turns on pull-down (full reload) and pull-up (next page), handled by the listener
        // below.
        mPullRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mPullRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Emptying and notifying first clears the screen at once, before the background
                // reload delivers the fresh list.
                mServerMsgList.clear();
                mMessageList.clear();
                mAdapter.notifyDataSetChanged();
                refreshDataAll();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                queryMore();
            }
        });

        // Loads the first page as soon as the view is set up.
        refreshDataAll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.header_right_btn)
    public  void clickRightBtn(){
        // The dialog and its button listeners are built on the first click only and then reused;
        // the isShowing check keeps a second click from showing it again.
        if(clearDialog == null) {
            clearDialog = new ActionSheetDialog(mActivity);
            View diaLogView = getLayoutInflater().inflate(
                    R.layout.notify_activity_clear_action_sheet, null);
            clearDialog.setContentView(diaLogView);
            Button clearAll = (Button) diaLogView.findViewById(R.id.clear_all);
            Button clearBut = (Button) diaLogView.findViewById(R.id.cancel);

            clearBut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearDialog.dismiss();
                }
            });

            clearAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearDialog.dismiss();
                    // This deletes the stored type "89" messages but leaves the local lists as
                    // they are; they change only on a reload, such as the one the
                    // NotifyMsgDeleteEvent handler starts for this type.
                    AppHelper.getInstance().getNotifyMessageController().deleteAllMessage(getAccountUserId(), "89");
                }
            });
        }
        if(!clearDialog.isShowing()){
            clearDialog.show();
        }
    }

    private void refreshDataAll() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // A reload always asks from offset 0 for at most 30 messages, so pages added by
                // pull-up are dropped when it runs.
                int len = 30;
                final List<Message> messages = AppHelper.getInstance().getNotifyMessageController().getMessageList(getAccountUserId(),
                        "89", 0, len);
                // All type "89" messages are marked read on the worker thread, right after the
                // fetch and before the list is shown.
                AppHelper.getInstance().getNotifyMessageController().setAllMessageRead(getAccountUserId(),
                        "89");
                // The adapter's lists change on the main thread, where a layout could otherwise
                // meet them half rebuilt (RecyclerView: "Inconsistency detected").
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                synchronized (mServerMsgList) {
                    // Both lists are cleared and refilled in the same pass, so their indexes stay
                    // paired.
                    mServerMsgList.clear();
                    mMessageList.clear();
                    if (messages != null && !messages.isEmpty()) {
                        for (Message msg : messages) {
                            if (msg != null) {
                                try {
                                    // msgBody holds JSON for a ServerMsg; the id, send time and
                                    // prompt status are then taken from the stored record,
                                    // replacing whatever the JSON carried. A body that throws
                                    // while parsing is skipped for both lists.
                                    ServerMsg msgModel = (ServerMsg) MyJsonUtils.jsonToBean(msg.msgBody, ServerMsg.class);
                                    msgModel.messageId = msg.msgId;
                                    msgModel.msgSendTime = msg.msgSendTime;
                                    msgModel.promptStatus = msg.notifyPromptStatus;
                                    mServerMsgList.add(msgModel);
                                    mMessageList.add(msg);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // Sent even when nothing was loaded, so the refresh indicator stops in every
                    // case.
                    mHandler.sendEmptyMessage(REFRESH_DATA_END);
                }
                    }
                });

            }
        }).start();
    }

    private void queryMore() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                int start;
                // The offset is the number of models already shown; with 30 shown, the next page
                // is asked for from index 30.
                if (mServerMsgList != null && mServerMsgList.size() > 0) {
                    start = mServerMsgList.size();
                } else {
                    start = 0;
                }
                final List<Message> messages = AppHelper.getInstance().getNotifyMessageController().getMessageList(getAccountUserId(),
                        "89", start);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                synchronized (mServerMsgList) {
                    // Unlike a reload, nothing is cleared here: new entries are appended to the
                    // end of both lists.
                    if (messages != null && !messages.isEmpty()) {
                        for (Message msg : messages) {
                            if (msg != null) {
                                try {
                                    ServerMsg msgModel = (ServerMsg) MyJsonUtils.jsonToBean(msg.msgBody, ServerMsg.class);
                                    msgModel.messageId = msg.msgId;
                                    msgModel.msgSendTime = msg.msgSendTime;
                                    msgModel.promptStatus = msg.notifyPromptStatus;
                                    mServerMsgList.add(msgModel);
                                    mMessageList.add(msg);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    mHandler.sendEmptyMessage(REFRESH_DATA_END);
                }
                    }
                });

            }
        }).start();
    }

    /**
     * Runs on the main thread, and position indexes mServerMsgList. The check drops positions past
     * the end: with 5 messages, only 0 to 4 pass.
     */
    public void onEventMainThread(ServerNotifyEvent event) {
        if(event != null){
            if(event.position <= mServerMsgList.size() - 1) {
                ServerMsg msg = mServerMsgList.get(event.position);
                switch(event.actType) {
                    // Action 2 is a tap: the message is marked as needing no further prompt, then
                    // its url, if not empty, is opened with the jump_mode_normal option.
                    case 2:
                        //单击事件跳转
                        AppHelper.getInstance()
                                .getNotifyMessageController()
                                .setMessageUnneedPrompt(getAccountUserId(), msg.messageId,
                                        "89");
                        if(!TextUtils.isEmpty(msg.url)) {
                            KartorDataUtils.openUrl(mActivity, msg.url, "jump_mode_normal");
                        }
                        break;
                    case 3:
                        //长按弹出操作对话框
                        doItemLongClick(event.position);
                        break;

                }
            }
        }
    }

    /**
     * Reloads only when the set of added types contains "89"; other types are ignored.
     */
    public void onEventMainThread(NotifyMsgAddEvent event) {
        Set<String> types = event.getTypes();
        if (types != null && types.contains("89")) {
            refreshDataAll();
        }
    }

    public void onEventMainThread(NotifyMsgChangeEvent event) {
        String type = event.getType();
        // Same filter as the add event, but this event carries a single type string.
        if (type != null && type.equals("89")) {
            refreshDataAll();
        }
    }

    public void onEventMainThread(NotifyMsgDeleteEvent event) {
        String type = event.getType();
        if (type != null && type.equals("89")) {
            refreshDataAll();
        }
    }

    /**
     * Inner, non-static handler, so it reaches the activity's list view and adapter directly.
     */
    private class MyHandler extends Handler {

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case REFRESH_DATA_END:
                    // Ends the refresh animation for either pull direction, then redraws the
                    // adapter from the rebuilt lists.
                    mPullRecyclerView.onRefreshComplete();
                    mAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    private void doItemLongClick(int position) {
        // Uses the raw record paired with the tapped model; a position beyond the list shows no
        // dialog.
        if(mMessageList != null && position <= mMessageList.size() - 1) {
            Message msg = mMessageList.get(position);
            DialogUtils.showChatLongClickDialog(mActivity, msg);
        }
    }
}
