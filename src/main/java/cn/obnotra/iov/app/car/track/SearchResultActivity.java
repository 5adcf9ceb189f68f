/*
 * Shows one car's tracks that match a chosen place and an optional time range, loading further
 * pages when the list is pulled from its end. The filters arrive in the launching intent. Each
 * request sends the place as JSON together with the paging token from the previous response, and
 * returned rows are appended to mTrackArrayList, which the adapter displays. ViewTipModule
 * switches between the data, empty and failure views, and its retry asks for the first page again.
 * Tapping a row opens its track detail in a way chosen by the start type. onActivityResult handles
 * results for request code 2035 (quotation) and 2063 (a new track name).
 */
package cn.obnotra.iov.app.car.track;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserverlib.util.MyJsonUtils;
import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.car.track.data.Address;
import cn.obnotra.iov.app.car.track.data.TrackInfo;
import cn.obnotra.iov.app.car.track.data.TrackListData;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetSearchTrackResultTask;
import cn.mitenix.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.LinkedList;
import java.util.List;

/**
 * 历史轨迹搜索结果界面
 */
public class SearchResultActivity extends BaseActivity {

    /**
     * Backing list handed to the adapter. Responses append to it, and rename results edit its
     * entries in place.
     */
    LinkedList<TrackListData> mTrackArrayList = new LinkedList<>();
    TrackListAdapter mAdapter;
    @InjectView(R.id.data_layout)
    RelativeLayout mDataLayout;
    @InjectView(R.id.track_rule_list)
    PullToRefreshListView mListView;
    @InjectView(R.id.main_layout)
    FrameLayout mMainLayout;
    @InjectView(R.id.item_vertical_line_v)
    View mTimeLine;

    /**
     * Paging token from the latest response that had a result; null until then. The callbacks test
     * whether it is empty to tell a first-page failure, which shows the failure view, from a
     * later-page failure.
     */
    private String mParam;

    private View listEmptyView;
    private LayoutInflater inflater;

    private TrackListActivity.StartType mStartType;
    private String mCid;
    private String mGroupId;
    private String mGroupType;

    /**
     * Null means no bound on that side of the time range.
     */
    private Long mStartTime = null;
    private Long mEndTime = null;

    /**
     * When this is null, the request's address stays empty.
     */
    private SuggestionResult suggestionResult;

