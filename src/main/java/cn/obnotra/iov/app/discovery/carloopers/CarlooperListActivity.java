/*
 * Shows one labelled category of car-friend results in a pull-to-refresh list, with a loading,
 * empty or failure tip over the list when there is nothing to show. The label code from the
 * launching intent picks the header title, unless the intent also carries a title. The same code
 * picks the search type sent to DiscoveryWebService. Pull-down reloads the first page, and pull-up
 * asks for the next one using the last loaded item's time cursor. Loaded items gather in
 * mInfoList, which goes to a SearchResultAdapter, and the time between onResume and onStop is
 * reported to the stats agent.
 */
package cn.obnotra.iov.app.discovery.carloopers;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.carloopers.data.CarLooperFilter;
import cn.obnotra.iov.app.discovery.carloopers.data.CarlooperInfo;
import cn.obnotra.iov.app.discovery.carloopers.search.SearchResultAdapter;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.HomeCarlooperTask;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.mitenix.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现汽友列表Activity
 */
public class CarlooperListActivity extends BaseActivity {
    /**
     * Value handed to SearchResultAdapter.setCurrentAct in init to mark the adapter as created by
     * this screen.
     */
    public static final int CARLOOPER_LIST_ACTIVITY = 102;

    /**
     * Label codes read from the intent. refreshData maps each one to a CarlooperSearchType,
     * onCreate maps it to a title string and onStop maps it to a stats value from "1" to "4"; any
     * other code leaves the filter type as constructed.
     */
    private static final String DESTINY = "11";
    private static final String CONGENIAL = "12";
    private static final String SAME_CAR_TYPE = "13";
    private static final String NEAR = "14";

    /**
     * Every item loaded since the last first-page load, in server order. On pull-up the last
     * entry's timeParam is the cursor for the next page, so between first-page loads items are
     * only appended.
     */
    private List<Object> mInfoList = new ArrayList<>();

    /**
     * Label code from the intent, assigned in onCreate before the first refreshData; refreshData
     * and onStop both switch on it.
     */
    private String type;

    @InjectView(R.id.main_layout)
    RelativeLayout contentLayout;

    @InjectView(R.id.id_recycler)
    PullToRefreshRecyclerView mPullRecyclerView;

    private SearchResultAdapter mAdapter;

