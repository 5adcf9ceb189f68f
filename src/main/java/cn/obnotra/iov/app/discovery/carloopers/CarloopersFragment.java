/*
 * Shows the main car-friend discovery list for the filter saved in shared preferences, first from
 * a local cache keyed by that filter and then from DiscoveryWebService. Loaded items gather in
 * mDataList, which is copied into a CarlooperListAdapter after each change; with filter type ALL,
 * the current user's UserInfo is put first. A successful load is cached on a background thread,
 * and a failed one falls back to the cache. Pull-down and manualRefresh reload from the start,
 * pull-up loads more, and the time between onResume and onStop is reported per filter type.
 */
package cn.obnotra.iov.app.discovery.carloopers;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.appserverlib.util.MyJsonUtils;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.data.database.DbHelperUserInfo;
import cn.obnotra.iov.app.discovery.carloopers.data.CarLooperFilter;
import cn.obnotra.iov.app.discovery.carloopers.data.CarlooperInfo;
import cn.obnotra.iov.app.discovery.carloopers.data.GroupInfoEntity;
import cn.obnotra.iov.app.discovery.carloopers.data.PopularizeInfo;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.HomeCarlooperTask;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.mitenix.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CarloopersFragment extends BaseFragment {
    @InjectView(R.id.main_layout)
    RelativeLayout mMainLayout;

    @InjectView(R.id.id_recycler)
    PullToRefreshRecyclerView mPullRecyclerView;

    private CarlooperListAdapter mAdapter;

    /**
     * Items in display order, without the adapter's search-bar row. With filter ALL, index 0 is
     * the current user's UserInfo, which onResume swaps in place, and the last item's timeParam is
     * the paging cursor.
     */
    private List<Object> mDataList = new ArrayList<>();

    public static CarloopersFragment newInstance() {
        CarloopersFragment fragment = new CarloopersFragment();
        return fragment;
    }

    public CarloopersFragment() {
        // Required empty public constructor
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycler_with_search, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, view);

        // The adapter must exist before the cached list is shown, and the cached list fills the
        // screen while the first-page request is pending.
        initRecycler();
        refreshDataFromLocal();
        refreshData(true);
        // Requests adapter position 1, the first row after the search-bar row at position 0.
        mPullRecyclerView.scrollToPosition(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        KartorStatsCommonAgent.onStartTimeEvent("2208");

        // With filter ALL and something already listed, index 0 is replaced by a fresh database
        // read of the current user, so changes to that record show on resume.
        CarLooperFilter carLooperFilter = SharedPreferencesUtils.getCarLooperFilter(mActivity);
        if (carLooperFilter.mType == CarLooperFilter.CarlooperSearchType.ALL
                && !mDataList.isEmpty()) {
            String userId = getUserId();
            UserInfo userInfo = DbHelperUserInfo.getUserInfo(userId, userId);

            mDataList.remove(0);
            mDataList.add(0, userInfo);

            mAdapter.setDataList(mDataList);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        CarLooperFilter carLooperFilter = SharedPreferencesUtils.getCarLooperFilter(mActivity);
        String value = null;
        // ALL, MAN, WOMAN and GROUP map to "1" to "4"; any other type leaves value null, and the
        // "2208" timer is not ended.
        if (CarLooperFilter.CarlooperSearchType.ALL == carLooperFilter.mType) {
            value = "1";
        } else if (CarLooperFilter.CarlooperSearchType.MAN == carLooperFilter.mType) {
            value = "2";
        } else if (CarLooperFilter.CarlooperSearchType.WOMAN == carLooperFilter.mType) {
            value = "3";
        } else if (CarLooperFilter.CarlooperSearchType.GROUP == carLooperFilter.mType) {
            value = "4";
        }
        if (!TextUtils.isEmpty(value)) {
            KartorStatsCommonAgent.onEndTimeEvent(mActivity, false, "2208", new String[]{value});
        }

    }

    private void initRecycler() {
        mAdapter = new CarlooperListAdapter(mActivity);
        mPullRecyclerView.setAdapter(mAdapter);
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
    }

    /**
     * Appends rather than inserts, so callers call it right after clearing the list to make the
     * user's record the first item; other filter types add nothing. If the lookup yields null, the
     * adapter shows that slot as a hidden row.
     */
    private void addMyUserInfo(List<Object> list) {
        if (list != null) {
            CarLooperFilter carLooperFilter = SharedPreferencesUtils.getCarLooperFilter(mActivity);
            if (carLooperFilter.mType == CarLooperFilter.CarlooperSearchType.ALL) {
                String userId = getUserId();
                UserInfo userInfo = DbHelperUserInfo.getUserInfo(userId, userId);
                list.add(userInfo);
            }
        }
    }

    /**
     * The cache is keyed by the saved filter's JSON, as refreshData writes it (the default filter's
     * when none is saved). A missing or empty cache leaves the current
     * list untouched.
     */
    private void refreshDataFromLocal() {
        String carLooperFilterKey = MyJsonUtils.beanToJson(SharedPreferencesUtils.getCarLooperFilter(mActivity));
        List<Object> localCache = CarlooperDataUtil.getInstance().getLocalData(carLooperFilterKey);

        // A cache hit rebuilds the list from scratch, with the user row first when the filter is
        // ALL, then the cached items. When called after a failed pull-up, this also drops pages
        // loaded since.
        if (localCache != null && !localCache.isEmpty()) {
            mDataList.clear();
            addMyUserInfo(mDataList);
            mDataList.addAll(localCache);
            mAdapter.setDataList(mDataList);
        }
    }

    /**
     * isNeedReplace true rebuilds the list from the response (first load, pull-down,
     * manualRefresh); false appends to it (pull-up). The flag is also sent with the request.
     */
    private void refreshData(final boolean isNeedReplace) {
        final CarLooperFilter filter = SharedPreferencesUtils.getCarLooperFilter(mActivity);
        String timeParam = "";
        // The cursor comes from the last item whether or not isNeedReplace is set; a UserInfo or
        // unknown last item leaves it empty, as with a list holding only the user row.
        if (mDataList != null && !mDataList.isEmpty()) {
            Object data = mDataList.get(mDataList.size() - 1);
            if (data instanceof CarlooperInfo) {
                timeParam = ((CarlooperInfo) data).timeParam;
            } else if (data instanceof PopularizeInfo) {
                timeParam = ((PopularizeInfo) data).timeParam;
            } else if (data instanceof GroupInfoEntity) {
                timeParam = ((GroupInfoEntity) data).timeParam;
            }
        }

        DiscoveryWebService.getInstance().postHomeCarloopers(true, filter, timeParam, isNeedReplace,
                new MyAppServerTaskCallback<HomeCarlooperTask.QueryParams, String, HomeCarlooperTask.ResJO>() {
                    @Override
                    public void onSuccess(HomeCarlooperTask.QueryParams params, String s, HomeCarlooperTask.ResJO retObj) {
                        mPullRecyclerView.onRefreshComplete();
                        // A null carfriendlist skips the update and leaves the list as it was; an
                        // empty one still updates the list but is not cached (see saveLocalData).
                        if (retObj != null && retObj.result != null && retObj.result.carfriendlist != null) {
                            if (isNeedReplace) {
                                mDataList.clear();
                                addMyUserInfo(mDataList);
                            }

                            String carLooperFilterStr;
                            // A null filter falls back to a default CarLooperFilter's JSON as the
                            // cache key.
                            if (filter != null) {
                                carLooperFilterStr = MyJsonUtils.beanToJson(filter);
                            } else {
                                carLooperFilterStr = MyJsonUtils.beanToJson(new CarLooperFilter());
                            }

                            HomeCarlooperTask.HomeCarlooperListResJo result = retObj.result;
                            mDataList.addAll(result.revertData());
                            // saveLocalData converts the response again on its own thread, so the
                            // cache does not share item lists with mDataList.
                            saveLocalData(isNeedReplace, retObj, carLooperFilterStr);

                            mAdapter.setDataList(mDataList);
                        }
                    }

                    @Override
                    public void onFailure(HomeCarlooperTask.QueryParams params, String s, HomeCarlooperTask.ResJO retObj) {
                        mPullRecyclerView.onRefreshComplete();
                        // No tip or message is shown; the list falls back to whatever is cached
                        // for the current filter, and stays as it is when the cache is empty.
                        refreshDataFromLocal();
                    }

                    @Override
                    public void onError(Throwable t) {
                        mPullRecyclerView.onRefreshComplete();
                        refreshDataFromLocal();
                    }
                });
    }

    /**
     * Skips empty keys and responses whose carfriendlist is null or empty, so an empty result
     * never clears the cache. Otherwise a background thread first clears the key's cache on a
     * replacing load, then saves the converted items; a paging load saves without clearing.
     */
    private void saveLocalData(boolean isNeedClear, HomeCarlooperTask.ResJO resJO, String carLooperFilterStr) {
        if (!TextUtils.isEmpty(carLooperFilterStr) && resJO != null && resJO.result != null && resJO.result.carfriendlist != null && !resJO.result.carfriendlist.isEmpty()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (isNeedClear) {
                        CarlooperDataUtil.getInstance().clearLocalData(carLooperFilterStr);
                    }
                    CarlooperDataUtil.getInstance().saveLocalData(carLooperFilterStr, resJO.result.revertData());
                }
            }).start();
        }
    }

    public void manualRefresh() {
        // A current mode of PULL_FROM_END is switched to PULL_FROM_START before setRefreshing, so
        // the refresh shown is the one at the top.
        if (mPullRecyclerView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            mPullRecyclerView.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }

        // Scrolls to the search-bar row, shows the refreshing state and reloads from the first
        // page.
        mPullRecyclerView.scrollToPosition(0);
        mPullRecyclerView.setRefreshing();
        refreshData(true);
    }
}
