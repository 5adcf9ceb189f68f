/*
 * Shows a car's history tracks in a list that loads more when pulled from the end, and lets the
 * user merge a selection of them. onCreate loads the first page from the current time in seconds.
 * Each pull asks for the next page starting at the last loaded track's eti, and results are
 * appended to mTrackArrayList and handed to the adapter. Selection counts arrive as
 * SelectPositionSizeEvent through the event bus, registered between onStart and onStop, and drive
 * the confirm button. Confirming checks continuity, requests a merge preview and opens the detail
 * screen with request code 2064; a RESULT_OK from it closes this screen too.
 */
package cn.obnotra.iov.app.car.track;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.appserver.task.GetTrackListTask;
import cn.obnotra.iov.app.car.track.data.TrackInfo;
import cn.obnotra.iov.app.car.track.data.TrackListData;
import cn.obnotra.iov.app.service.AppServerCarService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.SelectPositionSizeEvent;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.bean.MergeTrackData;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.PreviewMergeTrackTask;
import cn.mitenix.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @use 选择轨迹页面
 */
public class SelectTrackActivity extends BaseActivity {

    @InjectView(R.id.select_track_list)
    PullToRefreshListView mRefreshListView;
    @InjectView(R.id.header_right_text)
    TextView mHeaderRightTv;
    @InjectView(R.id.main_layout)
    FrameLayout mMainLayout;
    @InjectView(R.id.data_layout)
    RelativeLayout mDataLayout;
    @InjectView(R.id.shade_view)
    LinearLayout mShadeLayout;

