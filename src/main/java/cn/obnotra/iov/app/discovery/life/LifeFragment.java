/*
 * Shows a discovery feed as a mixed list in a pull-to-refresh RecyclerView: a search row, an
 * optional banner row and recommend row, a filter row, then topic and activity items. On view
 * creation the entries cached in the database for the saved filter type are shown first, and then
 * the first page is requested from the server. A successful refresh rebuilds the shared list,
 * while a load-more appends to it, and the rows of the first three pages are written back to the
 * cache. The filter dialog and bus events change the filter type, or update, delete and add topic
 * items in both the list and the cache. Page dwell time is recorded between onResume and onStop.
 */
package cn.obnotra.iov.app.discovery.life;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.appserver.WebViewUrl;
import cn.obnotra.iov.app.data.content.FindCache;
import cn.obnotra.iov.app.data.database.DbHelperFindCache;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.life.adapter.LifeAdapter;
import cn.obnotra.iov.app.discovery.life.entity.BannerEntity;
import cn.obnotra.iov.app.discovery.life.entity.FilterEntity;
import cn.obnotra.iov.app.discovery.life.entity.RecommendEntity;
import cn.obnotra.iov.app.discovery.life.entity.SearchEntity;
import cn.obnotra.iov.app.discovery.life.widget.PullToRefreshAutoLoadRecyclerView;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.LifeFilterEvent;
import cn.obnotra.iov.app.sys.eventbus.events.TopicInfoEvent;
import cn.obnotra.iov.app.util.KartorActionDialog;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.entity.ActivityResJo;
import cn.obnotra.iov.app.webapi.entity.TopicResJo;
import cn.obnotra.iov.app.webapi.task.GetLifeListTask;
import cn.obnotra.iov.app.webview.data.KartorDataUtils;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.mitenix.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/*
* Life主页面
* */
public class LifeFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2{

    /**
     * Bound by ButterKnife.inject in onViewCreated and cleared in onDestroyView, so callbacks that
     * run later check mRecyclerView for null.
     */
    @InjectView(R.id.filter_result_tv) TextView mFilterTv;
    @InjectView(R.id.recycler_view) PullToRefreshAutoLoadRecyclerView mRecyclerView;
    @InjectView(R.id.main_layout) RelativeLayout mMainLayout;
    @InjectView(R.id.filter_sticky_header_layout) RelativeLayout mFilterStickyHeaderLayout;

    /**
     * The adapter holds this same list, so every change here must be followed by a notify call.
     * After any load, index 0 is always the SearchEntity.
     */
    private List<Object> mLifeData = new ArrayList<>();

    /**
     * Counts the successful responses since the last refresh. Only pages 0, 1 and 2 are written to
     * the cache.
     */
    private int mCachePageIndex;
    /**
     * Position of the in-list filter row: 1 plus one for each banner or recommend row. The scroll
     * listener compares the first visible position with it, and addItem inserts right after it.
     */
    private int mStickyFilterIndex = 1;
    /**
     * One of 0, 1, 2, 3 or 20, as mapped in getFilterString and getTypeId. It is persisted by
     * getLifeList and restored in onViewCreated.
     */
    private int mLastFilterType;
    private String mAppVersion;
    private ViewTipModule mTipModule;
    private LifeAdapter mAdapter;
    /**
     * True while cached rows are on screen. It stops onFailure and onError from replacing them
     * with the fail view.
     */
    private boolean mHasCacheData;

    public static LifeFragment newInstance() {
        LifeFragment fragment = new LifeFragment();
        return fragment;
    }

