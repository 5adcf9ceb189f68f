/*
 * Keeps the latest team data of one circle and refreshes it by polling the server. Each answer is
 * compared with the previous one to find members who quit and people who joined, and it ends
 * polling when the team's end time has passed. The listener is told to clear its mask, then either
 * that the team ended or that new data and newly joined people are there. The getters derive the
 * map view from the stored data: which members get markers, where each person is, who the head is
 * and which car's trace to draw. Polling runs on the main looper between startUpdateTeamData and
 * stopUpdateTeamData.
 */
package cn.obnotra.iov.app.home.team;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.obnotra.iov.app.bmap.KartorMapManager;
import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.data.database.DbHelperCircleTeam;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.entity.PassPointResJo;
import cn.obnotra.iov.app.webapi.task.GetGroupTeamMemberListTask;
import cn.obnotra.iov.app.webapi.task.GetGroupTeamMemberListTask.ResJO.Config;
import cn.obnotra.iov.app.webapi.task.GetGroupTeamMemberListTask.ResJO.Member;
import cn.obnotra.iov.app.webapi.task.GetGroupTeamMemberListTask.ResJO.TracePoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The state of one circle's team trip on the map: it polls the team's members, positions, pass
 * points and the tracked car's trace, and tells the listener about each update, newly joined
 * members and the end of the team.
 */
public class CircleTeamDataController {
    /**
     * Milliseconds between two polls.
     */
    private static final long UPDATE_INTERVAL = 5000;
    /**
     * A member whose mtype equals this value counts as a car; every other member counts as a
     * person.
     */
    private static final String MTYPE_CAR = "2";
    /**
     * A non-car member whose role equals this value is the head.
     */
    private static final String ROLE_HEAD = "2";
    /**
     * A person with this show_type is placed on the map by their car; SHOW_TYPE_BOTH shows the
     * person and the car. Any other value shows the person alone (see getMapMarkerData).
     */
    private static final String SHOW_TYPE_CAR = "2";
    private static final String SHOW_TYPE_BOTH = "3";

    private final Activity mActivity;
    private final String mGroupId;
    /**
     * Bound to the main looper, so every scheduled poll starts on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private DataListener mDataListener;
    /**
     * The result of the latest accepted poll, null until the first one. The getters fall back to
     * empty lists, a default Config, 0 or null while it is null.
     */
    private GetGroupTeamMemberListTask.ResJO.Result mTeamData;
    /**
     * Ids are only ever added here, so a member stays reported as quit even if they appear in a
     * later poll again.
     */
    private final Set<String> mQuitMemberIds = new HashSet<String>();
    private boolean mIsNeedTrack;
    /**
     * Sent with each poll only while mIsNeedTrack is true; it stays set even after tracking is
     * switched off.
     */
    private String mTrackCarId;
    /**
     * Guards both the scheduling of the next poll and the acceptance of answers, so clearing it
     * ends the polling chain.
     */
    private boolean mIsUpdating;
    private ArrayList<KartorMapLatLng> mNavLocLatLng;

