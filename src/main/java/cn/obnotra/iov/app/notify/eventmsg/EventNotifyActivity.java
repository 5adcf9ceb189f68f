/*
 * Shows a pull-to-refresh list of notification messages of type "93" for the current account,
 * backed by one list that the adapter and every background task share. onCreate binds views,
 * builds the adapter over that list and starts a full reload, then registers for EventBus events.
 * Pulling down reloads the first page, and pulling up appends the next page starting at the
 * current list size. Add, change and delete events for type "93" trigger the same full reload. The
 * header right button opens an action sheet that can delete all messages of that type.
 */
package cn.obnotra.iov.app.notify.eventmsg;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.events.NotifyMsgAddEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NotifyMsgChangeEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NotifyMsgDeleteEvent;
import cn.obnotra.iov.app.util.ActionSheetDialog;
import cn.mitenix.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class EventNotifyActivity extends BaseActivity{
    
    @InjectView(R.id.notify_lv)
    PullToRefreshRecyclerView mRefreshView;
    
    /**
     * Created in the constructor and never replaced, so the adapter built in initView keeps seeing
     * every later clear and addAll on this same list.
     */
    private List<Message> mNotifyList;
    
    private EventNotifyAdapter mAdapter;
    
    private ActionSheetDialog clearDialog;
    
    public EventNotifyActivity() {
        mNotifyList = new ArrayList<Message>();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_notify);
        // Must run before initView, because mRefreshView stays null until it is injected.
        ButterKnife.inject(this);
        setHeaderLeftTextBtn();
        setHeaderRightImageBtn(R.drawable.friend_home_more_btn);
        setHeaderTitle("活动提醒");
        setPageInfoStatic();
        initView();
        // Registered after initView, so an event handler's reload always finds the adapter and
        // refresh view already set up.
        EventBus.getDefault().register(this);
    }
    
    private void initView(){
        mAdapter = new EventNotifyAdapter(mNotifyList, mActivity);
        mRefreshView.setLayoutManager(new LinearLayoutManager(this, 
                LinearLayoutManager.VERTICAL, false));
        mRefreshView.setAdapter(mAdapter);
        mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // The list is emptied and the adapter notified at once, so old rows disappear
                // while the reload runs.
                mNotifyList.clear();
                mAdapter.notifyDataSetChanged();
                refreshDataAll();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                queryMore();
            }
        });
        mNotifyList.clear();
        refreshDataAll();
    }
    
    private void refreshDataAll(){
        new AsyncTask<Void, Void, List<Message>>(){

            @Override
            protected List<Message> doInBackground(Void... params) {
                // Only the first 30 messages are loaded; later pages come from queryMore.
                int len = 30;
                List<Message> list = AppHelper.getInstance().getNotifyMessageController().getMessageList(getAccountUserId(), 
                        "93", 0, len);
                // 全部设置已读
                AppHelper.getInstance().getNotifyMessageController().setAllMessageRead(getAccountUserId(), "93");
                return list;
            }

            @Override
            protected void onPostExecute(List<Message> list) {
                // Ends the pull indicator whether this reload came from a pull or from an event.
                mRefreshView.onRefreshComplete();
                // The result replaces the list instead of being appended, so overlapping reloads
                // (for example a pull plus an event) leave one copy of the first page, not
                // duplicates.
                mNotifyList.clear();
                mNotifyList.addAll(list);
                mAdapter.notifyDataSetChanged();
            }
        }.execute();
    }
    
    private void queryMore(){
        new AsyncTask<Void, Void, List<Message>>(){

            @Override
            protected List<Message> doInBackground(Void... params) {
                // The offset is the number of rows already shown, for example 30 after one full
                // reload, so the next page starts at index 30; an empty list starts at 0.
                int start = 0;
                if (mNotifyList != null && mNotifyList.size() > 0) {
                    start = mNotifyList.size();
                }
                List<Message> list = AppHelper.getInstance().getNotifyMessageController().getMessageList(getAccountUserId(), 
                        "93", start);
                return list;
            }

            @Override
            protected void onPostExecute(List<Message> list) {
                mRefreshView.onRefreshComplete();
                // Appends to the rows already shown, unlike refreshDataAll, which replaces them.
                mNotifyList.addAll(list);
                mAdapter.notifyDataSetChanged();
            }
        }.execute();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the event handlers from reloading a destroyed screen.
        EventBus.getDefault().unregister(this);
    }
    
    @OnClick(R.id.header_right_btn)
    public void clickRightBtn() {
        // The dialog and its button listeners are built once, on the first click, and reused for
        // later clicks.
        if (clearDialog == null) {
            clearDialog = new ActionSheetDialog(mActivity);
            View view = getLayoutInflater().inflate(R.layout.notify_activity_clear_action_sheet, null);
            clearDialog.setContentView(view);
            Button clearBtn = (Button) view.findViewById(R.id.clear_all);
            Button cancelBtn = (Button) view.findViewById(R.id.cancel);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearDialog.dismiss();
                }
            });
            
            clearBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearDialog.dismiss();
                    // The shown list is not changed here; it is reloaded only through the
                    // NotifyMsgDeleteEvent handler, if such an event arrives.
                    AppHelper.getInstance().getNotifyMessageController().deleteAllMessage(getAccountUserId(), 
                            "93");
                }
            });
        }
        
        // The check keeps repeated clicks from calling show on a dialog that is already open.
        if (!clearDialog.isShowing()) {
            clearDialog.show();
        }
    }
    
    /**
     * An add event can carry several types; the list reloads only if "93" is among them, and a
     * null set is ignored.
     */
    public void onEventMainThread(NotifyMsgAddEvent e) {
        Set<String> types = e.getTypes();
        if (types != null && types.contains("93")) {
            refreshDataAll();
        }
    }

    public void onEventMainThread(NotifyMsgChangeEvent e) {
        String type = e.getType();
        // A change event without a type is ignored; any type other than "93" also causes no
        // reload.
        if (type == null)
            return;
        
        if (type.equals("93")) {
            refreshDataAll();
        }
    }
    
    public void onEventMainThread(NotifyMsgDeleteEvent e) {
        String type = e.getType();
        if (type == null)
            return;
        
        if (type.equals("93")) {
            refreshDataAll();
        }
    }

}