    private ViewTipModule mViewTipModule;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_search_result);
        ButterKnife.inject(this);
        getIntentExtra();
        initListView();
        getTrackList(null);
        mBlockDialog = new BlockDialog(mActivity);
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout,
                new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        // Retry always starts from the first page by passing a null token.
                        getTrackList(null);
                    }

                });
    }

    private void getIntentExtra() {
        Intent intent = getIntent();
        mCid = IntentExtra.getCarId(intent);
        mGroupId = IntentExtra.getGroupId(intent);
        mGroupType = IntentExtra.getGroupType(intent);
        mStartType = IntentExtra.getTrackListStartType(intent);
        mStartTime = IntentExtra.getTraceStartTime(intent);
        mEndTime = IntentExtra.getTraceEndTime(intent);
        suggestionResult = IntentExtra.getSearchSuggestion(intent);
        // An extra of 0 means no time limit and is turned into null for the request.
        mStartTime = mStartTime == 0l ? null : mStartTime;
        mEndTime = mEndTime == 0l ? null : mEndTime;
    }

    /**
     * 历史轨迹搜索结果下拉刷新列表
     **/
    private void initListView() {
        setHeaderLeftTextBtn();
        // No total is known yet, so the header shows the plain title and the time line is hidden.
        setHeader(null);
        mAdapter = new TrackListAdapter(mActivity, mCid, mTrackArrayList, false);
        mListView.setAdapter(mAdapter);
        mAdapter.setItemOnClick(new TrackListAdapter.ItemListener() {
            @Override
            public void onEditClick(TrackListData trackItem, int position) {
                // Passes track type 0, the row's adapter position and the row's current name.
                ActivityNavCar.getInstance().startEditTrackNameActivity(mActivity, trackItem.traceid, 0, position, trackItem.trackname);
            }

            @Override
            public void onDeleteClick(LinkedList<TrackListData> mData, int position) {

            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: tapping the third track gives position 3, which maps to index 2.
                TrackListData track = mTrackArrayList.get(position - 1);//ListView下标总是+1；需要-1，以免出现越界
                if (track != null) {
                    TrackInfo info = new TrackInfo();
                    info.mile = track.mil;
                    info.duration = track.duration;
                    info.hfuel = track.hfuel;
                    info.speed = track.asp;
                    info.mspeed = track.mspeed;
                    info.cid = mCid;
                    info.fuel = track.oil;
                    // Chat starts also pass the group id and type. Quotation starts wait for a
                    // result on request code 2035. Every other start type opens the plain detail.
                    if (mStartType == TrackListActivity.StartType.CHAT_PERSON
                            || mStartType == TrackListActivity.StartType.CHAT_CIRCLE) {
                        ActivityNav.car().startTackDetail(mActivity, mCid,
                                Long.valueOf(track.sti), Long.valueOf(track.eti), mGroupId, mGroupType, track.traceid,
                                mStartType, false, getPageInfo());
                    } else if (mStartType == TrackListActivity.StartType.QUOTATION) {
                        ActivityNav.car().startTackDetailForResult(mActivity, mCid,
                                Long.valueOf(track.sti), Long.valueOf(track.eti), track.traceid,
                                mStartType, false, 2035, getPageInfo());
                    } else {
                        ActivityNav.car().startTackDetail(mActivity, mCid, Long.valueOf(track.sti), Long.valueOf
                                (track.eti), track.traceid, mStartType, false, getPageInfo());
                    }
                }
            }
        });

        // Only pulling from the bottom loads more; pulling down from the top does nothing.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(
                        mActivity.getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Asks for the next page with the saved token only when rows are already listed;
                // otherwise the pull ends at once.
                if (mTrackArrayList != null && mTrackArrayList.size() > 0) {
                    getTrackList(mParam);
                } else {
                    mListView.onRefreshComplete();
                }
            }
        });
    }

    /**
     * 请求列表数据
     */
    private void getTrackList(final String param) {
        // With no suggestion, an empty Address is still serialized and sent.
        Address address = new Address();
        if (suggestionResult != null) {
            address.setLat(suggestionResult.getLocation().lat);
            address.setLng(suggestionResult.getLocation().lng);
            address.setAddress(suggestionResult.getKey());
            address.setSub_address(suggestionResult.getCity() + suggestionResult.getDistrict());
        }
        // A null param asks for the first page; later pulls pass mParam.
        CarWebService.getInstance().getSearchResultList(true, mCid, MyJsonUtils.beanToJson(address), mStartTime, mEndTime, param,
                new MyAppServerGetTaskCallback<GetSearchTrackResultTask.QueryParams,
                        GetSearchTrackResultTask.ResJO>() {
                    @Override
                    public void onError(Throwable t) {
                        // Every callback first stops the pull spinner, whatever the outcome.
                        onViewRefreshComplete();
                        // Before any page has loaded, show the failure view; a later page only
                        // stops the spinner.
                        if (MyTextUtils.isEmpty(mParam)) {
                            mViewTipModule.showFailState("1002");
                        }
                    }

                    @Override
                    public void onSuccess(GetSearchTrackResultTask.QueryParams queryParams,
                                          Void body, GetSearchTrackResultTask.ResJO resJO) {
                        onViewRefreshComplete();
                        if (resJO.result != null) {
                            mViewTipModule.showSuccessState();
                            // Saved before the rows are appended, so the next pull asks for the
                            // page after this one.
                            mParam = resJO.result.param;
                            setHeader(resJO.result.total);
                            List<TrackListData> trackArray = resJO.result.tracelist;
                            // New rows go at the end and the list jumps to the first of them. For
                            // example, with 20 rows listed and 10 arriving, they fill indexes 20
                            // to 29 and the selection moves to 20.
                            int pos = mTrackArrayList.size();
                            if (trackArray != null && !trackArray.isEmpty()) {
                                mTrackArrayList.addAll(pos, trackArray);
                                mAdapter.notifyDataSetChanged();
                                mListView.getRefreshableView().setSelection(pos);
                            } else {
                                // An empty page ends paging. If nothing was ever listed, the empty
                                // view shows; otherwise a toast says there are no more tracks. In
                                // both cases pulling is switched off.
                                if (mTrackArrayList.size() == 0) {
                                    mViewTipModule.showNoDataStateWithImgAndText(R.drawable.ic_tip_image_04,
                                            getString(R.string.empty_data_suggest1));
                                } else {
                                    ToastUtils.show(mActivity, "没有更多轨迹！");
                                }
                                if (mListView != null) {
                                    mListView.setMode(PullToRefreshBase.Mode.DISABLED);
                                }
                            }
                        } else if (MyTextUtils.isEmpty(mParam)) {
                            // A response without a result shows failure only when no page has
                            // loaded yet.
                            mViewTipModule.showFailState("1001");
                        }
                    }

                    @Override
                    public void onFailure(GetSearchTrackResultTask.QueryParams queryParams,
                                          Void body, GetSearchTrackResultTask.ResJO resJO) {
                        onViewRefreshComplete();
                        // The server's failure response is shown in a toast every time, while the
                        // failure view appears only before the first page loads.
                        ToastUtils.showFailure(mActivity, resJO);
                        if (MyTextUtils.isEmpty(mParam)) {
                            mViewTipModule.showFailState("1001");
                        }
                    }
                }
        );
    }

    /**
     * Ends the pull only if one is in progress, so calls after a plain first-page load do nothing.
     */
    private void onViewRefreshComplete() {
        if (mListView != null && mListView.isRefreshing()) {
            mListView.onRefreshComplete();
        }
    }

    private void setHeader(Integer total) {
        // Null means no total is known: plain title, time line hidden.
        if (total == null) {
            setHeaderTitle("搜索结果");
            ViewUtils.gone(mTimeLine);
        } else {
            ViewUtils.visible(mTimeLine);
            // Totals above 99 are capped, so 150 shows as 搜索结果(99+) and 42 as 搜索结果(42).
            String num = total > 99 ? "99+" : String.valueOf(total);
            String headerStr = "搜索结果(" + num + ")";
            setHeaderTitle(headerStr);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Quotation flow: forwards the chosen CommentQuoteData under "data" to this screen's own
        // caller and closes this screen.
        if (requestCode == 2035) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    CommentQuoteData commentQuoteData = (CommentQuoteData) data
                            .getSerializableExtra("data");
                    Intent intent = new Intent();
                    intent.putExtra("data", commentQuoteData);
                    mActivity.setResult(RESULT_OK, intent);
                    mActivity.finish();
                }
            }
        } else if (requestCode == 2063) {
            if (resultCode == RESULT_OK) {
                // The returned list position is used directly as the index into mTrackArrayList,
                // and only the name of that row is replaced before the list redraws.
                int listPosition = IntentExtra.getListPosition(data);
                String trackName = IntentExtra.getTrackName(data);
                TrackListData trackListData = mTrackArrayList.get(listPosition);
                trackListData.trackname = trackName;
                mTrackArrayList.set(listPosition, trackListData);
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
