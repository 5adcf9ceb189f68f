/*
 * Shows a car's driving tracks so they can be deleted one by one, then returns the track type to
 * the caller on confirm. onCreate reads the car id, start type, track type and day-report time
 * from the intent, builds the list, and loads the first page through one of three loaders chosen
 * by mTrackType: type 0 pages by time, while types 1 and 2 page by a server cursor kept in
 * mMergeParam or mCollectParam. Every loader and the delete callback change the shared
 * mTrackArrayList that the adapter draws, then update the adapter, the time-line divider and the
 * ViewTipModule state. Pulling at the list's end runs the same loader again for the next page.
 */
package cn.obnotra.iov.app.car.track;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.appserver.task.GetTrackListTask;
import cn.obnotra.iov.app.car.track.data.TrackListData;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.service.AppServerCarService;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.DeleteTrackTask;
import cn.obnotra.iov.app.webapi.task.GetCollectTrackListTask;
import cn.obnotra.iov.app.webapi.task.GetMergeTrackListTask;
import cn.mitenix.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.LinkedList;
import java.util.List;

/**
 * 删除行车轨迹界面
 */
public class DeleteTrackActivity extends BaseActivity {
    /**
     * Holds the same text as the literal key that confirm writes into the result intent.
     */
    public final static String TYPE = "track_type";

    @InjectView(R.id.track_rule_list)
    PullToRefreshListView mListView;

    @InjectView(R.id.main_layout)
    FrameLayout mMainLayout;

    @InjectView(R.id.data_layout)
    RelativeLayout mDataLayout;

    @InjectView(R.id.item_vertical_line_v)
    View mTimeLine;

    private View listEmptyView;

    TrackListAdapter mAdapter;
    private LayoutInflater inflater;

    private Context mContext;
    private TrackListActivity.StartType mStartType;
    private int mTrackType;
    private String mCid;
    private String mCollectParam;
    private String mMergeParam;

    private long mTime;

    /**
     * queryStartTime is in seconds and is where the first type-0 query begins; chooseTime is set
     * in milliseconds from the start time of the last non-null type-0 response.
     */
    private long queryStartTime, chooseTime;

    private ViewTipModule mViewTipModule;

    /**
     * The adapter draws this list directly, so loaders append to it, prepend to it or replace it,
     * and deleteTrack removes from it, each followed by notifyDataSetChanged.
     */
    LinkedList<TrackListData> mTrackArrayList = new LinkedList<TrackListData>();

