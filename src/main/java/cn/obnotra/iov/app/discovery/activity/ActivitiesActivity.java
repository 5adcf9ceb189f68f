/*
 * Shows a pull-to-refresh list of activities for one city, with the city and the filter choices
 * coming back through onActivityResult and through event-bus events. Every load goes through
 * getActivities, and the mRefreshMode value set just before the call decides how the response is
 * merged: 0 replaces the list and drives the tip module's loading and fail states, 1 appends a
 * page from pull-up, and 2 replaces the list from pull-down. mActivities always begins with a
 * plain placeholder Object, followed by ActivityResJo entries or a single empty placeholder. The
 * event handlers patch counts in place in that shared list and notify the adapter; the instance
 * registers on the global bus in onCreate and unregisters in onDestroy.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bean.CityBean;
import cn.obnotra.iov.app.data.content.CityData;
import cn.obnotra.iov.app.discovery.activity.adapter.ActivityAdapter;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.ApplyActivityEvent;
import cn.obnotra.iov.app.sys.eventbus.events.TopicInfoEvent;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.entity.ActivityResJo;
import cn.obnotra.iov.app.webapi.task.GetActivityListTask;
import cn.obnotra.iov.app.widget.CityAddrChooseBar;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.mitenix.kartor3.R;

import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动列表页面
 */
