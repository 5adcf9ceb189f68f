/*
 * Keeps the team map's member and car markers, its waypoint markers and the lead car's trace line
 * in step with the data held by CircleTeamDataController, and turns marker taps into a per-marker
 * display state. setMapMarker is the main refresh: it prunes stale markers, redraws waypoints and
 * the trace, places one marker per entry of getMapMarkerData, and renders each one through
 * setMarker according to its TeamMemberState.type (0 avatar only, 1 avatar with car speed, 2
 * detail popup). The marker, state and state-view maps are keyed by member or car id and are
 * shared by the refresh, the tap and map listeners registered in init, and the public locate,
 * follow and show-type methods. While the map is moving, isMapMoving makes setMarker skip
 * rendering. setStartPosition leads to either a route search, whose result line replaces the
 * trace, or a navigation hand-off.
 */
package cn.obnotra.iov.app.home.team;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.bmap.KartorBaseMap;
import cn.obnotra.iov.app.bmap.KartorMapManager;
import cn.obnotra.iov.app.bmap.KartorMapNavigation;
import cn.obnotra.iov.app.bmap.listener.OnMapViewTouchListener;
import cn.obnotra.iov.app.bmap.listener.OnMarkerClickListener;
import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.bmap.model.KartorMapLineOptions;
import cn.obnotra.iov.app.bmap.model.KartorMapMarker;
import cn.obnotra.iov.app.bmap.model.MapRange;
import cn.obnotra.iov.app.bmap.model.RoutePlanOption;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.KartorSearch;
import cn.obnotra.iov.app.bmap.util.KartorMapUtils;
import cn.obnotra.iov.app.chat.TeamMapFragment;
import cn.obnotra.iov.app.home.team.data.CarState;
import cn.obnotra.iov.app.home.team.data.TeamMemberState;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.image.carappearance.CarAppearanceImageLoader;
import cn.obnotra.iov.app.webapi.entity.PassPointResJo;
import cn.obnotra.iov.app.webapi.task.GetGroupTeamMemberListTask.ResJO.Config;
import cn.obnotra.iov.app.webapi.task.GetGroupTeamMemberListTask.ResJO.Member;
import cn.obnotra.iov.app.webapi.task.GetGroupTeamMemberListTask.ResJO.TracePoint;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.mitenix.kartor3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TeamMapMarkerController {
    /**
     * Type given to the trace start marker; onMarkerClick ignores markers of this type and
     * clearLineAndA removes them from the map by it.
     */
    private String MARKER_TYPE_START = "MARKER_TYPE_START";
    /**
     * Every waypoint marker carries this type, so setMapMarker can remove all of them in one call
     * before rebuilding, and a tap on any of them opens the person popup.
     */
    public static final String MARKER_TYPE_PASSING_POINT = "MARKER_TYPE_PASSING_POINT";

    /**
     * Bundle key under which every member marker stores its person Member; for a car marker this
     * is the car's owner, and setMarker reads it back for show type, avatar and heading.
     */
    public static final String MARKER_DATA = "member";
    /**
     * Bundle key under which each waypoint marker stores its PassPointResJo.
     */
    public static final String TARGET_DATA = "target";

    private Activity mActivity;

    private AppHelper mAppHelper;

    private CircleTeamDataController mDataController;

    private KartorMapManager mMapManager = null;

    /**
     * Current user's position, recomputed at the end of each refresh and used as the centre while
     * follow mode is on.
     */
    private KartorMapLatLng mMyLatLng = null;
    /**
     * Position of the head user's car marker: the last trace point when one exists, otherwise the
     * car's reported position. It is reset to null at the end of a refresh that placed no such
     * marker, and setMarkerData places car markers here when the current user is the head.
     */
    private KartorMapLatLng headCarPoint;
    /**
     * Last point of the trace, set only when the final element of the trace data is valid;
     * otherwise drawTraceLine sets it to null.
     */
    private KartorMapLatLng mTraceLastPoint;
    /**
     * Buffer of converted trace points, cleared and refilled on each drawTraceLine call.
     */
    private List<KartorMapLatLng> tracePoints = new ArrayList<KartorMapLatLng>();

    /**
     * Markers keyed by member or car id; each marker's type is that same id, which is how a tap or
     * setMarker finds its Member again.
     */
    private Map<String, KartorMapMarker> mMapMarkers = new HashMap<String, KartorMapMarker>();
    /**
     * Display state per member or car id; type 0 shows the avatar, 1 adds car speed, 2 opens a
     * popup and hides both.
     */
    private Map<String, TeamMemberState> mMemberStates = new HashMap<String, TeamMemberState>();
    /**
     * State views whose loading layout is hidden while the map moves; removeStateView also
     * detaches them from the map view.
     */
    private Map<String, View> mStateViewMap = new HashMap<String, View>();
    /**
     * TeamCarStateView per id, reused by setMarker across renders and paused together in pause.
     */
    private Map<String, TeamCarStateView> mCarStateViewMap = new HashMap<String, TeamCarStateView>();

    private CarAppearanceImageLoader.LoadContext mLoadContext;

    /**
     * Popup 1 serves persons and waypoints, popup 2 serves cars; setMarker picks one by the
     * member's mtype.
     */
    private TeamMapPopView mTeamMapPopView1, mTeamMapPopView2;

    /**
     * Start marker of the trace, created on first use in drawTraceLine and reused afterwards.
     */
    private KartorMapMarker mStartLocationOverlayItem;
    private Drawable myBeginIcon;

    /**
     * Follow mode. When true, each refresh centres the map on mMyLatLng; a drag on the map turns
     * it off.
     */
    private boolean mIsTrackModel = false;
    /**
     * Lets the location-failure toast in frameWithHead and setMarker appear once; setMapChina
     * clears it as well.
     */
    private boolean isFirstShowToast = true;
    /**
     * When true, the next setMapMarker call frames the map through firstOpen; resetStatusIsFrame
     * sets it again.
     */
    private boolean isFirst = true; // 第一次进入
    /**
     * True between a map status change and its finish; setMarker does nothing while it is set, so
     * marker updates made during a pan are dropped rather than queued.
     */
    private boolean isMapMoving = false;

    /**
     * Whether the last follow centred on the user's car; for a show type "3" user it decides
     * whether mMyLatLng takes the car or the phone position.
     */
    private boolean isFollowCar = false;
    /**
     * Z-index for markers raised by the locate methods; it grows on each use and starts above the
     * small indices that setMapMarker assigns from 0.
     */
    private int zIndex = 600;

    /**
     * Follow toggle counter for show type "3": an even count centres on the car (when it has a
     * position), an odd count on the phone. Example: counts 0, 1, 2 give car, phone, car.
     */
    private int mFollowCount = 0;

    private MapControlListener mMapListener;

    private KartorSearch mKartorSearch;


    /**
     * Stores the collaborators and calls init, which builds the two popups and registers the
     * marker, touch, map-click, map-status and route-search listeners.
     */
    public TeamMapMarkerController(Activity activity, KartorMapManager kartorMap,
                                   CircleTeamDataController dataController,
                                   String groupId, boolean isTrackModel,
                                   MapControlListener mListener) {
        mActivity = activity;
        mMapManager = kartorMap;
        mIsTrackModel = isTrackModel;
        mDataController = dataController;
        mMapListener = mListener;
        init(groupId);
    }

    private void init(String groupId) {
        mAppHelper = AppHelper.getInstance();
        mLoadContext = CarAppearanceImageLoader.getInstance().createLoadContext();
        // The last argument is the popup's kind; onMarkerClick ignores markers whose type equals
        // "user_detail".
        mTeamMapPopView1 = new TeamMapPopView(mActivity, mMapManager, mDataController, groupId, "user_detail");
        mTeamMapPopView2 = new TeamMapPopView(mActivity, mMapManager, mDataController, groupId, "car_detail");

        // Tap handling: markers of the start type are ignored, waypoints open popup 1, and any
        // other marker type is read as a member id whose state is advanced one step.
        mMapManager.setOnMarkerClickListener(new OnMarkerClickListener() {
            @Override
            public void onMarkerClick(KartorMapMarker marker) {
                if (marker != null && !"user_detail".equals(marker.getType())
                        && !MARKER_TYPE_START.equals(marker.getType())) {
                    if (MARKER_TYPE_PASSING_POINT.equals(marker.getType())) {
                        resetMemberStates();
                        mTeamMapPopView1.setPopView(marker);

                    } else {
                        Member member = mDataController.getMemberForId(marker.getType());
                        // Only markers whose member has a non-empty id and a stored state react; a
                        // tap on any other marker does nothing.
                        if (member != null && MyTextUtils.isNotEmpty(member.mid) && mMemberStates.containsKey(member.mid)) {
                            TeamMemberState state = mMemberStates.get(member.mid);
                            // Transitions: from 0, a car marker whose acc is "0" goes straight to
                            // 2 and other car markers go to 1; a person marker driven by the car
                            // follows its car's acc the same way; a phone-driven person goes to 2.
                            // From 1 the state goes to 2, and from 2 back to 0. Example: a car
                            // with acc "1" tapped three times goes 0, 1, 2, 0.
                            switch (state.type) {
                                case 0:
                                    if ("2".equals(member.mtype)) {
                                        if (member != null && member.car_status != null) {
                                            if ("0".equals(member.car_status.acc)) {
                                                // Closes any other popup first; this state is still
                                                // 0 here, so resetMemberStates leaves it alone.
                                                resetMemberStates();
                                                state.type = 2;
                                                // This break leaves the switch, so the fallback to
                                                // state 1 below is skipped.
                                                break;
                                            }
                                        }
                                        state.type = 1;
                                    } else {
                                        // person 类型Marker

                                        if ("2".equals(member.show_type)) {
                                            // 由车驱动定位
                                            Member memberInfo = mDataController.getCarMemberInfo(member.mid);
                                            if (memberInfo != null && memberInfo.car_status != null) {
                                                if ("0".equals(memberInfo.car_status.acc)) {
                                                    resetMemberStates();
                                                    state.type = 2;
                                                    break;
                                                }
                                            }

                                            state.type = 1;
                                        } else {
                                            // 由手机驱动定位
                                            resetMemberStates();
                                            state.type = 2;
                                        }
                                    }
                                    break;
                                case 1: // 跟随中
                                    resetMemberStates();
                                    state.type = 2;
                                    break;
                                case 2: // 定位中
                                    // Leaving the popup state closes both popups, since the marker
                                    // may have opened either one.
                                    state.type = 0;
                                    mTeamMapPopView1.clearMarker();
                                    mTeamMapPopView2.clearMarker();
                                    break;
                            }
                            // Redraws the marker for its new state; during a map move this render
                            // is skipped and the state change only shows on the next render.
                            setMarker(marker, state.type);
                        }
                    }
                }
            }
        });

        mMapManager.setOnMapViewTouchListener(new OnMapViewTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                // Only a drag ends follow mode; a plain tap produces no move event and keeps
                // following.
                if (MotionEvent.ACTION_MOVE == event.getAction()) {
                    setFollowValue(false);
                }
            }
        });

        mMapManager.getMapView().getMap().setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap on empty map collapses every open popup marker back to state 0.
                resetMemberStates();
                if (mTeamMapPopView1.isPopShowing()) {
                    mTeamMapPopView1.clearMarker();
                }
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });

        mMapManager.getMapView().getMap().setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {

                // Runs when a pan or zoom ends: popups return and loading layouts come back for
                // ids whose member has show type "2".
                isMapMoving = false;

                if (mTeamMapPopView1 != null) {
                    mTeamMapPopView1.showPopView();
                }

                if (mTeamMapPopView2 != null) {
                    mTeamMapPopView2.showPopView();
                }

                // Keys of mStateViewMap are the ids used by setMarker, so each is looked up as a
                // member to read its show type.
                for (String mid : mStateViewMap.keySet()) {
                    if (MyTextUtils.isNotEmpty(mid)) {
                        if ("2".equals(mDataController.getMemberForId(mid).show_type)) {
                            View view = mStateViewMap.get(mid);
                            if (view != null) {
                                view.findViewById(R.id.loading_layout).setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                // While the map moves, popups and every loading layout are hidden, and isMapMoving
                // stops setMarker from rendering.
                isMapMoving = true;
                if (mTeamMapPopView1 != null) {
                    mTeamMapPopView1.hidePopView();
                }

                if (mTeamMapPopView2 != null) {
                    mTeamMapPopView2.hidePopView();
                }

                for (View view : mStateViewMap.values()) {
                    if (view != null) {
                        view.findViewById(R.id.loading_layout).setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        mKartorSearch = new KartorSearch();
        // A route plan result replaces the trace: the trace line and start marker are cleared and
        // tracking is switched off, so setMapMarker, which draws the trace only while
        // getIsNeedTrack is true, does not redraw it over the route.
        mKartorSearch.setOnRoutePlanSearchListener(new ISearch.OnRoutePlanSearchListener() {
            @Override
            public void onRoutePlanSearch(List<KartorMapLatLng> list) {
                clearLineAndA();
                mDataController.clearCarTrace();
                mDataController.setIsNeedTrack(false);
                mMapManager.drawLine(new KartorMapLineOptions().points(list));
            }
        });
    }

    /**
     * Returns every marker in popup state 2 to state 0 and redraws it, closing both popups for
     * each one found. Only ids present in mMapMarkers are visited, so a state without a marker is
     * left as it is.
     */
    private void resetMemberStates() {
        for (String memberId : mMapMarkers.keySet()) {
            TeamMemberState state = mMemberStates.get(memberId);
            if (state != null && 2 == state.type) {
                state.type = 0;
                setMarker(mMapMarkers.get(memberId), state.type);
                mTeamMapPopView1.clearMarker();
                mTeamMapPopView2.clearMarker();
            }
        }
    }

    // 清除轨迹 和 起点A
    public void clearLineAndA() {
        // The start marker object is kept and only removed from the map, so drawTraceLine can
        // place it again.
        mMapManager.clearLine();

        if (mStartLocationOverlayItem != null) {
            mMapManager.clearMapMarkers(MARKER_TYPE_START);
        }
    }

    /**
     * Main refresh; nothing happens until the data controller holds team data. Order: trace,
     * waypoints, pruning through resetDataList, member markers, first-time framing, then the
     * current user's position and recentring.
     */
    public void setMapMarker() {
        if (mDataController != null && mDataController.getNewTeamData() != null) {

            // While tracking, the trace is drawn only when the tracked car's owner is known and
            // has a show type other than "1"; otherwise it is removed.
            if (mDataController.getIsNeedTrack()) {
                Member carMember = mDataController.getTrackCarMember();
                if (carMember != null) {
                    Member member = mDataController.getMemberForId(carMember.owner);
                    if (member != null && !"1".equals(member.show_type)) {
                        drawTraceLine(mDataController.getHeadCarTraceData());
                    } else {
                        clearLineAndA();
                    }
                } else {
                    clearLineAndA();
                }
            }

            // Waypoints are removed and rebuilt on every refresh, so deleted points disappear and
            // moved ones are redrawn.
            mMapManager.clearMapMarkers(MARKER_TYPE_PASSING_POINT);
            Map<String, PassPointResJo> targetList = mDataController.getPassPoints();
            // 目标点标记
            for (String index : targetList.keySet()) {
                PassPointResJo poi = targetList.get(index);
                if (poi != null) {
                    KartorMapMarker mMemberOverlayItem = new KartorMapMarker();
                    int indentify = 0;

                    if (1 == poi.type) {
                        // 终点
                        indentify = mActivity.getResources().getIdentifier(mActivity.getPackageName() + ":"
                                + "drawable/" + "destination_icon_big", null, null);
                        // 终点 ZIndex 等于途经点总数
                        mMemberOverlayItem.setZIndex(targetList.size());
                    } else {
                        // 途经点
                        indentify = mActivity.getResources().getIdentifier(mActivity.getPackageName() + ":"
                                + "drawable/" + "destination_path_icon_" + index
                                + "_big", null, null);
                        // A waypoint's z-index is its numeric key, so the key must parse as an
                        // integer. The destination's z-index equals the number of entries, which
                        // puts it on top when waypoint keys count up from 1.
                        mMemberOverlayItem.setZIndex(Integer.parseInt(index));
                    }
                    mMemberOverlayItem.setMarkerSrcId(indentify);
                    mMemberOverlayItem.setLatLng(new KartorMapLatLng(poi.lat, poi.lng));
                    mMemberOverlayItem.setType(MARKER_TYPE_PASSING_POINT);
                    // Anchors the icon's vertical middle on the point.
                    mMemberOverlayItem.setAnchorY(0.5f);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable(TARGET_DATA, poi);
                    mMemberOverlayItem.setExtraInfo(bundle);
                    mMapManager.addOverlayItem(mMemberOverlayItem);
                }
            }

            Map<String, Member> markerListData = mDataController.getMapMarkerData();

            // Prunes markers and states of members who quit or left the list before the list is
            // placed.
            resetDataList(markerListData);

            KartorMapMarker mMemberOverlayItem;
            Member member;
            Member personMember, carMember;
            boolean isHeadPointAble = false;
            Bundle bundle;
            // Z-index counter in the map's iteration order, restarting at 0 on each refresh.
            int i = 0;
            Iterator<Map.Entry<String, Member>> iter = markerListData.entrySet().iterator();
            TeamMemberState memberState;
            boolean isNewMarker;
            int state_type;

            while (iter.hasNext()) {
                Map.Entry<String, Member> entry = iter.next();
                member = entry.getValue();
                if (member != null) {
                    isNewMarker = false;
                    state_type = 0;
                    // An existing marker is reused, so a refresh moves and redraws the same
                    // overlay instead of adding another.
                    mMemberOverlayItem = mMapMarkers.get(member.mid);
                    if (mMemberOverlayItem == null) {
                        mMemberOverlayItem = new KartorMapMarker();
                        mMemberOverlayItem.setAnchorY(0.5f);
                        isNewMarker = true;
                    }

                    // For a car entry the person is its owner; for a person entry the linked car
                    // is looked up, and it may be null.
                    if ("2".equals(member.mtype)) {
                        personMember = mDataController.getMemberForId(member.owner);
                        carMember = member;
                    } else {
                        personMember = member;
                        carMember = mDataController.getCarMemberInfo(personMember.mid);
                    }

                    bundle = new Bundle();
                    // The bundle always holds the person, even on a car marker, because setMarker
                    // needs the person's show type and avatar.
                    bundle.putSerializable(MARKER_DATA, personMember);
                    mMemberOverlayItem.setExtraInfo(bundle);
                    mMemberOverlayItem.setType(member.mid);
                    mMemberOverlayItem.setZIndex(i++);
                    // With show type "3" a member has two markers: the car marker at the car's
                    // position and the person marker at the phone's position.
                    if ("3".equals(personMember.show_type)) {
                        // 双向定位 (1)GPS定位 (2) CAR定位
                        if ("2".equals(member.mtype)) {
                            if (carMember != null && carMember.lat > 0 && carMember.lng > 0) {
                                // The head user's car sits at the last trace point when one
                                // exists, so the marker meets the end of the drawn line.
                                if (mDataController.isHeadUser(personMember.mid)) {
                                    if (mTraceLastPoint != null) {
                                        headCarPoint = mTraceLastPoint;
                                    } else {
                                        headCarPoint = carMember.getLatLng();
                                    }
                                    mMemberOverlayItem.setLatLng(headCarPoint);
                                    isHeadPointAble = true;
                                    // With isDelete false this only asks whether the state is
                                    // missing or its show type changed, in which case the head car
                                    // starts in state 1 (speed shown).
                                    if (isNewMember(member.mid, personMember.show_type , false)) {
                                        state_type = 1;
                                    }
                                } else {
                                    mMemberOverlayItem.setLatLng(carMember.getLatLng());
                                    if (mMemberStates.get(personMember.mid) == null) {
                                        state_type = 0;
                                    }
                                }
                            }
                        } else {
                            // The phone-side marker of a show type "3" member needs a positive
                            // latitude and longitude, or it is skipped.
                            if (personMember.lat > 0 && personMember.lng > 0) {
                                state_type = 0;
                                mMemberOverlayItem.setLatLng(personMember.getLatLng());
                                if (mMemberStates.get(personMember.mid) == null) {
                                    state_type = 0;
                                }
                            } else {
                                // Skipping here leaves the member without a marker or state for
                                // this refresh.
                                continue;
                            }
                        }
                    } else if ("2".equals(personMember.show_type)) {
                        // 由车驱动定位
                        if (carMember != null && carMember.lat > 0 && carMember.lng > 0) {
                            if (mDataController.isHeadUser(personMember.mid)) {
                                if (mTraceLastPoint != null) {
                                    headCarPoint = mTraceLastPoint;
                                } else {
                                    headCarPoint = carMember.getLatLng();
                                }
                                mMemberOverlayItem.setLatLng(headCarPoint);
                                isHeadPointAble = true;
                                if (isNewMember(personMember.mid, personMember.show_type , false)) {
                                    state_type = 1;
                                }
                            } else {
                                mMemberOverlayItem.setLatLng(carMember.getLatLng());
                                if (mMemberStates.get(personMember.mid) == null) {
                                    state_type = 0;
                                }
                            }
                        }
                    } else {
                        // 由手机gps数据驱动定位
                        if (personMember.lat > 0 && personMember.lng > 0) {
                            mMemberOverlayItem.setLatLng(personMember.getLatLng());
                            if (mMemberStates.get(personMember.mid) == null) {
                                state_type = 0;
                            }
                        } else {
                            continue;
                        }
                    }

                    // With isDelete true a state whose show type changed is dropped and rebuilt
                    // from state_type; an unchanged state is kept, so a type chosen by a tap
                    // survives the refresh.
                    if (isNewMember(member.mid, personMember.show_type, true)) {
                        memberState = new TeamMemberState();
                        memberState.memberId = personMember.mid;
                        memberState.showType = personMember.show_type;
                        memberState.carId = carMember != null ? carMember.mid : null;
                        memberState.type = state_type;
                        mMemberStates.put(member.mid, memberState);
                    } else {
                        memberState = mMemberStates.get(member.mid);
                    }

                    if (memberState != null) {
                        setMarker(mMemberOverlayItem, memberState.type);
                    }

                    // Only new markers are stored; reused ones are already in the map under this
                    // id.
                    if (isNewMarker) {
                        mMapMarkers.put(member.mid, mMemberOverlayItem);
                    }
                }
            }
            // If no head car was placed in this pass, headCarPoint is cleared so setMarkerData
            // does not place a car at an old position.
            if (!isHeadPointAble) {
                headCarPoint = null;
            }
            // Framing happens on the first refresh only, after markers exist, because firstOpen
            // reads member positions from the data controller.
            if (isFirst) {
                isFirst = false;
                firstOpen();
            }

            member = mDataController.getMemberForId(mAppHelper.getUserId());
            // A show type "3" user takes the car's position only while follow is on the car and
            // that position is known; otherwise the phone position is used.
            if (member != null && "3".equals(member.show_type)) {
                carMember = mDataController.getCarMemberInfo(member.mid);
                if (!isFollowCar) {
                    mMyLatLng = member.getLatLng();
                } else {
                    if (carMember != null && carMember.getLatLng() != null) {
                        mMyLatLng = carMember.getLatLng();
                    } else {
                        mMyLatLng = member.getLatLng();
                    }
                }
            } else {
                mMyLatLng = mDataController.getUserCurrentLocation(mAppHelper.getUserId());
            }

            // Follow mode recentres the map on every refresh.
            if (mIsTrackModel) {
                mMapManager.setCenter(mMyLatLng);
            }
        }
    }

    /**
     * 第一次进入时，地图的范围
     * 1. 成员集合 >= 2
     * (1) 用户是领导时，地图范围包含所有成员
     * (2) 用户是普通成员时，地图范围为用户和领队
     * (3) 缺少领队定位时，则按照领队不存在处理
     * 2. 成员集合 == 1
     * (1) 地图中心对准该成员，定位无效时为中国范围
     * 3. 成员集合 <= 0
     * (1) 中国范围
     */
    private void firstOpen() {
        // The branches call hiddenMask once each; for the head user it is called only from the
        // framing callback.
        String headId = mDataController.getHeadMemberId();
        String userId = AppHelper.getInstance().getUserId();

        HashMap<String, KartorMapLatLng> latLngMap = mDataController.getMemberLatLng();

        List<KartorMapLatLng> markerPoints = new ArrayList<KartorMapLatLng>();
        markerPoints.addAll(latLngMap.values());

        if (markerPoints.size() > 0) {
            if (markerPoints.size() > 1) {
                if (mDataController.isHeadUser(userId)) {
                    MapRange mapRange = KartorMapUtils.getMapRange(markerPoints);
                    if (mapRange != null) {
                        // Animates to the range of all members over 500 and hides the mask only
                        // when the framing reports that it is done.
                        mMapManager.frameMapByCallBack(mapRange, 500, new KartorBaseMap.FrameCallBack() {
                            @Override
                            public void callBack() {
                                mMapListener.hiddenMask();
                            }
                        });
                    }
                } else {
                    // A plain member sees the head and itself when the head has a position,
                    // otherwise the map centres on the user alone.
                    if (latLngMap.get(headId) != null) {
                        frameWithHead(latLngMap.get(headId), latLngMap.get(userId));
                    } else {
                        frameCenter(latLngMap.get(userId));
                    }
                    mMapListener.hiddenMask();
                }
            } else {
                mMapListener.hiddenMask();
                // With one position, the map centres on it if it passes isAbleLatLng, otherwise it
                // falls back to setMapChina.
                if (isAbleLatLng(markerPoints.get(0))) {
                    frameCenter(markerPoints.get(0));
                } else {
                    setMapChina();
                }
            }
        } else {
            mMapListener.hiddenMask();
            setMapChina();
        }
    }

    /**
     * Rejects null and exact zero coordinates only; negative values pass here, unlike the positive
     * checks used elsewhere. Example: (0, 5) fails, (-1, 5) passes.
     */
    private boolean isAbleLatLng(KartorMapLatLng latLng) {
        return latLng != null && latLng.lat != 0 && latLng.lng != 0;
    }

    // 地图中心对准领队和当前用户
    private void frameWithHead(KartorMapLatLng head, KartorMapLatLng user) {
        // Frames only when both points are usable; if only the head is unusable nothing happens
        // and no toast is shown.
        if (isAbleLatLng(head) && isAbleLatLng(user)) {
            List<KartorMapLatLng> markerPoints = new ArrayList<KartorMapLatLng>();
            markerPoints.add(head);
            markerPoints.add(user);
            MapRange mapRange = KartorMapUtils.getMapRange(markerPoints);
            if (mapRange != null) {
                mMapManager.frameMapBySize(mapRange);
            }
        } else {
            // Toasts at most once, and only when the user's own position is missing.
            if (!isAbleLatLng(user) && isFirstShowToast) {
                ToastUtils.show(mActivity, mActivity.getString(R.string.poi_failure));
                isFirstShowToast = false;
            }
        }
    }

    // 地图中心对准中心点
    private void frameCenter(KartorMapLatLng latLng) {
        // Fixed zoom level 18, as in the other centring calls.
        mMapManager.zoomAndCenterTo(18, latLng);
    }

    /**
     * Places the given person and car entries and forces each into popup state 2;
     * setPersonOrCarModel uses it after switching to show type "3".
     */
    private void setMarkerData(ArrayList<Member> listData) {
        if (listData != null && listData.size() >= 1) {
            KartorMapMarker mMemberOverlayItem;
            Member member;
            Member personMember, carMember;
            boolean isNewMarker;
            Bundle bundle;
            TeamMemberState memberState;

            for (Member memberInfo : listData) {
                member = memberInfo;
                if (member != null) {
                    isNewMarker = false;
                    mMemberOverlayItem = mMapMarkers.get(member.mid);
                    if (mMemberOverlayItem == null) {
                        mMemberOverlayItem = new KartorMapMarker();
                        mMemberOverlayItem.setAnchorY(0.5f);
                        isNewMarker = true;
                    }

                    if ("2".equals(member.mtype)) {
                        personMember = mDataController.getMemberForId(member.owner);
                        carMember = member;
                        // When the current user is head, car markers go to headCarPoint and the
                        // trace is redrawn if this is the tracked car; other users see the car at
                        // its reported position.
                        if (mDataController.isHeadUser(mAppHelper.getUserId())) {
                            // 当前用户为领队
                            if (mDataController.isTrackCar(carMember.mid)) {
                                drawTraceLine(mDataController.getHeadCarTraceData());
                            }
                            mMemberOverlayItem.setLatLng(headCarPoint);
                        } else {
                            mMemberOverlayItem.setLatLng(carMember.getLatLng());
                        }
                    } else {
                        personMember = member;
                        carMember = mDataController.getCarMemberInfo(personMember.mid);
                        // A person without a positive position is skipped, with no marker or state
                        // change.
                        if (personMember.lat > 0 && personMember.lng > 0) {
                            mMemberOverlayItem.setLatLng(personMember.getLatLng());
                        } else {
                            continue;
                        }
                    }

                    bundle = new Bundle();
                    bundle.putSerializable(MARKER_DATA, personMember);
                    mMemberOverlayItem.setExtraInfo(bundle);
                    mMemberOverlayItem.setType(member.mid);

                    // Puts the marker above those already stored; example: with 4 stored markers
                    // it gets z-index 5.
                    mMemberOverlayItem.setZIndex(mMapMarkers.size() + 1);

                    if (isNewMember(member.mid, personMember.show_type, true)) {
                        memberState = new TeamMemberState();
                        memberState.memberId = personMember.mid;
                        memberState.showType = personMember.show_type;
                        memberState.carId = carMember != null ? carMember.mid : null;
                        memberState.type = 2;
                        mMemberStates.put(member.mid, memberState);
                    } else {
                        memberState = mMemberStates.get(member.mid);
                        // An unchanged existing state is also forced to 2, so the popup opens.
                        memberState.type = 2;
                    }
                    setMarker(mMemberOverlayItem, memberState.type);

                    if (isNewMarker) {
                        mMapMarkers.put(member.mid, mMemberOverlayItem);
                    }
                }
            }
        }
    }

    /**
     * Switches the current user between show types "3" (both), "2" (car) and other values (phone).
     * Without a stored state for the user it only toasts and does not change the show type.
     */
    public void setPersonOrCarModel(String type) {
        String userId = mAppHelper.getUserId();
        if (mMemberStates.size() == 0 || mMemberStates.get(userId) == null) {
            // 当前用户为无效绑定
            ToastUtils.show(mActivity, mActivity.getString(R.string.poi_failure));
            return;
        }

        mDataController.setMyselfShowType(type);
        Member member = mDataController.getMemberForId(userId);
        Member carMember = mDataController.getCarMemberInfo(userId);
        TeamMemberState memberState = mMemberStates.get(userId);
        TeamMemberState carState = carMember == null ? null : mMemberStates.get(carMember.mid);

        // Closes any popup open for the user or the car before the markers are rebuilt.
        if (2 == memberState.type && mTeamMapPopView1 != null) {
            mTeamMapPopView1.clearMarker();
        }
        if (carState != null && 2 == carState.type && mTeamMapPopView2 != null) {
            mTeamMapPopView2.clearMarker(); // 隐藏车辆信息弹出框
        }

        // The car marker is always removed first; only the "3" branch places it again, through
        // setMarkerData.
        if (carMember != null && mMapMarkers.containsKey(carMember.mid)) {
            // 如果包含车ID，移除车的覆盖物
            mMapMarkers.remove(carMember.mid);
            mMapManager.clearMapMarkers(carMember.mid);
        }

        if ("3".equals(type)) { // 双向定位
            // In two-way mode the person marker is rebuilt too, so both markers are placed fresh
            // by setMarkerData.
            if (mMapMarkers.containsKey(member.mid)) {
                mMapMarkers.remove(member.mid);
                mMapManager.clearMapMarkers(member.mid);
            }

            if (mDataController.isHeadUser(userId) && mDataController.isTrackCar(carMember.mid)) {
                clearLineAndA();
            }

            KartorMapLatLng localMember = null;
            KartorMapLatLng localCar = null;
            ArrayList<Member> list = new ArrayList<Member>();

            if (member.lat > 0 && member.lng > 0) {
                localMember = new KartorMapLatLng(member.lat, member.lng);
                list.add(member);
            }
            if (carMember.lat > 0 && carMember.lng > 0) {
                localCar = new KartorMapLatLng(carMember.lat, carMember.lng);
                list.add(carMember);
            }
            // If either position is missing, no marker is added and the user's overlay is removed
            // from the map.
            if (localMember == null || localCar == null) {
                // 当前用户或车辆定位无效
                ToastUtils.show(mActivity, mActivity.getString(R.string.poi_failure));
                mMapManager.clearMapMarkers(member.mid);
            } else {
                double distance = KartorMapUtils.getDistance(localMember, localCar);
                Config config = mDataController.getConfig();
                if (config != null) {
                    // When the config has a valid range and the phone is within mindis of the car,
                    // only the car marker is shown. Example: mindis 50, maxdis 500, distance 30
                    // keeps only the car; distance 80 keeps both.
                    if (config.mindis > 0 && config.maxdis > config.mindis &&
                            distance <= config.mindis) {
                        list.remove(member);
                    }
                }
                // Both markers open as popups, follow is turned off so refreshes stop recentring,
                // and the view is framed around the two points.
                setMarkerData(list);
                setFollowValue(false);
                frameWithHead(localMember, localCar);
            }
        } else if ("2".equals(type)) {
            // 由车驱动定位
            if (carState != null) {
                // Dropping the car's state makes the next refresh build it from scratch.
                mMemberStates.remove(carMember.mid);
            }
            if (mDataController.isHeadUser(userId)) {
                // The head user shows car speed (state 1) and, when this car is the tracked one,
                // its trace is redrawn from fresh data.
                memberState.type = 1;
                if (mDataController.isTrackCar(carMember.mid)) {
                    clearLineAndA();
                    drawTraceLine(mDataController.getHeadCarTraceData());
                }
            } else {
                memberState.type = 0;
            }

            // The person marker moves to the car's position and follow starts; without a car
            // position the marker is removed from the map.
            if (carMember.lat > 0 && carMember.lng > 0) {
                mMyLatLng = carMember.getLatLng();
                if (mMapMarkers.containsKey(member.mid)) {
                    KartorMapMarker memberOverlayItem = mMapMarkers.get(member.mid);
                    memberOverlayItem.setLatLng(mMyLatLng);
                    setMarker(memberOverlayItem, memberState.type);
                    startFollow();
                }
            } else {
                ToastUtils.show(mActivity, mActivity.getString(R.string.poi_failure));
                mMapManager.clearMapMarkers(member.mid);
            }
        } else {
            // 由手机驱动定位
            if (carState != null) {
                mMemberStates.remove(carMember.mid);
            }
            // Phone mode always shows the avatar only; the head user's tracked trace is removed
            // because the phone now drives the position.
            memberState.type = 0;
            if (mDataController.isHeadUser(userId) && carMember != null && mDataController.isTrackCar(carMember.mid)) {
                clearLineAndA();
            }

            // The person marker moves to the phone's position and follow starts; without that
            // position the marker is removed from the map.
            if (member.lat > 0 && member.lng > 0) {
                mMyLatLng = member.getLatLng();
                if (mMapMarkers.containsKey(member.mid)) {
                    KartorMapMarker memberOverlayItem = mMapMarkers.get(member.mid);
                    memberOverlayItem.setLatLng(mMyLatLng);
                    setMarker(memberOverlayItem, memberState.type);
                    startFollow();
                }
            } else {
                ToastUtils.show(mActivity, mActivity.getString(R.string.poi_failure));
                mMapManager.clearMapMarkers(member.mid);
            }
        }
    }

    public void setMapChina() {
        // Clearing isFirstShowToast stops frameWithHead and setMarker from showing a second
        // location toast.
        ToastUtils.show(mActivity, mActivity.getString(R.string.poi_failure));
        isFirstShowToast = false;
        List<KartorMapLatLng> markerPoints = new ArrayList<KartorMapLatLng>();
        // Frames the range spanned by these two fixed corner points.
        markerPoints.add(new KartorMapLatLng(18.800518, 84.336911));
        markerPoints.add(new KartorMapLatLng(49.126572, 127.852268));
        MapRange mapRange = KartorMapUtils.getMapRange(markerPoints);
        if (mapRange != null) {
            mMapManager.frameMapBySize(mapRange);
        }
    }

    // ====================== 地图主要操作接口 =============================
    private void startFollow() {
        // Turns follow on unless it is already on, then centres at zoom 18 on the user's position
        // or the user's car.
        if (!mIsTrackModel) {
            setFollowValue(true);
        }

        Member member = mDataController.getMemberForId(mAppHelper.getUserId());

        if (member != null) {
            Member carMember = mDataController.getCarMemberInfo(member.mid);
            if ("3".equals(member.show_type)) {
                // Two-way users alternate on each call; example: the first call centres on the
                // car, the second on the phone, provided the car has a position.
                if (mFollowCount % 2 == 0 && carMember != null && carMember.getLatLng() != null) {
                    // 车Latlng
                    mMapManager.zoomAndCenterTo(18, carMember.getLatLng());
                    isFollowCar = true;
                } else {
                    mMapManager.zoomAndCenterTo(18, member.getLatLng());
                    isFollowCar = false;
                }
                mFollowCount++;
            } else if ("2".equals(member.show_type)) {
                // Other modes reset the counter, so a later switch to two-way starts on the car.
                mFollowCount = 0;
                if (carMember != null && carMember.getLatLng() != null) {
                    // 车Latlng
                    isFollowCar = true;
                    mMapManager.zoomAndCenterTo(18, carMember.getLatLng());
                } else {
                    ToastUtils.show(mActivity, mActivity.getString(R.string.poi_failure));
                }
            } else {
                mFollowCount = 0;
                if (member.getLatLng() == null) {
                    ToastUtils.show(mActivity, mActivity.getString(R.string.poi_failure));
                } else {
                    isFollowCar = false;
                    mMapManager.zoomAndCenterTo(18, member.getLatLng());
                }
            }
        }
    }

    /**
     * The argument sets follow mode itself: true makes each refresh recentre, false leaves the
     * camera where the user put it.
     */
    private void setFollowValue(boolean isTrackModel) {
        mIsTrackModel = isTrackModel;
    }

    /**
     * Turning follow on also centres immediately; turning it off only stops future recentring.
     */
    public void setFollow(boolean isFollow) {
        setFollowValue(isFollow);
        if (isFollow) {
            startFollow();
        }
    }

    /**
     * Closes open popups, raises the person's and the car's markers above the rest, opens both as
     * popups and frames both positions. Both Members must exist, and a marker present here must
     * have a stored state.
     */
    public void locMemberAndCarPosition(String memberId) {
        resetMemberStates();
        Member personMember = mDataController.getMemberForId(memberId);
        Member carMember = mDataController.getCarMemberInfo(memberId);

        List<KartorMapLatLng> markerPoints = new ArrayList<KartorMapLatLng>();

        KartorMapMarker personMarker = mMapMarkers.get(personMember.mid);
        if (personMarker != null) {
            personMarker.setZIndex(zIndex++);
            TeamMemberState personState = mMemberStates.get(personMember.mid);
            personState.type = 2;
            setMarker(personMarker, personState.type);
            markerPoints.add(personMarker.getLatLng());
        }

        KartorMapMarker carMarker = mMapMarkers.get(carMember.mid);
        if (carMarker != null) {
            carMarker.setZIndex(zIndex++);
            TeamMemberState carState = mMemberStates.get(carMember.mid);
            carState.type = 2;
            setMarker(carMarker, carState.type);
            markerPoints.add(carMarker.getLatLng());
        }

        if (markerPoints.size() > 0) {
            MapRange mapRange = KartorMapUtils.getMapRange(markerPoints);
            if (mapRange != null) {
                mMapManager.frameMapBySize(mapRange);
            }
        }
    }

    /**
     * Ends follow mode so the next refresh does not pull the camera back, then centres on the
     * member, raises its marker and opens its popup; the member's state must already exist.
     */
    public void locateMemberPosition(String memberId) {
        if (mIsTrackModel) {
            setFollowValue(false);
        }

        KartorMapLatLng latLng = mDataController.getUserCurrentLocation(memberId);

        if (latLng == null) {
            ToastUtils.show(mActivity, mActivity.getString(R.string.poi_failure));
        } else {
            mMapManager.zoomAndCenterTo(18, latLng);

            resetMemberStates();

            KartorMapMarker marker = mMapMarkers.get(memberId);
            if (marker != null) {
                marker.setZIndex(zIndex++);
            }
            TeamMemberState state = mMemberStates.get(memberId);
            state.type = 2;
            setMarker(marker, state.type);
        }
    }


    // ====================== 地图Marker操作 =============================
    private void setMarker(KartorMapMarker mapMarker, int stateType) {
        // Builds a fresh marker view on every call and replaces the overlay's view with it;
        // nothing happens while the map is moving or when the marker is null.
        if (mapMarker != null && !isMapMoving) {
            View mMemberInfoView = mActivity.getLayoutInflater().inflate(R.layout.team_map_marker_view, null);

            ImageView mTeamMemberIcon = (ImageView) mMemberInfoView.findViewById(R.id.team_member_icon);
            ImageView mCarCursorIcon = (ImageView) mMemberInfoView.findViewById(R.id.car_cursor_icon);

            RelativeLayout mAvatarMainLayout = (RelativeLayout) mMemberInfoView.findViewById(R.id.team_member_avatar_main_layout);
            CircularImage mMemberAvatar = (CircularImage) mMemberInfoView.findViewById(R.id.team_member_avatar);
            TextView mMemberSignTv = (TextView) mMemberInfoView.findViewById(R.id.team_member_leader_sign_tv);
            RelativeLayout mCarSpeedMainLayout = (RelativeLayout) mMemberInfoView.findViewById(R.id.car_speed_layout);
            LinearLayout mSpeedLayout = (LinearLayout) mMemberInfoView.findViewById(R.id.team_car_speed_layout);
            TextView mSpeedTv = (TextView) mMemberInfoView.findViewById(R.id.team_car_speed_tv);

            // The marker type is the member or car id, so this gives the entry the marker stands
            // for.
            Member member = mDataController.getMemberForId(mapMarker.getType());
            TeamCarStateView stateView;

            // A stored TeamCarStateView is reused when one exists; otherwise a new one is built.
            if (mCarStateViewMap.containsKey(member.mid)) {
                stateView = mCarStateViewMap.get(member.mid);
            } else {
                stateView = new TeamCarStateView(mActivity, mMapManager);
            }

            Member memberForPerson = (Member) mapMarker.getExtraInfo().getSerializable(MARKER_DATA);

            if (memberForPerson != null) {
                Member memberForCar;
                if ("2".equals(member.mtype)) {
                    memberForCar = member;
                } else {
                    memberForCar = mDataController.getCarMemberInfo(memberForPerson.mid);
                }

                // Car rendering applies to car-driven persons and to the car marker of a two-way
                // member; every other marker gets the rotated GPS arrow.
                if ("2".equals(memberForPerson.show_type)
                        || ("3".equals(memberForPerson.show_type)
                        && "2".equals(member.mtype))) {
                    if (memberForCar != null) {
                        if (memberForCar.lat > 0 && memberForCar.lng > 0) {
                            stateView.updateCarStateInfo(memberForCar.car_status, mapMarker.getLatLng(), mDataController.isHeadUser(memberForPerson.mid));
                            int drawableId = 0;

                            // The cursor shows only in state 1 for a normal car, never for
                            // NO_FIRE, and as the offline cursor for NO_GPRS and NO_GPS.
                            switch (stateView.getStateType()) {
                                case NORMAL:
                                    if (1 == stateType) {
                                        drawableId = R.drawable.car_cursor_ico;
                                        ViewUtils.visible(mCarCursorIcon);
                                    } else {
                                        ViewUtils.gone(mCarCursorIcon);
                                    }
                                    break;
                                case NO_FIRE:
                                    ViewUtils.gone(mCarCursorIcon);
                                    break;
                                case NO_GPRS:
                                case NO_GPS:
                                    drawableId = R.drawable.car_cursor_ico_off_line;
                                    ViewUtils.visible(mCarCursorIcon);
                                    break;
                                default:
                                    break;
                            }

                            if (drawableId != 0) {
                                mCarCursorIcon.setImageDrawable(ContextCompat.getDrawable(mActivity, drawableId));
                            }
                            // 隐藏加载状态
                            stateView.getStateView().findViewById(R.id.loading_layout).setVisibility(View.INVISIBLE);
                            // The state view is kept by marker id so map movement can hide its
                            // loading layout, and by person id so pause can reach it.
                            mStateViewMap.put(member.mid, stateView.getStateView()); // 为了地图滑动隐藏相关提示控件
                            mCarStateViewMap.put(memberForPerson.mid, stateView);    // 保存状态View对象，用于暂停

                            setCarMarker(stateView, memberForCar.mid, (float) memberForCar.head, mTeamMemberIcon);

                        } else {
                            // A car without a position returns before updateOverlayMaker, so the
                            // overlay keeps its previous view; the current user gets one toast.
                            if (mAppHelper.getUserId().equals(memberForPerson.mid)) {
                                if (isFirstShowToast) {
                                    ToastUtils.show(mActivity, mActivity.getString(R.string.poi_failure));
                                    isFirstShowToast = false;
                                }
                            }
                            return;
                        }
                    }
                } else {
                    // A non-car marker has no car state view, so any one left from an earlier car
                    // mode is removed.
                    removeStateView(memberForPerson.mid);

                    int drawableId;
                    // offline "1" picks the offline arrow, and any other value picks the online
                    // one; the arrow is rotated by the member's head value.
                    if ("1".equals(memberForPerson.offline)) {
                        drawableId = R.drawable.navi_map_gps_locked_offline;
                    } else {
                        drawableId = R.drawable.navi_map_gps_locked_online;
                    }

                    BitmapDrawable maker = (BitmapDrawable) ImageUtils.rotateImage(mActivity.getResources(), drawableId, (float) memberForPerson.head);
                    mTeamMemberIcon.setImageBitmap(maker.getBitmap());
                }

                // The state chooses between avatar only (0), avatar plus speed (1) and popup with
                // both hidden (2).
                switch (stateType) {
                    case 0:
                        ViewUtils.gone(mCarSpeedMainLayout);
                        ViewUtils.visible(mAvatarMainLayout);
                        // The default avatar is set first so a slow or failed image load still
                        // leaves an icon.
                        mMemberAvatar.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.user_default_icon_dp_45));
                        ImageLoaderHelper.displayAvatar(memberForPerson.path, mMemberAvatar);

                        if (mDataController.isHeadUser(memberForPerson.mid)) {
                            mMemberSignTv.setText(mDataController.getHeadSign());
                            ViewUtils.visible(mMemberSignTv);
                        } else {
                            ViewUtils.gone(mMemberSignTv);
                        }
                        break;
                    case 1:
                        ViewUtils.visible(mAvatarMainLayout);
                        mMemberAvatar.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.user_default_icon_dp_45));
                        ImageLoaderHelper.displayAvatar(memberForPerson.path, mMemberAvatar);

                        if (mDataController.isHeadUser(memberForPerson.mid)) {
                            mMemberSignTv.setText(mDataController.getHeadSign());
                            ViewUtils.visible(mMemberSignTv);
                        } else {
                            ViewUtils.gone(mMemberSignTv);
                        }

                        // A stopped car cannot stay in state 1: the stored state falls back to 0
                        // for the next render, while this render shows the avatar without speed.
                        if (CarState.NO_FIRE == stateView.getStateType()) {
                            TeamMemberState memberState = mMemberStates.get(memberForPerson.mid);
                            if (memberState != null) {
                                memberState.type = 0;
                            }
                        }

                        // Speed appears only when the text is present and the car is not NO_FIRE;
                        // it is parsed as a float and truncated, so "42.9" shows as 42.
                        if (memberForCar != null && memberForCar.car_status != null &&
                                MyTextUtils.isNotEmpty(memberForCar.car_status.speed)) {
                            if (CarState.NO_FIRE != stateView.getStateType()) {
                                ViewUtils.visible(mCarSpeedMainLayout);
                                String speedFormat = mActivity.getString(R.string.car_speed);
                                float speed = Float.parseFloat(memberForCar.car_status.speed);
                                mSpeedTv.setText(String.format(speedFormat, (int) (speed)));
                                // NORMAL and NO_GPS use the normal background; any other state
                                // uses the no-GPRS one.
                                if (stateView.getStateType() != CarState.NORMAL && stateView.getStateType() != CarState.NO_GPS) {
                                    mSpeedLayout.setBackgroundResource(R.drawable.car_speed_bg_no_gprs);
                                } else {
                                    mSpeedLayout.setBackgroundResource(R.drawable.car_speed_bg_normal);
                                }
                                // Leaves the switch with the speed layout shown; every other path
                                // reaches the hide below.
                                break;
                            }
                        }
                        ViewUtils.gone(mCarSpeedMainLayout);
                        break;
                    case 2:
                        ViewUtils.gone(mAvatarMainLayout, mCarSpeedMainLayout);
                        if ("2".equals(member.mtype)) {
                            // Car markers use popup 2 and person markers popup 1.
                            mTeamMapPopView2.setPopView(mapMarker);
                        } else {
                            mTeamMapPopView1.setPopView(mapMarker);
                        }
                        break;
                }
                updateOverlayMaker(mapMarker, mMemberInfoView);
            }
        }
    }

    private void updateOverlayMaker(KartorMapMarker overlayItem, View newMarker) {
        overlayItem.setMarkerView(newMarker);
        mMapManager.updateOverlayItem(overlayItem);
    }

    /**
     * Two passes over copies of the key sets, so entries can be removed while iterating. Markers
     * of members who quit or are absent from the new list are removed with their state views;
     * markers that stay but lack a usable position have only their map overlay removed and keep
     * their entry in mMapMarkers.
     */
    private void resetDataList(Map<String, Member> markerListData) {
        ArrayList<String> mIdlist = new ArrayList<String>(mMapMarkers.keySet());


        for (String mid : mIdlist) {
            if (MyTextUtils.isNotEmpty(mid)) {
                // A quit member is removed even if the list still contains it.
                if (mDataController.isQuitMember(mid) || !markerListData.containsKey(mid)) {
                    mMapMarkers.remove(mid); // 移除当前成员的Marker
                    mMapManager.clearMapMarkers(mid);
                    removeStateView(mid);
                } else {
                    Member m = mDataController.getMemberForId(mid);
                    // For a car-driven person the overlay is removed when the car has no positive
                    // position.
                    if (m != null && "1".equals(m.mtype) &&
                            "2".equals(m.show_type)) {
                        Member c = mDataController.getCarMemberInfo(m.mid);
                        if (c == null || c.lat <= 0 || c.lng <= 0) {
                            mMapManager.clearMapMarkers(m.mid);
                        }
                    } else if ("2".equals(m.mtype)) {
                        if (m == null || m.lat <= 0 || m.lng <= 0) {
                            mMapManager.clearMapMarkers(m.mid);
                        }
                    } else if ("1".equals(m.mtype) &&
                            "3".equals(m.show_type)) {
                        // For a two-way person, the car's and the person's overlays are each
                        // removed when their own position is not positive.
                        Member c = mDataController.getCarMemberInfo(m.mid);
                        if (c != null && (c.lat <= 0 || c.lng <= 0)) {
                            mMapManager.clearMapMarkers(c.mid);
                        }
                        if (m == null || m.lat <= 0 || m.lng <= 0) {
                            mMapManager.clearMapMarkers(m.mid);
                        }
                    }
                }
            }
        }

        Member m;
        ArrayList<String> idlist = new ArrayList<String>(mMemberStates.keySet());
        for (String mid : idlist) {
            // Second pass over states: car states are kept but reset to 0, person states are
            // removed, and any popup open for them is closed first.
            if (MyTextUtils.isNotEmpty(mid) && (mDataController.isQuitMember(mid) || !markerListData.containsKey(mid))) {
                m = mDataController.getMemberForId(mid);
                if (m != null) {
                    if ("2".equals(m.mtype)) {
                        if (2 == mMemberStates.get(mid).type) {
                            mTeamMapPopView2.clearMarker();
                        }
                        mMemberStates.get(mid).type = 0;
                    } else {
                        // 用户类型为成员
                        if (2 == mMemberStates.get(mid).type) {
                            mTeamMapPopView1.clearMarker();
                        }
                        mMemberStates.remove(mid);
                    }
                }
            }
        }
    }

    private void removeStateView(String memberId) {
        // Detaches the state view from the map view before forgetting it, so it does not stay on
        // screen.
        if (mStateViewMap.containsKey(memberId)) {
            mMapManager.getMapView().removeView(mStateViewMap.get(memberId));
            mStateViewMap.remove(memberId);
        }
    }

    /**
     * @param pointList 轨迹数据集合
     */
    private void drawTraceLine(ArrayList<TracePoint> pointList) {
        // A null or empty list leaves the current line, start marker and mTraceLastPoint
        // unchanged. A list without a valid point clears the line and start marker.
        if (pointList != null && pointList.size() > 0) {
            int count = pointList.size();
            tracePoints.clear();
            TracePoint point;
            KartorMapLatLng pointGp;

            boolean isTraceLastPointUpdated = false;
            for (int i = 0; i < count; i++) {
                point = pointList.get(i);
                // Only points with latitude and longitude above 1 are kept, and each is converted
                // in place by coordinateFromWgs84ToBaidu before use.
                if (point != null && point.lat > 1 && point.lng > 1) {
                    pointGp = new KartorMapLatLng(point.lat, point.lng);
                    KartorMapUtils.coordinateFromWgs84ToBaidu(pointGp);
                    // Only the final element can set the last point. Example: if the last element
                    // is invalid, mTraceLastPoint becomes null and the head car falls back to its
                    // reported position.
                    if (i == count - 1) {
                        // 最后一个点
                        mTraceLastPoint = pointGp;
                        isTraceLastPointUpdated = true;
                    }
                    tracePoints.add(pointGp);
                }
            }

            if (!isTraceLastPointUpdated) {
                mTraceLastPoint = null;
            }
            if (tracePoints.isEmpty()) {
                clearLineAndA();
                return;
            }

            // The start icon is loaded once and reused.
            if (myBeginIcon == null) {
                myBeginIcon = mActivity.getResources().getDrawable(R.drawable.a_icon);
            }

            if (mStartLocationOverlayItem == null) {
                mStartLocationOverlayItem = new KartorMapMarker();
                mStartLocationOverlayItem.setMarkerDrawable(myBeginIcon);
                // Anchors the icon's bottom edge on the first trace point.
                mStartLocationOverlayItem.setAnchorY(1);
                mStartLocationOverlayItem.setType(MARKER_TYPE_START);
            }

            mStartLocationOverlayItem.setLatLng(tracePoints.get(0));
            mMapManager.updateOverlayItem(mStartLocationOverlayItem);

            // The old line is removed before drawing, so only one trace is on the map.
            mMapManager.clearLine();
            mMapManager.drawLine(new KartorMapLineOptions().points(tracePoints));
        }
    }

    /**
     * Sets the car icon, rotated by head: the appearance image for a NORMAL car, otherwise the
     * unavailable image, with the stop overlay for NO_FIRE. When the loader returns null at once,
     * a rotated default car icon is shown, and the listener swaps in the loaded bitmap once it
     * arrives.
     */
    private void setCarMarker(final TeamCarStateView stateView, String carId, final float head, final ImageView teamMemberIcon) {
        if (stateView.getStateType() == CarState.NORMAL) {
            //常规状态
            Bitmap carBitmap = CarAppearanceImageLoader.getInstance().loadImage(mLoadContext, carId, new CarAppearanceImageLoader.ServerLoadListener() {
                @Override
                public void onComplete(String carId, Bitmap bitmap) {
                    if (null != bitmap) {
                        BitmapDrawable drawable = ImageUtils.rotateImage(mActivity, bitmap, head);
                        teamMemberIcon.setImageBitmap(drawable.getBitmap());
                    }
                }
            });

            if (null == carBitmap) {
                BitmapDrawable drawable = (BitmapDrawable) ImageUtils.rotateImage(mActivity.getResources(), R.drawable.default_car_icon, head);
                teamMemberIcon.setImageBitmap(drawable.getBitmap());
            }
        } else {
            // 非常规状态
            Bitmap carBitmapUnavailable = CarAppearanceImageLoader.getInstance().loadStatusImage(CarAppearanceImageLoader.ImageStatus.UNAVAILABLE, mLoadContext, carId, new CarAppearanceImageLoader.ServerLoadListener() {
                @Override
                public void onComplete(String carId, Bitmap bitmap) {
                    if (null != bitmap) {
                        BitmapDrawable drawable;
                        // The state is read again when the image arrives, so the overlay reflects
                        // the state at that moment.
                        if (stateView.getStateType() == CarState.NO_FIRE) {
                            drawable = ImageUtils.carOverLay(mActivity, bitmap, R.drawable.car_stop_ico, head);
                        } else {
                            drawable = ImageUtils.rotateImage(mActivity, bitmap, head);
                        }
                        teamMemberIcon.setImageBitmap(drawable.getBitmap());
                    }
                }
            });

            if (null == carBitmapUnavailable) {
                BitmapDrawable carMaker;
                if (stateView.getStateType() == CarState.NO_FIRE) {
                    carMaker = ImageUtils.carOverLay(mActivity, R.drawable.default_car_icon, R.drawable.car_stop_ico, head);
                } else {
                    carMaker = (BitmapDrawable) ImageUtils.rotateImage(mActivity.getResources(), R.drawable.default_car_icon, head);
                }
                teamMemberIcon.setImageBitmap(carMaker.getBitmap());
            }
        }
    }

    /**
     * Returns true when no state exists or isChanged reports a different show type, and false only
     * for an existing unchanged state. On a change, an open popup is closed, and with isDelete the
     * old state is removed so the caller builds a new one.
     */
    private boolean isNewMember(String memberId, String type, boolean isDelete) {
        if (mMemberStates.containsKey(memberId)) {
            TeamMemberState memberState = mMemberStates.get(memberId);
            if (memberState.isChanged(type)) {
                if (2 == memberState.type) {
                    if (mTeamMapPopView1 != null) {
                        mTeamMapPopView1.clearMarker();
                    }
                    if (mTeamMapPopView2 != null) {
                        mTeamMapPopView2.clearMarker();
                    }
                }
                if (isDelete) {
                    mMemberStates.remove(memberId);
                }
            } else {
                return false;
            }
        }
        return true;
    }


    public void resetStatusIsFrame() {
        // Makes the next refresh frame the map again through firstOpen.
        isFirst = true;
    }

    /**
     * Pauses every car state view and removes all markers from the map and from mMapMarkers;
     * states are kept, so the next refresh recreates markers with their previous display states.
     */
    public void pause() {
        for (TeamCarStateView stateView : mCarStateViewMap.values()) {
            if (stateView != null) {
                stateView.pause();
            }
        }
        mMapMarkers.clear();
        mMapManager.clearMapMarkers();
    }

    public void destroy() {
        // Releases the route search; route planning needs a new controller afterwards.
        if (mKartorSearch != null) {
            mKartorSearch.destroy();
            mKartorSearch = null;
        }
    }

    /**
     * Plans a route or starts navigation from the user's marker to the given marker. A two-way
     * user whose car marker exists picks the start in a dialog: the negative button picks the car,
     * any other the phone. Without a member or user marker only a toast is shown.
     */
    public void setStartPosition(String userId, final KartorMapMarker marker, final boolean isNavigation,
                                 final TeamMapFragment.DialogDismissCallBack callBack) {
        final Member member = mDataController.getMemberForId(userId);

        if (member == null || mMapMarkers.get(userId) == null) {
            ToastUtils.show(mActivity, mActivity.getString(R.string.poi_failure));
        } else {
            final KartorMapMarker myMarker = mMapMarkers.get(userId);
            final KartorMapLatLng startLatLng = myMarker.getLatLng();
            final Member carMember = mDataController.getCarMemberInfo(userId);

            if ("3".equals(member.show_type) && carMember != null) {
                final KartorMapMarker carMarker = mMapMarkers.get(carMember.mid);
                if (carMarker != null) {
                    DialogUtils.showPositionSelectDialog(mActivity, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            KartorMapLatLng lng = DialogInterface.BUTTON_NEGATIVE == which ?
                                    carMarker.getLatLng() : myMarker.getLatLng();
                            setRoutePlanOrNav(isNavigation, lng, marker.getLatLng(), callBack);
                        }
                    });
                    return;
                }
            }

            setRoutePlanOrNav(isNavigation, startLatLng, marker.getLatLng(), callBack);
        }
    }

    private void setRoutePlanOrNav(boolean isNavigation, KartorMapLatLng sLatLng, KartorMapLatLng eLatLng,
                                   TeamMapFragment.DialogDismissCallBack callBack) {
        // Navigation waits for a confirmation dialog; route planning starts at once and dismisses
        // the caller's dialog straight away.
        if (isNavigation) {
            showNavDialog(sLatLng, eLatLng, callBack);
        } else {
            getRoutePlanForLocaltion(sLatLng, eLatLng);
            if (callBack != null) {
                callBack.dismiss();
            }
        }
    }

    private void showNavDialog(final KartorMapLatLng startLatLng, final KartorMapLatLng endLatLng,
                               final TeamMapFragment.DialogDismissCallBack callBack) {
        DialogUtils.showAlertDialogChoose(mActivity, mActivity.getResources().getString(R.string.tip),
                mActivity.getResources().getString(R.string.team_navigation_prompt),
                mActivity. getResources().getString(R.string.cancle),
                mActivity. getResources().getString(R.string.navigation),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // -2 is DialogInterface.BUTTON_NEGATIVE; only that button starts
                        // navigation and dismisses the caller's dialog, and any other button just
                        // closes this one.
                        if (which == -2) {
                            navigationForLocaltion(startLatLng, endLatLng);
                            if (callBack != null) {
                                callBack.dismiss();
                            }
                        }
                    }
                });
    }

    // 请求导航路径规划
    private void getRoutePlanForLocaltion(KartorMapLatLng startLatLng, KartorMapLatLng endLatLng) {
        // Requests a route with the DIS_FIRST policy; the result arrives in the listener set in
        // init, which draws the line, and a false return from the request shows a failure toast.
        if (startLatLng != null && endLatLng != null) {
            RoutePlanOption option = new RoutePlanOption();
            option.setFrom(startLatLng);
            option.setTo(endLatLng);
            option.setPolicy(RoutePlanOption.ROUTE_PLAN_POLICY_DIS_FIRST);
            boolean ret = mKartorSearch.requestRoutePlan(option);
            if (!ret) {
                ToastUtils.show(mActivity, mActivity.getString(R.string.route_plan_failed));
            }
        } else {
            ToastUtils.show(mActivity, mActivity.getString(R.string.poi_failure));
        }
    }

    // 导航
    private void navigationForLocaltion(KartorMapLatLng startLatLng, KartorMapLatLng endLatLng) {
        // Logs the event, stores the endpoints only when both exist, then starts navigation with
        // whatever points were given.
        StatisticsUtils.onEvent(mActivity, "details_here");
        if (startLatLng != null && endLatLng != null) {
            mDataController.setNavLocLatLng(startLatLng, endLatLng);
        }
        KartorMapNavigation.startBaiduNavi(mActivity, startLatLng, endLatLng);
    }

    /**
     * Callback used by firstOpen to remove the screen mask once the first framing is done.
     */
    public interface MapControlListener {
        void hiddenMask();
    }
}