    /**
     * Puts loading, no-data and failure tips on contentLayout in place of the list; its retry
     * callback shows the loading tip again and reloads page one.
     */
    private ViewTipModule mViewTipModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carlooper_list);
        ButterKnife.inject(this);

        // init creates mViewTipModule, so it has to run before the showLodingState call below; it
        // does not read type, which is only assigned afterwards.
        init();
        setHeaderLeftTextBtn();

        type = IntentExtra.getCarlooperLabelType(getIntent());
        String title = IntentExtra.getCarlooperLabelTitle(getIntent());

        // A title from the intent wins; otherwise the label code picks a built-in string, and an
        // unknown code leaves the header title as it was.
        if (!TextUtils.isEmpty(title)) {
            setHeaderTitle(title);
        } else {
            switch (type) {
                case DESTINY:
                    setHeaderTitle(getResources().getString(R.string.carlooper_destiny));
                    break;
                case CONGENIAL:
                    setHeaderTitle(getResources().getString(R.string.carlooper_congenial));
                    break;
                case SAME_CAR_TYPE:
                    setHeaderTitle(getResources().getString(R.string.carlooper_same_car_type));
                    break;
                case NEAR:
                    setHeaderTitle(getResources().getString(R.string.carlooper_near));
                    break;
            }
        }

        mViewTipModule.showLodingState();

        // First load: isFirst true sends an empty cursor and replaces whatever mInfoList holds.
        refreshData(true);
    }

    private void init() {
        mAdapter = new SearchResultAdapter(mActivity);
        mAdapter.setCurrentAct(CARLOOPER_LIST_ACTIVITY);
        mPullRecyclerView.setAdapter(mAdapter);
        // BOTH enables pull-down (reload page one) and pull-up (next page); onSuccess narrows this
        // to PULL_FROM_START when a later page comes back empty.
        mPullRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mPullRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                refreshData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                refreshData(false);
            }
        });
        mViewTipModule = new ViewTipModule(mActivity, contentLayout, mPullRecyclerView, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                mViewTipModule.showLodingState();
                refreshData(true);
            }
        });
    }

    /**
     * isFirst true fetches the first page and replaces mInfoList; false fetches the page after the
     * last loaded item. Success, failure and error all end the pull-to-refresh indicator.
     */
    private void refreshData(final boolean isFirst) {
        CarLooperFilter filter = new CarLooperFilter();
        switch (type) {
            case DESTINY:
                filter.mType = CarLooperFilter.CarlooperSearchType.DESTINY;
                break;
            case CONGENIAL:
                filter.mType = CarLooperFilter.CarlooperSearchType.CONGENIAL;
                break;
            case SAME_CAR_TYPE:
                filter.mType = CarLooperFilter.CarlooperSearchType.SAME_CAR_TYPE;
                break;
            case NEAR:
                filter.mType = CarLooperFilter.CarlooperSearchType.NEAR;
                break;
        }
        // A filter still of type ALL after the mapping is not requested here: the failure tip with
        // code "1001" is shown and nothing is sent.
        if (filter.mType == CarLooperFilter.CarlooperSearchType.ALL) {
            mViewTipModule.showFailState("1001");
            return;
        }
        // The cursor stays empty for a first-page load; for paging it is the last item's
        // timeParam, or empty if that item is not a CarlooperInfo.
        String timeParam = "";
        if (mInfoList != null && !mInfoList.isEmpty() && !isFirst) {
            Object data = mInfoList.get(mInfoList.size() - 1);
            if (data instanceof CarlooperInfo) {
                timeParam = ((CarlooperInfo) data).timeParam;
            }
        }

        DiscoveryWebService.getInstance().postHomeCarloopers(true, filter, timeParam, isFirst, new MyAppServerTaskCallback<HomeCarlooperTask.QueryParams, String, HomeCarlooperTask.ResJO>() {
            @Override
            public void onSuccess(HomeCarlooperTask.QueryParams queryParams, String s, HomeCarlooperTask.ResJO retObj) {
                mPullRecyclerView.onRefreshComplete();
                mViewTipModule.showSuccessState();
                if (retObj != null && retObj.result != null) {
                    List<Object> list = retObj.result.revertData();
                    if (list != null && list.size() > 0) {
                        // A non-empty first page replaces the old list and restores BOTH, undoing
                        // any PULL_FROM_START set when earlier paging reached the end.
                        if (isFirst) {
                            mInfoList.clear();
                            mPullRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                        mInfoList.addAll(list);
                        // The whole accumulated list is handed over each time, not only the new
                        // page.
                        mAdapter.setDataList("", mInfoList);

                    } else {
                        // An empty first page shows the no-data tip; an empty later page counts as
                        // the end, so only PULL_FROM_START is left and pull-up stops.
                        if (isFirst) {
                            mViewTipModule.showNoDataStateWithImgAndText(R.drawable.ic_tip_image_04, getString(R.string.empty_data_suggest1));
                        } else {
                            mPullRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }
                } else {
                    if (isFirst) {
                        mViewTipModule.showNoDataStateWithImgAndText(R.drawable.ic_tip_image_04, getString(R.string.empty_data_suggest1));
                    }
                }
            }

            @Override
            public void onFailure(HomeCarlooperTask.QueryParams params, String code, HomeCarlooperTask.ResJO retObj) {
                mPullRecyclerView.onRefreshComplete();
                // The tip only appears when nothing is loaded yet, so a failed refresh or paging
                // keeps the existing rows; onFailure reports "1001" and onError "1002".
                if (mInfoList.size() == 0) {
                    mViewTipModule.showFailState("1001");
                }
            }

            @Override
            public void onError(Throwable tr) {
                mPullRecyclerView.onRefreshComplete();
                if (mInfoList.size() == 0) {
                    mViewTipModule.showFailState("1002");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        KartorStatsCommonAgent.onStartTimeEvent("220801");
    }


    @Override
    protected void onStop() {
        super.onStop();
        String value = null;
        // Maps the label code to "1" to "4"; any other code returns without ending the "220801"
        // timer started in onResume.
        switch (type) {
            case DESTINY:
                value = "1";
                break;
            case CONGENIAL:
                value = "2";
                break;
            case SAME_CAR_TYPE:
                value = "3";
                break;
            case NEAR:
                value = "4";
                break;
            default:
                return;
        }
        KartorStatsCommonAgent.onEndTimeEvent(mActivity, false, "220801", new String[]{value});
    }
}