public class ActivitiesActivity extends BaseActivity implements RecyclerItemClickListener,
        PullToRefreshBase.OnRefreshListener2 {

    /**
     * Request code for the filter screen; onActivityResult matches it before reading time, type,
     * sort and city.
     */
    public static final int REQUEST_CODE_FILTER = 32;
    public static final int ACTIVITIES_ACTIVITY = 100;

    @InjectView(R.id.activities_list)
    PullToRefreshRecyclerView mRecyclerView;
    @InjectView(R.id.content_layout)
    RelativeLayout mContentLayout;
    @InjectView(R.id.header_left_text)
    TextView mHeaderLeftTv;
    @InjectView(R.id.header_right_text)
    TextView mHeaderRightTv;

    /**
     * Wraps the content layout and the list; its retry callback reloads page 1 in mode 0.
     */
    private ViewTipModule mTipModule = null;
    private ActivityAdapter mAdapter = null;
    /**
     * Index 0 holds the header placeholder, so adapter positions map directly onto this list.
     */
    private List<Object> mActivities = new ArrayList<>();
    /**
     * Must be set before each getActivities call, because the callbacks read it only when the
     * response arrives.
     */
    private int mRefreshMode;

    private String mActivityCity = "重庆";    // 所查询的活动所属的城市
    /**
     * Default 0 matches the default used when reading "time" back from the filter result.
     */
    private int mActivityTime = 0;            // 所查询的活动的时间筛选条件
    /**
     * An empty tag from the filter is normalized to null, so null is the single "no tag" value.
     */
    private String mActivityTag;          // 所查询的活动对应的标签（为 null 时表示没有指定标签）
    private int mActivitySort = 1;            // 所查询的活动列表的排序方式
    /**
     * Cleared for page 1 so the server starts over; later pages send back the param from the last
     * non-empty response.
     */
    private String mParams;                 // 服务端返回的分页参数，请求第一页时清空
    /**
     * Advanced only on a non-empty success, so a failed pull-up retries the same page.
     */
    private int mPageIndex = 1;          // 下一页的页码

    private ArrayList<String> mCarCities = new ArrayList<>();                           // 所有车城市
    private ArrayList<CityBean> mAllCities = null;
    /**
     * Looked up again from mActivityCity on every request, so a changed city takes effect
     * immediately.
     */
    private String mCityCode;

    private static final int PAGE_SIZE = 20;

    /**
     * The PageInfo travels under the "pageInfo" extra.
     */
    public static Intent newIntent(Context context, PageInfo pageInfo) {
        Intent intent = new Intent(context, ActivitiesActivity.class);
        intent.putExtra("pageInfo", pageInfo);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mAllCities = CityData.getInstance(mActivity).getCities();
        setContentView(R.layout.activity_activities);
        // Injection must come before the header setup, because both header methods use the
        // injected TextViews.
        ButterKnife.inject(this);
        setHeaderTitle(R.string.activity);
        setHeaderLeftTextBtn();
        setHeaderRightTextBtn();
        // Adds the head placeholder before the adapter is created, so the first bind already sees
        // index 0.
        addCityView();

        mAdapter = new ActivityAdapter(mActivity, mActivities, this);
        mAdapter.setCurrentAct(ACTIVITIES_ACTIVITY);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setAdapter(mAdapter);

        mTipModule = new ViewTipModule(mActivity, mContentLayout, mRecyclerView,
                new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        mRefreshMode = 0;
                        mPageIndex = 1;
                        getActivities(1);
                    }
                });
        // Loading state is shown before the first request; mRefreshMode is still 0, so the
        // response or failure will switch it.
        mTipModule.showLodingState();

        String lastCity = SharedPreferencesUtils.getLastActivityCity(mActivity);
        // A saved city replaces the default only when it is not blank.
        if (MyTextUtils.isNotBlank(lastCity)) {
            mActivityCity = lastCity;
        }
        getActivities(1);
        // 接收报名成功-回调
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().register(this);
        }
    }

    @Override
    protected void setHeaderLeftTextBtn() {
        super.setHeaderLeftTextBtn();
        mHeaderLeftTv.setText(R.string.find);
    }

    protected void setHeaderRightTextBtn() {
        ViewUtils.visible(mHeaderRightTv);
        mHeaderRightTv.setText(R.string.text_filter);
        mHeaderRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KartorStatsCommonAgent.onEvent(mActivity, "220302");
                // The tag goes back as an int: null or empty becomes 0, otherwise it is parsed,
                // e.g. "3" becomes 3.
                startActivityForResult(FilterActivity.newIntent(mActivity, getPageInfo(),
                        mActivityTime, TextUtils.isEmpty(mActivityTag) ? 0 : Integer.valueOf(mActivityTag), mActivitySort, mActivityCity), REQUEST_CODE_FILTER);
            }
        });
    }

    private void addCityView() {
        Object cityEntity = new Object();
        // A bare Object, not an ActivityResJo, so a click on it opens nothing.
        mActivities.add(cityEntity);
    }


    @Override
    public void onRecyclerItemClick(int position) {
        // Only ActivityResJo entries start the intro screen; the head and empty placeholders are
        // ignored.
        Object entity = mActivities.get(position);
        if (entity instanceof ActivityResJo) {
            ActivityResJo activityEntity = (ActivityResJo) entity;
            ActivityNav.discovery().startActivityIntro(mActivity, activityEntity.actid,
                    activityEntity.acttype, getPageInfo());
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // City chooser result: a reload happens only for a non-null city that differs from the
        // current one, and that city is saved so the next onCreate starts from it.
        if (requestCode == 16776976
                && resultCode == RESULT_OK && data != null) {
            String cityName = IntentExtra.getCityName(data);
            Log.d("TmpTest", "chooseCity() curr#{city=" + cityName + "}  last#{city=" + mActivityCity + "}");
            if (cityName != null && !cityName.equals(mActivityCity)) {
                mActivityCity = cityName;
                SharedPreferencesUtils.saveLastActivityCity(mActivity, mActivityCity);
                mRefreshMode = 0;
                getActivities(1);
            }

        } else if (requestCode == REQUEST_CODE_FILTER
                && resultCode == RESULT_OK && data != null) {

            int time = data.getIntExtra("time", 0);
            // Type 0 maps to the empty string (no tag); any other value becomes its decimal text,
            // e.g. 5 becomes "5".
            String tag = data.getIntExtra("type", 0) == 0 ? "" : (data.getIntExtra("type", 0) + "");
            int sort = data.getIntExtra("sort", 1);
            String city = data.getStringExtra("city");

            Log.d(this.tag, "filter() curr#{type=" + tag + ", sort=" + sort + ", time=" + time + "}  last#{type=" + mActivityTag +
                    ", sort=" + mActivitySort + ", time=" + mActivityTime + "}");

            // Any one of the four values differing triggers a full reload from page 1.
            if (time != mActivityTime || !tag.equals(mActivityTag) || sort != mActivitySort || !TextUtils.equals(city, mActivityCity)) {

                mActivityTime = time;
                mActivityTag = tag;
                mActivitySort = sort;
                if (!TextUtils.equals(city, mActivityCity)) {
                    mActivityCity = city;
                    SharedPreferencesUtils.saveLastActivityCity(mActivity, mActivityCity);
                }
                // Normalized back to null so that the request and the filter intent see one "no
                // tag" value.
                if (TextUtils.isEmpty(mActivityTag)) {
                    mActivityTag = null;
                }
                mRefreshMode = 0;
                mPageIndex = 1;
                getActivities(1);
            }
        }
    }

    private void getActivities(final int pageIndex) {
        mCityCode = CityData.getInstance(mActivity).getCityCode(mActivityCity);
        // Coordinates stay 0 when no saved location exists.
        double lat = 0;
        double lng = 0;
        GeoCodingAddressDO addressDO =
                SharedPreferencesUtils.getLocationData(mActivity);
        if (addressDO != null) {
            lat = addressDO.lat;
            lng = addressDO.lng;
        }
        if (pageIndex == 1) {
            mParams = null;
        }
        DiscoveryWebService.getInstance().getActivityList(true, mCityCode, mActivityTime, mActivityTag, mActivitySort, lng, lat, 1, mParams, new MyAppServerGetTaskCallback<GetActivityListTask.QueryParams, GetActivityListTask.ResJO>() {
            @Override
            public void onSuccess(GetActivityListTask.QueryParams queryParams, Void aVoid, GetActivityListTask.ResJO resJO) {
                // Called first on every path so the pull indicator always stops.
                mRecyclerView.onRefreshComplete();
                // Only a successful, non-empty list counts as data; an empty list falls through to
                // the else branch.
                if (resJO.isSuccess() && resJO.result != null && resJO.result.activitylists != null && !resJO.result.activitylists.isEmpty()) {
                    mParams = resJO.result.param;
                    if (mRefreshMode == 0) {
                        mTipModule.showSuccessState();
                        mActivities.clear();
                        addCityView();
                        mActivities.addAll(resJO.result.activitylists);
                    } else if (mRefreshMode == 1) {
                        // Size before appending, e.g. head plus 20 items gives 21, the position of
                        // the first new item.
                        int scrollIndex = mActivities.size();
                        mActivities.addAll(resJO.result.activitylists);
                        mRecyclerView.scrollToPosition(scrollIndex);
                    } else if (mRefreshMode == 2) {
                        mActivities.clear();
                        addCityView();
                        mActivities.addAll(resJO.result.activitylists);
                        // Re-enables pull-up in case an earlier empty page had limited the list to
                        // PULL_FROM_START.
                        mRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    mAdapter.notifyDataSetChanged();
                    mPageIndex = pageIndex + 1;

                } else {
                    if (mRefreshMode == 0) {
                        mTipModule.showSuccessState();
                        // Empty height is the list's measured height minus 44dp in pixels, e.g. a
                        // 1000px list at density 2.0 gives 1000 - 88 = 912; it is set before the
                        // placeholder is bound.
                        int height = mRecyclerView.getMeasuredHeight();
                        int defaultHeight = 44;
                        defaultHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defaultHeight, getResources().getDisplayMetrics());
                        int emptyHeight = height - defaultHeight;
                        Log.d(tag, "getActivityApplyInfo#onSuccess() height=" + height + "; usedHeight=" + defaultHeight + "; emptyHeight=" + emptyHeight);
                        Object emptyEntity = new Object();
                        mAdapter.setEmptyHeight(emptyHeight);
                        mActivities.clear();
                        addCityView();
                        mActivities.add(emptyEntity);
                        mAdapter.notifyDataSetChanged();
                    } else if (resJO.result != null && mRefreshMode == 1) {
                        mRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }

                }
                KartorStatsCommonAgent.onEvent(mActivity, "050111");
            }

            @Override
            public void onFailure(GetActivityListTask.QueryParams queryParams, Void aVoid, GetActivityListTask.ResJO resJO) {
                mRecyclerView.onRefreshComplete();
                ToastUtils.showFailure(mActivity, resJO);
                // Only the initial or filter load shows the fail state; pull refreshes keep the
                // current list and just toast.
                if (mRefreshMode == 0) {
                    mTipModule.showFailState("1001");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                mRecyclerView.onRefreshComplete();
                ToastUtils.showError(mActivity);
                if (mRefreshMode == 0) {
                    mTipModule.showFailState("1002");
                }
            }

            @Override
            public boolean acceptResp() {
                // Responses arriving after the activity is destroyed are dropped, so the callbacks
                // never touch released views.
                return !isDestroyedCompat();
            }
        });
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down reloads page 1 in mode 2 without showing the tip module's loading state.
        mRefreshMode = 2;
        getActivities(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        mRefreshMode = 1;
        // Pull-up requests the page recorded by the last successful load.
        getActivities(mPageIndex);
    }

    public void onEventMainThread(ApplyActivityEvent applyActivityEvent) {

        /*
        活动列表报名成功,刷新当前页面
         */
        for (int i = 0; i < mActivities.size(); i++) {
            Object object = mActivities.get(i);
            if (object instanceof ActivityResJo) {
                ActivityResJo resJo = (ActivityResJo) object;
                // actid is parsed as a Long to compare with the event id; act type 0 adds one to
                // applycnt and any other type subtracts one, and only the first match is changed.
                if (Long.valueOf(resJo.actid).longValue() == applyActivityEvent.getActivityId()) {
                    int addNum = resJo.applycnt;
                    if (applyActivityEvent.getActType() == 0) {
                        addNum++;
                    } else {
                        addNum--;
                    }
                    resJo.applycnt = addNum;
                    mAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(CityAddrChooseBar.CityChangeEvent event) {
        // Takes the saved city from preferences rather than from the event, then does a full
        // reload.
        mActivityCity = SharedPreferencesUtils.getLastActivityCity(mActivity);
        mRefreshMode = 0;
        getActivities(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The timed event started here is closed in onStop.
        KartorStatsCommonAgent.onStartTimeEvent("020311");
    }

    @Override
    public void onStop() {
        super.onStop();
        KartorStatsCommonAgent.onEndTimeEvent(mActivity, "020311");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus stops delivering to a destroyed activity.
        if (EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().unregister(this);
        }
    }

    public void onEventMainThread(TopicInfoEvent topicInfoEvent) {
        // 执行 “更新” 的操作
        if (1 == topicInfoEvent.getType()) {
            Log.d(tag, "[执行 update 操作]");
            updateItem(topicInfoEvent);
        }
    }

    /**
     * 修改数据后，curact为item的刷新数据
     */
    private void updateItem(TopicInfoEvent topicInfoEvent) {
        switch (topicInfoEvent.getCurrentAct()) {

            // Only current-act 8 is handled: the entry whose actid text equals the event id takes
            // each non-null count or praise flag from the event and keeps its old value otherwise,
            // then only that row is refreshed.
            case 8:
                // 遍历批量修改
                for (int i = 0; i < mActivities.size(); i++) {
                    Object obj = mActivities.get(i);
                    if (obj instanceof ActivityResJo) {
                        ActivityResJo activityResJo = (ActivityResJo) mActivities.get(i);
                        if (null != activityResJo && String.valueOf(activityResJo.actid).equals(topicInfoEvent.getId())) {
                            activityResJo.vnum = topicInfoEvent.getSeeNum() != null ? topicInfoEvent.getSeeNum() : activityResJo.vnum;
                            activityResJo.znum = topicInfoEvent.getPraiseNum() != null ? topicInfoEvent.getPraiseNum() : activityResJo.znum;
                            activityResJo.iszan = topicInfoEvent.getPraise() != null ? topicInfoEvent.getPraise() : activityResJo.iszan;
                            activityResJo.rnum = topicInfoEvent.getCommentNum() != null ? topicInfoEvent.getCommentNum() : activityResJo.rnum;
                            mAdapter.notifyItemChanged(i);
                            return;
                        }
                    }

                }
                break;
            default:
                break;
        }
    }
}