    /**
     * Inflates without attaching to the container; the fragment manager attaches the view.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_life, container, false);
    }

    /**
     * The order matters: views must be injected before the tip module and recycler are set up, and
     * mAdapter, mAppVersion and mLastFilterType must all exist before loadDataFromCache queries
     * and fills the list.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, view);
        // Guards against a second registration when the view is recreated while the fragment stays
        // registered.
        if (!EventBusManager.global().isRegistered(this)){
            EventBusManager.global().register(this);
        }
        // The tip module's retry callback re-requests the first page for the current filter type.
        mTipModule = new ViewTipModule(mActivity, mMainLayout, mRecyclerView, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getLifeList(mLastFilterType,true);
            }
        });

        initRecyclerView();
        mAppVersion = AppHelper.getInstance().getVersionName();
        mLastFilterType = SharedPreferencesUtils.getLifeLastFilterType();
        // 加载缓存数据
        loadDataFromCache();
    }

    private void initRecyclerView(){
        // BOTH lets a pull down trigger onPullDownToRefresh (refresh) and a pull up trigger
        // onPullUpToRefresh (next page).
        mRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setOnPauseParams(ImageLoader.getInstance(), true, true);

        // Shares mLifeData directly, so the adapter sees every change this fragment makes to the
        // list.
        mAdapter = new LifeAdapter(mLifeData, 1);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                // Shows the pinned filter bar once the in-list filter row reaches the top or
                // scrolls past it. With a banner and a recommend row the index is 3, so first
                // visible position 3 or more shows it and 2 hides it.
                mFilterStickyHeaderLayout.setVisibility(firstVisibleItemPosition >= mStickyFilterIndex ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * If the cache has no rows for this user, app version and filter type, the page is requested
     * from the server directly. Otherwise the list is rebuilt from the cache and then a refresh
     * request is still sent, so cached content is always replaced by fresh data when it arrives.
     */
    private void loadDataFromCache(){
        mHasCacheData = false;
        List<FindCache> findCaches = DbHelperFindCache.getLifeCaches(getUserId(),mAppVersion, String.valueOf(mLastFilterType));
        Log.d(tag, "loadDataFromCache() mLastFilterType=" + mLastFilterType
                + "；当前获取数据类型为：" + getFilterString(mLastFilterType));
        if (findCaches.isEmpty()){
            Log.d(tag, "loadDataFromCache() 数据库【无】生活缓存，从服务器获取该类型数据。");
            getLifeList(mLastFilterType,true);
        }else {
            Log.d(tag, "loadDataFromCache() 数据库【有】生活缓存，先读取数据库缓存数据，再请求服务器数据。");
            mHasCacheData = true;
            mLifeData.clear();
            // The list starts as [Search, Filter] before the cached rows are placed.
            mLifeData.add(new SearchEntity());

            String filter = getFilterString(mLastFilterType);
            mFilterTv.setText(filter);

            FilterEntity filterEntity = new FilterEntity();
            filterEntity.setFilter(filter);
            mLifeData.add(filterEntity);

            // Reset before counting, because each banner or recommend row read from the cache
            // moves the filter row down by one.
            mStickyFilterIndex = 1;
            for (FindCache findCache : findCaches) {
                try {
                    switch (findCache.type){
                        case "banner":
                            BannerEntity bannerEntity = (BannerEntity) MyJsonUtils.jsonToBean(findCache.dataStr, BannerEntity.class);
                            // Inserted at position 1 so the banner sits between the search row and
                            // the filter row: [Search, Filter] becomes [Search, Banner, Filter],
                            // and the index becomes 2.
                            mLifeData.add(1, bannerEntity);
                            mStickyFilterIndex++;
                            break;
                        case "recommend":
                            RecommendEntity recommendEntity = (RecommendEntity) MyJsonUtils.jsonToBean(findCache.dataStr, RecommendEntity.class);
                            mLifeData.add(recommendEntity);
                            mStickyFilterIndex++;
                            break;
                        // Rows created locally by createFindCache are stored as localTopic and are
                        // read back here as TopicResJo.
                        case "localTopic":
                        case "topic":
                            TopicResJo topicEntity = (TopicResJo) MyJsonUtils.jsonToBean(findCache.dataStr, TopicResJo.class);
                            mLifeData.add(topicEntity);
                            break;
                        case "activity":
                            ActivityResJo activityEntity = (ActivityResJo) MyJsonUtils.jsonToBean(findCache.dataStr, ActivityResJo.class);
                            mLifeData.add(activityEntity);
                            break;
                    }
                } catch (Exception e) {
                    Log.e(tag, "loadDataFromCache() 转换数据库数据出错：" + e.getMessage());
                }
            }
            // 显示数据，并加载服务器数据
            mTipModule.showSuccessState();
            mAdapter.notifyDataSetChanged();
            // Starts the view at position 1, so the search row at position 0 is scrolled just out
            // of sight.
            mRecyclerView.scrollToPosition(1);
            // Because mHasCacheData is now true, a failure of this request leaves the cached rows
            // on screen.
            getLifeList(mLastFilterType,true);
        }
    }

