/*
 * Shows a car's driving tracks in a pull-to-refresh list, in one of three modes chosen by setData:
 * all tracks paged by time, merged tracks, or collected tracks. setData must run before the
 * activity-created callback, because initListView reads mType and mCid to build the adapter and to
 * show the date bar. The all-tracks mode sends a time in seconds and a query type to
 * AppServerCarService, and the shared mQueryType field decides whether results are appended,
 * prepended or replace the list. The merged and collected modes page with a server-issued param
 * string kept in mMergeParam and mCollectParam, where an empty param means reload from the start.
 * Row clicks, name edits and the date picker start other screens or requests whose results come
 * back through onActivityResult by request code.
 */
package cn.obnotra.iov.app.car.track;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.KartorApplication;
import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.appserver.task.GetTrackListTask;
import cn.obnotra.iov.app.car.track.data.TrackListData;
import cn.obnotra.iov.app.chat.ui.DateActionSheetDialog;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.service.AppServerCarService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCollectTrackListTask;
import cn.obnotra.iov.app.webapi.task.GetMergeTrackListTask;
import cn.mitenix.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 轨迹列表
 */
public class TrackListFragment extends BaseFragment {

    @InjectView(R.id.data_layout)
    RelativeLayout mDataLayout;
    @InjectView(R.id.select_date_layout)
    LinearLayout mDateLayout;
    @InjectView(R.id.main_layout)
    FrameLayout mMainLayout;
    @InjectView(R.id.item_vertical_line_v)
    View mTimeLine;
    /**
     * Start time in seconds passed to setData; used as the first query time only when the start
     * type is DAY_REPORT.
     */
    private long mTime;
    @InjectView(R.id.date_text)
    TextView mDateText;
    @InjectView(R.id.track_rule_list)
    PullToRefreshListView mListView;
    /**
     * Built in initDatePicker and shown by setDatePicker; picking a day triggers a date query for
     * the all-tracks list.
     */
    private DateActionSheetDialog dateActionSheet;
    /**
     * Context from setData that is forwarded to detail screens, the adapter and the web requests.
     */
    private String mCid;
    private String mGroupId;
    private String mGroupType;
    private TrackListActivity.StartType mStartType;
    TrackListAdapter mAdapter;
    /**
     * 初始轨迹列表数据
     */
    LinkedList<TrackListData> mTrackArrayList = new LinkedList<>();
    /**
     * 查询轨迹列表类型，1：下滑查询之后10条轨迹
     * 2：上滑查询最新轨迹
     * 3：查询选中日期之后轨迹，并清除所有数据
     */
    private int mQueryType = 1;
    /**
     * 列表类型 0：表示所有轨迹；1：表示合并轨迹；2：表示收藏轨迹
     */
    private int mType = 0;

    /**
     * Time in seconds for the first all-tracks query, and again after a 2062 result; either mTime
     * or the current time.
     */
    private long mQueryStartTime;
    /**
     * Millisecond time of the date now shown in the date bar, which setDatePicker uses to preset
     * the picker.
     */
    private long mChooseTime;
    private Calendar mMinCalendar;
    private Calendar mMaxCalendar;
    private ViewTipModule mViewTipModule;
    private TrackListActivity mTrackListActivity;
    private LayoutInflater mInflater;
    private View mListEmptyView;
    /**
     * Chosen day as month-and-day text, kept only for the toast shown when that day has no tracks.
     */
    private String mTempDateStr;
    /**
     * Paging tokens returned by the server for merged and collected lists; the next pull-up sends
     * the stored one back to fetch the following page.
     */
    private String mMergeParam;
    private String mCollectParam;

