/*
 * Search result list for activities. It reads the search text and city name from the intent, turns
 * the city name into a code through CityData, and asks the server for one page at a time,
 * appending each page to mActivities, the list the adapter shows. mParam carries the server's
 * paging value from one response to the next request, so calls must go in order: the first sends
 * null and each pull-up sends what the last non-empty page returned. ViewTipModule covers the list
 * with a loading, empty or failure view while nothing is shown, and its retry runs the same
 * search.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CityData;
import cn.obnotra.iov.app.discovery.activity.adapter.ActivityAdapter;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.SearchActivityTask;

/**
 * 活动搜索结果: the activities of the city (IntentExtra's city name) matching the searched text,
 * a page more at each pull-up; a row opens the activity's intro.
 */
public class SearchResultActivity extends BaseActivity
        implements PullToRefreshBase.OnRefreshListener<RecyclerView> {

    /**
     * The adapter is built on this same list object, so rows change only through it; it is only
     * ever appended to, never cleared.
     */
    private final List<Object> mActivities = new ArrayList<>();
    private PullToRefreshRecyclerView mRecyclerView;
    private ActivityAdapter mAdapter;
    private ViewTipModule mTipModule;
    private String mKeyword;
    private String mCityCode;
    /** The server's paging value of the next page, null for the first. */
    private String mParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.search_result);
        mKeyword = IntentExtra.getSearchContent(getIntent());
        mCityCode = CityData.getInstance(mActivity).getCityCode(IntentExtra.getCityName(getIntent()));
        mRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.activities_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Only pull-up is offered: each pull fetches the next page, and there is no pull-down
        // reload.
        mRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mRecyclerView.setOnRefreshListener(this);
        mAdapter = new ActivityAdapter(mActivity, mActivities, null);
        mRecyclerView.setAdapter(mAdapter);
        mTipModule = new ViewTipModule(mActivity, (RelativeLayout) findViewById(R.id.main_layout),
                mRecyclerView, new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        // Retry from the fail view; mParam is unchanged, so it asks again for the
                        // page that failed.
                        mTipModule.showLodingState();
                        search();
                    }
                });
        mTipModule.showLodingState();
        search();
    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        search();
    }

    private void search() {
        DiscoveryWebService.getInstance().searchActivity(true, mKeyword, mCityCode, mParam,
                new MyAppServerGetTaskCallback<SearchActivityTask.QueryParams, SearchActivityTask.ResJO>() {
                    @Override
                    public void onSuccess(SearchActivityTask.QueryParams queryParams, Void aVoid, SearchActivityTask.ResJO resJO) {
                        mRecyclerView.onRefreshComplete();
                        // A page counts only if result and activitylists are both present and the
                        // list has rows; each may be missing from the response.
                        boolean found = resJO.result != null && resJO.result.activitylists != null
                                && !resJO.result.activitylists.isEmpty();
                        if (found) {
                            // mParam moves forward only on a page with rows, so an empty answer
                            // leaves it on the last good value.
                            mParam = resJO.result.param;
                            mActivities.addAll(resJO.result.activitylists);
                            mAdapter.notifyDataSetChanged();
                            mTipModule.showSuccessState();
                        } else if (mActivities.isEmpty()) {
                            mTipModule.showNoDataStateWithImgAndText(R.drawable.ic_empty_activity,
                                    getString(R.string.empty_activity));
                        } else {
                            // no further page
                            mRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
                        }
                    }

                    @Override
                    public void onFailure(SearchActivityTask.QueryParams queryParams, Void aVoid, SearchActivityTask.ResJO resJO) {
                        // onRefreshComplete comes first in every branch so the pull indicator
                        // always stops, even when the list is untouched.
                        mRecyclerView.onRefreshComplete();
                        ToastUtils.showFailure(mActivity, resJO);
                        // With rows already shown, a failed next page only shows a toast and the
                        // list stays; the fail view appears only when nothing is shown, with
                        // "1001" here and "1002" for a thrown error.
                        if (mActivities.isEmpty()) {
                            mTipModule.showFailState("1001");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mRecyclerView.onRefreshComplete();
                        ToastUtils.showError(mActivity);
                        if (mActivities.isEmpty()) {
                            mTipModule.showFailState("1002");
                        }
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }
}