    /**
     * Decides how a type-0 page joins the list: 1 appends, 2 prepends in reverse, 3 replaces
     * everything; the refresh listener resets it to 1 before each pull.
     */
    private int mQueryType = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_delete);
        // Injection has to come after setContentView, because the views it binds only exist once
        // the layout is inflated.
        ButterKnife.inject(this);
        mContext = DeleteTrackActivity.this;
        mBlockDialog = new BlockDialog(mContext);

        setHeaderLeftTextBtn();
        setHeaderTitle(getResources().getString(R.string.delete_track));
        setHeaderRightTextBtn(getResources().getString(R.string.confirm));

        getIntentExtra();
        initListView();
        refleshData();

        // The tip module's retry callback goes through refleshData, so a retry resends the stored
        // start time or the stored cursor unchanged.
        mViewTipModule = new ViewTipModule(this, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                refleshData();
            }
        });
    }

    private void getIntentExtra(){
        Intent intent = getIntent();
        mCid = IntentExtra.getCarId(intent);
        mStartType = IntentExtra.getTrackListStartType(intent);
        mTrackType = IntentExtra.getTrackType(intent);
        mTime = IntentExtra.getDayReportTime(intent);
        // When opened from a day report, type-0 queries start at that report's time; otherwise
        // they start at the current time in whole seconds, e.g. 1,600,000,000,500 ms / 1000 =
        // 1,600,000,000.
        if (mStartType != null && mStartType == TrackListActivity.StartType.DAY_REPORT) {
            queryStartTime = mTime;
        } else {
            queryStartTime = System.currentTimeMillis() / 1000l;
        }
    }

    /**
     * Picks the loader by track type, and any value other than 0, 1 or 2 loads nothing. On the
     * first call the merge and collect cursors are still null, so those loaders treat it as a
     * refresh.
     */
    private void refleshData(){
        if (mTrackType == 0) {
            getTrackList(queryStartTime, mQueryType);
        } else if (mTrackType == 1) {
            getMergeTrackList(mMergeParam);
        } else if (mTrackType == 2) {
            getCollectTrackList(mCollectParam);
        }

    }

    private void initListView() {
        // Edit clicks are ignored on this screen; delete clicks pass the adapter's list and the
        // row index to deleteTrack.
        mAdapter = new TrackListAdapter(mContext, mCid, mTrackArrayList, true);
        mAdapter.setItemOnClick(new TrackListAdapter.ItemListener() {
            @Override
            public void onEditClick(TrackListData trackItem, int position) {

            }

            @Override
            public void onDeleteClick(LinkedList<TrackListData> mData, int position) {
                deleteTrack(mData, position);
            }
        });
        mListView.setAdapter(mAdapter);
        // At first only a pull at the bottom starts a load; the merge and collect loaders later
        // switch this mode depending on whether pages are still coming.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(mContext.getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                mQueryType = 1;
                if (mTrackType == 0) {
                    // The next type-0 page starts at the end time (eti) of the last listed track,
                    // parsed as a long, e.g. a last eti of "1600003600" queries from 1600003600;
                    // an empty list starts from now in seconds. An eti that is not numeric makes
                    // Long.valueOf throw NumberFormatException.
                    long endTime = mTrackArrayList.isEmpty() ? (System.currentTimeMillis() / 1000l) : Long.valueOf(mTrackArrayList.get(mTrackArrayList.size() - 1).eti);
                    getTrackList(endTime, mQueryType);
                } else if (mTrackType == 1) {
                    getMergeTrackList(mMergeParam);
                } else if (mTrackType == 2) {
                    getCollectTrackList(mCollectParam);
                }
            }
        });
    }

    /**
     * 删除轨迹
     *
     * @param mData 轨迹列表
     * @param position 要删除的轨迹位置
     */
    private void deleteTrack(final LinkedList<TrackListData> mData, final int position) {
        // The row is read and sent to the server by its index at click time, and nothing is
        // removed until the server reports success, so a failed or erroring delete leaves the list
        // as it was and only logs.
        final TrackListData data = mData.get(position);
        mBlockDialog.show();
        CarWebService.getInstance().deleteTrack(true, data.traceid, mCid, mTrackType, new MyAppServerTaskCallback<DeleteTrackTask.QueryParams, DeleteTrackTask.BodyJO, AppServerResJO>() {
            @Override
            public void onSuccess(DeleteTrackTask.QueryParams queryParams, DeleteTrackTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                // Removing by the stored index and notifying the adapter makes the deleted row
                // disappear; the divider line is not updated here.
                mData.remove(position);
                mAdapter.notifyDataSetChanged();
                mBlockDialog.dismiss();
                Toast.makeText(mContext,"删除轨迹成功",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(DeleteTrackTask.QueryParams queryParams, DeleteTrackTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                mBlockDialog.dismiss();
                Log.e("DeleteTrackActivity","删除轨迹失败");
            }

            @Override
            public void onError(Throwable e) {
                mBlockDialog.dismiss();
                Log.e("DeleteTrackActivity","删除轨迹错误");
            }
        });
    }

    /**
     * 异步获取行车时间信息
     *
     * @param startTime 查询起始点
     */
    private void getTrackList(final long startTime, final int QueryType) {
        AppServerCarService.getInstance().getCarTrackList(true, mCid, startTime, 1, 10, QueryType,
                new BaseTaskCallback<GetTrackListTask.ResJO, GetTrackListTask.ResJO>() {

                    @Override
                    public boolean acceptResp() {
                        // Returns false once the activity is destroyed, so the callback can tell
                        // responses that arrive after the screen has gone.
                        return !isDestroyedCompat();
                    }

                    @Override
                    public void onSuccess(GetTrackListTask.ResJO resJO) {
                        mListView.onRefreshComplete();
                        mViewTipModule.showSuccessState();
                        // A null result shows the empty state when nothing is listed yet, and
                        // otherwise only a no-more toast; the list and adapter stay untouched.
                        if (resJO.result == null) {
                            if (mTrackArrayList.size() == 0) {
                                mViewTipModule.showNoDataStateWithImgAndText(R.drawable.ic_tip_image_04, getString(R.string.empty_data_suggest1));
                            }else {
                                ToastUtils.show(mActivity, "没有更多轨迹！");
                            }
                        } else {
                            // Converts the query's start from seconds to milliseconds, e.g.
                            // 1600003600 becomes 1600003600000.
                            chooseTime = startTime * 1000;
                            // The switch reads the field mQueryType, not the QueryType argument,
                            // so the value current when the response arrives decides how the page
                            // is merged.
                            switch (mQueryType) {
                                case 2:
                                    // Prepending item by item reverses the page: a result of [a,
                                    // b, c] leaves the list starting c, b, a, followed by the old
                                    // rows.
                                    for (TrackListData item : resJO.result) {
                                        mTrackArrayList.addFirst(item);
                                    }
                                    break;
                                case 1:
                                    if (resJO.result.size() < 1) {
                                        ToastUtils.show(mContext, "没有更多轨迹！");
                                    } else {
                                        mTrackArrayList.addAll(resJO.result);
                                    }
                                    break;
                                case 3:
                                    mTrackArrayList.clear();
                                    mTrackArrayList.addAll(resJO.result);
                                    if (mTrackArrayList.size() == 0) {
                                        mViewTipModule.showNoDataStateWithImgAndText(R.drawable.ic_tip_image_04, getString(R.string.empty_data_suggest1));
                                    }
                                    showDividerLine();
                                    break;
                                default:
                                    break;
                            }
                            mAdapter.notifyDataSetChanged();
                            if (mQueryType == 3) {
                                mListView.getRefreshableView().setSelection(0);
                            }
                            // After a prepend, selecting index result.size() keeps the previously
                            // first row in view, e.g. with 3 new rows the old first row sits at
                            // index 3; a single new row selects index 0 instead.
                            if (mQueryType == 2) {
                                if (resJO.result.size() == 1) {
                                    mListView.getRefreshableView().setSelection(0);
                                } else {
                                    mListView.getRefreshableView().setSelection(resJO.result.size());
                                }
                            }
                            showDividerLine();
                        }
                    }

                    @Override
                    public void onFailure(GetTrackListTask.ResJO resJO) {
                        // Both failure and error end the pull animation and show the fail screen,
                        // with code "1001" for a failed response and "1002" for an exception,
                        // whatever rows are already listed.
                        mListView.onRefreshComplete();
                        showDividerLine();
                        mViewTipModule.showFailState("1001");
                    }

                    @Override
                    public void onError(Throwable e) {
                        mListView.onRefreshComplete();
                        showDividerLine();
                        mViewTipModule.showFailState("1002");
                    }
                });
    }

    private void getMergeTrackList(final String param) {
        // A null or empty cursor means a first load or retry, which replaces the list; a non-empty
        // cursor fetches the next page to append.
        final boolean isRefresh = TextUtils.isEmpty(param);
        CarWebService.getInstance().getMergeTrackList(true, mCid, param, new MyAppServerTaskCallback<GetMergeTrackListTask.QueryParams, Void, GetMergeTrackListTask.ResJO>() {
            @Override
            public void onSuccess(GetMergeTrackListTask.QueryParams queryParams, Void aVoid, GetMergeTrackListTask.ResJO responseObj) {
                onViewRefreshComplete();
                if (responseObj.result != null) {
                    mViewTipModule.showSuccessState();
                    // The server's cursor is stored for the next pull even when this page holds no
                    // tracks.
                    mMergeParam = responseObj.result.param;
                    List<TrackListData> tracelist = responseObj.result.tracelist;
                    // A refresh that returns no tracks keeps the existing rows instead of clearing
                    // them, and returns before any pull-mode change below.
                    if (isRefresh && (null == tracelist || tracelist.isEmpty())) {
                        // 先刷新，后返回的请求行车轨迹为0时
                        if (mTrackArrayList.size() == 0) {
                            mViewTipModule.showNoDataStateWithImgAndText(R.drawable.ic_tip_image_04, getString(R.string.empty_data_suggest1));
                        } else {
                            ToastUtils.show(mActivity, "没有更多轨迹！");
                        }
                        showDividerLine();
                        return;
                    }

                    if (isRefresh) {
                        mTrackArrayList.clear();
                    }
                    int oldListSize = mTrackArrayList.size();
                    if (tracelist != null && !tracelist.isEmpty()) {
                        // A non-empty page arriving after the list was marked exhausted turns
                        // pulling from both ends back on.
                        if(mListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START){
                            mListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                        // Appending at oldListSize, the current end, and selecting that index
                        // scrolls the first new row to the top, e.g. 10 rows plus 5 new ones puts
                        // row 10 on top.
                        mTrackArrayList.addAll(oldListSize, tracelist);
                        mAdapter.notifyDataSetChanged();
                        mListView.getRefreshableView().setSelection(oldListSize);
                    } else {
                        if (mTrackArrayList.size() == 0) {
                            mViewTipModule.showNoDataStateWithImgAndText(R.drawable.ic_tip_image_04, getString(R.string.empty_data_suggest1));
                        } else {
                            ToastUtils.show(mActivity, "没有更多轨迹！");
                        }
                        if (mListView != null) {
                            // With no further tracks the mode becomes PULL_FROM_START, which
                            // removes the bottom pull that fetches pages; a pull at the top still
                            // runs this same loader with the stored cursor.
                            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }
                } else if(isRefresh) {
                    mViewTipModule.showFailState("1001");
                }
                showDividerLine();
            }

            @Override
            public void onFailure(GetMergeTrackListTask.QueryParams queryParams, Void aVoid, GetMergeTrackListTask.ResJO responseObj) {
                onViewRefreshComplete();
                showDividerLine();
                ToastUtils.showFailure(mActivity, (AppServerResJO) responseObj);
                // Paging failures only show a toast, so rows already listed stay visible; the full
                // fail screen appears only for refreshes.
                if(isRefresh) {
                    mViewTipModule.showFailState("1001");
                }
            }

            @Override
            public void onError(Throwable e) {
                onViewRefreshComplete();
                showDividerLine();
                if(isRefresh) {
                    mViewTipModule.showFailState("1002");
                }
            }

        });
    }

    private void getCollectTrackList(final String param) {
        // Follows getMergeTrackList step for step with the collect cursor mCollectParam, except
        // that an empty page during paging only switches the pull mode, with no empty state or
        // no-more toast.
        final boolean isRefresh = TextUtils.isEmpty(param);
        CarWebService.getInstance().getCollectTrackList(true, mCid, param, new MyAppServerGetTaskCallback<GetCollectTrackListTask.QueryParams, GetCollectTrackListTask.ResJO>() {
            @Override
            public void onSuccess(GetCollectTrackListTask.QueryParams queryParams, Void aVoid, GetCollectTrackListTask.ResJO responseObj) {
                onViewRefreshComplete();
                if (responseObj.result != null) {
                    mViewTipModule.showSuccessState();
                    mCollectParam = responseObj.result.param;
                    List<TrackListData> tracelist = responseObj.result.tracelist;
                    if (isRefresh && (null == tracelist || tracelist.isEmpty())) {
                        // 先刷新，后返回的请求行车轨迹为0时
                        if (mTrackArrayList.size() == 0) {
                            mViewTipModule.showNoDataStateWithImgAndText(R.drawable.ic_tip_image_04, getString(R.string.empty_data_suggest1));
                        } else {
                            ToastUtils.show(mActivity, "没有更多轨迹！");
                        }
                        showDividerLine();
                        return;
                    }

                    if (isRefresh) {
                        mTrackArrayList.clear();
                    }
                    int oldListSize = mTrackArrayList.size();
                    if (tracelist != null && !tracelist.isEmpty()) {
                        if(mListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START){
                            mListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                        mTrackArrayList.addAll(oldListSize, tracelist);
                        mAdapter.notifyDataSetChanged();
                        mListView.getRefreshableView().setSelection(oldListSize);
                    } else {
                        if (mListView != null) {
                            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }
                } else if(isRefresh) {
                    mViewTipModule.showFailState("1001");
                }
                showDividerLine();
            }

            @Override
            public void onFailure(GetCollectTrackListTask.QueryParams queryParams, Void aVoid, GetCollectTrackListTask.ResJO responseObj) {
                onViewRefreshComplete();
                showDividerLine();
                ToastUtils.showFailure(mActivity, (AppServerResJO) responseObj);
                if(isRefresh) {
                    mViewTipModule.showFailState("1001");
                }
            }

            @Override
            public void onError(Throwable e) {
                onViewRefreshComplete();
                showDividerLine();
                if(isRefresh) {
                    mViewTipModule.showFailState("1002");
                }
            }
        });
    }

    /** 当有刷新事件的时候停止ListView的下拉 */
    private void onViewRefreshComplete() {
        // The pull animation is ended only while a pull is in progress, so loads started from
        // onCreate or the retry callback skip this step.
        if (mListView != null && mListView.isRefreshing()) {
            mListView.onRefreshComplete();
        }
    }

    private void showDividerLine() {
        // The vertical time line is hidden whenever the list is empty; the loaders call this after
        // each change to the list.
        mTimeLine.setVisibility((mTrackArrayList.isEmpty() ) ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.header_right_text)
    void confirm() {
        // The caller receives RESULT_OK and the current track type under the "track_type" key; no
        // list of deleted tracks is sent back, because each deletion already went to the server
        // when its row was removed.
        Intent intent = new Intent();
        intent.putExtra("track_type", mTrackType);
        setResult(RESULT_OK, intent);
        finish();
    }
}