    @Override
    public void onCreate(final @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast means this fragment only works inside a TrackListActivity, and a different host
        // throws ClassCastException here.
        mTrackListActivity = (TrackListActivity) getActivity();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_track_list_layout, container, false);
        // Binds the @InjectView fields to this view; ButterKnife.reset in onDestroyView clears
        // them again, so view fields are only valid between these two calls.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The tip module switches the main layout between the data layout and the no-data or
        // failure states; its getData callback reloads through refreshData.
        mViewTipModule = new ViewTipModule(mTrackListActivity, mMainLayout, mDataLayout,
                new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        refreshData();
                    }
                });
        // Both setup steps run here rather than in onCreateView because they need
        // mTrackListActivity and the values from setData.
        initListView();
        initDatePicker();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    /**
     * 初始化相关数据
     *
     * @param cid       车ID
     * @param groupId
     * @param groupType
     * @param startType 调用类型
     * @param time      时间 startType 为 DAY_REPORT 时有效
     * @param type      列表类型 0：表示全部轨迹；1：表示合并轨迹；2：表示收藏轨迹
     */
    public void setData(String cid, String groupId, String groupType, TrackListActivity.StartType startType,
                        long time, int type) {
        mCid = cid;
        mGroupId = groupId;
        mGroupType = groupType;
        mStartType = startType;
        mTime = time;
        mType = type;
        // DAY_REPORT starts the query at the given time, other start types at now; for example a
        // current time of 1,700,000,000,123 ms gives 1,700,000,000 seconds.
        if (mStartType != null && mStartType == TrackListActivity.StartType.DAY_REPORT) {
            mQueryStartTime = mTime;
        } else {
            mQueryStartTime = (System.currentTimeMillis() / 1000);
        }
    }

    /**
     * 初始化轨迹列表
     */
    private void initListView() {

        // Only the all-tracks mode pages by time, so the date bar is hidden for merged and
        // collected lists.
        if (mType == 0) {
            ViewUtils.visible(mDateLayout);
        } else {
            ViewUtils.gone(mDateLayout);
        }
        // The adapter shares mTrackArrayList, so every change to that list needs
        // notifyDataSetChanged before the list view shows it.
        mAdapter = new TrackListAdapter(mTrackListActivity, mCid, mTrackArrayList, false);
        mAdapter.setItemOnClick(new TrackListAdapter.ItemListener() {
            @Override
            public void onEditClick(TrackListData trackItem, int position) {
                Intent intent = new Intent(mActivity, EditTrackNameActivity.class);
                IntentExtra.setTrackId(intent, trackItem.traceid);
                IntentExtra.setTrackType(intent, mType);
                IntentExtra.setListPosition(intent, position);
                IntentExtra.setTrackName(intent, trackItem.trackname);
                // Request 2063 comes back in onActivityResult, which uses the passed position as
                // the index into mTrackArrayList to update the name.
                startActivityForResult(intent, 2063);
            }

            @Override
            public void onDeleteClick(LinkedList<TrackListData> mData, int position) {
            }
        });
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Click positions count the refresh header as row 0, so position 3 is data index
                // 2.
                TrackListData track = mTrackArrayList.get(position - 1);
                if (track != null) {
                    // Chat start types open the detail without waiting for a result; quotation
                    // uses 2035 so the chosen quote can be passed back, and every other type uses
                    // 2067.
                    if (mStartType == TrackListActivity.StartType.CHAT_PERSON || mStartType == TrackListActivity
                            .StartType.CHAT_CIRCLE) {
                        ActivityNav.car().startTackDetail(mTrackListActivity, mCid, Long.valueOf(track
                                        .sti),
                                Long.valueOf(track.eti), mGroupId, mGroupType, track.traceid,
                                mStartType, track.isMergeTrack(), mTrackListActivity.getPageInfo());
                    } else if (mStartType == TrackListActivity.StartType.QUOTATION) {
                        ActivityNav.car().startTackDetailForResult(getActivity(), mCid, Long.valueOf
                                        (track.sti),
                                Long.valueOf(track.eti), track.traceid, mStartType,
                                track.isMergeTrack(), 2035, mTrackListActivity
                                        .getPageInfo());
                    } else {
                        ActivityNav.car().startTackDetailForResult(getActivity(), mCid, Long.valueOf
                                        (track.sti),
                                Long.valueOf(track.eti), track.traceid, mStartType,
                                track.isMergeTrack(), 2067, mTrackListActivity
                                        .getPageInfo());
                    }
                }
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int
                    totalItemCount) {
                if (mTrackArrayList != null && mTrackArrayList.size() > 0) {
                    TrackListData firstItem = mTrackArrayList.get(Math.max(firstVisibleItem - 1, 0)); // row 0 is the list header
                    // Track start times arrive as seconds in a string, so they are parsed and
                    // multiplied by 1000 for setDateTv, which also stores the value in
                    // mChooseTime.
                    setDateTv(Long.valueOf(firstItem.sti) * 1000);
                }
            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(KartorApplication.getInstance(), System
                                .currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils
                                .FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Query type 2 makes the success handler put the new tracks in front of the
                // existing ones.
                mQueryType = 2;
                if (mType == 0) {
                    long time;
                    // The newest track is at index 0, so its end time is the point from which
                    // newer tracks are asked for; an empty list falls back to the current time in
                    // seconds.
                    if (mTrackArrayList.isEmpty()) {
                        time = System.currentTimeMillis() / 1000;
                    } else {
                        time = Long.valueOf(mTrackArrayList.get(0).eti);
                    }
                    getAllTrackList(time, mQueryType);
                } else if (mType == 1) {
                    getMergeTrackList(null);
                } else if (mType == 2) {
                    getCollectTrackList(null);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(mTrackListActivity.getApplicationContext(), System
                                .currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils
                                .FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                mQueryType = 1;
                // With no items there is no last end time to page from, so the refresh spinner is
                // simply closed.
                if (mTrackArrayList != null && mTrackArrayList.size() > 0) {
                    TrackListData lastItem = mTrackArrayList.get(mTrackArrayList.size() - 1);
                    if (mType == 0) {
                        // Pull-up pages backwards from the end time of the oldest track, which is
                        // the last item.
                        getAllTrackList(Long.valueOf(lastItem.eti), mQueryType);
                    } else if (mType == 1) {
                        getMergeTrackList(mMergeParam);
                    } else if (mType == 2) {
                        getCollectTrackList(mCollectParam);
                    }
                } else {
                    mListView.onRefreshComplete();
                }
            }
        });

    }

    /**
     * 刷新列表数据
     */
    public void refreshData() {
        // The list is cleared before the request, so the adapter shows nothing until the reply
        // arrives and an empty reply leads to the no-data state.
        mTrackArrayList.clear();
        if (mType == 0) {
            mQueryType = 1;
            getAllTrackList(mQueryStartTime, mQueryType);
        } else if (mType == 1) {
            getMergeTrackList(null);
        } else if (mType == 2) {
            getCollectTrackList(null);
        }
    }

    /**
     * Asks for the batch of up to 10 tracks described for the query types, starting from
     * queryStartTime in seconds.
     */
    private void getAllTrackList(final long queryStartTime, final int queryType) {
        final boolean isUserAction = true;
        AppServerCarService.getInstance().getCarTrackList(isUserAction, mCid,
                queryStartTime, 1, 10, queryType,
                new BaseTaskCallback<GetTrackListTask.ResJO, GetTrackListTask.ResJO>() {

                    @Override
                    public void onSuccess(GetTrackListTask.ResJO result) {
                        mListView.onRefreshComplete();
                        if (result.result != null && result.result.size() >= 1) {
                            // The query time is stored in milliseconds so the date picker opens on
                            // the day that was just queried.
                            mChooseTime = queryStartTime * 1000;
                            // The switch reads the mQueryType field, not the queryType argument;
                            // the date picker sends 1 to the server but sets the field to 3 so
                            // that the reply replaces the list.
                            switch (mQueryType) {
                                case 1:
                                    if (result.result.size() < 1) {
                                        ToastUtils.show(mTrackListActivity, "没有更多轨迹！");
                                    } else {
                                        mTrackArrayList.addAll(result.result);
                                    }
                                    break;
                                case 2:
                                    // Each item goes to the head in turn, so a reply of a, b, c
                                    // ends up as c, b, a in front of the old items.
                                    for (TrackListData item : result.result) {
                                        mTrackArrayList.addFirst(item);
                                    }
                                    break;
                                case 3:
                                    setDateTv(mChooseTime);
                                    mTrackArrayList.clear();
                                    mTrackArrayList.addAll(result.result);
                                    break;
                            }
                            mAdapter.notifyDataSetChanged();
                            // A date query shows its results from the top.
                            if (mQueryType == 3) {
                                mListView.getRefreshableView().setSelection(0);
                            }
                            if (mQueryType == 2) {
                                // After a prepend, selecting the position equal to the number of
                                // new rows keeps the list near the rows that were on screen
                                // instead of jumping to the top.
                                if (result.result.size() == 1) {
                                    mListView.getRefreshableView().setSelection(0);
                                } else {
                                    mListView.getRefreshableView().setSelection(result.result
                                            .size());
                                }

                            }
                            if (result.result.size() > 0) {
                                showSuccessData();
                            }
                        } else {
                            // An empty reply only shows something here: a toast naming the chosen
                            // day for a date query, or the empty state when the first page of a
                            // load is empty; an empty pull-down changes nothing.
                            if (mQueryType == 3) {
                                ToastUtils.show(mTrackListActivity, "未找到 " + mTempDateStr + " 的轨迹");
                            }
                            if (mQueryType == 1
                                    && mTrackArrayList.size() == 0) {
                                showAllNoData();
                            }
                        }
                    }

                    @Override
                    public void onFailure(GetTrackListTask.ResJO result) {
                        mListView.onRefreshComplete();
                        // The failure path and the error path pass different codes to the tip
                        // module, so the failure screen can tell a failed reply from a thrown
                        // error.
                        mViewTipModule.showFailState("1001");
                        ToastUtils.showFailure(mTrackListActivity, result);
                    }

                    @Override
                    public void onError(Throwable ex) {
                        mListView.onRefreshComplete();
                        mViewTipModule.showFailState("1002");
                    }

                    @Override
                    public boolean acceptResp() {
                        // Once the fragment is destroyed the reply is refused, so these handlers
                        // do not touch views that ButterKnife has already cleared.
                        return !isDestroyedCompat();
                    }
                });

    }

    private void getMergeTrackList(String param) {
        // An empty or null param means a fresh load from the first page, which decides whether the
        // list is cleared and whether empty results show the empty state.
        final boolean isRefresh = TextUtils.isEmpty(param);
        CarWebService.getInstance().getMergeTrackList(true, mCid, param,
                new MyAppServerTaskCallback<GetMergeTrackListTask.QueryParams, Void,
                        GetMergeTrackListTask.ResJO>() {

                    @Override
                    public void onSuccess(final GetMergeTrackListTask.QueryParams queryParams,
                                          final Void resErrJO, final GetMergeTrackListTask.ResJO resJO) {
                        onViewRefreshComplete();
                        if (resJO.result != null) {
                            // The returned param is saved before anything else so the next pull-up
                            // continues after this page.
                            mMergeParam = resJO.result.param;
                            List<TrackListData> tracks = resJO.result.tracelist;

                            // Only a fresh load with no tracks shows the merge prompt; an empty
                            // later page goes to the no-more-tracks branch below.
                            if (isRefresh && (tracks == null || tracks.isEmpty())) {
                                showMergeSuccessNoData();
                            } else {
                                if (isRefresh) {
                                    mTrackArrayList.clear();
                                }

                                int originalSize = mTrackArrayList.size();
                                if (tracks != null && !tracks.isEmpty()) {
                                    // Pull-up may have been turned off after an earlier empty
                                    // page, so new data turns both pull directions back on.
                                    if (mListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                                        mListView.setMode(PullToRefreshBase.Mode.BOTH);
                                    }
                                    // New tracks are added after the old ones, and the selection
                                    // moves to the first new row.
                                    mTrackArrayList.addAll(originalSize, tracks);
                                    mAdapter.notifyDataSetChanged();
                                    mListView.getRefreshableView().setSelection(originalSize);
                                } else {
                                    // An empty later page shows a toast and limits pulling to the
                                    // start, which stops further pull-up requests until new data
                                    // arrives.
                                    ToastUtils.show(mTrackListActivity, "没有更多轨迹！");
                                    if (mListView != null) {
                                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                    }
                                }
                                if (tracks != null && tracks.size() > 0) {
                                    showSuccessData();
                                }
                            }
                        } else if (isRefresh) {
                            mViewTipModule.showFailState("1001");
                        }
                    }

                    @Override
                    public void onFailure(final GetMergeTrackListTask.QueryParams queryParams,
                                          final Void resErrJO, final GetMergeTrackListTask.ResJO result) {
                        // Failures and errors always close the spinner, but only a fresh load
                        // replaces the list with the failure state.
                        onViewRefreshComplete();
                        ToastUtils.showFailure(mTrackListActivity, result);
                        if (isRefresh) {
                            mViewTipModule.showFailState("1001");
                        }
                    }

                    @Override
                    public void onError(final Throwable ex) {
                        onViewRefreshComplete();
                        if (isRefresh) {
                            mViewTipModule.showFailState("1002");
                        }
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    private void getCollectTrackList(String param) {
        // Same paging rules as the merged list, with mCollectParam as the saved token and its own
        // empty state.
        final boolean isRefresh = TextUtils.isEmpty(param);
        CarWebService.getInstance().getCollectTrackList(true, mCid, param,
                new MyAppServerGetTaskCallback<GetCollectTrackListTask.QueryParams,
                        GetCollectTrackListTask.ResJO>() {

                    @Override
                    public void onSuccess(final GetCollectTrackListTask.QueryParams queryParams,
                                          final Void resErrJO,
                                          final GetCollectTrackListTask.ResJO resJO) {
                        onViewRefreshComplete();
                        if (resJO.result != null) {
                            // Saved first so the next pull-up continues from this page.
                            mCollectParam = resJO.result.param;
                            List<TrackListData> tracks = resJO.result.tracelist;

                            // A fresh load with no collected tracks shows the collect empty state
                            // instead of an empty list.
                            if (isRefresh && (tracks == null || tracks.isEmpty())) {
                                showCollectNoData();
                            } else {
                                if (isRefresh) {
                                    mTrackArrayList.clear();
                                }
                                int originalSize = mTrackArrayList.size();
                                if (tracks != null && !tracks.isEmpty()) {
                                    // Pull-up is turned back on once data arrives again after an
                                    // earlier empty page.
                                    if (mListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                                        mListView.setMode(PullToRefreshBase.Mode.BOTH);
                                    }
                                    mTrackArrayList.addAll(originalSize, tracks);
                                    mAdapter.notifyDataSetChanged();
                                    mListView.getRefreshableView().setSelection(originalSize);
                                } else {
                                    // An empty later page leaves the rows in place and turns
                                    // pull-up off.
                                    ToastUtils.show(mTrackListActivity, "没有更多轨迹！");
                                    if (mListView != null) {
                                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                    }
                                }
                                if (tracks != null && tracks.size() > 0) {
                                    showSuccessData();
                                }
                            }
                        } else if (isRefresh) {
                            mViewTipModule.showFailState("1001");
                        }
                    }

                    @Override
                    public void onFailure(final GetCollectTrackListTask.QueryParams queryParams,
                                          final Void resErrJO, final GetCollectTrackListTask.ResJO result) {
                        // Only a fresh load shows the failure state; a failed later page leaves
                        // the rows already shown.
                        onViewRefreshComplete();
                        ToastUtils.showFailure(mTrackListActivity, result);
                        if (isRefresh) {
                            mViewTipModule.showFailState("1001");
                        }
                    }

                    @Override
                    public void onError(final Throwable ex) {
                        onViewRefreshComplete();
                        if (isRefresh) {
                            mViewTipModule.showFailState("1002");
                        }
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    private void showSuccessData() {
        // The time line behind the rows is shown only when there is data and hidden in every empty
        // state.
        ViewUtils.visible(mTimeLine);
        mViewTipModule.showSuccessState();
    }

    private void showAllNoData() {
        ViewUtils.gone(mTimeLine);
        mViewTipModule.showNoDataStateWithImgAndText(R.drawable.ic_tip_image_04, getString(R.string
                .empty_data_suggest1));

    }

    private void showMergeSuccessNoData() {
        ViewUtils.gone(mTimeLine);
        // The merge empty state has a button that opens track selection with request 2065.
        mViewTipModule.showSuccessNoDataStatus("你还没有合并过轨迹哟~",
                "点击下面的按钮，试试这个黑科技吧：", "合并轨迹",
                R.drawable.ic_tip_image_02, new ViewTipModule.BtnClickCallback() {
                    @Override
                    public void btnClick() {
                        ActivityNavCar.getInstance().startSelectTrackListForResult(mActivity, mCid,
                                2065, mTrackListActivity.getPageInfo());
                    }
                });
    }

    private void showCollectNoData() {
        ViewUtils.gone(mTimeLine);
        mViewTipModule.showNoDataStateWithImgAndText(R.drawable.ic_tip_image_03, "你还没收藏过轨迹哟~");
    }

    /**
     * Public entry point so the host activity can switch this fragment to the data state.
     */
    public void showListSuccessData() {
        showSuccessData();
    }

    private void onViewRefreshComplete() {
        // onRefreshComplete is only called while a refresh is running, and the null check covers
        // replies that arrive after the views are cleared.
        if (mListView != null && mListView.isRefreshing()) {
            mListView.onRefreshComplete();
        }
    }

    /**
     * 初始化日期选择框
     */
    private void initDatePicker() {
        mMinCalendar = Calendar.getInstance();
        // Sets the earliest day the picker allows; the maximum is today, pulled up to that
        // earliest day if the device clock is set before it.
        mMinCalendar.set(2013, 0, 1, 0, 0, 0);
        mMaxCalendar = Calendar.getInstance();
        mMaxCalendar.setTime(new Date());
        if (mMaxCalendar.before(mMinCalendar)) {
            mMaxCalendar.set(2013, 0, 1, 0, 0, 0);
        }
        dateActionSheet = new DateActionSheetDialog(mTrackListActivity, mMinCalendar.get(Calendar
                .YEAR), mMinCalendar
                .get(Calendar.MONTH), mMinCalendar.get(Calendar.DAY_OF_MONTH),
                mMaxCalendar.get(Calendar.YEAR),
                mMaxCalendar.get(Calendar.MONTH), mMaxCalendar.get
                (Calendar.DAY_OF_MONTH));
        // Calendar months start at 0, so 1 is added when presetting the picker on today's date.
        dateActionSheet.setNowDate(mMaxCalendar.get(Calendar.YEAR), mMaxCalendar.get(Calendar
                .MONTH) + 1, mMaxCalendar.get(Calendar.DATE));
        dateActionSheet.setOnDoneListener(new DateActionSheetDialog.OnDoneListener() {
            @Override
            public void onDone(int year, int month, int day) {
                String date = year + "-" + month + "-" + day;
                mTempDateStr = month + "月" + day + "日";
                // The date string is parsed at midnight and turned into seconds; adding 86400
                // minus 1 moves it to 23:59:59, so a midnight of 1,700,006,400 becomes
                // 1,700,092,799 and the query pages back from the end of the chosen day.
                long time = TimeUtils.StringToDate(date, "yyyy-MM-dd").getTime() / 1000;
                // 选中日期当天的最后一秒
                time = time + 86400L - 1;
                // The field is set to 3 before the request so the success handler replaces the
                // list and updates the date bar.
                mQueryType = 3;
                getAllTrackList(time, 1);
            }
        });
    }

    /**
     * 设置当前日期
     *
     * @param time 当前日期对应的时间 毫秒
     */
    public void setDateTv(long time) {
        // Takes milliseconds; callers holding seconds from track data or queries multiply by 1000
        // first.
        mChooseTime = time;
        mDateText.setText(TimeUtils.getDate(time, "MM月dd日"));

    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A quote chosen in the detail screen is passed on as this activity's result, and the
        // activity closes.
        if (requestCode == 2035) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                CommentQuoteData quoteData = (CommentQuoteData) data.getSerializableExtra("data");
                Intent intent = new Intent();
                intent.putExtra("data", quoteData);
                mTrackListActivity.setResult(Activity.RESULT_OK, intent);
                mTrackListActivity.finish();
            }
        } else if (requestCode == 2063) {
            if (resultCode == Activity.RESULT_OK) {
                // The position is the one sent with the 2063 edit request, so it indexes the same
                // list that was shown when the edit started.
                int position = IntentExtra.getListPosition(data);
                Log.e(tag, "onActivityResult() position=" + position + "; size=" + mTrackArrayList.size());
                String trackName = IntentExtra.getTrackName(data);
                TrackListData trackListData = mTrackArrayList.get(position);
                trackListData.trackname = trackName;
                mTrackArrayList.set(position, trackListData);
                mAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 2062) {
            // Works out the start time the same way as setData and then reloads the current mode
            // from the beginning.
            if (mStartType != null && mStartType == TrackListActivity.StartType.DAY_REPORT) {
                mQueryStartTime = mTime;
            } else {
                mQueryStartTime = (System.currentTimeMillis() / 1000);
            }
            refreshData();
            mAdapter.notifyDataSetChanged();
        } else if (requestCode == 2067 && mType == 2) {
            getCollectTrackList(null);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示日期选择框
     */
    @OnClick(R.id.select_date_layout)
    void setDatePicker() {
        // Opens the picker on the day now shown in the date bar, converting the Calendar month to
        // the picker's 1-based month.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mChooseTime);
        dateActionSheet.setNowDate(calendar.get(Calendar.YEAR), calendar
                .get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        dateActionSheet.show();
    }

}
