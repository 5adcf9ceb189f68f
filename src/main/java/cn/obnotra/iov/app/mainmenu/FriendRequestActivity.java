/*
 * Shows the stored friend request messages for the current account in a ListView, or an
 * empty-state prompt when there are none. initView creates the list once and shares it with the
 * adapter, so updateMessageList refills it in place and then notifies the adapter. The screen
 * reloads on each onStart and on every AddFriendsMsgBaseEvent received while registered, which is
 * only between onStart and onStop. Each reload also marks all messages read. Tapping a message
 * opens its detail page, and a long press offers to delete it.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.AddFriendsMsgBaseEvent;
import cn.obnotra.iov.app.sys.eventbus.util.EventBusUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;

public class FriendRequestActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {
    private static final String TAG = FriendRequestActivity.class.getSimpleName();
    private FriendRequestListAdapter mAdapter;
    private View headLayout;
    private ArrayList<Message> msgList;

    @InjectView(R.id.friend_request_list)
    ListView mListView;
    @InjectView(R.id.common_list_empty_layout)
    RelativeLayout mEmptyLayout;
    @InjectView(R.id.none_data_prompt_tv)
    TextView mNoneDataPrompt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_request_activity);
        // initView must follow the injection because it uses mListView, which is null until then.
        ButterKnife.inject(mActivity);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBusManager.global().register(this);
        updateMessageList();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBusManager.global().unregister(this);
    }

    private void initView() {
        setHeaderLeftTextBtn();
        setHeaderTitle("新朋友");
        setPageInfoStatic();
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        // The empty header takes position 0, so list positions are one more than message indexes,
        // and getItemAtPosition(0) returns no Message.
        headLayout = LayoutInflater.from(mActivity).inflate(R.layout.list_head_empty_view, null);
        // The header is added before setAdapter, which older ListView versions require.
        mListView.addHeaderView(headLayout);
        msgList = new ArrayList<Message>();
        mAdapter = new FriendRequestListAdapter(mActivity, msgList);
        mListView.setAdapter(mAdapter);
    }

    private void updateMessageList() {
        // Cleared and refilled instead of replaced, because the adapter holds this same list
        // instance.
        msgList.clear();
        msgList.addAll(getAppHelper().addFriendsMsgData().getMessageList(getAccountUserId()));
        if (msgList != null && msgList.size() > 0) {
            ViewUtils.visible(mListView);
            ViewUtils.gone(mEmptyLayout);
            mAdapter.notifyDataSetChanged();
        } else {
            ViewUtils.gone(mListView);
            ViewUtils.visible(mEmptyLayout);
            mNoneDataPrompt.setText(getString(R.string.have_no_friend));
        }
        // This runs on both branches, so opening or refreshing the screen marks every message for
        // the account read, even when the list is empty.
        getAppHelper().addFriendsMsgData().setAllMessageRead(getAccountUserId());
    }

    /**
     * Reloads the whole list from storage for any AddFriendsMsgBaseEvent, so the rows follow
     * whatever changed the stored messages.
     */
    public void onEventMainThread(AddFriendsMsgBaseEvent event) {
        Log.d(TAG, "on event:" + EventBusUtils.getEventName(event));
        updateMessageList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object object = parent.getItemAtPosition(position);
        // The instanceof check filters out the header row, whose item is not a Message.
        if (object instanceof Message) {
            ActivityNav.user().startNewFriendDetailActvity(mActivity, (Message)object,
                    mPageInfo);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final Message message = (Message)parent.getItemAtPosition(position);
        // 列表头没有对应的消息
        if (message == null) {
            return false;
        }
        DialogUtils.showAlertDialogChoose(mActivity, "提示", "确认删除该消息?", "确定", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE: {
                        // hasDelete stays false when the helper or its data store is missing, so
                        // that case also shows the failure toast.
                        boolean hasDelete = false;
                        if (getAppHelper() != null && getAppHelper().addFriendsMsgData() != null) {
                            hasDelete = getAppHelper().addFriendsMsgData().deleteMessage(
                                    getAccountUserId(), message.msgId);
                        }
                        if (!hasDelete) {
                            ToastUtils.show(mActivity, getString(R.string.delete_fail));
                        }
                        break;
                    }
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });
        // Returning true consumes the long press so it does not also fire as an item click.
        return true;
    }
}
