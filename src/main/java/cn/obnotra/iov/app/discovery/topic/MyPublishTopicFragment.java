/*
 * Shows the user's published topics in a pull-to-refresh list backed by TopicListAdapter, fetched
 * from DiscoveryWebService with a fixed type parameter. Paging follows a server-supplied cursor:
 * each non-empty reply stores result.param in mRequestParam, which the next pull-up sends back,
 * while a null cursor asks for the start of the list. getTopicData serves the first load, retries
 * and both pull directions. Event bus messages update or remove topics already shown, and the
 * fragment is registered from onCreate until onDestroy.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.TopicInfoEvent;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetTopicListTask;
import cn.mitenix.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.HashMap;
import java.util.Map;

public class MyPublishTopicFragment extends BaseFragment {
    @InjectView(R.id.my_topic_recycler)
    PullToRefreshRecyclerView mPullRecyclerView;
    @InjectView(R.id.main_layout)
    RelativeLayout mMainLayout;
    private TopicListAdapter mAdapter;
    /**
     * Cursor for the next page as returned by the server; null means the first page.
     */
    private String mRequestParam;
    private ViewTipModule mViewTipModule;
    /**
     * Set when deletions empty the list, so the next pull lets an empty reply show the no-data
     * view.
     */
    private boolean isEmpty = false;

    public static MyPublishTopicFragment newInstance() {
        MyPublishTopicFragment instance = new MyPublishTopicFragment();
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusManager.global().registerSticky(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.topic_mine_recycle_layout, null);
        ButterKnife.inject(this, view);
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mPullRecyclerView, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getTopicData(true, true);
            }
        });
        initRecycler();
        return view;
    }

    private void initRecycler() {
        mPullRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mPullRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                getTopicData(isEmpty, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                getTopicData(isEmpty, false);
            }
        });
        mAdapter = new TopicListAdapter(mActivity, 6);
        mPullRecyclerView.setAdapter(mAdapter);
        getTopicData(true, true);
    }

    /**
     * isNeedModule lets empty or failed replies change the tip module's state view; isAllNotify
     * replaces the adapter data instead of appending. Example: after two pull-ups mRequestParam
     * holds the cursor from the second reply, and a pull-down ignores it and sends null.
     */
    private void getTopicData(final boolean isNeedModule, final boolean isAllNotify) {
        String requestParam = mRequestParam;
        if (isAllNotify) {
            // A full refresh must request the first page, or it would resume mid-list while
            // replacing the adapter contents.
            requestParam = null;
        }
        Map<String, String> param = new HashMap<>();
        param.put("type", "100");
        DiscoveryWebService.getInstance().getTopicList(true, param, requestParam, new MyAppServerGetTaskCallback<GetTopicListTask.QueryParams, GetTopicListTask.ResJO>() {
            @Override
            public void onSuccess(GetTopicListTask.QueryParams queryParams, Void aVoid, GetTopicListTask.ResJO resJO) {
                if (resJO.result != null && resJO.result.subjectlists != null && resJO.result.subjectlists.size() > 0) {
                    mViewTipModule.showSuccessState();
                    mAdapter.setData(resJO.result.subjectlists, isAllNotify);
                    // Stored only from non-empty replies, so an empty page keeps the previous
                    // cursor.
                    mRequestParam = resJO.result.param;
                    mPullRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
                } else if (isNeedModule) {
                    mViewTipModule.showNoDataStateWithImgAndText(R.drawable.ic_tip_image_04, getString(R.string.empty_data_suggest1));
                } else if (resJO.result != null && !isAllNotify) {
                    mPullRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                // Any successful reply clears the flag, so later pulls stop using the tip module.
                isEmpty = false;
                if (mPullRecyclerView.isRefreshing()) {
                    mPullRecyclerView.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(GetTopicListTask.QueryParams queryParams, Void aVoid, GetTopicListTask.ResJO resJO) {
                // Failure and error give the tip module different codes; without it only the
                // running refresh is ended.
                if (isNeedModule) {
                    mViewTipModule.showFailState("1001");
                } else {
                    mPullRecyclerView.onRefreshComplete();
                }
            }

            @Override
            public void onError(Throwable error) {
                if (isNeedModule) {
                    mViewTipModule.showFailState("1002");
                } else {
                    mPullRecyclerView.onRefreshComplete();
                }
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * Type 1 copies new praise, comment and view counts into the matching topic; type 2 removes it
     * by id.
     */
    public void onEventMainThread(TopicInfoEvent event) {
        if (event != null) {
            switch (event.getType()) {
                case 1:
                    // Updates are skipped when the event's current act is 6, the same value passed
                    // to TopicListAdapter in initRecycler.
                    if (event.getCurrentAct() != 6) {
                        mAdapter.updateData(event.getId(), event.getPraise(), event.getPraiseNum(), event.getCommentNum(), event.getSeeNum());
                    }
                    break;
                case 2:
                    mAdapter.daleteData(event.getId());
                    // When a removal empties the list, the cursor is cleared so the next pull-up
                    // asks for the first page again.
                    if (mAdapter.getItemCount() == 0) {
                        isEmpty = true;
                        mRequestParam = null;
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.global().unregister(this);
    }

}
