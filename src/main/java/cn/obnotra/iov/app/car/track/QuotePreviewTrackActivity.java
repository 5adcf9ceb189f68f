/*
 * Shows one shared driving track on a Baidu map, together with its statistics. On creation it
 * injects views, reads the share id and merge flag from the intent and sets up the map and
 * markers, then requests either one track or a merged list of segments. The response fills the
 * mileage, fuel, speed and duration labels and the begin and end address and time. The points are
 * turned into speed-colored two-point lines on a worker thread and handed to the main-thread
 * handler in batches, while the begin and end markers are placed directly. A single track also
 * brings drive-action markers with pop views that the button toggles; a merged track instead gets
 * markers at segment joins, thinned by screen distance whenever the user zooms.
 */
package cn.obnotra.iov.app.car.track;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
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
import cn.obnotra.iov.app.sys.CarData;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.entity.DriveAction;
import cn.obnotra.iov.app.webapi.entity.TrackPoint;
import cn.obnotra.iov.app.webapi.task.QueryMergeTrackPointsTask;
import cn.obnotra.iov.app.webapi.task.QueryTrackPointsTask;
import cn.mitenix.kartor3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.util.location.CoordinateType;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class QuotePreviewTrackActivity extends BaseActivity {
    /**
     * What value for messages that carry a batch of line options from the drawing thread to
     * mHandlePointHandler.
     */
    public static final int HAND_PART_OF_POSITION_MESSAGE = 4863;
    /**
     * Bundle key under which drive-action markers store their action id, so
     * showDriveActionPopUpWindow can find the marker for an id.
     */
    private static final String PREVIEW_ACTION_ID = "previewActionId";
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
    @InjectView(R.id.track_oil_tv)
    TextView mTrackOilTv;
    @InjectView(R.id.track_time_tv)
    TextView mTrackTimeTv;
    @InjectView(R.id.time_unit)
    TextView mTimeUnit;
    @InjectView(R.id.average_speed_tv)
    TextView mAverageSpeed;
    @InjectView(R.id.max_speed_tv)
    TextView mMaxSpeed;
    @InjectView(R.id.drive_action_des)
    TextView mDriveActionDes;
    @InjectView(R.id.person_nav_btn)
    ImageButton mDriveActionBtn;
    private MapPopViewController mMapPopViewController;
    private KartorMapManager mMapManager;
    /**
     * The points the polyline and the begin and end markers are built from; in merge mode, every
     * segment's points joined in order.
     */
    private List<TrackPoint> mTrackPoints;
    private String mShareId;
    /**
     * Set once the map has been framed to the track, so framing happens at most once per activity
     * even if getLineOptions runs again.
     */
    private boolean mIsTraceFramed;
    /**
     * Read from the intent. It chooses the merged-track request, hides the drive-action button and
     * enables merge-marker thinning on zoom.
     */
    private boolean mIsMerge;
    private List<QueryMergeTrackPointsTask.ResJO.Result.Points> mergeTrackPoints;
    /**
     * Markers at the joins between segments, in Baidu coordinates. The zoom listener thins a copy
     * of them and never replaces this list, so zooming back in can restore markers that were
     * dropped earlier.
     */
    private List<KartorMapMarker> mMergeMaker;
    /**
     * Set by the first touch and never cleared. After any touch every zoom change counts; zoom
     * changes before a touch leave the merge markers alone.
     */
    private boolean isUserTouchMap;
    private KartorMapMarker mBeginMarker;
    private KartorMapMarker mEndMarker;
    /**
     * Holds the begin and end markers plus every drive-action marker added by drawActionPoints. It
     * is used to reset info-window state and to look markers up by action id.
     */
    private List<KartorMapMarker> mMapManagerMarkers = new ArrayList<>();
    /**
     * Starts true because drive actions are drawn and opened as soon as they load; setPersonCenter
     * flips it.
     */
    private boolean mIsShowDriveAction = true;
    private DecimalFormat mDecimalFormat = new DecimalFormat("0.0");
    /**
     * Drive actions from the response, kept so that setPersonCenter can redraw them after they
     * were hidden.
     */
    private ArrayList<DriveAction> mEventlist = new ArrayList<>();
    /**
     * Created during construction on the main thread, so it delivers line batches and the framing
     * task on that thread.
     */
    private HandlePointHandler mHandlePointHandler = new HandlePointHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.track_detail_activity);

        // Injection must follow setContentView, because the injector looks each view up in the
        // layout just set.
        ButterKnife.inject(this);

        setHeaderLeftTextBtn();
        setHeaderTitle(getString(R.string.track_detail));
        setPageInfoStatic();
        init();
    }

    private void init() {
        // Intent extras are read first because mIsMerge picks the request below. The map is set up
        // before either request so that their callbacks find mMapManager and the begin and end
        // markers ready.
        getIntentExtra();
        initMap();
        if (mIsMerge) {
            ViewUtils.gone(mDriveActionBtn);
            getMergeTrackPoints();
        } else {
            getTrackPoints();
        }
    }

    private void getIntentExtra() {
        final Intent it = getIntent();
        mShareId = IntentExtra.getShareId(it);
        mIsMerge = IntentExtra.getIsMergeList(it);
    }

    private void initMap() {
        mMapManager = KartorMapManager.create(getApplicationContext(), getFragmentManager(), false);
        // The callback lets the pop view controller reset the info-window state of the markers in
        // mMapManagerMarkers relative to marker1.
        mMapPopViewController = new MapPopViewController(mActivity, mMapManager, true, new MapPopViewController.MapPopViewCallback() {

            @Override
            public void resetMarkerState(KartorMapMarker marker1) {
                KartorMapUtils.resetMarkerInfoWindowShowState(mMapManagerMarkers, marker1);

            }
        });

        mMapManager.setOnMarkerClickListener(new OnMarkerClickListener() {
            @Override
            public void onMarkerClick(KartorMapMarker marker) {
                if (marker != null) {
                    // Passes the opposite of the marker's current info-window state, so repeated
                    // taps on one marker alternate between showing and hiding its pop view.
                    mMapPopViewController.setPopView(marker, !marker.isHasInfoWindowShowed());
                }

            }
        });

        // One begin marker and one end marker are created here and reused; addStartEndMaker only
        // moves them and adds them again. They are typed "trackPoint", not "driveAction", so
        // hiding drive actions leaves them on the map.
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
            // Zoom level at the start of the gesture, compared at the finish to tell a zoom from a
            // pan.
            float currentStatus;

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                currentStatus = mapStatus.zoom;
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                float afterStatus = mapStatus.zoom;
                // Only a zoom change in merge mode, after the user has touched the map, rebuilds
                // the merge markers. Pans, and zooms before any touch, are ignored.
                if (currentStatus != afterStatus && mIsMerge) {
                    if (isUserTouchMap) {
                        // Merge markers are moved to screen pixels, thinned so that none lies
                        // within 20 px of the last kept one, and converted back to map positions.
                        // screenCoorToLatlng is used in both directions (LatLng to Point, Point to
                        // LatLng). The results are already Baidu positions, so getMergeMaker is
                        // told not to convert them again.
                        List<Point> mergeMakerPoints = getMergeScreenPoint(mMergeMaker);
                        List<Point> showMergePoints = getShowMergePoint(mergeMakerPoints);
                        List<KartorMapLatLng> mergeMakerlatLngs = new ArrayList<>();
                        // showMergePoints is null when there are no merge markers (fewer than two
                        // segments), and the map is then left untouched.
                        if (mMapManager != null && showMergePoints != null) {
                            // Clearing removes the begin and end markers too, so they are added
                            // back before the thinned merge markers.
                            mMapManager.clearMapMarkers();
                            for (int i = 0; i < showMergePoints.size(); i++) {
                                mergeMakerlatLngs.add(mMapManager.screenCoorToLatlng(showMergePoints.get(i)));
                            }
                            addStartEndMaker(mTrackPoints);
                            List<KartorMapMarker> makers = getMergeMaker(mergeMakerlatLngs, false);
                            mMapManager.addOverlayItem(makers);
                        }
                    }

                }
            }
        });

    }

    private void setBeginAddressAndTime(TrackPoint tp) {
        AddressLoader.getInstance().displayAddress(tp.lat, tp.lng, CoordinateType.WGS84_LL, mBeginPlaceTv);
        // If the label still has no text right after displayAddress returns, placeholder text is
        // set so the label is not blank.
        if (MyTextUtils.isEmpty(mBeginPlaceTv.getText())) {
            mBeginPlaceTv.setText("未知地址");
        }
        // tp.time is in seconds. Multiplying by the long 1000l gives milliseconds for
        // TimeUtils.getHM and keeps the product in long arithmetic.
        mBeginTimeTv.setText("(" + TimeUtils.getHM(tp.time * 1000l) + ")");
    }

    private void setEndAddressAndTime(TrackPoint tp) {
        AddressLoader.getInstance().displayAddress(tp.lat, tp.lng, CoordinateType.WGS84_LL, mEndPlaceTv);
        if (MyTextUtils.isEmpty(mEndPlaceTv.getText())) {
            mEndPlaceTv.setText("未知地址");
        }
        mEndTimeTv.setText("(" + TimeUtils.getHM(tp.time * 1000l) + ")");
    }

    private void getTrackPoints() {
        DiscoveryWebService.getInstance().getQueryTrackPoints(true, mShareId, new MyAppServerGetTaskCallback<QueryTrackPointsTask.QueryParams, QueryTrackPointsTask.ResJO>() {
            @Override
            public void onSuccess(final QueryTrackPointsTask.QueryParams params,
                                  final Void extra, final QueryTrackPointsTask.ResJO response) {

                // A null result skips everything, including iniMapEngine.
                if (response.result != null) {
                    if (response.result.statistics != null) {
                        setTrackInfo(response.result.statistics);
                    }
                    if (response.result.points != null) {
                        mTrackPoints = response.result.points;
                        // An empty point list only shows a toast. Labels, markers and lines stay
                        // as they were, while drive actions below are still handled.
                        if (mTrackPoints.size() == 0) {
                            ToastUtils.show(mActivity, "没有查到相应轨迹点");
                        }
                        if (mTrackPoints.size() > 0) {
                            // The first point gives the begin label and the last point the end
                            // label. With a single point both come from it, and getLineOptions
                            // builds no segments.
                            setBeginAddressAndTime(mTrackPoints.get(0));
                            setEndAddressAndTime(mTrackPoints.get(mTrackPoints.size() - 1));
                            addStartEndMaker(mTrackPoints);
                            handleTrackDrawLine(mTrackPoints);
                        }
                    }
                    if (response.result.drive != null) {
                        QueryTrackPointsTask.ResJO.DriveActions driveActions = response.result.drive;
                        if (MyTextUtils.isNotEmpty(driveActions.total)) {
                            mDriveActionDes.setText(driveActions.total);
                            ViewUtils.visible(mDriveActionDes);
                        }
                        if (driveActions.eventlist != null) {
                            // Events are appended rather than replaced, and kept in mEventlist so
                            // that setPersonCenter can redraw them.
                            mEventlist.addAll(driveActions.eventlist);
                            drawDriveActionPoints(mEventlist);
                            showAction(mEventlist);
                        }
                    }
                    // Runs after any non-null result, whether or not points or drive actions were
                    // present.
                    KartorMapNavigation.iniMapEngine(mActivity);
                }

            }

            @Override
            public void onFailure(QueryTrackPointsTask.QueryParams params, Void extra, QueryTrackPointsTask.ResJO response) {
                Log.e("onFailure", response.getMsg());
            }

            @Override
            public void onError(Throwable err) {
                Log.e("onError", "onError");
            }

            @Override
            public boolean acceptResp() {
                // Returns false once the activity is destroyed, so late responses are not
                // delivered to these callbacks.
                return !isDestroyedCompat();
            }
        });
    }

    private void getMergeTrackPoints() {
        DiscoveryWebService.getInstance().getQueryMergeTrackPoints(true, mShareId, new MyAppServerGetTaskCallback<QueryMergeTrackPointsTask.QueryParams, QueryMergeTrackPointsTask.ResJO>() {
            @Override
            public void onSuccess(final QueryMergeTrackPointsTask.QueryParams params,
                                  final Void extra, final QueryMergeTrackPointsTask.ResJO response) {

                // Same handling as getTrackPoints, except that the response holds segments and
                // drive actions are not read.
                if (response.result != null) {
                    if (response.result.statistics != null) {
                        setTrackInfo(response.result.statistics);
                    }
                    if (response.result.pointlist != null) {
                        mergeTrackPoints = response.result.pointlist;
                        if (mergeTrackPoints.size() == 0) {
                            ToastUtils.show(mActivity, "没有查到相应轨迹点");
                            // Returning here also skips iniMapEngine.
                            return;
                        }
                        // The begin comes from the first point of the first segment and the end
                        // from the last point of the last segment, so both of those segments must
                        // hold at least one point.
                        setBeginAddressAndTime(mergeTrackPoints.get(0).points.get(0));
                        List<TrackPoint> lastPoints = mergeTrackPoints.get(mergeTrackPoints.size() - 1).points;
                        setEndAddressAndTime(lastPoints.get(lastPoints.size() - 1));
                        // Segments are joined into one list, skipping null ones. Drawing it as one
                        // line connects each segment's last point to the next segment's first
                        // point.
                        mTrackPoints = new ArrayList<>();
                        for (int i = 0; i < mergeTrackPoints.size(); i++) {
                            QueryMergeTrackPointsTask.ResJO.Result.Points p = mergeTrackPoints.get(i);
                            if (p.points != null) {
                                mTrackPoints.addAll(p.points);
                            }
                        }
                        addStartEndMaker(mTrackPoints);
                        handleTrackDrawLine(mTrackPoints);
                        // Example: three segments give two join markers, at the first points of
                        // the second and third segments. They are only stored here; the zoom
                        // listener places them on the map.
                        List<TrackPoint> mergeList = getMergeList(mergeTrackPoints);
                        if (mergeList != null) {
                            List<KartorMapLatLng> mergeLatlng = changeTrackPointToLatlng(mergeList);
                            if (mergeLatlng != null) {
                                mMergeMaker = getMergeMaker(mergeLatlng, true);
                            }
                        }
                    }
                    KartorMapNavigation.iniMapEngine(mActivity);
                }

            }

            @Override
            public void onFailure(QueryMergeTrackPointsTask.QueryParams params, Void extra, QueryMergeTrackPointsTask.ResJO response) {
                Log.e("onFailure", response.getMsg());
            }

            @Override
            public void onError(Throwable err) {
                Log.e("onError", "onError");
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    private void handleTrackDrawLine(final List<TrackPoint> trackPointList) {
        // Options are built on a worker thread; drawing happens on the main thread through
        // mHandlePointHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<KartorMapLineOptions> optionsList = getLineOptions(trackPointList);
                List<KartorMapLineOptions> newOptionsList = TrackDetailUtils.getFinalOptions(optionsList);
                List<KartorMapLineOptions> cutOptionsList = new ArrayList<>();
                // Hand the line segments to the UI thread in batches
                for (int i = 0; i < newOptionsList.size(); i++) {
                    KartorMapLineOptions options = newOptionsList.get(i);
                    if (options != null) {
                        cutOptionsList.add(options);
                        // Index 0 is sent alone, each later batch ends at a multiple of 50, and
                        // the remainder goes out at the last index. With 120 options the batches
                        // are [0], [1..50], [51..100] and [101..119]. Clearing right after sending
                        // works because sentTrackListMessageToUi copies the list.
                        if (i % 50 == 0) {
                            sentTrackListMessageToUi(cutOptionsList);
                            cutOptionsList.clear();
                        } else if (i == newOptionsList.size() - 1) {
                            sentTrackListMessageToUi(cutOptionsList);
                            cutOptionsList.clear();
                        }
                    }
                }
            }
        }).start();

    }

    private void sentTrackListMessageToUi(List<KartorMapLineOptions> positions) {
        // The copy is needed because the caller clears and reuses its list right after this call,
        // while the message is handled later on the main thread. Null entries are dropped, and an
        // empty batch sends no message.
        List<KartorMapLineOptions> oList = new ArrayList<>();
        for (int i = 0; i < positions.size(); i++) {
            KartorMapLineOptions options = positions.get(i);
            if (options != null) {
                oList.add(options);
            }
        }
        if (oList.size() > 0) {
            Message message = new Message();
            message.what = HAND_PART_OF_POSITION_MESSAGE;
            message.obj = oList;
            mHandlePointHandler.sendMessage(message);
        }
    }

    private void setTrackInfo(TrackInfo trackInfo) {
        // mDecimalFormat keeps one decimal place, so a mileage of 12.345 shows as "12.3".
        mTrackMileTv.setText(mDecimalFormat.format(trackInfo.mile));
        mTrackOilTv.setText(String.valueOf(trackInfo.hfuel));
        mAverageSpeed.setText(String.valueOf(trackInfo.speed));
        mMaxSpeed.setText(String.valueOf(trackInfo.mspeed));
        double timeDuration = trackInfo.duration;

        // Duration is read as seconds. Up to 90 minutes it shows whole minutes, moving up for a
        // partial minute: 125 s gives "3". Up to 90 hours it shows hours to one
        // decimal: 7200 s gives "2.0". Beyond that it shows days: 360000 s gives "4.2".
        if (timeDuration <= 0) {
            // A zero or negative duration shows "0" minutes, and anything under one minute shows
            // "1".
            mTrackTimeTv.setText("0");
            mTimeUnit.setText("(分钟)");
        } else if (timeDuration < 60) {
            mTrackTimeTv.setText("1");
            mTimeUnit.setText("(分钟)");
        } else if (timeDuration <= 90 * 60) {
            String unit;
            // Exact minutes format directly, so 300 s gives "5". At the boundary, 5400 s still
            // shows "90" minutes.
            if ((timeDuration % 60) > 0) {
                unit = new DecimalFormat("0").format(Math.floor(timeDuration / 60) + 1);
            } else {
                unit = new DecimalFormat("0").format(timeDuration / 60);
            }

            mTrackTimeTv.setText(unit);
            mTimeUnit.setText("(分钟)");
        } else if (timeDuration <= 90 * 3600) {
            // Hours start just past 90 minutes: 5401 s shows "1.5".
            String unit = mDecimalFormat.format(timeDuration / 3600);
            mTrackTimeTv.setText(unit);
            mTimeUnit.setText("(小时)");
        } else {
            // 324000 s (90 hours) still shows "90.0" hours; only larger values switch to days,
            // which therefore start above 3.7.
            String unit = mDecimalFormat.format(timeDuration / (3600 * 24));
            mTrackTimeTv.setText(unit);
            mTimeUnit.setText("(天)");
        }
    }

    private void addStartEndMaker(List<TrackPoint> points) {
        // A null or empty list leaves the markers where they are.
        if (points == null || points.size() < 1) {
            return;
        }
        KartorMapLatLng beginLatLng = new KartorMapLatLng(points.get(0).lat, points.get(0).lng);
        KartorMapLatLng endLatLng = new KartorMapLatLng(points.get(points.size() - 1).lat, points.get(points.size() - 1).lng);
        // Points are stored in WGS84 and converted to Baidu coordinates before the markers are
        // placed, as is done throughout this activity.
        KartorMapUtils.coordinateFromWgs84ToBaidu(beginLatLng);
        mBeginMarker.setLatLng(beginLatLng);
        mBeginMarker.setZIndex(1);

        KartorMapUtils.coordinateFromWgs84ToBaidu(endLatLng);
        mEndMarker.setLatLng(endLatLng);
        mEndMarker.setZIndex(1);

        if (mMapManager != null) {
            // Removing both markers before adding them again stops repeated calls, from the merge
            // request and from each zoom rebuild, from stacking duplicates.
            mMapManager.clearMapMarker(mBeginMarker);
            mMapManager.clearMapMarker(mEndMarker);

            mMapManager.addOverlayItem(mBeginMarker, mEndMarker);
        }

    }

    private List<KartorMapLineOptions> getLineOptions(List<TrackPoint> list) {
        List<KartorMapLineOptions> mOptionsList = new ArrayList<>();
        List<KartorMapLatLng> pointList = new ArrayList<>();
        List<KartorMapLatLng> framePointList = new ArrayList<>();
        // n points give n-1 two-point segments, each colored by the mean speed of its ends; speeds
        // 40 and 60 give the color for 50.
        for (int i = 0; i < list.size() - 1; i++) {
            double speed = (list.get(i + 1).speed + list.get(i).speed) / 2.0;
            int color = TrackDetailUtils.getTrackColor(mActivity, speed);
            KartorMapLatLng latLng = new KartorMapLatLng(list.get(i).lat, list.get(i).lng);
            latLng = KartorMapUtils.coordinateFromWgs84ToBaidu(latLng);

            // framePointList gets both ends of every segment, so inner points appear twice; it
            // only feeds the range used for framing.
            pointList.add(latLng);
            framePointList.add(latLng);
            KartorMapLatLng latLng2 = new KartorMapLatLng(list.get(i + 1).lat, list.get(i + 1).lng);
            latLng2 = KartorMapUtils.coordinateFromWgs84ToBaidu(latLng2);
            pointList.add(latLng2);
            framePointList.add(latLng2);
            KartorMapLineOptions options = new KartorMapLineOptions();
            options.points(pointList).color(color).isDottedLine(false).with(12);
            mOptionsList.add(options);
            // A fresh list on each pass, so no two segments share one points list.
            pointList = new ArrayList<>();
        }
        // Framing runs on the first call only, and the flag is set even when no range is found, so
        // framing is not retried. This method runs on the worker thread, so frameMap is posted to
        // the main-thread handler, which checks for a map destroyed in the meantime.
        if (!mIsTraceFramed) {
            final MapRange mAddrScreenRange = KartorMapUtils.getMapRange(framePointList);
            if (mAddrScreenRange != null) {
                mHandlePointHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mMapManager != null) {
                            mMapManager.frameMap(mAddrScreenRange);
                        }
                    }
                });
            }
            mIsTraceFramed = true;
        }

        return mOptionsList;
    }

    private List<TrackPoint> getMergeList(List<QueryMergeTrackPointsTask.ResJO.Result.Points> trackPointList) {
        // Fewer than two segments have no joins, so null is returned and no merge markers are
        // made.
        if (trackPointList == null || trackPointList.size() < 2) {
            return null;
        }
        List<TrackPoint> mergeList = new ArrayList<>();
        for (int i = 1; i < trackPointList.size(); i++) {
            // Each segment after the first contributes its first point, so every such segment
            // needs a non-empty points list.
            TrackPoint mergePoint = trackPointList.get(i).points.get(0);
            mergeList.add(mergePoint);
        }
        return mergeList;
    }

    private List<KartorMapLatLng> changeTrackPointToLatlng(List<TrackPoint> mergeList) {
        // Coordinates are copied unchanged in WGS84; getMergeMaker converts them when it is called
        // with isNeedChangeToBaidu true.
        if (mergeList == null || mergeList.size() == 0) {
            return null;
        }
        List<KartorMapLatLng> latLngs = new ArrayList<>();
        for (int i = 0; i < mergeList.size(); i++) {
            KartorMapLatLng latLng = new KartorMapLatLng(mergeList.get(i).lat, mergeList.get(i).lng);
            latLngs.add(latLng);

        }
        return latLngs;
    }

    /**
     * isNeedChangeToBaidu is true for raw GPS positions from the response and false for positions
     * read back from the map screen, which are already Baidu coordinates. Null or empty input
     * gives null.
     */
    private List<KartorMapMarker> getMergeMaker(List<KartorMapLatLng> pointList, boolean isNeedChangeToBaidu) {
        List<KartorMapMarker> markerList;
        if (pointList == null || pointList.size() == 0) {
            return null;
        }
        markerList = new ArrayList<>();
        for (int i = 0; i < pointList.size(); i++) {
            KartorMapMarker mergeMaker = new KartorMapMarker();
            KartorMapLatLng kartorMapLatLng;
            if (isNeedChangeToBaidu) {
                kartorMapLatLng = KartorMapUtils.coordinateFromWgs84ToBaidu(pointList.get(i));
            } else {
                kartorMapLatLng = pointList.get(i);
            }
            mergeMaker.setLatLng(kartorMapLatLng);
            // An anchorY of 0.5 puts the vertical middle of the icon on the point.
            mergeMaker.setAnchorY(0.5f);
            mergeMaker.setMarkerSrcId(R.drawable.track_list_meger_icon);
            mergeMaker.setType("trackPoint");
            markerList.add(mergeMaker);
        }
        return markerList;
    }

    /**
     * Maps each marker's Baidu position to screen pixels at the current zoom; null or empty input
     * gives null.
     */
    private List<Point> getMergeScreenPoint(List<KartorMapMarker> mergeMaker) {
        List<Point> mergePoint;
        if (mergeMaker == null || mergeMaker.size() == 0) {
            return null;
        }
        mergePoint = new ArrayList<>();
        for (int i = 0; i < mergeMaker.size(); i++) {
            KartorMapLatLng latLng = mergeMaker.get(i).getLatLng();
            mergePoint.add(mMapManager.screenCoorToLatlng(latLng));
        }
        return mergePoint;

    }

    // Keeps only the merge points lying at least 20 px from the last kept one
    private List<Point> getShowMergePoint(List<Point> mergePoint) {
        List<Point> points;
        if (mergePoint == null || mergePoint.size() == 0) {
            return null;
        }
        points = new ArrayList<>();
        // The first point is always kept, and each later point is measured against the last kept
        // point, not against its neighbour. Example along one row: x = 0, 10, 25, 30 keeps 0 and
        // 25, since 10 is under 20 px from 0 and 30 is under 20 px from 25.
        points.add(mergePoint.get(0));
        Point p1 = null;
        for (int j = 0; j < mergePoint.size() - 1; j++) {
            if (p1 == null) {
                p1 = mergePoint.get(0);
            }
            Point p2 = mergePoint.get(j + 1);
            double distance = Math.sqrt((Math.pow(Math.abs(p1.x - p2.x), 2) + (Math.pow(Math.abs(p1.y - p2.y), 2))));
            if (distance >= 20) {
                p1 = p2;
                points.add(p2);
            }
        }
        return points;
    }

    /**
     * Handles the single message kind the drawing thread sends. The cast relies on
     * sentTrackListMessageToUi putting a List<KartorMapLineOptions> in obj.
     */
    private class HandlePointHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HAND_PART_OF_POSITION_MESSAGE:
                    List<KartorMapLineOptions> positionList = (List<KartorMapLineOptions>) msg.obj;
                    drawLine(positionList);
                    break;
            }
        }
    }

    private void drawLine(List<KartorMapLineOptions> optionsList) {
        // Once onDestroy has set mMapManager to null, batches still in the queue are dropped here.
        if (mMapManager != null && optionsList != null && optionsList.size() >= 1) {
            for (KartorMapLineOptions options : optionsList) {
                mMapManager.drawLine(options);
            }
        }
    }

    private void showAction(List<DriveAction> driveActions) {
        // Only markers that a CarData callback has already added to mMapManagerMarkers can be
        // matched.
        if (driveActions != null) {
            int size = driveActions.size();
            for (int i = 0; i < size; i++) {
                String actionId = driveActions.get(i).id;
                showDriveActionPopUpWindow(actionId);
            }
        }
    }

    private void hideDriveActionPopUpWindow() {
        // Removes the markers typed "driveAction" and closes the info window; their entries stay
        // in mMapManagerMarkers.
        mMapManager.clearMapMarkers("driveAction");
        mMapManager.hideInfoWindow();
    }

    /**
     * Scans every listed marker and opens the pop view of each one whose stored action id equals
     * actionId. Markers without extra info, such as begin and end, are passed over.
     */
    private void showDriveActionPopUpWindow(String actionId) {
        if (mMapManagerMarkers != null) {
            for (KartorMapMarker mapMarker : mMapManagerMarkers) {
                if (mapMarker != null) {
                    if (mapMarker.getExtraInfo() != null && mapMarker.getExtraInfo().getString(PREVIEW_ACTION_ID) != null) {
                        String id = mapMarker.getExtraInfo().getString(PREVIEW_ACTION_ID);
                        if (MyTextUtils.isNotEmpty(id)) {
                            if (id.equals(actionId)) {
                                mMapPopViewController.setPopView(mapMarker, true);
                            }
                        }
                    }
                }
            }
        }
    }

    private void drawDriveActionPoints(List<DriveAction> driveActions) {
        if (driveActions != null && driveActions.size() >= 1) {
            for (DriveAction action : driveActions) {
                drawActionPoints(action);
            }
        }
    }

    protected void drawActionPoints(final DriveAction action) {
        String time = TimeUtils.getHM(action.time * 1000l);
        // Actions with a latitude or longitude within 1e-6 of zero, or an event code not above
        // zero, get no marker. For the rest, the event code is passed as a string along with the
        // formatted time, and the marker is built in the callback from the returned description
        // and bitmap.
        if (!(Math.abs(action.lng) < 1e-6) && !(Math.abs(action.lat) < 1e-6) && action.event > 0) {
            CarData.getInstance(mActivity).getCarAction("" + action.event, time, new CarData.CarActionListener() {
                @Override
                public void getAction(String des, Bitmap markerBitmap) {
                    KartorMapLatLng kartorMapLatLng = new KartorMapLatLng(action.lat, action.lng);
                    Bundle bundle = new Bundle();
                    // Storing the action id lets showDriveActionPopUpWindow find this marker
                    // later.
                    bundle.putString(PREVIEW_ACTION_ID, action.id);
                    KartorMapMarker kartorMapMarker = new KartorMapMarker();
                    kartorMapMarker.setMarkerBitmap(markerBitmap);
                    kartorMapMarker.setLatLng(KartorMapUtils.coordinateFromWgs84ToBaidu(kartorMapLatLng));
                    kartorMapMarker.setTitle(des);
                    kartorMapMarker.setAnchorY(0.5f);
                    kartorMapMarker.setType("driveAction");
                    kartorMapMarker.setExtraInfo(bundle);
                    if (mMapManager != null) {
                        mMapManager.addOverlayItem(kartorMapMarker);
                    }
                    // The marker is listed even when the map is gone, so it can still be matched
                    // by id.
                    mMapManagerMarkers.add(kartorMapMarker);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Map lifecycle calls are forwarded only while mMapManager exists.
        if (mMapManager != null) {
            mMapManager.onResume();
        }
    }

    @OnClick(R.id.person_nav_btn)
    void setPersonCenter() {
        if (mIsShowDriveAction) {
            mIsShowDriveAction = false;
            hideDriveActionPopUpWindow();
            mDriveActionBtn.setImageResource(R.drawable.track_list_event_btn_n);
        } else {
            drawDriveActionPoints(mEventlist);
            showAction(mEventlist);

            mIsShowDriveAction = true;
            mDriveActionBtn.setImageResource(R.drawable.track_list_event_btn_p);
        }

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
        // Setting the manager to null makes later callbacks that check it, such as drawLine, the
        // framing task and addStartEndMaker, skip their map work.
        if (mMapManager != null) {
            mMapManager.onDestroy();
            mMapManager = null;
        }
    }

}