    private final Runnable mUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            loadTeamData();
        }
    };

    public interface DataListener {
        void onDataUpdate();

        void onNewUserJoin(ArrayList<Member> joinDatas);

        void onTeamEnd();

        void clearMask();
    }

    /**
     * Nothing is loaded until startUpdateTeamData is called.
     */
    public CircleTeamDataController(Activity activity, String groupId, KartorMapManager mapManager,
                                    boolean isNeedTrack) {
        mActivity = activity;
        mGroupId = groupId;
        mIsNeedTrack = isNeedTrack;
    }

    public void setDataListener(DataListener listener) {
        mDataListener = listener;
    }

    public void startUpdateTeamData() {
        mIsUpdating = true;
        // Removing any pending run first keeps a restart from starting a second chain of delayed
        // polls next to the first one.
        mHandler.removeCallbacks(mUpdateRunnable);
        loadTeamData();
    }

    public void stopUpdateTeamData() {
        mIsUpdating = false;
        // A request already in flight can still answer, but its scheduleNext sees mIsUpdating
        // false and posts nothing.
        mHandler.removeCallbacks(mUpdateRunnable);
    }

    /**
     * Starts tracking the car: the next poll brings its trace, then the controller redraws.
     */
    public void reloadTeamMemberList(final TeamMapMarkerController controller, String carId) {
        mTrackCarId = carId;
        mIsNeedTrack = true;
        // This is a one-off request outside the poll chain. Its result replaces mTeamData directly
        // without going through onNewData, so it reports no quit or joined members and does not
        // notify the listener. The next poll compares against this result. Failures are ignored.
        GroupWebService.getInstance().getGroupTeamMemberList(mGroupId, mTrackCarId, new MyAppServerGetTaskCallback<GetGroupTeamMemberListTask.QueryParams, GetGroupTeamMemberListTask.ResJO>() {
            @Override
            public void onSuccess(GetGroupTeamMemberListTask.QueryParams q, Void body, GetGroupTeamMemberListTask.ResJO resJO) {
                if (resJO.result != null) {
                    mTeamData = resJO.result;
                    controller.setMapMarker();
                }
            }

            @Override
            public void onFailure(GetGroupTeamMemberListTask.QueryParams q, Void body, GetGroupTeamMemberListTask.ResJO resJO) {
            }

            @Override
            public void onError(Throwable error) {
            }
        });
    }

    private void loadTeamData() {
        // The car id goes along only while tracking, so the trace comes back only then.
        GroupWebService.getInstance().getGroupTeamMemberList(mGroupId, mIsNeedTrack ? mTrackCarId : null, new MyAppServerGetTaskCallback<GetGroupTeamMemberListTask.QueryParams, GetGroupTeamMemberListTask.ResJO>() {
            @Override
            public void onSuccess(GetGroupTeamMemberListTask.QueryParams q, Void body, GetGroupTeamMemberListTask.ResJO resJO) {
                if (resJO.result != null) {
                    onNewData(resJO.result);
                }
                // Every outcome schedules the next poll, so errors do not break the chain. The gap
                // is UPDATE_INTERVAL after each answer, which makes the period 5000 ms plus the
                // response time.
                scheduleNext();
            }

            @Override
            public void onFailure(GetGroupTeamMemberListTask.QueryParams q, Void body, GetGroupTeamMemberListTask.ResJO resJO) {
                scheduleNext();
            }

            @Override
            public void onError(Throwable error) {
                scheduleNext();
            }

            @Override
            public boolean acceptResp() {
                // Refuses answers after stopUpdateTeamData or once the activity is finishing.
                return mIsUpdating && !mActivity.isFinishing();
            }
        });
    }

    private void scheduleNext() {
        if (mIsUpdating) {
            mHandler.postDelayed(mUpdateRunnable, UPDATE_INTERVAL);
        }
    }

    /**
     * Members of the old data missing from the new one have quit; people new to a loaded team
     * have joined. A team whose end has passed ends the polling.
     */
    private void onNewData(GetGroupTeamMemberListTask.ResJO.Result data) {
        // Worked example: old member ids {a, b, c} and new ids {b, c, d}, where d is a person.
        // Then a is added to the quit set and d is reported as joined. On the first load, old is
        // null, so nobody is reported as joined.
        GetGroupTeamMemberListTask.ResJO.Result old = mTeamData;
        mTeamData = data;
        ArrayList<Member> joined = new ArrayList<Member>();
        if (old != null && old.members != null) {
            Set<String> newIds = new HashSet<String>();
            for (Member m : members()) {
                newIds.add(m.mid);
            }
            Set<String> oldIds = new HashSet<String>();
            for (Member m : old.members) {
                oldIds.add(m.mid);
                if (!newIds.contains(m.mid)) {
                    mQuitMemberIds.add(m.mid);
                }
            }
            for (Member m : members()) {
                // Cars are never reported as joined; only people are.
                if (!oldIds.contains(m.mid) && !MTYPE_CAR.equals(m.mtype)) {
                    joined.add(m);
                }
            }
        }
        // Without a listener the new data is still stored, but the end check does not run and
        // polling is not stopped.
        if (mDataListener == null) {
            return;
        }
        mDataListener.clearMask();
        // This reads the end from the data just stored. When the team is over, polling stops
        // before onTeamEnd, and neither onDataUpdate nor onNewUserJoin is called.
        if (!isTeamOngoing()) {
            stopUpdateTeamData();
            mDataListener.onTeamEnd();
            return;
        }
        mDataListener.onDataUpdate();
        mDataListener.onNewUserJoin(joined);
    }

    /**
     * Returns the stored list itself, not a copy, when there is data; otherwise it returns a fresh
     * empty list.
     */
    private ArrayList<Member> members() {
        if (mTeamData == null || mTeamData.members == null) {
            return new ArrayList<Member>();
        }
        return mTeamData.members;
    }

    public GetGroupTeamMemberListTask.ResJO.Result getNewTeamData() {
        return mTeamData;
    }

    public ArrayList<Member> getCarMembersData() {
        ArrayList<Member> cars = new ArrayList<Member>();
        for (Member m : members()) {
            if (MTYPE_CAR.equals(m.mtype)) {
                cars.add(m);
            }
        }
        return cars;
    }

    /**
     * The people of the team (cars left out).
     */
    public ArrayList<Member> getJoinMembersData() {
        ArrayList<Member> people = new ArrayList<Member>();
        for (Member m : members()) {
            if (!MTYPE_CAR.equals(m.mtype)) {
                people.add(m);
            }
        }
        return people;
    }

    public Config getConfig() {
        if (mTeamData == null || mTeamData.config == null) {
            return new Config();
        }
        return mTeamData.config;
    }

    public ArrayList<String> getConfigPrompts() {
        if (mTeamData == null || mTeamData.prompts == null) {
            return new ArrayList<String>();
        }
        return mTeamData.prompts;
    }

    /**
     * A null or unknown memberId gives null; members without an id never match.
     */
    public Member getMemberForId(String memberId) {
        for (Member m : members()) {
            if (m.mid != null && m.mid.equals(memberId)) {
                return m;
            }
        }
        return null;
    }

    /**
     * The car the person brought into the team, or null.
     */
    public Member getCarMemberInfo(String userId) {
        // Returns the first car member whose owner equals userId.
        for (Member m : members()) {
            if (MTYPE_CAR.equals(m.mtype) && m.owner != null && m.owner.equals(userId)) {
                return m;
            }
        }
        return null;
    }

    public Member getHeadMember() {
        for (Member m : members()) {
            // The first person with the head role wins; a car with that role is skipped.
            if (ROLE_HEAD.equals(m.role) && !MTYPE_CAR.equals(m.mtype)) {
                return m;
            }
        }
        return null;
    }

    public String getHeadMemberId() {
        Member head = getHeadMember();
        return head == null ? null : head.mid;
    }

    public String getHeadSign() {
        return mTeamData == null ? null : mTeamData.head_sign;
    }

    public boolean isHeadUser(String userId) {
        String headId = getHeadMemberId();
        return headId != null && headId.equals(userId);
    }

    public boolean isQuitMember(String memberId) {
        return mQuitMemberIds.contains(memberId);
    }

    /**
     * The user takes part without a car.
     */
    public boolean isOnlyPersonMode(String userId) {
        // Also true while no data has been loaded, since no car can be found then.
        return getCarMemberInfo(userId) == null;
    }

    /**
     * The user's position comes from the car.
     */
    public boolean isCarMode(String userId) {
        Member member = getMemberForId(userId);
        return member != null && SHOW_TYPE_CAR.equals(member.show_type);
    }

    public void setMyselfShowType(String showType) {
        // Only the local copy changes. The next accepted poll replaces mTeamData, and with it this
        // show_type.
        Member member = getMemberForId(AppHelper.getInstance().getUserId());
        if (member != null) {
            member.show_type = showType;
        }
    }

    /**
     * Where a member is: for a person located by the car, the car's position.
     */
    public KartorMapLatLng getUserCurrentLocation(String memberId) {
        Member member = getMemberForId(memberId);
        if (member == null) {
            return null;
        }
        // When the person is shown by their car but has no car member, their own position is used
        // instead.
        if (SHOW_TYPE_CAR.equals(member.show_type)) {
            Member car = getCarMemberInfo(memberId);
            if (car != null) {
                return car.getLatLng();
            }
        }
        return member.getLatLng();
    }

    /**
     * The positions of everyone and every car with a fix, by member id.
     */
    public HashMap<String, KartorMapLatLng> getMemberLatLng() {
        HashMap<String, KartorMapLatLng> map = new HashMap<String, KartorMapLatLng>();
        for (Member m : getMapMarkerData().values()) {
            // Only members with both coordinates above 0 are kept, so a member at 0/0 gets no
            // entry.
            if (m.lat > 0 && m.lng > 0) {
                map.put(m.mid, m.getLatLng());
            }
        }
        return map;
    }

    /**
     * The members that get a marker: people located by their phone, cars of people located by
     * their car, and both for people sharing both.
     */
    public Map<String, Member> getMapMarkerData() {
        // The linked map keeps the server's member order for the markers. For example, person P
        // with show_type "2" and car C: C gets a marker and P does not. With "3" both get one;
        // with any other value P gets one and C does not. A car whose owner is not in the list
        // gets no marker.
        LinkedHashMap<String, Member> map = new LinkedHashMap<String, Member>();
        for (Member m : members()) {
            if (MTYPE_CAR.equals(m.mtype)) {
                Member owner = getMemberForId(m.owner);
                if (owner != null && (SHOW_TYPE_CAR.equals(owner.show_type) || SHOW_TYPE_BOTH.equals(owner.show_type))) {
                    map.put(m.mid, m);
                }
            } else if (!SHOW_TYPE_CAR.equals(m.show_type)) {
                map.put(m.mid, m);
            }
        }
        return map;
    }

    public Map<String, PassPointResJo> getPassPoints() {
        if (mTeamData == null || mTeamData.points == null) {
            return new HashMap<String, PassPointResJo>();
        }
        return mTeamData.points;
    }

    public long getTeamStartTime() {
        return mTeamData == null ? 0 : mTeamData.start;
    }

    /**
     * Seconds; before the first poll, the end saved for the circle.
     */
    public long getTeamEndTime() {
        if (mTeamData == null) {
            // Before the first poll, the end saved for this circle is used, so isTeamOngoing can
            // answer before any data arrives.
            return AppHelper.getInstance().getCircleTeamData().getCircleTeamInfo(mGroupId).teamEndTime;
        }
        return mTeamData.end;
    }

    public void saveCircleTeamEndTime(String groupId, long endTime) {
        // Saves for the groupId given, which need not be this controller's mGroupId.
        DbHelperCircleTeam.saveCircleTeamEndTime(groupId, endTime);
    }

    public boolean isTeamOngoing() {
        // Both sides are whole seconds. For example, with now at 12,500 ms (12 s), an end of 13 is
        // ongoing and an end of 12 is not.
        return getTeamEndTime() > System.currentTimeMillis() / 1000;
    }

    public ArrayList<KartorMapLatLng> getNavLocLatLng() {
        // Null until setNavLocLatLng has been called.
        return mNavLocLatLng;
    }

    public void setNavLocLatLng(KartorMapLatLng start, KartorMapLatLng end) {
        // Always a two-element list, start first and end second.
        mNavLocLatLng = new ArrayList<KartorMapLatLng>();
        mNavLocLatLng.add(start);
        mNavLocLatLng.add(end);
    }

    public boolean getIsNeedTrack() {
        return mIsNeedTrack;
    }

    public void setIsNeedTrack(boolean isNeedTrack) {
        mIsNeedTrack = isNeedTrack;
    }

    /**
     * The car whose trace is drawn: the one picked last, else the head's car.
     */
    public Member getTrackCarMember() {
        // A car picked through reloadTeamMemberList wins over the head's car, even after tracking
        // is switched off.
        if (mTrackCarId != null) {
            return getMemberForId(mTrackCarId);
        }
        String headId = getHeadMemberId();
        return headId == null ? null : getCarMemberInfo(headId);
    }

    public boolean isTrackCar(String carId) {
        Member car = getTrackCarMember();
        return car != null && car.mid.equals(carId);
    }

    public ArrayList<TracePoint> getHeadCarTraceData() {
        // The server sends a trace only when a car id went with the request, so this is empty
        // while not tracking.
        if (mTeamData == null || mTeamData.trace == null) {
            return new ArrayList<TracePoint>();
        }
        return mTeamData.trace;
    }

    public void clearCarTrace() {
        if (mTeamData != null) {
            // Only the stored copy is dropped; the next poll brings a new trace if tracking is
            // still on.
            mTeamData.trace = null;
        }
    }
}
