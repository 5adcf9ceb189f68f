/*
 * Shows one recorded car trip on a Baidu map and lets the owner trim, share, quote, merge or
 * bookmark it. After reading the intent, onCreate loads one trace through getTrackPoints or joined
 * segments through getMergePoint. Both place the A/B markers, addresses and statistics, then
 * handleTrackDrawLine builds speed-coloured segments on a worker thread and posts batches to
 * HandlePointHandler for drawing. A 100-tick RangeBar trims the trip by time in
 * onRangeBarActionUp, and the cut's first and last times in mStartTimeEdit and mEndTimeEdit feed
 * statistics, share and quote requests. mStartType decides the header buttons and what confirming
 * does.
 */
package cn.obnotra.iov.app.car.track;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.appserver.task.GetTrackInfoTask;
import cn.obnotra.iov.app.appserver.task.GetTrackPointsTask;
import cn.obnotra.iov.app.bmap.KartorMapManager;
import cn.obnotra.iov.app.bmap.KartorMapNavigation;
import cn.obnotra.iov.app.bmap.MapPopViewController;
import cn.obnotra.iov.app.bmap.listener.OnMarkerClickListener;
import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.bmap.model.KartorMapLineOptions;
import cn.obnotra.iov.app.bmap.model.KartorMapMarker;
import cn.obnotra.iov.app.bmap.model.MapRange;
import cn.obnotra.iov.app.bmap.util.KartorMapUtils;
import cn.obnotra.iov.app.car.track.data.TrackDetailUtils;
import cn.obnotra.iov.app.car.track.data.TrackInfo;
import cn.obnotra.iov.app.chat.util.MessageStrFactory;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.service.AppServerCarService;
import cn.obnotra.iov.app.share.data.SendTraceMessage;
import cn.obnotra.iov.app.share.listener.TraceShareListener;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.CarData;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.bean.MergeTrackData;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.entity.DriveAction;
import cn.obnotra.iov.app.webapi.entity.TrackPoint;
import cn.obnotra.iov.app.webapi.task.CollectTrackTask;
import cn.obnotra.iov.app.webapi.task.DeleteTrackTask;
import cn.obnotra.iov.app.webapi.task.GetMergeTrackPointsTask;
import cn.obnotra.iov.app.webapi.task.GetMergeTrackStatiticsTask;
import cn.obnotra.iov.app.webapi.task.GetNewDriveActionTask;
import cn.obnotra.iov.app.webapi.task.MergeTrackTask;
import cn.obnotra.iov.app.webapi.task.QuoteHistoryTrackTask;
import cn.obnotra.iov.app.webapi.task.QuoteMergeTrackTask;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.mitenix.kartor3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.util.location.CoordinateType;
import com.edmodo.rangebar.RangeBar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TrackDetailActivity extends BaseActivity implements RangeBar.MyCallBack {
    /**
     * Bundle key under which drawActionPoints stores a drive event's id on its marker;
     * showDriveActionPopUpWindow reads it back to find the marker for a given event id.
     */
    private static final String ACTION_ID="actionId";

    /**
     * 该页面地图上所有maker
     */
    private List<KartorMapMarker> mMapManagerMarkers = new ArrayList<KartorMapMarker>();
    /**
     * Trace id from the intent. getTrackInfo and getMergeTrackInfo refuse to request statistics
     * when it is blank, and it is sent with the share, bookmark and quote requests.
     */
    private String mTraceId;
    /**
     * Full trip range from the intent. Both point requests use these values rather than the edit
     * range, so a reload after an edit fetches the whole trip again.
     */
    private long mStartTime;
    private long mEndTime;
    private String mCid;

    private String mGroupId;
    private String mGroupType;

    /**
     * Static, so every instance shares it. Set true when the slider is released and set false once
     * HandlePointHandler draws a batch or the drawing thread finds nothing to draw.
     */
    public static boolean isDrawing = false;

    /**
     * 上次统计数据加载成功时的滑块位置
     */
    private int mLeftIndex = 0;
    /**
     * Indices run from 0 to 99 to match the 100 ticks set in initRangeBar; resetRangeBar puts the
     * thumbs back on this pair when a statistics reload fails or returns no result.
     */
    private int mRightIndex = 99;
    private CarInfo mCarInfo;
    /**
     * The pattern 0.0 gives one decimal place for the hour and day figures in
     * setTraceStaticsInfoView; for example, 7200 / 3600 is shown as 2.0.
     */
    private static final DecimalFormat mDecimalFormat = new DecimalFormat("0.0");
    @InjectView(R.id.track_range_bar_ll)
    RelativeLayout mRangeBarLayout;
    @InjectView(R.id.track_range_bar_empty)
    RelativeLayout mRangeBarEmptyLayout;
    /**
     * Set by every slider release and cleared only when the QUOTATION confirm path records its
     * edit event, so that event is counted once for each quote made after editing.
     */
    private boolean isEdit = false;
    @InjectView(R.id.track_range_bar)
    RangeBar mRangeBar;
    private KartorMapManager mMapManager;
    private KartorMapMarker mBeginMarker;
    /**
     * Message.what value for a batch of line options sent from the drawing thread to
     * HandlePointHandler.
     */
    public static final int HAND_PART_OF_POSITION_MESSAGE = 0x12FF;
    private KartorMapMarker mEndMarker;
    @InjectView(R.id.begin_place_tv)
    TextView mBeginPlaceTv;
    @InjectView(R.id.begin_time_tv)
    TextView mBeginTimeTv;
    @InjectView(R.id.end_place_tv)
    TextView mEndPlaceTv;
    @InjectView(R.id.end_time_tv)
    TextView mEndTimeTv;
    @InjectView(R.id.track_mile_tv)
    TextView mTrackMileTv;
    @InjectView(R.id.track_mile_unit)
    TextView mTrackMileUnit;
    @InjectView(R.id.track_oil_tv)
    TextView mTrackOilTv;
    @InjectView(R.id.track_time_tv)
    TextView mTrackTimeTv;
    @InjectView(R.id.time_unit)
    TextView mTimeUnit;

    @InjectView(R.id.average_speed_tv)
    TextView mAveSpeed;
    @InjectView(R.id.max_speed_tv)
    TextView mMaxSpeed;

    @InjectView(R.id.drive_action_des)
    TextView mDriveActionDes;

    /**
     * 分享按钮
     */
    @InjectView(R.id.circle_chat_map_btn)
    ImageButton mHeadShareBtn;
    /**
     * 收藏按钮
     */
    @InjectView(R.id.head_detail_btn)
    ImageButton mHeadConfirmBtn;
    /**
     * 驾驶事件显示切换按钮
     */
    @InjectView(R.id.person_nav_btn)
    ImageButton mDriveActionBtn;
    /**
     * 完成按钮
     */
    @InjectView(R.id.head_complete_tv)
    TextView mHeadCompleteTv;



    /**
     * Where the page was opened from. It selects the header buttons in setTraceUi, the slider
     * visibility in setRangeBarLayout and the action in setComplete, which treats null as a plain
     * platform share.
     */
    private TrackListActivity.StartType mStartType;

    /**
     * Built during field initialisation with the no-argument Handler constructor, so it is bound
     * to the looper of the thread that constructs the activity, the main thread. This is what lets
     * the drawing thread hand map work back to the UI.
     */
    private HandlePointHandler mHandlePointHandler = new HandlePointHandler();

    /**
     * Whole trip as loaded from the server. getTrackPoints replaces the list object and
     * convertList empties and refills it; slider edits never modify it, only mCutPointList.
     */
    private List<TrackPoint> mTrackPointList = new ArrayList<TrackPoint>();

    /**
     * Points inside the current slider window; getRangePoints returns a new list on each release.
     */
    private List<TrackPoint> mCutPointList = new ArrayList<TrackPoint>();
    /**
     * Set by any touch on the map and not reset in this class; until the first touch, zoom changes
     * leave the join markers as they are.
     */
    private boolean isUserTouchMap;
    /**
     * Times of the first and last point currently displayed. handleMaker, convertList and
     * getRangePoints update them, and the statistics, chat, share and quote requests send them as
     * the range.
     */
    private long mStartTimeEdit;
    private long mEndTimeEdit;
    /**
     * Instruction code chosen in setComplete from isMergeListFrom and passed into share messages;
     * it stays null until setComplete has run.
     */
    private String instruct;
    /**
     * First point of every segment after the first, that is, where one segment meets the next;
     * getMergeList sets it to null when fewer than two segments arrive.
     */
    private List<TrackPoint> mMergePointList = new ArrayList<TrackPoint>();

    /**
     * Join markers inside the current slider window. onRangeBarActionUp and getMergePoint rebuild
     * the list, and the zoom listener thins a copy of it for display.
     */
    private List<KartorMapMarker> mCutMergeMakers = new ArrayList<KartorMapMarker>();
    /**
     * 事件点
     */
    private List<DriveAction> mTrackDriveActionList = new ArrayList<DriveAction>();
    /**
     * Event passed in the intent. When present it changes the page title, and initAction opens
     * that event's popup once the event list has loaded.
     */
    private DriveAction mDriveAction;
    /**
     * Statistics from the intent, later overwritten field by field by setTrackStaticsInfoData.
     * setComplete does not go on while it is null, and the quote requests read their figures from
     * it.
     */
    private TrackInfo mTraceStaticsInfo;
    /**
     * Whether drive-event markers are shown; setPersonCenter flips it and swaps the button image.
     */
    private boolean mIsShowDriveAction = true;

    /**
     * Result of saving the last map snapshot; the quote callbacks attach the saved image path only
     * when it is true.
     */
    private boolean mIsSaveSuccess;

    @InjectView(R.id.data_layout)
    RelativeLayout mRootView;

    /**
     * Opens and closes marker info windows; its callback resets the show flag of the other markers
     * in mMapManagerMarkers.
     */
    private MapPopViewController mMapPopViewController;

    /**
     * 多段轨迹参数
     **/
    private ArrayList<MergeTrackData> mTrackIdList;
    /**
     * 页面引导遮罩
     **/
    @InjectView(R.id.shade_view)
    LinearLayout mShadeView;

    /**
     * True when the page shows several joined segments. It selects the merge endpoints for points,
     * statistics and quoting, sets the bookmark type, and hides the drive-event toggle.
     */
    private boolean isMergeListFrom;
    /**
     * Set when the share button opens the slider; while it is true, both back paths call
     * reSetTrack instead of leaving the page.
     */
    private boolean isEditMode;
    /**
     * Current bookmark state. setTrackStaticsInfoData sets it from iscollected, and
     * setShareConfirmBtn flips it only after a successful request.
     */
    private boolean mIsCollect;
    /**
     * Makes getLineOptions frame the camera only on its first run, so later cuts and reloads keep
     * the user's current view.
     */
    private boolean mIsTraceFramed;

    /**
     * The order matters. Views are injected after setContentView, and the intent is read before
     * initView because setTraceUi uses mStartType and mCarInfo. The map is created before initData
     * starts requests whose callbacks draw on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.track_detail_activity);
        ButterKnife.inject(this);
        getIntentExtra();
        initView();
        initMap();
        initRangeBar();
        initData();
    }

    /**
     * Besides reading the intent extras, this resolves the car from app data by account and car
     * id; initView and the later ownership checks call isMyCar on this object directly.
     */
    private void getIntentExtra() {
        Intent intent = getIntent();
        mCid = IntentExtra.getCarId(intent);
        mStartTime = IntentExtra.getTraceStartTime(intent);
        mEndTime = IntentExtra.getTraceEndTime(intent);
        mGroupId = IntentExtra.getGroupId(intent);
        mGroupType = IntentExtra.getGroupType(intent);
        mTraceId = IntentExtra.getTraceId(intent);
        mStartType = IntentExtra.getTrackListStartType(intent);
        mDriveAction = IntentExtra.getDriveAction(intent);
        mTraceStaticsInfo = IntentExtra.getTraceDomain(intent);
        mTrackIdList = IntentExtra.getTrackIdList(intent);
        isMergeListFrom = IntentExtra.getIsMergeList(intent);
        mCarInfo = this.getAppHelper().getCarData().getCarInfo(this.getAccountUserId(), mCid);
    }

    private void initView() {
        setHeaderLeftTextBtn();
        setHeaderTitle(mDriveAction != null ? this.getString(R.string.drive_act) :this.getString(R.string.track_detail));
        setPageInfoStatic();
        mHeadShareBtn.setImageResource(R.drawable.head_share_btn);
        mHeadShareBtn.setPadding(mHeadShareBtn.getPaddingLeft(), 0, ImageUtils.dip2px(mActivity, 17), 0);
        mHeadConfirmBtn.setImageResource(R.drawable.collection_btn_selector);

        // The guidance overlay shows only on the first visit that is a merged track. The
        // first-visit flag is cleared only when the overlay actually shows, so earlier
        // single-track visits do not use it up.
        if (SharedPreferencesUtils.getIsFirstEnterTrackDetail(mActivity)) {
            if (isMergeListFrom) {
                ViewUtils.visible(mShadeView);
                SharedPreferencesUtils.putIsFirstEnterTrackDetail(mActivity, false);
            }

        }

        setTraceUi(mCarInfo.isMyCar(getAccountUserId()));
    }

    /**
     *
     * @param isMyCar 是否为自己的车，非自己的车隐藏操作按钮
     *
     */
    private void setTraceUi(boolean isMyCar) {
        // Owners get buttons by start type: preview shows a Done text, the chat and directing
        // types show Confirm, the report and car chat types show share and bookmark, and quotation
        // shows Quote. For other cars all four header buttons are hidden, including the
        // drive-event toggle.
        if(isMyCar){
            switch (mStartType){
                case MERGE_PREVIEW:
                    mHeadCompleteTv.setText("完成");
                    setHeaderTitle("轨迹预览");
                    ViewUtils.gone(mHeadShareBtn, mHeadConfirmBtn);
                    ViewUtils.visible(mHeadCompleteTv);
                    break;
                case CHAT_PERSON:
                case CHAT_CIRCLE:
                case DIRECTING_WAY:
                    mHeadCompleteTv.setText("确定");
                    ViewUtils.gone(mHeadShareBtn, mHeadConfirmBtn);
                    ViewUtils.visible(mHeadCompleteTv);
                    break;
                case DAY_REPORT:
                case CHAT_CAR:
                case CHAT_CAR_LIST:
                    ViewUtils.gone(mHeadCompleteTv);
                    ViewUtils.visible(mHeadShareBtn, mHeadConfirmBtn);
                    break;
                case QUOTATION:
                    mHeadCompleteTv.setText("引用");
                    ViewUtils.gone(mHeadShareBtn, mHeadConfirmBtn);
                    ViewUtils.visible(mHeadCompleteTv);
                    break;
                default:
                    break;
            }
        }else{
            ViewUtils.gone(mHeadShareBtn, mHeadConfirmBtn,mHeadCompleteTv,mDriveActionBtn);
        }

        // Runs after the switch, so PREVIEW_QUOTATION hides the action buttons for owners and
        // non-owners alike.
        if (mStartType==TrackListActivity.StartType.PREVIEW_QUOTATION) {
            ViewUtils.gone(mHeadShareBtn, mHeadConfirmBtn, mHeadCompleteTv);
        }
    }

    private void initMap() {
        mMapManager = KartorMapManager.create(getApplicationContext(), getFragmentManager(), false);

        mMapPopViewController = new MapPopViewController(mActivity, mMapManager,
                true, true, new MapPopViewController.MapPopViewCallback() {
            @Override
            public void resetMarkerState(KartorMapMarker kartorMapMarker) {
                KartorMapUtils.resetMarkerInfoWindowShowState(mMapManagerMarkers, kartorMapMarker);
            }
        });

        // A tap toggles the tapped marker's info window: it opens when the marker has none showing
        // and closes otherwise.
        mMapManager.setOnMarkerClickListener(new OnMarkerClickListener() {
            @Override
            public void onMarkerClick(KartorMapMarker kartorMapMarker) {
                if (kartorMapMarker == null)
                {
                    return;
                }
                mMapPopViewController.setPopView(kartorMapMarker, !kartorMapMarker.isHasInfoWindowShowed());
            }
        });
        // The A and B markers are created once and then moved by addStartEndMaker; listing them in
        // mMapManagerMarkers lets the popup controller reset them along with the other markers.
        mBeginMarker = new KartorMapMarker();
        mBeginMarker.setMarkerSrcId(R.drawable.a_icon);
        mBeginMarker.setType("trackPoint");
        mEndMarker = new KartorMapMarker();
        mEndMarker.setMarkerSrcId(R.drawable.b_icon);
        mEndMarker.setType("trackPoint");
        mMapManagerMarkers.add(mBeginMarker);
        mMapManagerMarkers.add(mEndMarker);


        mMapManager.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                isUserTouchMap = true;
            }
        });
        mMapManager.setMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            // Zoom level when a gesture starts; the finish handler compares against it, so pans
            // without a zoom change do nothing.
            float currentStatus;

            @Override
            public void onMapStatusChangeStart(MapStatus status) {
                currentStatus = status.zoom;
            }

            @Override
            public void onMapStatusChange(MapStatus status) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus status) {
                if (currentStatus == status.zoom) {
                    return;
                }

                if (!isMergeListFrom) {
                    return;
                }
                // On a zoom, join markers are turned into screen points, and points closer than 20
                // px to the last kept one are dropped. The rest are turned back into map
                // positions, so the visible density follows the zoom level.
                if (isUserTouchMap) {
                    List<Point> point = getMergeScreenPoint(mCutMergeMakers);
                    List<Point> showPoints = getShowMergePoint(point);
                    List<KartorMapLatLng> latLngs = new ArrayList<KartorMapLatLng>();
                    if (mMapManager == null || showPoints == null) {
                        return;
                    }
                    // clearMapMarkers removes every marker, so the A and B markers of the current
                    // cut are added back before the thinned join markers.
                    mMapManager.clearMapMarkers();
                    for (int i = 0; i < showPoints.size(); i++) {
                        // The kept screen points are mapped back to positions, so each marker sits
                        // where its kept point was.
                        latLngs.add(mMapManager.screenCoorToLatlng(showPoints.get(i)));
                    }

                    addStartEndMaker(mCutPointList);

                    List<KartorMapMarker> resultMarkers = getMergeMaker(latLngs);
                    // Only the thinned markers go on the map; mCutMergeMakers keeps the full list,
                    // so the next zoom thins from the complete set again.
                    mMapManager.addOverlayItem(resultMarkers);
                }

            }
        });

        KartorMapNavigation.iniMapEngine(mActivity);
    }

    /**
     * 100 ticks give indices 0 to 99, the range that onRangeBarActionUp clamps to and that
     * reSetTrack restores.
     */
    private void initRangeBar() {
        mRangeBar.setContext(mActivity);
        mRangeBar.setTickCount(100);
        mRangeBar.addMyCallBack(this);
    }

    private void initData() {
        // The blocking dialog is created here and shown around the merge, quote and bookmark
        // requests.
        mBlockDialog = new BlockDialog(this);
        if (isMergeListFrom) {
            //多段轨迹请求
            getMergePoint();
            ViewUtils.gone(mDriveActionBtn);
        } else {
            // 常规轨迹请求
            getTrackPoints();
        }
        setRangeBarLayout();

        // Starts from the intent range; handleMaker and convertList overwrite these with real
        // point times once the points arrive.
        mStartTimeEdit = mStartTime;
        mEndTimeEdit = mEndTime;
    }

    @Override
    public void onRangeBarActionUp() {
        // Nothing can be cut before the points load, so slider releases are ignored until then.
        if (mTrackPointList == null || mTrackPointList.size() == 0) {
            return;
        }
        isEdit = true;
        isDrawing = true;
        int leftIndex = mRangeBar.getLeftIndex();
        int rightIndex = mRangeBar.getRightIndex();

        //左右滑块重合时拉开一格
        if (leftIndex == rightIndex) {
            // Keeps the window at least one tick wide. Both thumbs at 0 become 0..1 and both at 99
            // become 98..99, on the bar as well. Both at 40 become 39..40 for this cut only, while
            // the bar itself stays at 40..40.
            if (leftIndex == 0) {
                rightIndex += 1;
                mRangeBar.setThumbIndices(leftIndex, rightIndex);
            } else if (rightIndex == 99) {
                leftIndex -= 1;
                mRangeBar.setThumbIndices(leftIndex, rightIndex);
            } else {
                leftIndex = rightIndex - 1;
            }

        }
        //限制滑块在0到99之间
        if (rightIndex >= 99) {
            // Clamps each thumb on the bar to 0..99; the local indices used for the cut are not
            // changed by this.
            mRangeBar.setThumbIndices(mRangeBar.getLeftIndex(), 99);
        }

        if (leftIndex <= 0) {
            mRangeBar.setThumbIndices(0, mRangeBar.getRightIndex());
        }
        mCutPointList.clear();
        // The previous cut list is emptied before the new one replaces it.
        mCutPointList = getRangePoints(leftIndex, rightIndex);
        if (mMapManager != null) {
            // getRangePoints has already placed the A and B markers. Clearing the map here removes
            // them, so they are added again right after, together with the new line.
            mMapManager.clearMapMarkers();
            mMapManager.clearLine();
        }
        addStartEndMaker(mCutPointList);
        // Join points are filtered by the same time window as the cut; the marker list ends up
        // null when no join falls inside it.
        List<TrackPoint> mergePointList = getCutMergeList(leftIndex, rightIndex);
        List<KartorMapLatLng> wgdLatlngs = changeTrackPointToLatlng(mergePointList);
        mCutMergeMakers = getMergeMaker(wgdLatlngs);
        if (isMergeListFrom && mMapManager != null) {
            mMapManager.addOverlayItem(mCutMergeMakers);
        }

        // Drive events are reloaded for the cut only for the owner's single trace.
        if (mCarInfo.isMyCar(getAccountUserId()) && !isMergeListFrom) {
            getDriveAction(mCutPointList);
        }

        // isEditList true makes handleMaker fetch statistics for the new range instead of reusing
        // the intent's figures.
        handleMaker(mCutPointList, true);
        handleTrackDrawLine(mCutPointList);

    }

    /**
     * 转化多端List为一端List
     *
     * @param listInfos
     */
    private void convertList(List<GetMergeTrackPointsTask.ResJO.Points> listInfos) {
        // Flattens the segments into one list in server order, skipping null segments and segments
        // without points. mCutPointList gets the same points, so the first and last times below
        // come from the whole merged trip.
        mTrackPointList.clear();
        mCutPointList.clear();
        for (int i = 0; i < listInfos.size(); i++) {
            GetMergeTrackPointsTask.ResJO.Points points = listInfos.get(i);
            if (points != null && points.points != null) {
                mTrackPointList.addAll(points.points);
            }

        }

        mCutPointList.addAll(mTrackPointList);
        if (mTrackPointList != null && mTrackPointList.size() > 0) {
            if (mTrackPointList.get(0) != null) {
                mStartTimeEdit = mCutPointList.get(0).time;
            }
            if (mTrackPointList.get(mTrackPointList.size() - 1) != null) {
                mEndTimeEdit = mCutPointList.get(mCutPointList.size() - 1).time;
            }

        }


        // false lets handleMaker reuse the intent statistics when present; otherwise it requests
        // merged statistics.
        handleMaker(mTrackPointList, false);
        handleTrackDrawLine(mTrackPointList);

    }

    /**
     * Runs on the drawing thread. For n points it returns n-1 two-point segments, each coloured by
     * the mean speed of its two ends; for example, speeds of 40 and 60 give 50 for getTrackColor.
     * A single point gives an empty list, and null or empty input gives null.
     */
    private List<KartorMapLineOptions> getLineOptions(List<TrackPoint> pointList) {

        List<KartorMapLineOptions> optionsList;
        if (pointList == null || pointList.size() == 0) {
            return null;
        }
        optionsList = new ArrayList<KartorMapLineOptions>();
        List<KartorMapLatLng> linePointList = new ArrayList<KartorMapLatLng>();
        List<KartorMapLatLng> frameList=new ArrayList<KartorMapLatLng>();
        double averageSpeed;
        int trackColor;
        // 计算速度。
        for (int i = 0; i < pointList.size() - 1; i++) {
            averageSpeed = (pointList.get(i + 1).speed + pointList.get(i).speed) / 2.0;
            trackColor = TrackDetailUtils.getTrackColor(mActivity, averageSpeed);
            KartorMapLatLng startPoint = new KartorMapLatLng(pointList.get(i).lat, pointList.get(i).lng);
            // Points arrive in WGS84 and are converted to Baidu coordinates before they are drawn
            // or used for framing.
            startPoint = KartorMapUtils.coordinateFromWgs84ToBaidu(startPoint);
            linePointList.add(startPoint);
            //用于计算轨迹框定范围
            frameList.add(startPoint);

            KartorMapLatLng endPoint = new KartorMapLatLng(pointList.get(i + 1).lat, pointList.get(i + 1).lng);
            endPoint = KartorMapUtils.coordinateFromWgs84ToBaidu(endPoint);
            linePointList.add(endPoint);

            //同上
            frameList.add(endPoint);

            KartorMapLineOptions optionPre = new KartorMapLineOptions();
            optionPre.points(linePointList).color(trackColor).isDottedLine(false).with(12);
            optionsList.add(optionPre);
            // Starting a new list for each pair keeps every segment at exactly two points.
            linePointList = new ArrayList<KartorMapLatLng>();

        }
        //轨迹框定
        if(!mIsTraceFramed){
            // The camera move is posted to the main-thread handler because this method runs on the
            // worker thread; the null check skips it if onDestroy has already released the map.
            final MapRange mapRange = KartorMapUtils.getMapRange(frameList);
            if (mapRange != null) {
                mHandlePointHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mMapManager != null) {
                            mMapManager.frameMap(mapRange);
                        }
                    }
                });
            }
            mIsTraceFramed=true;
        }

        return optionsList;
    }

    private void drawLine(List<KartorMapLineOptions> optionsList) {
        // Called on the main thread from HandlePointHandler; after onDestroy the map is null and
        // batches still queued are dropped.
        if (optionsList == null || optionsList.size() < 1 || mMapManager == null) {
            return;
        }
        for (KartorMapLineOptions options : optionsList) {
            mMapManager.drawLine(options);
        }
    }

    /**
     * 添加始末点位景泰覆盖物
     */
    private void addStartEndMaker(List<TrackPoint> pointList) {
        // Moves the two shared A/B markers to the first and last point of the given list. The pair
        // is removed before being added again, so the calls made on each slider release move the
        // same two markers.
        if (pointList == null || pointList.size() < 1) {
            return;
        }
        KartorMapLatLng beginPoint;
        KartorMapLatLng endPoint;
        beginPoint = new KartorMapLatLng(pointList.get(0).lat, pointList.get(0).lng);
        endPoint = new KartorMapLatLng(pointList.get(pointList.size() - 1).lat, pointList.get(pointList.size() - 1).lng);

        KartorMapUtils.coordinateFromWgs84ToBaidu(beginPoint);
        mBeginMarker.setLatLng(beginPoint);
        mBeginMarker.setZIndex(1);
        KartorMapUtils.coordinateFromWgs84ToBaidu(endPoint);
        mEndMarker.setLatLng(endPoint);
        mEndMarker.setZIndex(1);

        if (mMapManager != null) {
            mMapManager.clearMapMarker(mBeginMarker);
            mMapManager.clearMapMarker(mEndMarker);
            mMapManager.addOverlayItem(mBeginMarker, mEndMarker);
        }
    }


    /**
     * 设置起点位置和开始时间
     *
     * @param pointList
     */
    private void setBeginAddressAndTime(TrackPoint pointList) {
        // Asks the address loader to write the start address into the view; if the view is still
        // empty right after this call, an unknown-address placeholder is set. setEndAddressAndTime
        // does the same for the end point.
        AddressLoader.getInstance().displayAddress(pointList.lat, pointList.lng, CoordinateType.WGS84_LL, mBeginPlaceTv);
        if (MyTextUtils.isEmpty(mBeginPlaceTv.getText())) {
            mBeginPlaceTv.setText("未知地址");
        }
        mBeginTimeTv.setText("(" + TimeUtils.getTrackListPlaceDisplayTime(pointList.time) + ")");
    }

    /**
     * 设置终点位置和结束时间
     *
     * @param pointList
     */
    private void setEndAddressAndTime(TrackPoint pointList) {
        AddressLoader.getInstance().displayAddress(pointList.lat, pointList.lng, CoordinateType.WGS84_LL, mEndPlaceTv);
        if (MyTextUtils.isEmpty(mEndPlaceTv.getText())) {
            mEndPlaceTv.setText("未知地址");
        }
        mEndTimeTv.setText("(" + TimeUtils.getTrackListPlaceDisplayTime(pointList.time) + ")");
    }

    /**
     * 获取轨迹统计详情
     */
    private void getTrackInfo() {
        // Loads statistics for the current edit range. With a result, the figures are shown and
        // the current thumbs become the last good position; an empty result, failure or error puts
        // the thumbs back to that position. This only moves the thumbs: the map keeps the cut
        // drawn on release.
        if(MyTextUtils.isBlank(mTraceId)){
            ToastUtils.show(mActivity, getString(R.string.data_transfer_error));
            return;
        }
        AppServerCarService.getInstance()
                .getCarTrackInfo(true, mTraceId, mStartTimeEdit, mEndTimeEdit,
                        new BaseTaskCallback<GetTrackInfoTask.ResJO, GetTrackInfoTask.ResJO>() {
                            @Override
                            public void onSuccess(GetTrackInfoTask.ResJO resJO) {
                                if (resJO.result == null) {
                                    ToastUtils.show(mActivity, getString(R.string.back_track_data_empty));
                                    resetRangeBar(mLeftIndex, mRightIndex);
                                } else {
                                    setTrackStaticsInfoData(resJO.result);
                                    mLeftIndex = mRangeBar.getLeftIndex();
                                    mRightIndex = mRangeBar.getRightIndex();
                                }
                            }

                            @Override
                            public void onFailure(GetTrackInfoTask.ResJO resJO) {
                                resetRangeBar(mLeftIndex, mRightIndex);
                                ToastUtils.showFailure(mActivity, resJO);
                            }

                            @Override
                            public void onError(Throwable error) {
                                resetRangeBar(mLeftIndex, mRightIndex);
                                ToastUtils.showError(mActivity);
                            }

                            @Override
                            public boolean acceptResp() {

                                // Responses that arrive after the activity is destroyed are
                                // ignored.
                                return !isDestroyedCompat();
                            }

                        });
    }

    private void getMergeTrackInfo() {
        // Same flow as getTrackInfo, against the merged-track statistics endpoint.
        if(MyTextUtils.isBlank(mTraceId)){
            ToastUtils.show(mActivity, getString(R.string.data_transfer_error));
            return;
        }
        AppServerCarService.getInstance()
                .getMergeTrackStatistics(true, mTraceId, mStartTimeEdit, mEndTimeEdit,
                        new MyAppServerGetTaskCallback<GetMergeTrackStatiticsTask.QueryParams, GetMergeTrackStatiticsTask.ResJO>() {
                            @Override
                            public void onSuccess(GetMergeTrackStatiticsTask.QueryParams requestObj, Void body, GetMergeTrackStatiticsTask.ResJO resJO) {
                                if (resJO.result == null) {
                                    ToastUtils.show(mActivity, getString(R.string.back_track_data_empty));
                                    resetRangeBar(mLeftIndex, mRightIndex);
                                } else {
                                    setTrackStaticsInfoData(resJO.result);
                                    mLeftIndex = mRangeBar.getLeftIndex();
                                    mRightIndex = mRangeBar.getRightIndex();
                                }
                            }

                            @Override
                            public void onFailure(GetMergeTrackStatiticsTask.QueryParams requestObj, Void body, GetMergeTrackStatiticsTask.ResJO resJO) {
                                resetRangeBar(mLeftIndex, mRightIndex);
                                ToastUtils.showFailure(mActivity, resJO);
                            }

                            @Override
                            public void onError(Throwable error) {
                                resetRangeBar(mLeftIndex, mRightIndex);
                                ToastUtils.showError(mActivity);
                            }

                        });
    }

    /**
     * Copies the response into the existing statistics object, creating one if the intent had
     * none, so later shares and quotes use the reloaded figures; an iscollected of 1 means
     * bookmarked.
     */
    private void setTrackStaticsInfoData(TrackInfo trackInfo) {
        if (mTraceStaticsInfo == null) {
            mTraceStaticsInfo = new TrackInfo();
        }
        mTraceStaticsInfo.duration = trackInfo.duration;

        mTraceStaticsInfo.fuel = trackInfo.fuel;

        mTraceStaticsInfo.mile = trackInfo.mile;

        mTraceStaticsInfo.cid = trackInfo.cid;

        mTraceStaticsInfo.mspeed = trackInfo.mspeed;

        mTraceStaticsInfo.speed = trackInfo.speed;

        mTraceStaticsInfo.hfuel = trackInfo.hfuel;

        mTraceStaticsInfo.iscollected = trackInfo.iscollected;
        mIsCollect = trackInfo.iscollected == 1;

        setTraceStaticsInfoView(trackInfo);

    }

    /**
     * Duration is in seconds and picks the unit. 0 or less shows 0 minutes and under 60 shows 1.
     * Up to 5400 rounds up to whole minutes, so 125 gives 3 and 120 gives 2. Up to 324000 shows
     * hours with one decimal, so 7200 gives 2.0. Anything longer shows days, so 400000 gives 4.6.
     */
    private void setTraceStaticsInfoView(TrackInfo traceStaticsInfo) {
        // Mileage, fuel and speeds are shown as raw numbers with no formatting, and the mileage
        // unit view is not touched here.
        mTrackMileTv.setText(String.valueOf(traceStaticsInfo.mile));
        mTrackOilTv.setText(String.valueOf(traceStaticsInfo.hfuel));
        mAveSpeed.setText(String.valueOf(traceStaticsInfo.speed));
        mMaxSpeed.setText(String.valueOf(traceStaticsInfo.mspeed));
        if (traceStaticsInfo.iscollected == 1) {
            mHeadConfirmBtn.setImageResource(R.drawable.ico_collection_pressed);
        } else {
            mHeadConfirmBtn.setImageResource(R.drawable.ico_collection_normal);
        }
        String timeStr;
        double duration = traceStaticsInfo.duration;
        if (duration <= 0) {
            mTrackTimeTv.setText("0");

            mTimeUnit.setText("(分钟)");
        } else if (duration < 60) {
            mTrackTimeTv.setText("1");
            mTimeUnit.setText("(分钟)");
        } else if (duration <= 5400) {
            if (duration % 60 > 0) {
                timeStr = new DecimalFormat("0").format(Math.floor(duration / 60) + 1);
            } else {
                timeStr = new DecimalFormat("0").format(duration / 60);
            }
            mTrackTimeTv.setText(timeStr);

            mTimeUnit.setText("(分钟)");
        } else if (duration <= 324000) {
            timeStr = mDecimalFormat.format(duration / 3600);
            mTrackTimeTv.setText(timeStr);

            mTimeUnit.setText("(小时)");
        } else {
            timeStr = mDecimalFormat.format(duration / 86400);
            mTrackTimeTv.setText(timeStr);

            mTimeUnit.setText("(天)");
        }

    }

    /**
     * Returns the first point of segment 1 onwards, that is, where one segment meets the next.
     * Three segments give two points, and null or fewer than two segments give null.
     */
    private List<TrackPoint> getMergeList(List<GetMergeTrackPointsTask.ResJO.Points> pointList) {
        if (pointList == null || pointList.size() < 2) {
            return null;
        }
        List<TrackPoint> mergeList = new ArrayList<TrackPoint>();
        for (int i = 1; i < pointList.size(); i++) {
            TrackPoint trackPoint = pointList.get(i).points.get(0);
            mergeList.add(trackPoint);
        }
        return mergeList;
    }

    private List<TrackPoint> getCutMergeList(int leftIndex, int rightIndex) {
        // Uses the same percentage window as getRangePoints, so the join markers and the cut line
        // cover the same span; mTrackPointList must not be empty.
        double v = (double) (mTrackPointList.get(mTrackPointList.size() - 1).time - mTrackPointList.get(0).time) / 100;
        double leftTime = leftIndex * v + mTrackPointList.get(0).time;
        double rightTime = rightIndex * v + mTrackPointList.get(0).time;
        List<TrackPoint> mergeList = new ArrayList<TrackPoint>();
        for (int i = 0; i < mMergePointList.size(); i++) {
            TrackPoint trackPoint = mMergePointList.get(i);
            if (trackPoint.time >= leftTime && trackPoint.time <= rightTime) {
                mergeList.add(trackPoint);
            }
        }
        return mergeList;
    }

    /**
     * Moves only the thumbs; neither the map nor the cut list is redrawn.
     */
    private void resetRangeBar(int leftIndex, int rightIndex) {
        mRangeBar.setThumbIndices(leftIndex, rightIndex);
    }

    private void getDriveAction(List<TrackPoint> pointList) {
        // The request covers the times of the first to the last point of the given list. On
        // success the event list is replaced, the summary text is shown or hidden, markers are
        // added on top of what is already on the map, and the intent's event is highlighted.
        if(pointList.size()==0){
            return;
        }
        CarWebService.getInstance()
                .getNewDriveAction(true, mCid, pointList.get(0).time,
                        pointList.get(pointList.size() - 1).time, new MyAppServerGetTaskCallback<GetNewDriveActionTask.QueryParams, GetNewDriveActionTask.ResJO>() {
                            @Override
                            public void onSuccess(GetNewDriveActionTask.QueryParams requestObj, Void body, GetNewDriveActionTask.ResJO resJO) {
                                // A null result leaves the previous events and summary as they
                                // are.
                                if (resJO.result != null) {

                                    // The list may be null; drawDriveActionPoints and initAction
                                    // both return early on null.
                                    mTrackDriveActionList = resJO.result.eventlist;
                                    if (MyTextUtils.isNotEmpty(resJO.result.total)) {
                                        mDriveActionDes.setText(resJO.result.total);
                                        ViewUtils.visible(mDriveActionDes);
                                    } else {
                                        ViewUtils.gone(mDriveActionDes);
                                    }
                                    drawDriveActionPoints(mTrackDriveActionList);
                                    initAction(mTrackDriveActionList);
                                }
                            }

                            @Override
                            public void onFailure(GetNewDriveActionTask.QueryParams requestObj, Void body, GetNewDriveActionTask.ResJO resJO) {
                                ToastUtils.showFailure(mActivity, resJO);
                            }

                            @Override
                            public void onError(Throwable error) {
                                ToastUtils.showError(mActivity);
                            }
                        });
    }

    /**
     * 在地图上画出所有驾驶事件点
     *
     * @param driveAction
     */
    private void drawDriveActionPoints(List<DriveAction> driveAction) {
        // Draws one marker per event through drawActionPoints; null or empty lists draw nothing.
        if (driveAction == null || driveAction.size() < 1) {
            return;
        }
        // 开始画信息。
        for (DriveAction da : driveAction) {
            drawActionPoints(da);
        }
    }


    protected void drawActionPoints(final DriveAction item) {
        // Event times are in seconds and are converted to milliseconds for the hour-minute label.
        long time = item.time * 1000L;
        final String timeStr = TimeUtils.getHM(time);
        // 排除这一种情况(如果点的Lat,Lng 是0，说明这个点无效，直接跳过。)
        if (Math.abs(item.lng) < 0.000001 || Math.abs(item.lat) < 0.000001 || item.event <= 0) {
            // Coordinates within 0.000001 of zero, or an event code of 0 or less, mark an invalid
            // event, which gets no marker.
            return;
        }

        // CarData supplies the title and icon for the event code through a callback, and the
        // marker is built only inside that callback.
        CarData.getInstance(mActivity).getCarAction(item.event + "", timeStr, new CarData.CarActionListener() {
            @Override
            public void getAction(String str, Bitmap bm) {
                KartorMapLatLng point = null;
                KartorMapLatLng point2 = new KartorMapLatLng(item.lat, item.lng);
                Bundle arg = new Bundle();
                // The event id is stored in the marker's extra bundle, and the type driveAction
                // lets hideDriveActionPopUpWindow remove these markers by type.
                arg.putString(ACTION_ID,item.id);
                KartorMapMarker overlay = new KartorMapMarker();
                overlay.setMarkerBitmap(bm);
                point = KartorMapUtils.coordinateFromWgs84ToBaidu(point2);
                overlay.setLatLng(point);
                overlay.setTitle(str);
                overlay.setAnchorY(0.5f);
                overlay.setType("driveAction");
                overlay.setExtraInfo(arg);
                if (mMapManager != null) {
                    mMapManager.addOverlayItem(overlay);
                }
                // Each draw appends to mMapManagerMarkers, so entries from earlier draws stay in
                // the list after their markers are cleared from the map.
                mMapManagerMarkers.add(overlay);
            }
        });
    }


    /**
     * 根据input，在event列表中寻找数据来填写显示内容。
     */
    private void initAction(List<DriveAction> driveAction) {
        // Runs only when the intent named an event; every event in the list with that id gets its
        // popup opened.
        if (driveAction == null || mDriveAction == null || mDriveAction.id == null) {
            return;
        }
        int len = driveAction.size();
        for (int i = 0; i < len; i++) {
            String actionId= driveAction.get(i).id;
            if (mDriveAction.id.equals(actionId)) {
                showDriveActionPopUpWindow(actionId);
            }
        }
    }

    private void showDriveActionPopUpWindow(String actionId) {
        if (mMapManagerMarkers == null)
            return;

        // Markers without a matching action id, such as the A/B and join markers, are passed over.
        for (KartorMapMarker marker : mMapManagerMarkers) {
            Bundle extraInfo = marker.getExtraInfo();
            if(extraInfo != null && actionId.equals(extraInfo.getString(ACTION_ID))){
                mMapPopViewController.setPopView(marker, true);
            }

        }
    }

    private void hideDriveActionPopUpWindow() {
        // Removes event markers by type and closes any open info window; mMapManagerMarkers keeps
        // the removed entries.
        mMapManager.clearMapMarkers("driveAction");
        mMapManager.hideInfoWindow();
    }


    /**
     * The slider and its empty placeholder are visible only for the owner when the page was opened
     * from person chat, circle chat, directing way or quotation; every other case hides both.
     */
    private void setRangeBarLayout() {
        /**
         * 根据页面来源和车VID显示RangeBar
         */
        if (mCarInfo.isMyCar(getAccountUserId()) && (mStartType == TrackListActivity.StartType.CHAT_PERSON
                || mStartType == TrackListActivity.StartType.CHAT_CIRCLE
                || mStartType == TrackListActivity.StartType.DIRECTING_WAY || mStartType == TrackListActivity.StartType.QUOTATION)) {

            ViewUtils.visible(mRangeBarLayout);
            ViewUtils.visible(mRangeBarEmptyLayout);
        } else {

            ViewUtils.gone(mRangeBarLayout);
            ViewUtils.gone(mRangeBarEmptyLayout);

        }
    }

    /**
     * Example: a first point at 10000 and a last point at 20000 give v = 100, so indices 20 and 50
     * keep points with times from 12000 to 15000. The edit times follow the first and last kept
     * points, and the A/B markers move to them; an empty mTrackPointList gives null.
     */
    private List<TrackPoint> getRangePoints(int leftIndex, int rightIndex) {
        List<TrackPoint> cutPointList;
        if (mTrackPointList == null || mTrackPointList.size() == 0) {
            return null;
        }
        /**
         *
         得到总点位的百分法值之后加上起始分钟数得到应该显示点的起始时间，和终点时间，然后遍历所有点，将时间在期间内的点取出
         */
        double v = (double) (mTrackPointList.get(mTrackPointList.size() - 1).time - mTrackPointList.get(0).time) / 100;
        double leftTime = leftIndex * v + mTrackPointList.get(0).time;
        double rightTime = rightIndex * v + mTrackPointList.get(0).time;
        cutPointList = new ArrayList<TrackPoint>();
        for (int i = 0; i < mTrackPointList.size(); i++) {
            TrackPoint trackPoint = mTrackPointList.get(i);
            // Both bounds are inclusive, so a point exactly on a boundary is kept.
            if (trackPoint.time >= leftTime && trackPoint.time <= rightTime) {
                cutPointList.add(trackPoint);
            }
        }
        if (cutPointList.size() > 0) {
            if (cutPointList.get(0) != null) {
                mStartTimeEdit = cutPointList.get(0).time;
            }
            if (cutPointList.get(cutPointList.size() - 1) != null) {
                mEndTimeEdit = cutPointList.get(cutPointList.size() - 1).time;
            }
        }

        addStartEndMaker(cutPointList);
        return cutPointList;
    }

    /**
     * 请求轨迹点数据
     */
    private void getTrackPoints() {
        // Requests the full intent range. An empty result only shows a toast and keeps whatever
        // list was there. Otherwise the list is replaced, the slider visibility is rechecked,
        // events are loaded for the owner, and the markers, statistics and line are redrawn.
        AppServerCarService.getInstance()
                .getCarTrackPoints(true, mCid, mStartTime, mEndTime,
                        new BaseTaskCallback<GetTrackPointsTask.ResJO, GetTrackPointsTask.ResJO>() {
                            @Override
                            public void onSuccess(GetTrackPointsTask.ResJO resJO) {
                                ArrayList<TrackPoint> trackPointList = resJO.result;
                                if (trackPointList == null || trackPointList.size() < 1) {
                                    ToastUtils.show(mActivity, getString(R.string.no_find_track_dot));
                                    return;
                                }
                                // The response list itself becomes the master list.
                                mTrackPointList = trackPointList;
                                // Slider visibility is rechecked now that points exist.
                                setRangeBarLayout();
                                if (mCarInfo.isMyCar(getAccountUserId())) {
                                    getDriveAction(mTrackPointList);
                                }
                                handleMaker(mTrackPointList, false);
                                handleTrackDrawLine(mTrackPointList);
                            }

                            @Override
                            public void onFailure(GetTrackPointsTask.ResJO resJO) {
                                ToastUtils.showFailure(mActivity, resJO);
                            }

                            @Override
                            public void onError(Throwable error) {
                                ToastUtils.showError(mActivity);
                            }

                            @Override
                            public boolean acceptResp() {
                                return !isDestroyedCompat();
                            }
                        });
    }

    private void getMergePoint() {
        // A null response returns silently. Join markers are computed into mCutMergeMakers but are
        // not added to the map here; they appear after a slider release or a user zoom.
        AppServerCarService.getInstance()
                .getMergePoint(true, mCid, mStartTime, mEndTime,
                        new MyAppServerGetTaskCallback<GetMergeTrackPointsTask.QueryParams, GetMergeTrackPointsTask.ResJO>() {
                            @Override
                            public void onSuccess(GetMergeTrackPointsTask.QueryParams requestObj, Void body, GetMergeTrackPointsTask.ResJO resJO) {
                                if (resJO == null || resJO.result == null) {
                                    return;
                                }
                                if (resJO.result.pointlist != null) {
                                    List<GetMergeTrackPointsTask.ResJO.Points> pointList = resJO.result.pointlist;
                                    //转化被多端List为一端List
                                    convertList(pointList);
                                    // Join points come from the same segments, before any cut is
                                    // applied.
                                    mMergePointList = getMergeList(pointList);
                                }
                                // A fresh list is built even when there are no joins, so the zoom
                                // handler sees an empty list rather than a stale one.
                                mCutMergeMakers = new ArrayList<KartorMapMarker>();
                                if (mMergePointList != null) {
                                    List<KartorMapLatLng> wgdLatlngList = changeTrackPointToLatlng(mMergePointList);
                                    List<KartorMapMarker> resultMarkers = getMergeMaker(wgdLatlngList);
                                    if (resultMarkers != null) {
                                        mCutMergeMakers.addAll(resultMarkers);
                                    }

                                }

                            }

                            @Override
                            public void onFailure(GetMergeTrackPointsTask.QueryParams requestObj, Void body, GetMergeTrackPointsTask.ResJO resJO) {
                                ToastUtils.showFailure(mActivity, resJO);
                            }

                            @Override
                            public void onError(Throwable error) {
                                ToastUtils.showError(mActivity);
                            }

                        });
    }

    /**
     * Builds one marker per position, anchored at mid height, with the merge icon and typed
     * trackPoint like the A/B markers; null or empty input gives null.
     */
    private List<KartorMapMarker> getMergeMaker(List<KartorMapLatLng> wgdLatlngList) {
        List<KartorMapMarker> resultMarkers;
        if (wgdLatlngList == null || wgdLatlngList.size() == 0) {
            return null;
        }

        resultMarkers = new ArrayList<KartorMapMarker>();
        for (int i = 0; i < wgdLatlngList.size(); i++) {
            KartorMapMarker meger = new KartorMapMarker();
            KartorMapLatLng point = wgdLatlngList.get(i);
            meger.setLatLng(point);
            meger.setAnchorY(0.5f);
            meger.setMarkerSrcId(R.drawable.track_list_meger_icon);
            meger.setType("trackPoint");
            resultMarkers.add(meger);

        }
        return resultMarkers;
    }

    /**
     * Turns each marker's map position into a screen pixel point using the map's current
     * projection, so the result changes with the zoom level.
     */
    private List<Point> getMergeScreenPoint(List<KartorMapMarker> resultMarkers) {
        List<Point> resultPoint;

        if (resultMarkers == null || resultMarkers.size() == 0) {
            return null;
        }
        resultPoint = new ArrayList<Point>();
        for (int i = 0; i < resultMarkers.size(); i++) {
            KartorMapLatLng latLng = resultMarkers.get(i).getLatLng();
            Point point = mMapManager.screenCoorToLatlng(latLng);
            resultPoint.add(point);
        }
        return resultPoint;
    }

    /**
     * Greedy thinning: the first point is kept, and each later point is kept only if it lies at
     * least 20 px from the last kept one. Points at x 0, 10, 25, 30 and 50 on one row keep 0, 25
     * and 50.
     */
    private List<Point> getShowMergePoint(List<Point> pointList) {
        List<Point> showPointList;
        if (pointList == null || pointList.size() == 0) {
            return null;
        }
        showPointList = new ArrayList<Point>();
        showPointList.add(pointList.get(0));
        Point point1 = null;
        for (int i = 0; i < pointList.size() - 1; i++) {
            if (point1 == null) {
                point1 = pointList.get(0);
            }
            Point point2 = pointList.get(i + 1);
            // Straight-line pixel distance between the last kept point and the candidate.
            double d = Math.sqrt(Math.pow(Math.abs(point1.x - point2.x), 2) + Math.pow(Math.abs(point1.y - point2.y), 2));
            if (d >= 20) {
                point1 = point2;
                showPointList.add(point1);
            }
        }
        return showPointList;
    }

    /**
     * 将轨迹点列表转化为地图坐标点
     *
     * @param pointList
     * @return
     */
    private List<KartorMapLatLng> changeTrackPointToLatlng(List<TrackPoint> pointList) {
        // Converts each WGS84 point to Baidu coordinates, in order; null or empty input gives
        // null.
        List<KartorMapLatLng> wgdLatlngList;

        if (pointList == null || pointList.size() == 0) {
            return null;
        }

        wgdLatlngList = new ArrayList<KartorMapLatLng>();
        for (int i = 0; i < pointList.size(); i++) {
            KartorMapLatLng latlng = new KartorMapLatLng(pointList.get(i).lat, pointList.get(i).lng);
            latlng = KartorMapUtils.coordinateFromWgs84ToBaidu(latlng);
            wgdLatlngList.add(latlng);
        }
        return wgdLatlngList;
    }

    @OnClick(R.id.circle_chat_map_btn)
    public void setShareBtn() {
        // Enters edit mode: the slider and the confirm text appear, share and bookmark are hidden,
        // and back now restores the trip instead of leaving. The statistics event fires only when
        // the page was opened from the car chat list.
        ViewUtils.visible(mRangeBarLayout,mHeadCompleteTv,mRangeBarEmptyLayout);
        ViewUtils.gone(mHeadConfirmBtn,mHeadShareBtn);
        mHeadCompleteTv.setText("确定");
        if(mStartType == TrackListActivity.StartType.CHAT_CAR_LIST){
            KartorStatsCommonAgent.onEvent(mActivity, "010304");
        }
        isEditMode = true;
    }

    @OnClick(R.id.head_complete_tv)
    public void setComplete() {
        // Confirming needs both the points and the statistics, since every path below sends ranges
        // or figures taken from them.
        if (mTrackPointList.size() == 0) {
            ToastUtils.show(mActivity, getString(R.string.track_data_reading));
            return;
        }
        if (mTraceStaticsInfo == null) {
            ToastUtils.show(mActivity, getString(R.string.track_static_data_reading));
            return;
        }
        // Merged and single trips use different instruction codes; shareTrace and
        // startSharingPlatform read the value.
        if (isMergeListFrom) {
            instruct = "10010024";
        } else {
            instruct = "10010006";
        }

        // 没有页面来源时直接分享到各平台
        if (mStartType == null) {
            startSharingPlatform();
            return;
        }
        else if (mStartType == TrackListActivity.StartType.QUOTATION) {
            if (isEdit) {
                StatisticsUtils.onEvent(mActivity, "main_history_edit");
                isEdit = false;
            }
            mBlockDialog.show();
            // Quoting snapshots a square of the map as wide as the root view and centred
            // vertically; for example, a 1080 x 1920 root gives a top of 420 and the rect
            // 0,420,1080,1500. The quote request starts only inside the snapshot callback, and its
            // callbacks dismiss the dialog shown here.
            int heightSize = mRootView.getHeight() - mRootView.getWidth();
            final int shotCutHeight = heightSize / 2;
            final int shotCutWidth = mRootView.getWidth();

            mMapManager.captureMap(new Rect(0, shotCutHeight, shotCutWidth, shotCutWidth + shotCutHeight), new BaiduMap.SnapshotReadyCallback() {
                @Override
                public void onSnapshotReady(Bitmap bitmap) {
                    mIsSaveSuccess = ImageUtils.saveQuoteImageTempFilePath(mActivity, bitmap);
                    if (isMergeListFrom) {
                        getQuoteMergeTrack();
                    } else {
                        getQuoteHistory();
                    }
                }
            });

        } else if(mStartType == TrackListActivity.StartType.MERGE_PREVIEW) {
            // Merge preview submits the chosen trace ids and closes with RESULT_OK on success;
            // without ids, nothing happens.
            if (mTrackIdList != null) {
                mBlockDialog.show();
                CarWebService.getInstance()
                        .getMergeTrack(true, mTrackIdList, mCid, new MyAppServerTaskCallback<MergeTrackTask.QueryParams, MergeTrackTask.BodyJO, MergeTrackTask.ResJO>() {
                            @Override
                            public void onSuccess(MergeTrackTask.QueryParams requestObj, MergeTrackTask.BodyJO data, MergeTrackTask.ResJO resJO) {
                                mBlockDialog.dismiss();
                                // The result is set before finish, so the caller receives
                                // RESULT_OK.
                                setResult(RESULT_OK);
                                finish();
                            }

                            @Override
                            public void onFailure(MergeTrackTask.QueryParams requestObj, MergeTrackTask.BodyJO data, MergeTrackTask.ResJO resJO) {
                                mBlockDialog.dismiss();
                                ToastUtils.showFailure(mActivity, resJO);
                            }

                            @Override
                            public void onError(Throwable error) {
                                mBlockDialog.dismiss();
                                ToastUtils.showError(mActivity);
                            }

                        });

            }
        }


        else {
            // Chat start types send the trip as a chat message; the other start types open the
            // platform share dialog.
            switch (mStartType) {
                case CHAT_PERSON:
                    // 个人聊天页面分享轨迹
                    shareTrace(mGroupId, mGroupType, mTraceId);
                    KartorStatsCommonAgent.onEvent(mActivity, "020302");
                    break;
                case CHAT_CIRCLE:
                    // 圈子聊天页面分享轨迹
                    shareTrace(mGroupId, mGroupType, mTraceId);
                    KartorStatsCommonAgent.onEvent(mActivity, "020303");
                    break;
                case DIRECTING_WAY:
                    // 首页导航轨迹
                    startSharingPlatform();
                    StatisticsUtils.onEvent(mActivity, "main_history_share");
                    KartorStatsCommonAgent.onEvent(mActivity, "020304");
                    break;
                case CHAT_CAR_LIST:
                    startSharingPlatform();
                    KartorStatsCommonAgent.onEvent(mActivity, "020301");
                    break;
                default:
                    startSharingPlatform();
                    break;
            }
        }
    }

    @OnClick(R.id.head_detail_btn)
    public void setShareConfirmBtn() {
        if (!mIsCollect) {
            // Bookmarking sends type 1 for merged trips and 0 for single ones, and removing a
            // bookmark goes through deleteTrack. The icon and mIsCollect change only when the
            // request succeeds, and every outcome dismisses the dialog.
            int tpye = isMergeListFrom ? 1 : 0;
            mBlockDialog.show();
            CarWebService.getInstance()
                    .collectTrack(true, mCid, mTraceId, tpye, new MyAppServerGetTaskCallback<CollectTrackTask.QueryParams, AppServerResJO>() {
                        @Override
                        public void onSuccess(CollectTrackTask.QueryParams requestObj, Void data, AppServerResJO appServerResJO) {
                            mBlockDialog.dismiss();
                            ToastUtils.show(mActivity, "收藏成功");
                            mHeadConfirmBtn.setImageResource(R.drawable.ico_collection_pressed);
                            mIsCollect = true;
                        }

                        @Override
                        public void onFailure(CollectTrackTask.QueryParams requestObj, Void data, AppServerResJO appServerResJO) {
                            mBlockDialog.dismiss();
                            ToastUtils.show(mActivity, "收藏失败");
                        }

                        @Override
                        public void onError(Throwable error) {
                            mBlockDialog.dismiss();
                            ToastUtils.show(mActivity, "收藏失败");
                        }
                    });
        } else {
            mBlockDialog.show();
            CarWebService.getInstance()
                    .deleteTrack(true, mTraceId, mCid, 2, new MyAppServerTaskCallback<DeleteTrackTask.QueryParams, DeleteTrackTask.BodyJO, AppServerResJO>() {
                        @Override
                        public void onSuccess(DeleteTrackTask.QueryParams requestObj, DeleteTrackTask.BodyJO data, AppServerResJO appServerResJO) {
                            mBlockDialog.dismiss();
                            ToastUtils.show(mActivity, "取消收藏成功");
                            // Removing a bookmark sets the icon back to the selector drawable
                            // rather than the normal icon.
                            mHeadConfirmBtn.setImageResource(R.drawable.collection_btn_selector);
                            mIsCollect = false;
                        }

                        @Override
                        public void onFailure(DeleteTrackTask.QueryParams requestObj, DeleteTrackTask.BodyJO data, AppServerResJO appServerResJO) {
                            mBlockDialog.dismiss();
                            ToastUtils.show(mActivity, "取消收藏失败");
                        }

                        @Override
                        public void onError(Throwable error) {
                            mBlockDialog.dismiss();
                            ToastUtils.show(mActivity, "取消收藏失败");
                        }
                    });
        }

    }

    @Override
    protected void onBackBtnClick() {
        // While editing, the header back button restores the full trip instead of leaving the
        // page.
        if(isEditMode){
            reSetTrack();
        }
        else{
            super.onBackBtnClick();
        }
    }

    private void startSharingPlatform() {

        // Both addresses must be filled in, since they go into the share message.
        String startPlace = mBeginPlaceTv.getText().toString();
        String endPlace = mEndPlaceTv.getText().toString();
        if (TextUtils.isEmpty(startPlace) || TextUtils.isEmpty(endPlace)) {
            ToastUtils.show(mActivity, getString(R.string.place_analysis_ing));
            return;
        }
        if (mTraceStaticsInfo == null) {
            mTraceStaticsInfo = new TrackInfo();
        }

        int heightSize = mRootView.getHeight() - mRootView.getWidth();
        final int shotCutHeight = heightSize / 2;
        final int shotCutWidth = mRootView.getWidth();

        // The share dialog opens without waiting for the snapshot callback; the saved file only
        // updates mIsSaveSuccess.
        mMapManager.captureMap(new Rect(0, shotCutHeight, shotCutWidth, shotCutWidth + shotCutHeight), new BaiduMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(Bitmap bitmap) {
                mIsSaveSuccess = ImageUtils.saveQuoteImageTempFilePath(mActivity, bitmap);
            }
        });

        // The payload uses the edit range, so a trimmed trip is shared as trimmed, together with
        // the addresses, the statistics and the instruction code.
        SendTraceMessage sendTraceMessage = new SendTraceMessage(mStartType, mStartTimeEdit, mEndTimeEdit,
                mTraceId, mCid, mTraceStaticsInfo, startPlace, endPlace, instruct, isMergeListFrom);
        TraceShareListener traceShareListener = new TraceShareListener(mActivity, sendTraceMessage);
        ShareUtils.showSharePlatformDialog(mActivity, 200, traceShareListener);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the lifecycle to the map; the null checks cover the time after onDestroy.
        if (mMapManager != null) {
            mMapManager.onResume();
        }

    }

    @Override
    public void onBackPressed() {
        // Same edit-mode rule as the header back button; leaving otherwise uses a slide-out
        // animation.
        if(isEditMode){
            reSetTrack();
        }
        else{
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    private void reSetTrack(){
        // Leaves edit mode: hides the slider, restores the header buttons, resets the thumbs to
        // 0..99, redraws the events and reloads the points from the server. The line drawn at the
        // end uses mTrackPointList, which still holds the whole trip because edits only touch
        // mCutPointList.
        ViewUtils.gone(mRangeBarLayout,mRangeBarEmptyLayout);
        setTraceUi(mCarInfo.isMyCar(getAccountUserId()));
        resetRangeBar(0, 99);
        drawDriveActionPoints(mTrackDriveActionList);
        isEditMode = false;
        if(isMergeListFrom){
            getMergePoint();
        }
        else{
            getTrackPoints();
        }
        handleTrackDrawLine(mTrackPointList);
    }


    private void handleMaker(List<TrackPoint> trackPointList, boolean isEditList) {
        // Clears markers and lines, places the A/B markers, and fills the addresses and edit times
        // from the ends of the list. It then shows the intent statistics when they exist and this
        // is not an edit, and requests statistics for the new range otherwise.
        if (trackPointList == null || trackPointList.size() < 1) {
            return;
        }

        if (mMapManager != null) {
            mMapManager.clearMapMarkers();
            mMapManager.clearLine();
        }
        addStartEndMaker(trackPointList);

        setBeginAddressAndTime(trackPointList.get(0));
        setEndAddressAndTime(trackPointList.get(trackPointList.size() - 1));

        if (trackPointList.size() > 0) {
            mStartTimeEdit = trackPointList.get(0).time;
            mEndTimeEdit = trackPointList.get(trackPointList.size() - 1).time;
        }

        if (mTraceStaticsInfo != null && !isEditList) {
            setTraceStaticsInfoView(mTraceStaticsInfo);
        }
        else {
            if(isMergeListFrom){
                getMergeTrackInfo();
            }
            else{
                getTrackInfo();
            }
        }
    }

    private void handleTrackDrawLine(final List<TrackPoint> trackPointList){

        // Each call starts a new thread. Options are built and post-processed by getFinalOptions
        // off the main thread; a null or empty result clears isDrawing and ends the thread.
        // Otherwise the options go to the main thread in several messages; with 120 options, index
        // 0 goes alone, then 1-50, 51-100 and 101-119.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<KartorMapLineOptions> optionsList = getLineOptions(trackPointList);
                List<KartorMapLineOptions> newOptions = TrackDetailUtils.getFinalOptions(optionsList);
                List<KartorMapLineOptions> cutOptionsList = new ArrayList<KartorMapLineOptions>();
                if (newOptions == null || newOptions.size() == 0) {
                    isDrawing = false;
                    return;
                }
                for (int i = 0; i < newOptions.size(); i++) {
                    KartorMapLineOptions options = newOptions.get(i);
                    if (options != null) {
                        cutOptionsList.add(options);
                        // Batch boundary: i = 0 is sent alone, each later multiple of 50 closes a
                        // batch, and the last index flushes the remainder.
                        if (i % 50 == 0) {
                            sentTrackListMessageToUi(cutOptionsList);
                            // Clearing is allowed because sentTrackListMessageToUi copies the
                            // batch into a new list.
                            cutOptionsList.clear();
                        } else if (i == newOptions.size() - 1) {
                            sentTrackListMessageToUi(cutOptionsList);
                            cutOptionsList.clear();
                        }

                    }
                }
            }

        }).start();
    }

    @OnClick(R.id.person_nav_btn)
    void setPersonCenter() {
        // Hiding removes the event markers from the map; showing redraws them from the last loaded
        // event list and reopens the intent's event popup.
        if (mIsShowDriveAction) {
            mDriveActionBtn.setImageResource(R.drawable.track_list_event_btn_n);
            mIsShowDriveAction = false;
            hideDriveActionPopUpWindow();
        } else {
            drawDriveActionPoints(mTrackDriveActionList);
            initAction(mTrackDriveActionList);
            mIsShowDriveAction = true;
            mDriveActionBtn.setImageResource(R.drawable.track_list_event_btn_p);
        }
    }


    @OnClick(R.id.shade_view)
    void cancelShadeView() {
        ViewUtils.gone(mShadeView);
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (mMapManager != null) {
            mMapManager.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulled after destroy, so pending callbacks and posted runnables skip their map work.
        if (mMapManager != null) {
            mMapManager.onDestroy();
            mMapManager = null;
        }
    }

    private void sentTrackListMessageToUi(List<KartorMapLineOptions> positions) {
        // Copies the non-null options into a fresh list because the caller clears its buffer right
        // after this returns; a batch with only null entries sends nothing.
        List<KartorMapLineOptions> oList = new ArrayList<KartorMapLineOptions>();
        for (int i = 0; i < positions.size(); i++) {
            KartorMapLineOptions option = positions.get(i);
            if (option != null) {
                oList.add(option);
            }
        }
        if (oList.size() > 0) {
            Message message = new Message();
            message.what = HAND_PART_OF_POSITION_MESSAGE;
            message.obj = oList;
            mHandlePointHandler.sendMessage(message);
        }
    }

    /**
     * 执行分享轨迹给个人聊天和车聊
     *
     * @param groupId
     * @param groupType
     * @param traceId
     */
    private void shareTrace(String groupId, String groupType, String traceId) {
        String carName = mCarInfo.getDisplayName();
        String msgStr = "";
        // Group type 6 selects getP2CCarHistoryPositionMyMsg and any other value
        // getP2PCarHistoryPositionMyMsg; the message carries the current edit range and instruct.
        if ("6".equals(groupType)) {
            msgStr = MessageStrFactory.getP2CCarHistoryPositionMyMsg(carName);
        } else {
            msgStr = MessageStrFactory.getP2PCarHistoryPositionMyMsg(carName);
        }
        cn.obnotra.iov.app.data.content.Message msg = (new OutgoingMessageFactory(getAccountUserId(), groupId, groupType)).createInstructHistoryTrace(msgStr, mCid,
                mStartTimeEdit, mEndTimeEdit, traceId, instruct);

        boolean isSuccess = this.getAppHelper().getMessageController().sendMessage(getAccountUserId(),msg);
        // After a successful send, the chat start types open the matching chat and finish only
        // when groupId is present, and directing way returns home. The car chat types go through
        // onBackPressed, which in edit mode restores the trip instead of finishing. No start type
        // means no navigation.
        if (isSuccess) {
            ToastUtils.show(mActivity, getString(R.string.share_track_success));
            if (mStartType != null) {
                switch (mStartType) {
                    case CHAT_PERSON:
                        // 分享成功，根据groupId启动个人聊天页面
                        if (MyTextUtils.isNotEmpty(groupId)) {
                            ActivityNav.chat().startManChat(mActivity, groupId, groupType, null);
                            finish();
                        }
                        break;
                    case CHAT_CIRCLE:
                        // 分享成功，根据groupId启动圈子聊天页面
                        if (MyTextUtils.isNotEmpty(groupId)) {
                            ActivityNav.chat().startCircleChat(mActivity, groupId, groupType, null);
                            finish();
                        }
                        break;
                    case DIRECTING_WAY:
                        // Returns home with the page info taken from this activity's intent and a
                        // clear-top flag.
                        ActivityNav.home().startHomeFlagIsClearTop(mActivity, IntentExtra.getPageInfo(mActivity.getIntent()));
                        finish();
                        break;
                    case CHAT_CAR:
                        onBackPressed();
                        break;
                    case CHAT_CAR_LIST:
                        onBackPressed();
                        break;
                    default:
                        break;
                }

            }
        } else {
            ToastUtils.show(mActivity, getString(R.string.share_track_failure));
        }
    }

    private class HandlePointHandler extends Handler {
        /**
         * Runs on the main thread; each batch is drawn and isDrawing is cleared, already after the
         * first batch.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HAND_PART_OF_POSITION_MESSAGE:
                    @SuppressWarnings("unchecked")
                    List<KartorMapLineOptions> positionList = (List<KartorMapLineOptions>) msg.obj;
                    drawLine(positionList);
                    isDrawing = false;
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 获取引用历史轨迹相关数据，并把引用信息、图片信息作为结果返回
     */
    private void getQuoteHistory() {


        // Builds the quote payload from the current edit range, the address texts and the
        // statistics object, which setComplete has checked for null. On a result, the quote data
        // goes back to the caller with RESULT_OK and the page closes; a success without a result
        // only dismisses the dialog.
        QuoteHistoryTrackTask.Data data = new QuoteHistoryTrackTask.Data();
        data.cid = mCid;
        data.start = mStartTimeEdit;
        data.end = mEndTimeEdit;
        data.saddress = mBeginPlaceTv.getText().toString();
        data.eaddress = mEndPlaceTv.getText().toString();
        data.hfuel = mTraceStaticsInfo.hfuel;
        data.mile = mTraceStaticsInfo.mile;
        data.traceid=mTraceId;
        data.duration=mTraceStaticsInfo.duration;
        data.speed=mTraceStaticsInfo.speed;
        data.mspeed=mTraceStaticsInfo.mspeed;


        DiscoveryWebService.getInstance()
                .getQuoteHistory(true, mCid, data, new MyAppServerTaskCallback<QuoteHistoryTrackTask.QueryParams, QuoteHistoryTrackTask.BodyJO, QuoteHistoryTrackTask.ResJO>() {
                    @Override
                    public void onSuccess(QuoteHistoryTrackTask.QueryParams requestObj, QuoteHistoryTrackTask.BodyJO data, QuoteHistoryTrackTask.ResJO resJO) {

                        mBlockDialog.dismiss();
                        if (resJO != null && resJO.result != null) {
                            CommentQuoteData mQuoteTrackData = new CommentQuoteData();

                            mQuoteTrackData.des = resJO.result.des;
                            // The result's description and link, plus the type historical_track,
                            // make up the quote; the image path is added only when the snapshot
                            // was saved.
                            mQuoteTrackData.data.url = resJO.result.url;
                            mQuoteTrackData.data.type = "historical_track";
                            if (mIsSaveSuccess) {
                                mQuoteTrackData.img = ImageUtils.getQuoteImageTempFilePath(mActivity);
                            }
                            Intent intent = new Intent();
                            intent.putExtra("data", mQuoteTrackData);
                            mActivity.setResult(RESULT_OK, intent);
                            mActivity.finish();

                        }

                    }

                    @Override
                    public void onFailure(QuoteHistoryTrackTask.QueryParams requestObj, QuoteHistoryTrackTask.BodyJO data, QuoteHistoryTrackTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.show(mActivity, "引用失败");

                    }

                    @Override
                    public void onError(Throwable error) {
                        mBlockDialog.dismiss();
                        ToastUtils.show(mActivity, "引用失败");

                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });

    }


    /**
     * 获取引用多段历史轨迹相关数据，并把引用信息、图片信息作为结果返回
     */
    private void getQuoteMergeTrack() {

        // Same as getQuoteHistory for merged trips, but without the speed fields and with the data
        // type merge_track.
        QuoteMergeTrackTask.Data reqObj = new QuoteMergeTrackTask.Data();
        reqObj.cid = mCid;
        reqObj.start = mStartTimeEdit;
        reqObj.end = mEndTimeEdit;
        reqObj.saddress = mBeginPlaceTv.getText().toString();
        reqObj.eaddress = mEndPlaceTv.getText().toString();
        reqObj.hfuel = mTraceStaticsInfo.hfuel;
        reqObj.mile = mTraceStaticsInfo.mile;
        reqObj.traceid=mTraceId;
        reqObj.duration=mTraceStaticsInfo.duration;

        DiscoveryWebService.getInstance().getMergeTrack(true, mCid, reqObj, new MyAppServerTaskCallback<QuoteMergeTrackTask.QueryParams, QuoteMergeTrackTask.BodyJO, QuoteMergeTrackTask.ResJO>() {
                    @Override
                    public void onSuccess(QuoteMergeTrackTask.QueryParams requestObj, QuoteMergeTrackTask.BodyJO data, QuoteMergeTrackTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        if (resJO != null && resJO.result != null) {
                            CommentQuoteData mQuoteTrackData = new CommentQuoteData();

                            mQuoteTrackData.des = resJO.result.des;
                            mQuoteTrackData.data.url = resJO.result.url;
                            mQuoteTrackData.data.type = "merge_track";
                            if (mIsSaveSuccess) {
                                mQuoteTrackData.img = ImageUtils.getQuoteImageTempFilePath(mActivity);
                            }
                            Intent intent = new Intent();
                            intent.putExtra("data", mQuoteTrackData);
                            mActivity.setResult(RESULT_OK, intent);
                            mActivity.finish();

                        }

                    }

                    @Override
                    public void onFailure(QuoteMergeTrackTask.QueryParams requestObj, QuoteMergeTrackTask.BodyJO data, QuoteMergeTrackTask.ResJO resJO) {

                        mBlockDialog.dismiss();
                        ToastUtils.show(mActivity, "引用失败");

                    }

                    @Override
                    public void onError(Throwable error) {
                        mBlockDialog.dismiss();
                        ToastUtils.show(mActivity, "引用失败");

                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });

    }
}
