/*
 * Shows the user's commented topics in a pull-to-refresh list, fetching pages of DEFAULT_PAGE_SIZE
 * from DiscoveryWebService into MyCommentTopicAdapter. onCreateView builds the tip module and the
 * list, then initRecycler runs the first load. Pull-down reloads from the first page and pull-up
 * appends the next, both through getCommentData. mCurrentPage and isEmpty are shared by the
 * request callbacks and the delete-event handler. The fragment listens on the event bus from
 * onCreate until onDestroy.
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

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.MyCommentDeleteEvent;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetMyCommentTopicTask;
import cn.mitenix.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class MyCommentTopicFragment extends BaseFragment {

    private static final int DEFAULT_PAGE_SIZE = 10;
    @InjectView(R.id.my_topic_recycler)
    PullToRefreshRecyclerView mPullRecyclerView;
    @InjectView(R.id.main_layout)
    RelativeLayout mMainLayout;
    private MyCommentTopicAdapter mAdapter;
    /**
     * Pages loaded so far, which is also the zero-based index of the next page to fetch; the
     * server receives it plus one.
     */
    private int mCurrentPage = 0;
    private ViewTipModule mViewTipModule;
    /**
     * Set when deletions empty the list, so the next pull passes isNeedModule as true and an empty
     * reply shows the no-data view.
     */
    private boolean isEmpty = false;

    public static MyCommentTopicFragment newInstance() {
        MyCommentTopicFragment instance = new MyCommentTopicFragment();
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
                getCommentData(true, true);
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
                getCommentData(isEmpty, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                getCommentData(isEmpty, false);
            }
        });
        mAdapter = new MyCommentTopicAdapter((BaseActivity) mActivity);
        mPullRecyclerView.setAdapter(mAdapter);
        getCommentData(true, true);
    }

    /**
     * isNeedModule lets empty or failed replies change the tip module's state view; isAllNotify
     * reloads from page 0 and replaces the adapter data instead of appending. Example: after the
     * first load mCurrentPage is 1, so a pull-up requests page 2 and on success sets it to 2,
     * while a pull-down requests page 1 and sets it back to 1.
     */
    private void getCommentData(final boolean isNeedModule, final boolean isAllNotify) {
        int pageIndex;
        if (isAllNotify) {
            pageIndex = 0;
        } else {
            pageIndex = mCurrentPage;
        }
        final int page = pageIndex;
        DiscoveryWebService.getInstance().getMyCommentTopicList(true, pageIndex + 1, DEFAULT_PAGE_SIZE, new MyAppServerGetTaskCallback<GetMyCommentTopicTask.QueryParams, GetMyCommentTopicTask.ResJO>() {
            @Override
            public void onSuccess(GetMyCommentTopicTask.QueryParams queryParams, Void aVoid, GetMyCommentTopicTask.ResJO resJO) {
                if (resJO.result != null && resJO.result.items != null && resJO.result.items.size() > 0) {
                    mViewTipModule.showSuccessState();
                    mAdapter.setData(resJO.result.items, resJO.result.user, isAllNotify);
                    mCurrentPage = page + 1;
                    mPullRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
                } else if (isNeedModule) {
                    mViewTipModule.showNoDataStateWithImgAndText(R.drawable.ic_tip_image_04, getString(R.string.empty_data_suggest1));
                } else if (resJO.result != null && !isAllNotify) {
                    mPullRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                // Any successful reply clears the flag, so later pulls stop using the tip module.
                isEmpty = false;

                // The first load and retries are not started by a pull, so the refresh is
                // completed only when one is running.
                if (mPullRecyclerView.isRefreshing()) {
                    mPullRecyclerView.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(GetMyCommentTopicTask.QueryParams queryParams, Void aVoid, GetMyCommentTopicTask.ResJO resJO) {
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
     * Removes a deleted comment by id; when that empties the list, mCurrentPage steps back, for
     * example from 1 to 0, so a following pull-up requests the first page again.
     */
    public void onEventMainThread(MyCommentDeleteEvent event) {
        if (event != null) {
            mAdapter.delete(event.getCommentId());
            if (mAdapter.getItemCount() == 0) {
                isEmpty = true;
                mCurrentPage--;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the sticky registration in onCreate.
        EventBusManager.global().unregister(this);
    }

}
