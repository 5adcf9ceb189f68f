/*
 * Shows one car event on a map with a popup card and lets the user confirm it. onCreate reads the
 * event from the launching Intent, sets the title, builds the map and popup, then requests the
 * event's track. The car marker is placed at once from the Intent coordinates, except for
 * BREAK_RULE, where it waits for the track and uses the point nearest the event time. Track and
 * marker coordinates arrive as WGS84 and are converted to Baidu before drawing. The yes/no buttons
 * post the chosen status to the server, and the map manager receives the activity's resume, stop
 * and destroy calls.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.KartorMapManager;
import cn.obnotra.iov.app.bmap.listener.OnMarkerClickListener;
import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.bmap.model.KartorMapLineOptions;
import cn.obnotra.iov.app.bmap.model.KartorMapMarker;
import cn.obnotra.iov.app.bmap.util.KartorMapUtils;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarEventDetailTask;
import cn.obnotra.iov.app.webapi.task.UpdateGreatEventsStatusTask;
import cn.mitenix.kartor3.R;

import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.util.location.CoordinateType;

import java.util.ArrayList;
import java.util.List;

public class CarEventMapActivity extends BaseActivity {
    /**
     * Status values sent as bodyJO.status by updateCarEventStatus; on success YES keeps the screen
     * open and hides the buttons, while NO closes it.
     */
    public static final int EVENT_CONFIRM_YES = 3;
    public static final int EVENT_CONFIRM_NO = 4;

    /**
     * Selects the header title, the car icon (TOW gets its own), whether the car is placed from
     * the Intent or from the track, and which popup rows are shown.
     */
    public enum EventType {
        SECURITY, COLLISION, TOW, BREAK_RULE
    }

    private static final String TAG = CarEventMapActivity.class.getSimpleName();
    /**
     * Marker type tags; the click listener only reacts to markers tagged CAR_MARKER_TYPE, so
     * tapping the A/B track ends never opens the popup.
     */
    private final String AB_MARKER_TYPE = "AB_MARKER_TYPE";
    private final String CAR_MARKER_TYPE = "CAR_MARKER_TYPE";

    private LinearLayout mBtnLayout;

    private String mCid;
    private String mUserId;

    private EventType mEventType;

    private long mEventTime;
    private String mEventId;
    private String mEventCnt;
    private String mEventContent;

    private double mEventLat;
    private double mEventLng;

    private TextView mEventTimeTv;

    private TextView mEventPlaceTv;

    private TextView mEventContentTv;

    /**
     * First entry of the break-rule list parsed from mEventCnt. It stays null when the type isn't
     * BREAK_RULE, the content is empty or the list is empty, and initPopView then falls back to
     * the generic layout.
     */
    private EventsMessageBody.ReceivedCntBreakRule.ReceivedCntBreakRuleItem mReceivedCntBreakRule;

    private TextView mBreakRuleAccountTv;
    private TextView mBreakRuleCastTv;

    private LinearLayout mBreakRuleLayout;

    private KartorMapManager mMapManager;

    private Drawable myBeginIcon;
    private Drawable myEndIcon;
    private Drawable myCarIcon;

    /**
     * Each marker is created only on first use and reused afterwards, keeping the position it was
     * created with.
     */
    private KartorMapMarker mStartLocationOverlayItem;
    private KartorMapMarker mEndLocationOverlayItem;
    private KartorMapMarker mCarLocationOverlayItem;
    /**
     * Reused buffer of converted track points, cleared at the start of each drawLine.
     */
    private List<KartorMapLatLng> linePoints = new ArrayList<>();

    private View mEventPopView = null;
    private Button yesBtn;
    private Button noBtn;

    private int mEventStatus;   //事件处理状态
    private View horizontalLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the Intent fields must be read before setInitUi and initMap because both
        // branch on mEventType, and initMap must run before the track request or
        // displayCarLocation, which use mMapManager and the popup views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_event_map_activity);
        ButterKnife.inject(this);
        setHeaderLeftTextBtn();
        getIntentExtra();
        setInitUi(mEventType);
        initMap();
        getCarEvnetTrackDetai();
        // Break-rule events are not placed from the Intent; their car marker is placed from the
        // track in getCarEvnetTrackDetai instead.
        if (mEventType != EventType.BREAK_RULE) {
            displayCarLocation(mEventLat, mEventLng);
        }
    }

    private void getIntentExtra() {
        Intent intent = getIntent();
        mCid = IntentExtra.getCarId(intent);
        // The user id comes from the app helper, not from the Intent.
        mUserId = getAppHelper().getUserId();
        mEventType = IntentExtra.getEventType(intent);
        mEventTime = IntentExtra.getEventTime(intent);
        mEventId = IntentExtra.getEventId(intent);
        mEventContent = IntentExtra.getEventContent(intent);
        mEventLat = IntentExtra.getPositionLat(intent);
        mEventLng = IntentExtra.getPositionLng(intent);
        mEventCnt = IntentExtra.getEventCnt(intent);
        mEventStatus = IntentExtra.getEventStatus(intent);
        // Only break-rule content is parsed; for other types mReceivedCntBreakRule stays null.
        if (mEventType == EventType.BREAK_RULE && !TextUtils.isEmpty(mEventCnt)) {
            EventsMessageBody.ReceivedCntBreakRule body = EventsMessageBody.ReceivedCntBreakRule.parse(mEventCnt);
            if (body != null && body.lists != null && body.lists.size() > 0) {
                mReceivedCntBreakRule = body.lists.get(0);
            }
        }

    }

    private void initMap() {
        // The marker code later casts these drawables to BitmapDrawable, so each resource must
        // load as a bitmap or the cast throws ClassCastException.
        myBeginIcon = mResources.getDrawable(R.drawable.a_icon);
        myEndIcon = mResources.getDrawable(R.drawable.b_icon);
        if (mEventType == EventType.TOW) {
            myCarIcon = mResources.getDrawable(R.drawable.car_event_tow_icon);
        } else {
            myCarIcon = mResources.getDrawable(R.drawable.car_event_car_icon);
        }

        mMapManager = KartorMapManager.create(getApplicationContext(), getFragmentManager(),
                R.id.mapFragment);
        // Tapping the car marker toggles the popup: it opens when the marker records it as hidden
        // and closes otherwise.
        mMapManager.setOnMarkerClickListener(new OnMarkerClickListener() {
            @Override
            public void onMarkerClick(KartorMapMarker marker) {
                if (CAR_MARKER_TYPE.equals(marker.getType())) {
                    setPopView(mCarLocationOverlayItem, !marker.isHasInfoWindowShowed());
                }
            }
        });

        // The popup is inflated once without a parent and reused for every showInfoWindow call;
        // its child views are looked up here, so initPopView must run after them.
        mEventPopView = getLayoutInflater().inflate(R.layout.car_event_map_pop_view, null);
        mEventTimeTv = (TextView) mEventPopView.findViewById(R.id.event_time);
        mEventPlaceTv = (TextView) mEventPopView.findViewById(R.id.event_address);
        mEventContentTv = (TextView) mEventPopView.findViewById(R.id.event_content);
        mBreakRuleLayout = (LinearLayout) mEventPopView.findViewById(R.id.break_rule_ll);
        mBtnLayout = (LinearLayout) mEventPopView.findViewById(R.id.pop_btn_ll);
        horizontalLine = mEventPopView.findViewById(R.id.horizontal_line);
        mBreakRuleAccountTv = (TextView) mEventPopView.findViewById(R.id.break_rule_account);
        mBreakRuleCastTv = (TextView) mEventPopView.findViewById(R.id.break_rule_cast);
        yesBtn = (Button) mEventPopView.findViewById(R.id.yes_btn);
        noBtn = (Button) mEventPopView.findViewById(R.id.no_btn);
        initPopView();
    }

    private void displayCarLocation(double lat, double lng) {
        // Coordinates at or below 1.0 on either axis are treated as no position; e.g. the pair
        // 0.0, 0.0 draws no marker and opens no popup.
        if (lat <= 1.0 || lng <= 1.0) {
            return;
        }
        KartorMapLatLng carGp = new KartorMapLatLng(lat, lng);
        // Converts carGp in place from WGS84 to Baidu coordinates before it becomes the marker
        // position.
        KartorMapUtils.coordinateFromWgs84ToBaidu(carGp);

        // Only the first call sets the position; later calls re-add the existing marker at its
        // original spot.
        if (mCarLocationOverlayItem == null) {
            mCarLocationOverlayItem = new KartorMapMarker();
            mCarLocationOverlayItem.setType(CAR_MARKER_TYPE);
            mCarLocationOverlayItem.setLatLng(carGp);
            mCarLocationOverlayItem.setZIndex(1);

            mCarLocationOverlayItem.setMarkerBitmap(((BitmapDrawable) myCarIcon).getBitmap());
        }
        mMapManager.addOverlayItem(mCarLocationOverlayItem);
        mMapManager.setCenter(mCarLocationOverlayItem.getLatLng());
        // The popup is opened 150 ms later through the popup view's message queue rather than
        // immediately; setPopView's null checks cover the case where the map manager was destroyed
        // in the meantime.
        mEventPopView.postDelayed(new Runnable() {
            @Override
            public void run() {
                setPopView(mCarLocationOverlayItem, true);
            }
        }, 150);
    }

    private void initPopView() {
        // mEventTime is in seconds and is scaled to milliseconds, e.g. 1500000000 becomes
        // 1500000000000 before formatting.
        mEventTimeTv.setText("" + TimeUtils.getDate(mEventTime * 1000, "yyyy/MM/dd HH:mm"));
        mEventContentTv.setText(mEventContent);

        // Break-rule events with parsed detail show points and fine and hide the confirm buttons;
        // all other events, including break-rule events without detail, show the buttons and hide
        // the break-rule rows.
        if (mEventType == EventType.BREAK_RULE && mReceivedCntBreakRule != null) {
            mBreakRuleAccountTv.setText(mReceivedCntBreakRule.fen);
            mBreakRuleCastTv.setText(mReceivedCntBreakRule.money);

            mEventPlaceTv.setText(mReceivedCntBreakRule.area);
            // When the reported area is blank the place is reverse-geocoded from the Intent
            // coordinates instead.
            if (MyTextUtils.isBlank(mReceivedCntBreakRule.area)) {
                disPlayAddress();
            }

            // The later gone call wins, so the divider ends up hidden along with the buttons.
            ViewUtils.visible(mBreakRuleLayout, horizontalLine);
            ViewUtils.gone(horizontalLine, mBtnLayout);
        } else {
            disPlayAddress();

            ViewUtils.visible(horizontalLine, mBtnLayout);
            ViewUtils.gone(mBreakRuleLayout);
        }

        //确认成功了 则不再显示按钮
        if (mEventStatus == Constant.EVENT_CONFIRM_YES) {
            ViewUtils.gone(mBtnLayout, horizontalLine);
        }

        setPopViewListener();
    }

    private void disPlayAddress() {
        // Uses the Intent coordinates tagged as WGS84, even for break-rule events whose marker
        // comes from the track.
        AddressLoader.getInstance().displayAddress(mEventLat, mEventLng, CoordinateType.WGS84_LL, mEventPlaceTv);
    }

    private void setPopView(KartorMapMarker marker, boolean isShow) {
        // Does nothing once onDestroy has cleared mMapManager, or before the car marker exists.
        if (mMapManager == null || marker == null) {
            return;
        }
        if (isShow) {
            // The window is anchored at the marker and shifted by -75 dip, converted to pixels for
            // the screen density.
            mMapManager.showInfoWindow(mEventPopView, marker.getLatLng(),
                    ViewUtils.dip2px(mActivity, -75));
        } else {
            mMapManager.hideInfoWindow();
        }
        // Recording the state on the marker is what lets the click listener decide whether the
        // next tap opens or closes the popup.
        marker.setHasInfoWindowShowed(isShow);
    }

    private void setPopViewListener() {
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateCarEventStatus(EVENT_CONFIRM_YES);
            }
        });
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateCarEventStatus(EVENT_CONFIRM_NO);
            }
        });
    }

    /**
     * Sends the event id and chosen status; on success it sets the event-refresh flag in shared
     * preferences and shows a toast, then either keeps the map open or finishes.
     */
    private void updateCarEventStatus(final int status) {
        UpdateGreatEventsStatusTask.BodyJO bodyJO = new UpdateGreatEventsStatusTask.BodyJO();
        bodyJO.eid = mEventId;
        bodyJO.status = status;
        CarWebService.getInstance().updateGreatEventsStatus(true, bodyJO,
                new MyAppServerTaskCallback<UpdateGreatEventsStatusTask.QueryParams, UpdateGreatEventsStatusTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(UpdateGreatEventsStatusTask.QueryParams queryParams, UpdateGreatEventsStatusTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                        SharedPreferencesUtils.setEventRefresh(mActivity, true);
                        ToastUtils.show(mActivity, "确认成功");
                        if (status == EVENT_CONFIRM_YES) {
                            ViewUtils.gone(horizontalLine, mBtnLayout);
                            // Hiding then reshowing the popup redisplays it after the buttons and
                            // divider were removed.
                            setPopView(mCarLocationOverlayItem, false);
                            setPopView(mCarLocationOverlayItem, true);
                        } else {
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(UpdateGreatEventsStatusTask.QueryParams queryParams, UpdateGreatEventsStatusTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                        ToastUtils.showFailure(mActivity, appServerResJO);
                    }

                    @Override
                    public void onError(Throwable error) {
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        // Responses that arrive after the activity is destroyed are dropped, so
                        // none of the callbacks above touch dead views.
                        return !isDestroyedCompat();
                    }
                });
    }

    private void getCarEvnetTrackDetai() {
        CarWebService.getInstance().getCarEventDetail(true, mEventId,
                new MyAppServerGetTaskCallback<GetCarEventDetailTask.QueryParams, GetCarEventDetailTask.ResJO>() {
                    @Override
                    public void onSuccess(GetCarEventDetailTask.QueryParams queryParams, Void aVoid, GetCarEventDetailTask.ResJO resJO) {
                        // An empty or missing trace draws nothing and, for break-rule events,
                        // leaves the car marker absent.
                        if (resJO != null && resJO.result != null && resJO.result.trace != null && resJO.result.trace.size() > 0) {
                            drawLine(resJO.result.trace);
                            if (mEventType == EventType.BREAK_RULE) {
                                // The trace is non-empty here, so getBreakRulePoint returns a
                                // point rather than null.
                                GetCarEventDetailTask.ResJO.Result.TrackPoint trackPoint = getBreakRulePoint(resJO.result.trace, mEventTime);
                                displayCarLocation(trackPoint.lat, trackPoint.lng);
                            }
                        }
                    }

                    @Override
                    public void onFailure(GetCarEventDetailTask.QueryParams queryParams, Void aVoid, GetCarEventDetailTask.ResJO resJO) {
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

    /**
     * 得到违章的坐标点
     *
     * @param trackPointList 全部轨迹点的坐标
     * @param breakRuleTime  违章的时间
     */
    private GetCarEventDetailTask.ResJO.Result.TrackPoint getBreakRulePoint(List<GetCarEventDetailTask.ResJO.Result.TrackPoint> trackPointList, long breakRuleTime) {
        // Linear scan for the point whose time is closest to breakRuleTime; the strict comparison
        // keeps the earlier point on ties. Example: target 1000 against times 990, 1008, 1012
        // gives gaps 10, 8, 12, so 1008 is returned. An empty list returns null.
        long tempTime = Long.MAX_VALUE;
        GetCarEventDetailTask.ResJO.Result.TrackPoint trace = null;
        for (GetCarEventDetailTask.ResJO.Result.TrackPoint traceItem : trackPointList) {
            long time = traceItem.time;
            if (Math.abs(breakRuleTime - time) < tempTime) {
                tempTime = Math.abs(breakRuleTime - time);
                trace = traceItem;
            }
        }
        return trace;
    }

    private void setInitUi(EventType eventType) {
        // Switching on a null type throws NullPointerException, so the Intent must carry an event
        // type.
        switch (eventType) {
            case SECURITY:
                setHeaderTitle(getString(R.string.security_title));
                break;
            case COLLISION:
                setHeaderTitle(getString(R.string.collision_title));
                break;
            case TOW:
                setHeaderTitle(getString(R.string.tow_title));
                break;
            case BREAK_RULE:
                setHeaderTitle(getString(R.string.detect_type_break));
        }

    }

    /**
     * Converts every point, replaces any earlier line, and puts A at the first point and B at the
     * last; e.g. five points give A at index 0 and B at index 4. Markers made on an earlier call
     * keep their old positions.
     */
    private void drawLine(List<GetCarEventDetailTask.ResJO.Result.TrackPoint> list) {
        if (list != null && list.size() > 0) {
            int size = list.size();
            linePoints.clear();
            for (int i = 0; i < size; i++) {
                GetCarEventDetailTask.ResJO.Result.TrackPoint trackPoint = list.get(i);
                KartorMapLatLng pointGp = new KartorMapLatLng(trackPoint.lat, trackPoint.lng);
                KartorMapUtils.coordinateFromWgs84ToBaidu(pointGp);
                linePoints.add(pointGp);
            }

            mMapManager.clearLine();
            mMapManager.drawLine(new KartorMapLineOptions().points((linePoints)));

            if (mStartLocationOverlayItem == null) {
                mStartLocationOverlayItem = new KartorMapMarker();
                mStartLocationOverlayItem.setType(AB_MARKER_TYPE);
                mStartLocationOverlayItem.setLatLng(linePoints.get(0));
                mStartLocationOverlayItem.setMarkerBitmap(((BitmapDrawable) myBeginIcon).getBitmap());
            }

            if (mEndLocationOverlayItem == null) {
                mEndLocationOverlayItem = new KartorMapMarker();
                mEndLocationOverlayItem.setType(AB_MARKER_TYPE);
                mEndLocationOverlayItem.setLatLng(linePoints.get(size - 1));
                mEndLocationOverlayItem.setMarkerBitmap(((BitmapDrawable) myEndIcon).getBitmap());
            }

            mMapManager.addOverlayItem(mStartLocationOverlayItem, mEndLocationOverlayItem);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map manager is only given lifecycle calls when it exists.
        if (mMapManager != null) {
            mMapManager.onResume();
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
        if (mMapManager != null) {
            // Clearing the field makes setPopView and the other lifecycle methods skip the map
            // after destruction, including the delayed popup runnable.
            mMapManager.onDestroy();
            mMapManager = null;
        }
    }
}
