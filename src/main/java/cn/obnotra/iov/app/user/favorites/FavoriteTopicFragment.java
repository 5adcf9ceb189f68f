/*
 * Shows a paged, pull-to-refresh list of topics fetched from DiscoveryWebService with a fixed
 * "type" option, and keeps it in step with topic events from the global event bus. initRecycler
 * sets up the list and starts the first load. After that, getFavoriteTopics is re-entered from
 * pull-down, pull-up and the tip view's retry, and its callback fills mDataList and hands it to
 * refreshView. mRequestParam carries the paging cursor between calls, and the pull mode is widened
 * or narrowed according to what each page returns.
 */
package cn.obnotra.iov.app.user.favorites;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.topic.TopicListAdapter;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.TopicInfoEvent;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.entity.TopicResJo;
import cn.obnotra.iov.app.webapi.task.GetTopicListTask;
import cn.obnotra.iov.app.widget.DividerItemDecoration;
import cn.mitenix.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

public class FavoriteTopicFragment extends BaseFragment implements RecyclerItemClickListener {

    private static final int DEFAULT_PAGE_SIZE = 10;

    @InjectView(R.id.main_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.id_favorite_recycler)
    PullToRefreshRecyclerView mPullRecyclerView;

    /**
     * Paging cursor taken from the last response's result.param; null asks for the first page, and
     * the stored value is sent back to fetch the next one.
     */
    private String mRequestParam;
    private Context mContext;
    private TopicListAdapter mAdapter;
    /**
     * Topics accumulated across pages; they are cleared only inside a successful full reload, so a
     * failed refresh keeps what was already shown.
     */
    private ArrayList<TopicResJo> mDataList = new ArrayList<TopicResJo>();
    private ViewTipModule mViewTipModule;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sticky registration, so a TopicInfoEvent posted before this view existed can still be
        // delivered; it is paired with unregister in onDestroy.
        EventBusManager.global().registerSticky(this);
        View root = inflater.inflate(R.layout.favorite_recycler_layout, container, false);
        ButterKnife.inject(this, root);
        mContext = getActivity();

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.global().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created after injection because it wraps mMainLayout and the list; its retry callback
        // reloads from the first page.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mPullRecyclerView, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getFavoriteTopics(true);
            }
        });
        initRecycler();
    }

    private void initRecycler() {
        // The 7 passed here is the same value onEventMainThread compares against getCurrentAct to
        // decide whether to skip an update.
        mAdapter = new TopicListAdapter(mActivity, 7);
        mPullRecyclerView.setAdapter(mAdapter);
        // Starts with pull-down only; pull-up is enabled in the success callback once a non-empty
        // page arrives.
        mPullRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mPullRecyclerView.addItemDecoration(new DividerItemDecoration(mContext));
        mPullRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                getFavoriteTopics(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                getFavoriteTopics(false);
            }
        });
        // Initial load, started only after the adapter and refresh listener are in place so the
        // callback has something to fill.
        getFavoriteTopics(true);
    }

    /**
     * isAllNotify true means reload from the first page and replace the list; false appends the
     * next page using the stored cursor.
     */
    private void getFavoriteTopics(final boolean isAllNotify) {
        if (isAllNotify) {
            mRequestParam = null;
        }
        HashMap<String, String> optionMap = new HashMap<String, String>();
        optionMap.put("type", "101");
        DiscoveryWebService.getInstance().getTopicList(true, optionMap, mRequestParam,
                new MyAppServerGetTaskCallback<GetTopicListTask.QueryParams, GetTopicListTask.ResJO>() {
                    @Override
                    public void onSuccess(GetTopicListTask.QueryParams requestData,
                                          Void responseData, GetTopicListTask.ResJO responseJo) {
                        try {
                            // The list is cleared here, on success, rather than before the
                            // request, so the old rows stay on screen while loading.
                            if (isAllNotify) {
                                mDataList.clear();
                            }
                            if (null != responseJo.result && null != responseJo.result.subjectlists
                                    && responseJo.result.subjectlists.size() > 0) {
                                mDataList.addAll(responseJo.result.subjectlists);
                                // A non-empty page means more may follow, so pull-up to load more
                                // is switched on.
                                mPullRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
                            } else {
                                // Empty page with nothing displayed: the empty-data tip replaces
                                // the list, and the early return skips both the cursor update and
                                // refreshView.
                                if (mAdapter.getItemCount() == 0) {
                                    mViewTipModule.showNoDataStateWithImgAndText(R.drawable.ic_tip_image_04, getString(R.string.empty_data_suggest1));
                                    return;
                                }
                                // An empty page during load-more means the end was reached, so
                                // pull-up is switched off again; an empty pull-down leaves the
                                // mode unchanged.
                                if (null != responseJo.result && !isAllNotify && null != mPullRecyclerView) {
                                    mPullRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                }
                            }
                            // Saved for the next pull-up. This runs after the empty check, so the
                            // early return above leaves the previous cursor in place.
                            mRequestParam = responseJo.result.param;
                        } catch (Exception e) {
                        }
                        refreshView();
                    }

                    @Override
                    public void onFailure(GetTopicListTask.QueryParams requestData,
                                          Void responseData, GetTopicListTask.ResJO responseJo) {
                        mViewTipModule.showFailState("1001");
                    }

                    @Override
                    public void onError(Throwable error) {
                        mViewTipModule.showFailState("1002");
                    }

                    // Returns false once the fragment is destroyed, telling the callback that the
                    // response is no longer wanted.
                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * Pushes the whole accumulated list to the adapter, shows the content state and ends the pull
     * animation.
     */
    private void refreshView() {
        if (null == mDataList && mDataList.size() == 0) {
            mViewTipModule.showNoDataStateWithImgAndText(R.drawable.ic_tip_image_04, getString(R.string.empty_data_suggest1));
        } else {
            mViewTipModule.showSuccessState();
            SharedPreferencesUtils.getLastLoc(mActivity);
            mAdapter.setData(mDataList, true);
            mPullRecyclerView.onRefreshComplete();
        }
    }

    @Override
    public void onRecyclerItemClick(int position) {
        ActivityNav.discovery().startActivityIntro(mActivity, 0L, 0, ((BaseActivity) mActivity).getPageInfo());
    }

    //***********************************************接收回复,点赞,取消点赞的广播*************************************
    public void onEventMainThread(TopicInfoEvent event) {
        // Type 1 refreshes the praise, comment and view counts for one topic, and type 2 removes
        // it from the adapter; other types are ignored.
        if (null != event) {
            switch (event.getType()) {
                case 1:
                    // Events whose getCurrentAct equals the 7 this adapter was built with are
                    // skipped.
                    if (event.getCurrentAct() != 7) {
                        mAdapter.updateData(event.getId(), event.getPraise(), event.getPraiseNum(),
                                event.getCommentNum(), event.getSeeNum());
                    }
                    break;
                case 2:
                    mAdapter.daleteData(event.getId());
                    break;
                default:
                    break;
            }
        }
    }

}