    /**
     * Views are reset before unregistering. onViewCreated registers again if the view is
     * recreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        EventBusManager.global().unregister(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getLifeList(mLastFilterType,true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        getLifeList(mLastFilterType,false);
    }

    @OnClick(R.id.filter_btn)
    void filter(){
        showFilterDialog();
    }

    /**
     * 手动触发刷新(点击发现按钮触发该方法)
     */
    public void manualRefresh(){
        Log.d(tag, "manualRefresh() 点击发现按钮触发的刷新事件。");
        // In PULL_FROM_END mode the refreshing indicator would appear at the bottom, so the mode
        // is switched to start before setRefreshing shows it at the top.
        if (mRecyclerView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END)
        {
            mRecyclerView.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        mRecyclerView.scrollToPosition(0);
        mRecyclerView.setRefreshing();
        getLifeList(mLastFilterType,true);
    }

    /**
     * 显示筛选对话框
     */
    private void showFilterDialog(){
        // Dialog positions 0 to 4 map to filter types 0, 20, 1, 2 and 3; position 5 opens a web
        // page and leaves the filter unchanged. Choosing the type that is already active only
        // sends the stats event.
        KartorStatsCommonAgent.onEvent(mActivity, "2202");
        final KartorActionDialog dialog = new KartorActionDialog(mActivity);
        dialog.addDialogContent(getResources().getStringArray(R.array.life_filter));
        dialog.addOnClickListener(new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                switch (position) {
                    case 0:// 全部
                        KartorStatsCommonAgent.onEvent(mActivity, "220201", "1");
                        // A new type shows the loading view, then rebuilds from that type's cache,
                        // and loadDataFromCache then requests the server.
                        if (mLastFilterType != 0){
                            Log.d(tag, "showFilterDialog() 通过筛选对话框，即将获取【全部】类型数据");
                            mLastFilterType = 0;
                            mTipModule.showLodingState();
                            loadDataFromCache();
                        }
                        break;
                    case 1:// 活动
                        KartorStatsCommonAgent.onEvent(mActivity, "220201","5");
                        if (mLastFilterType != 20){
                            Log.d(tag, "showFilterDialog() 通过筛选对话框，即将获取【活动】类型数据");
                            mLastFilterType = 20;
                            mTipModule.showLodingState();
                            loadDataFromCache();
                        }
                        break;
                    case 2:// 热门话题
                        KartorStatsCommonAgent.onEvent(mActivity, "220201","3");
                        if (mLastFilterType != 1){
                            Log.d(tag, "showFilterDialog() 通过筛选对话框，即将获取【热门话题】类型数据");
                            mLastFilterType = 1;
                            mTipModule.showLodingState();
                            loadDataFromCache();
                        }
                        break;
                    case 3:// 最新话题
                        KartorStatsCommonAgent.onEvent(mActivity, "220201","2");
                        if (mLastFilterType != 2){
                            Log.d(tag, "showFilterDialog() 通过筛选对话框，即将获取【最新话题】类型数据");
                            mLastFilterType = 2;
                            mTipModule.showLodingState();
                            loadDataFromCache();
                        }
                        break;
                    case 4:// 附近话题
                        KartorStatsCommonAgent.onEvent(mActivity, "220201","4");
                        if (mLastFilterType != 3){
                            Log.d(tag, "showFilterDialog() 通过筛选对话框，即将获取【附近话题】类型数据");
                            mLastFilterType = 3;
                            mTipModule.showLodingState();
                            loadDataFromCache();
                        }
                        break;
                    case 5:// 更多话题
                        Log.d(tag, "showFilterDialog() 通过筛选对话框，即将跳转【更多话题】页面");
                        KartorStatsCommonAgent.onEvent(mActivity, "220201","6");// 更多
                        // Only navigates; mLastFilterType and the list stay as they are.
                        KartorDataUtils.openUrl(mActivity,
                                WebViewUrl.getTopicMoreUrl(),"jump_mode_normal");
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * 处理筛选事件，显示筛选对话框
     */
    public void onEventMainThread(LifeFilterEvent event){
        if (event!= null){
            showFilterDialog();
        }
    }

    /**
     * 获取发现服务器数据
     */
    private void getLifeList(final int type,final boolean isRefresh){
        SharedPreferencesUtils.saveLifeLastFilterType(type);
        final String param = SharedPreferencesUtils.getLifeLastRequestParam(type);
        Log.d(tag, "getLifeList() type(" + type + "), param(" + param + ")");
        DiscoveryWebService.getInstance().getLifeList(true, type, param, isRefresh,
                new MyAppServerGetTaskCallback<GetLifeListTask.QueryParams, GetLifeListTask.ResJO>(){


                    @Override
                    public void onSuccess(GetLifeListTask.QueryParams queryParams, Void aVoid, GetLifeListTask.ResJO resJO) {
                        // Every callback first stops the pull indicator, whatever the outcome.
                        onViewRefreshComplete();
                        final GetLifeListTask.ResJO.ResultItem result = resJO.result;

                        // The list changes only when the call reports success and carries a
                        // result; otherwise a refresh shows the fail view.
                        if (resJO.isSuccess() && result != null){
                            mTipModule.showSuccessState();

                            List<FindCache> mCacheData = new ArrayList<FindCache>();
                            // A refresh resets the list to just the search row, resets both
                            // counters and deletes the cached rows for category 1 and this type,
                            // so the cache is rebuilt from the new first pages.
                            if (isRefresh){
                                // 刷新成功，保存当前刷新时间
                                SharedPreferencesUtils.saveLifeLastRefreshTime(result.freshtime);
                                mLifeData.clear();
                                mLifeData.add(new SearchEntity());
                                mStickyFilterIndex = 1;
                                mCachePageIndex = 0;
                                //先清除缓存，前三页从返回的数据中更新缓存
                                DbHelperFindCache.deleteFindCaches(getUserId(), mAppVersion, 1, String.valueOf(type));
                            }

                            // Used to tell whether rows were added and where a load-more should
                            // scroll. For example, 22 rows plus 10 new ones scrolls to position
                            // 22, the first new row.
                            int originalSize = mLifeData.size(); // 变更前原始数据集的长度

                            // The returned param replaces the stored one, so the next pull-up asks
                            // for the following page.
                            SharedPreferencesUtils.saveLifeLastRequestParam(result.param, type);// 保存请求参数
                            // 放入轮播图
                            if (isRefresh && result.banners != null && !result.banners.isEmpty()){
                                BannerEntity bannerEntity = new BannerEntity();
                                bannerEntity.banners = result.banners;
                                mLifeData.add(bannerEntity);
                                mStickyFilterIndex++;

                                if (mCachePageIndex < 3){
                                    FindCache cache = new FindCache();
                                    cache.appVersion = mAppVersion;
                                    cache.category = 1;
                                    cache.filter = String.valueOf(type);
                                    cache.type = "banner";
                                    cache.dataStr = MyJsonUtils.beanToJson(bannerEntity);
                                    mCacheData.add(cache);
                                }
                            }

                            // A recommend row is added only when exactly two recommends are
                            // returned; any other count adds nothing.
                            if (isRefresh && result.recommends != null && result.recommends.size() == 2){
                                RecommendEntity recommendEntity = new RecommendEntity();
                                recommendEntity.recommends = result.recommends;
                                mLifeData.add(recommendEntity);
                                mStickyFilterIndex++;

                                if (mCachePageIndex < 3){
                                    FindCache cache = new FindCache();
                                    cache.appVersion = mAppVersion;
                                    cache.category = 1;
                                    cache.filter = String.valueOf(type);
                                    cache.type = "recommend";
                                    cache.dataStr = MyJsonUtils.beanToJson(recommendEntity);
                                    mCacheData.add(cache);
                                }
                            }

                            // 过滤筛选内容
                            Log.i(tag, "getLifeList#onSuccess() StickyFilterIndex=" + mStickyFilterIndex + "; mCachePageIndex=" + mCachePageIndex);
                            // Added after the banner and recommend rows, so its position equals
                            // mStickyFilterIndex. For [Search, Banner, Recommend, Filter] that is
                            // 3.
                            if (isRefresh){
                                String filter = getFilterString(type);
                                mFilterTv.setText(filter);
                                FilterEntity filterEntity = new FilterEntity();
                                filterEntity.setFilter(filter);
                                mLifeData.add(filterEntity);
                            }


                            // 显示List集合数据
                            if (result.lifelist != null && !result.lifelist.isEmpty()){
                                if (mRecyclerView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START)
                                    mRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
                                // Each item carries either a subject (topic) or an activity. An
                                // item with neither adds nothing to the list, but its partly
                                // filled cache row is still queued.
                                for (GetLifeListTask.ResJO.LifeList life : result.lifelist) {
                                    FindCache cache = new FindCache();
                                    cache.appVersion = mAppVersion;
                                    cache.category = 1;
                                    cache.filter = String.valueOf(type);

                                    if (life.subject != null) {
                                        mLifeData.add(life.subject);

                                        cache.type = "topic";
                                        cache.dataStr = MyJsonUtils.beanToJson(life.subject);
                                        cache.dataId = life.subject.subid;
                                        cache.browseNumber = life.subject.vnum;
                                        cache.praisedNumber = life.subject.znum;
                                        cache.commentNumber = life.subject.rnum;

                                    } else if (life.activity != null) {
                                        mLifeData.add(life.activity);

                                        cache.type = "activity";
                                        cache.dataStr = MyJsonUtils.beanToJson(life.activity);
                                        cache.dataId = String.valueOf(life.activity.actid);
                                        cache.browseNumber = life.activity.vnum;
                                        cache.praisedNumber = life.activity.znum;
                                        cache.commentNumber = life.activity.rnum;
                                    }

                                    // Caching stops after page index 2, so at most the first three
                                    // responses since a refresh are stored.
                                    if (mCachePageIndex < 3){
                                        mCacheData.add(cache);
                                    }
                                }
                            }else if (mRecyclerView != null){
                                // An empty page turns off pull-up, so no more load-more requests
                                // are made until a later page has items.
                                mRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }


                            // 刷新UI界面
                            Log.i(tag, "getLifeList#onSuccess() originalSize=" + originalSize + "; size=" + mLifeData.size());
                            // The adapter is notified only when rows were added. A refresh scrolls
                            // to 1 to hide the search row, and a load-more scrolls to the first
                            // new row.
                            if (mLifeData.size() > originalSize) {
                                mAdapter.notifyDataSetChanged();
                                if (isRefresh)
                                {
                                    mRecyclerView.scrollToPosition(1);
                                }else
                                {
                                    mRecyclerView.scrollToPosition(originalSize);
                                }
                            }

                            // Same three-page limit as the queued rows; the counter is incremented
                            // after this, so page indexes 0 to 2 are written.
                            if (mCachePageIndex < 3){
                                DbHelperFindCache.insertFindCache(getUserId(), mAppVersion, mCacheData);
                            }

                            mCachePageIndex++;
                        }else {
                            // A failed load-more is silent; only a failed refresh switches to the
                            // fail view.
                            if (isRefresh){
                                mTipModule.showFailState("1001");
                            }
                        }
                    }

                    @Override
                    public void onFailure(GetLifeListTask.QueryParams queryParams, Void aVoid, GetLifeListTask.ResJO resJO) {
                        onViewRefreshComplete();
                        // The fail view is shown only on a refresh with no cached rows on screen,
                        // so cached content stays visible when offline.
                        if (isRefresh && !mHasCacheData){
                            mTipModule.showFailState("1001");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        onViewRefreshComplete();
                        if (isRefresh && !mHasCacheData){
                            mTipModule.showFailState("1002");
                        }
                    }

                    // Responses that arrive after the fragment is destroyed are dropped, so the
                    // callbacks never touch reset views.
                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });

    }

    /*
    * 刷新结束视图
    * */
    private void onViewRefreshComplete(){
        // The null check covers callbacks that run after ButterKnife.reset; onRefreshComplete is
        // called only while the indicator is active.
        if (mRecyclerView != null && mRecyclerView.isRefreshing())
        {
            mRecyclerView.onRefreshComplete();
        }
    }

    /*
    * 过滤筛选内容项
    * */
    private String getFilterString(int type){
        // Type 0 ("all") and any unknown type return an empty string, which blanks the filter
        // label.
        String filterString = "";
        switch (type){
            case 0:
                break;
            case 1:// 热门话题
                filterString = getString(R.string.filter_hot_topic);
                break;
            case 2:// 最新话题
                filterString = getString(R.string.filter_latest_topic);
                break;
            case 3:// 附近话题
                filterString = getString(R.string.filter_near_topic);
                break;
            case 20:// 活动
                filterString = getString(R.string.filter_activity);
                break;
        }
        return filterString;
    }

    /**
     * 处理对Topic对象的更新事件
     */
    public void onEventMainThread(TopicInfoEvent event) {
        // Event type 1 updates an item, 2 deletes it and 3 adds it; any other type is ignored.
        if (1 == event.getType()) {// Update动作
            Log.d(tag, "[执行 update 操作]");
            updateItem(event);
        } else if(2 == event.getType()){//Delete动作
            Log.d(tag, "[执行 delete 操作]  注：目前只有用户自己发表的话题有delete操作");
            deleteItem(event);
        }else if(3 == event.getType()){//Add事件
            Log.d(tag, "[执行 add 操作] 注：目前只有用户发表的话题有add操作");
            addItem(event);
        }
    }

    /**
     * 当本地新增了一个话题时的处理方法
     */
    private void addItem(TopicInfoEvent event) {
        // Ignored while the activity filter (20) is active or when the event has no topic.
        if ((event.getTopicInfo() != null)
                && (mLastFilterType != 20) ) {
            Log.d(tag, "[处理新增本地发表话题事件]");
            final TopicResJo topicInfo = event.getTopicInfo();
            if(!mLifeData.isEmpty()){//非空List,发表话题后显示在筛选头部下方
                // Inserts directly below the filter row. With mStickyFilterIndex 3 the new topic
                // goes to position 4, ahead of all server items.
                int index = mStickyFilterIndex + 1;
                mLifeData.add(index,topicInfo);
                mAdapter.notifyItemInserted(index);
                Log.d(tag,"本地发表话题插入List位置："+index);
            }else{//空List,只显示本地发表的内容
                mLifeData.add(topicInfo);
                mAdapter.notifyDataSetChanged();
                mTipModule.showSuccessState();
            }

            List<FindCache> findCaches = new ArrayList<>();
            FindCache cache = createFindCache(topicInfo);
            findCaches.add(cache);
            // Stored as a localTopic row under the current filter type, so loadDataFromCache shows
            // it on the next start.
            DbHelperFindCache.insertFindCache(getUserId(),mAppVersion,findCaches);
        }
    }

    /**
     * 删除Topic对象
     */
    private void deleteItem(TopicInfoEvent event) {
        // Removes only the first topic whose subid matches the event id, then deletes that id's
        // cached rows; activities are never removed here.
        for (int i = 0; i < mLifeData.size(); i++) {
            if(TopicResJo.class.isInstance(mLifeData.get(i))){
                if(((TopicResJo) mLifeData.get(i)).subid.equals(event.getId())){
                    mLifeData.remove(i);
                    mAdapter.notifyItemRemoved(i);
                    DbHelperFindCache.deleteLifeCaches(getUserId(),mAppVersion,event.getId());
                    break;
                }

            }
        }
    }

    /**
     * 修改Topic或活动对象
     */
    private void updateItem(TopicInfoEvent event) {
        // currentAct 1 is ignored, 8 targets activities matched by actid as a string, and every
        // other value targets topics matched by subid.
        switch (event.getCurrentAct()){
            case 1:
                break;
            case 8://【活动】
                for (int i = 0; i < mLifeData.size(); i++) {
                    Object obj = mLifeData.get(i);
                    if (ActivityResJo.class.isInstance(obj)){
                        ActivityResJo activityResJo = (ActivityResJo) obj;
                        if (String.valueOf(activityResJo.actid).equals(event.getId())) {
                            //更新视图
                            activityResJo.vnum = (event.getSeeNum() != null) ? event.getSeeNum() : activityResJo.vnum;
                            activityResJo.znum = (event.getPraiseNum() != null) ? event.getPraiseNum() : activityResJo.znum;
                            activityResJo.iszan = (event.getPraise() != null) ? event.getPraise() : activityResJo.iszan;
                            activityResJo.rnum = (event.getCommentNum() != null) ? event.getCommentNum() : activityResJo.rnum;

                            Log.d(tag, "[活动] from：活动详情页面数据更新。"
                                    + "vnum=" + activityResJo.vnum + "; "
                                    + "znum=" + activityResJo.znum + "; "
                                    + "iszan=" + activityResJo.iszan+ "; "
                                    + "rnum=" + activityResJo.rnum);
                            mAdapter.notifyItemChanged(i);
                            //更新本地缓存数据库
                            FindCache findCache = createFindCache(activityResJo);
                            DbHelperFindCache.updateLifeCaches(getUserId(), mAppVersion, String.valueOf(activityResJo.actid), findCache);
                            // Stops at the first matching activity.
                            break;
                        }
                    }
                }
                break;
            default://【话题】
                //更新话题视图
                for (int i = 0; i < mLifeData.size(); i++) {
                    if (TopicResJo.class.isInstance(mLifeData.get(i))) {
                        if (((TopicResJo) mLifeData.get(i)).subid.equals(event.getId())) {
                            TopicResJo topic = (TopicResJo) mLifeData.get(i);
                            // 若某个字段为null，即不需要更新，采用旧值
                            topic.vnum = (event.getSeeNum() != null) ? event.getSeeNum() : topic.vnum;
                            topic.znum = (event.getPraiseNum() != null) ? event.getPraiseNum() : topic.znum;
                            topic.iszan = (event.getPraise() != null) ? event.getPraise() : topic.iszan;
                            topic.rnum = (event.getCommentNum() != null) ? event.getCommentNum() : topic.rnum;
                            mAdapter.notifyItemChanged(i);
                            //更新本地缓存数据库
                            FindCache findCache = createFindCache(topic);
                            DbHelperFindCache.updateLifeCaches(getUserId(), mAppVersion, topic.subid, findCache);
                        }
                    }
                }
                break;
        }
    }

    @NonNull
    private FindCache createFindCache(TopicResJo topicInfo) {
        FindCache cache = new FindCache();
        cache.appVersion = mAppVersion;
        cache.category = 1;
        cache.filter = String.valueOf(mLastFilterType);
        cache.dataStr = MyJsonUtils.beanToJson(topicInfo);
        cache.type = "localTopic";
        cache.dataId = topicInfo.subid;
        cache.browseNumber = topicInfo.vnum;
        cache.praisedNumber = topicInfo.znum;
        cache.commentNumber = topicInfo.rnum;
        cache.praiseState = topicInfo.iszan;
        return cache;
    }

    @NonNull
    private FindCache createFindCache(ActivityResJo availabActivity) {
        FindCache cache = new FindCache();
        cache.appVersion = mAppVersion;
        cache.category = 1;
        cache.filter = String.valueOf(mLastFilterType);
        cache.dataStr = MyJsonUtils.beanToJson(availabActivity);
        cache.type = "localTopic";
        cache.dataId = String.valueOf(availabActivity.actid);
        cache.browseNumber = availabActivity.vnum;
        cache.praisedNumber = availabActivity.znum;
        cache.commentNumber = availabActivity.rnum;
        cache.praiseState = availabActivity.iszan;
        return cache;
    }

    // 统计页面停留时长
    @Override
    public void onResume() {
        super.onResume();
        KartorStatsCommonAgent.onStartTimeEvent("2203");
    }

    @Override
    public void onStop() {
        super.onStop();
        // getTypeId returns null for an unknown filter type, and then the timing event is not
        // ended.
        String typeTd = getTypeId();
        if(!TextUtils.isEmpty(typeTd)){
            KartorStatsCommonAgent.onEndTimeEvent(mActivity, false, "2203", new String[]{typeTd});
        }
    }

    /**
     * Maps filter types to the same labels that the filter dialog sends with its stats events:
     * 0→"1", 2→"2", 1→"3", 3→"4" and 20→"5".
     */
    private String getTypeId(){
        String typeId = null;
        switch (mLastFilterType){
            case 0:
                typeId = "1";
                break;
            case 1:// 热门话题
                typeId = "3";
                break;
            case 2:// 最新话题
                typeId = "2";
                break;
            case 3:// 附近话题
                typeId = "4";
                break;
            case 20:// 活动
                typeId = "5";
                break;
        }
        return typeId;
    }

}