    /**
     * Passed as the query type on every load; it is only ever set to 1 in this class.
     */
    private int mQueryType = 1;
    private ViewTipModule mViewTipModule;
    private String mCarId;
    /**
     * Number of selected tracks from the latest SelectPositionSizeEvent; -1 until an event
     * arrives, which setHeaderRightTv handles like zero.
     */
    private int size = -1;
    private SelectTrackListAdapter mAdapter;
    /**
     * Start time of the first load in whole seconds; reused by the retry callback and by a pull
     * made while nothing has loaded yet.
     */
    private long time;
    /**
     * Only given to the adapter at construction; loaded items go into mTrackArrayList, which is
     * passed to setList after each successful load.
     */
    private ArrayList<SelectTrackListAdapter.TrackSelectItem> mTrackSelectItemsList;
    /**
     * Accumulates the loaded tracks across pages and is never cleared here, so its last element is
     * the most recently loaded track.
     */
    private ArrayList<SelectTrackListAdapter.TrackSelectItem> mTrackArrayList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_track_activity);
        ButterKnife.inject(this);
        initView();
        mCarId = IntentExtra.getCarId(getIntent());
        // Dividing by 1000 turns milliseconds into whole seconds, e.g. 5123 ms becomes 5.
        time = System.currentTimeMillis() / 1000;
        mTrackArrayList = new ArrayList<>();
        mTrackSelectItemsList = new ArrayList<>();
        initListView();
        getTrackList(time, mQueryType);

        // The retry callback of the tip module reloads from the initial time, not from the last
        // loaded track.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getTrackList(time, mQueryType);
            }
        });
        mBlockDialog = new BlockDialog(mActivity);
    }

    private void initView() {
        setHeaderLeftTextBtn();
        setHeaderTitle("选择历史轨迹");
        setHeaderRightTextBtn("确定");
        setPageInfoStatic();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The isRegistered check keeps a repeated onStart from registering this activity twice.
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the confirm button state from the current size each time the screen comes back
        // to the front.
        setHeaderRightTv();
    }

    private void initListView() {
        // The adapter gets the car id and the still empty initial list.
        mAdapter = new SelectTrackListAdapter(mActivity, mCarId, mTrackSelectItemsList);
        mRefreshListView.setAdapter(mAdapter);

        mRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // Only a pull past the end of the list triggers a load, so paging always continues after
        // the last loaded item.
        mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                mQueryType = 1;
                if (mTrackArrayList.isEmpty()) {
                    // nothing loaded yet, load again from the initial time
                    getTrackList(time, mQueryType);
                } else {
                    // This assignment compiles because each TrackSelectItem is a TrackListData;
                    // its eti string is parsed by Long.valueOf as the next start time, which
                    // throws if it is not numeric.
                    TrackListData listData = mTrackArrayList.get(mTrackArrayList.size() - 1);
                    getTrackList(Long.valueOf(listData.eti), mQueryType);
                }
                // Ends the pull indicator right away; the callbacks of the request end it again
                // when the response arrives.
                mRefreshListView.onRefreshComplete();
            }
        });
    }


    private void getTrackList(long queryStartTime, final int queryType) {
        // The request is asynchronous; each callback below dismisses the block dialog and ends the
        // refresh indicator.
        AppServerCarService.getInstance().getCarTrackList(true, mCarId, queryStartTime, 1,
                10, queryType,
                new BaseTaskCallback<GetTrackListTask.ResJO, GetTrackListTask.ResJO>() {
                    @Override
                    public void onSuccess(GetTrackListTask.ResJO resJO) {

                        mBlockDialog.dismiss();
                        mRefreshListView.onRefreshComplete();
                        mViewTipModule.showSuccessState();

                        // A null result leaves the list and adapter untouched; an empty one only
                        // shows a no-more-tracks toast, though the adapter is still refreshed.
                        if (resJO.result != null) {
                            if (resJO.result.size() < 1) {
                                ToastUtils.show(mActivity, "没有更多轨迹！");
                            } else {
                                //第一次进来 显示阴影图
                                if (SharedPreferencesUtils.getIsFirstSelectTrack(mActivity)) {
                                    ViewUtils.visible(mShadeLayout);
                                    // Clearing the flag means the overlay appears only on the
                                    // first non-empty load ever shown on this device's
                                    // preferences.
                                    SharedPreferencesUtils.putIsFirstSelectTrack(mActivity, false);
                                }

                                // Each fetched track is copied field by field into an unchecked
                                // selection item and appended, so earlier pages stay in the list.
                                for (TrackListData listData : resJO.result) {
                                    SelectTrackListAdapter.TrackSelectItem item = new SelectTrackListAdapter.TrackSelectItem();
                                    item.isCheck = false;
                                    item.trackname = listData.trackname;
                                    item.asp = listData.asp;
                                    item.duration = listData.duration;
                                    item.elat = listData.elat;
                                    item.eti = listData.eti;
                                    item.hfuel = listData.hfuel;
                                    item.elng = listData.elng;
                                    item.mil = listData.mil;
                                    item.oil = listData.oil;
                                    item.slat = listData.slat;
                                    item.slng = listData.slng;
                                    item.traceid = listData.traceid;
                                    item.mspeed = listData.mspeed;
                                    item.ismerge = listData.ismerge;
                                    item.sti = listData.sti;
                                    mTrackArrayList.add(item);
                                }

                            }
                            // The adapter receives the whole accumulated list, not just this page.
                            mAdapter.setList(mTrackArrayList);
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(GetTrackListTask.ResJO resJO) {
                        mRefreshListView.onRefreshComplete();
                        mBlockDialog.dismiss();
                        // 1001 is passed for a failure response and 1002 for an error in onError,
                        // so the two paths can be told apart in the fail state.
                        mViewTipModule.showFailState("1001");
                    }

                    @Override
                    public void onError(Throwable error) {
                        mRefreshListView.onRefreshComplete();
                        mBlockDialog.dismiss();
                        mViewTipModule.showFailState("1002");
                    }

                    @Override
                    public boolean acceptResp() {
                        // Returning false once the activity is destroyed signals that the response
                        // should not be delivered.
                        return !isDestroyedCompat();
                    }
                });


    }


    /**
     * EventBus calls this on the main thread for each posted selection event; null events are
     * ignored.
     */
    public void onEventMainThread(SelectPositionSizeEvent event) {
        if (event != null) {
            size = event.getSize();
            setHeaderRightTv();
        }
    }

    private void setHeaderRightTv() {
        // Merging needs at least two tracks: size 3 shows 确定(3) and is clickable, size 1 shows
        // 确定(1) greyed and disabled, and 0 or the initial -1 shows plain 确定, also disabled.
        if (size > 1) {
            setHeaderRightTextBtn("确定(" + size + ")");
            mHeaderRightTv.setTextColor(getResources().getColor(R.color.header_text_color_selector));
            mHeaderRightTv.setClickable(true);
        } else if (size == 1) {
            setHeaderRightTextBtn("确定(1)");
            mHeaderRightTv.setTextColor(getResources().getColor(R.color.gray));
            mHeaderRightTv.setClickable(false);
        } else {
            setHeaderRightTextBtn("确定");
            mHeaderRightTv.setTextColor(getResources().getColor(R.color.gray));
            mHeaderRightTv.setClickable(false);
        }

    }


    @OnClick(R.id.header_right_text)
    void mergeTrack() {
        // A selection the adapter reports as non-continuous is rejected with a dialog and no
        // request is sent.
        if (!mAdapter.isContinuousTrack()) {
            DialogUtils.showAlertDialog(mActivity, "合并轨迹", "您选的轨迹不连续，请重新选择", "知道了",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        } else {
            // The same list is sent for the preview and passed on to the detail screen.
            final ArrayList<MergeTrackData> list = mAdapter.getTrackList();
            mBlockDialog.show();
            CarWebService.getInstance().previewMergeTrack(true, mCarId, list,
                    new MyAppServerTaskCallback<PreviewMergeTrackTask.QueryParams, PreviewMergeTrackTask.BodyJO, PreviewMergeTrackTask.ResJO>() {
                        @Override
                        public void onSuccess(PreviewMergeTrackTask.QueryParams requestData, PreviewMergeTrackTask.BodyJO permission,
                                              PreviewMergeTrackTask.ResJO responseData) {
                            mBlockDialog.dismiss();
                            if (responseData != null && responseData.result != null) {
                                List<PreviewMergeTrackTask.Result.Points> pointList = responseData.result.pointlist;

                                TrackInfo info = responseData.result.statistics;

                                if (info != null && pointList != null && pointList.size() > 0) {
                                    // Index of the last point segment; e.g. three segments give 2.
                                    int pointListSize = pointList.size() - 1;
                                    // stime is the first point of the first segment and etime the
                                    // last point of the last segment, which requires both segments
                                    // to hold at least one point.
                                    long stime = pointList.get(0).points.get(0).time;
                                    long etime = pointList.get(pointListSize).points.get(pointList.get(pointListSize).points.size() - 1).time;
                                    // Request code 2064 is the one matched in onActivityResult.
                                    ActivityNav.car().startTackDetailForResult(mActivity, mCarId,
                                            stime, etime, info, list, TrackListActivity.StartType.MERGE_PREVIEW, 2064, getPageInfo());
                                }
                            }
                        }

                        @Override
                        public void onFailure(PreviewMergeTrackTask.QueryParams requestData, PreviewMergeTrackTask.BodyJO permission,
                                              PreviewMergeTrackTask.ResJO responseData) {
                            mBlockDialog.dismiss();
                            // The dialog shows the message carried by the failure response.
                            DialogUtils.showAlertDialog(mActivity, "合并轨迹", responseData.getMsg(), "知道了",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                        }

                        @Override
                        public void onError(Throwable error) {
                            mBlockDialog.dismiss();
                            ToastUtils.showError(mActivity);
                        }
                    });
        }
    }

    @OnClick(R.id.shade_view)
    void cancelShadeView() {
        ViewUtils.gone(mShadeLayout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the preview screen started with 2064 closes this screen,
        // passing RESULT_OK on to its caller.
        if (requestCode == 2064 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Mirrors the registration in onStart, so selection events are handled only while the
        // activity is started.
        if (EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().unregister(this);
        }
    }
}
