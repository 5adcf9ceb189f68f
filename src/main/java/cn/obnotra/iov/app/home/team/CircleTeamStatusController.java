/*
 * Polls the circle's team every ten seconds while started and reports to the listener whether the
 * team runs, how many people are in it, whether the user is one of them, and the team's start and
 * end. Each answer's end is first saved for the circle, and the running check then reads that
 * saved end. Polling stops by itself once the end has passed. No car id is sent, so the answers
 * carry no trace.
 */
package cn.obnotra.iov.app.home.team;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.obnotra.iov.app.data.database.DbHelperCircleTeam;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupTeamMemberListTask;
import cn.obnotra.iov.app.webapi.task.GetGroupTeamMemberListTask.ResJO.Member;

/**
 * The team status a circle's chat shows: whether a team runs, how many people share their
 * positions in it and whether the user is one of them. It polls the team while started and
 * keeps the circle's saved end in step.
 */
public class CircleTeamStatusController {
    /**
     * Milliseconds between two polls.
     */
    private static final long UPDATE_INTERVAL = 10 * 1000;

    private final Activity mActivity;
    private final String mGroupId;
    /**
     * Bound to the main looper, so scheduled polls start on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private DataListener mDataListener;
    /**
     * Guards the scheduling of the next poll and the acceptance of answers.
     */
    private boolean mIsUpdating;

    private final Runnable mUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            loadStatus();
        }
    };

    public interface DataListener {
        void onStatusUpdate(boolean isTeaming, int memberCount, boolean isSharingOnGroupMap,
                            long shareStartTime, long shareEndTime);
    }

    public CircleTeamStatusController(Activity activity, String groupId) {
        mActivity = activity;
        mGroupId = groupId;
    }

    public void setDataListener(DataListener listener) {
        mDataListener = listener;
    }

    /**
     * Whether the circle's saved team end lies ahead.
     */
    public boolean isTeamOngoing() {
        // Both sides are whole seconds; the saved end is the one stored from the latest answer.
        return AppHelper.getInstance().getCircleTeamData().getCircleTeamInfo(mGroupId).teamEndTime
                > System.currentTimeMillis() / 1000;
    }

    public void startUpdateTeamData() {
        mIsUpdating = true;
        // Removing a pending run first keeps a restart from leaving two chains of delayed polls.
        mHandler.removeCallbacks(mUpdateRunnable);
        loadStatus();
    }

    public void stopUpdateTeamData() {
        mIsUpdating = false;
        mHandler.removeCallbacks(mUpdateRunnable);
    }

    private void loadStatus() {
        GroupWebService.getInstance().getGroupTeamMemberList(mGroupId, null,
                new MyAppServerGetTaskCallback<GetGroupTeamMemberListTask.QueryParams, GetGroupTeamMemberListTask.ResJO>() {
                    @Override
                    public void onSuccess(GetGroupTeamMemberListTask.QueryParams queryParams, Void body,
                                          GetGroupTeamMemberListTask.ResJO resJO) {
                        if (resJO.result != null) {
                            onStatus(resJO.result);
                        }
                        // Every outcome schedules the next poll, so a failed request only delays
                        // the status by one interval.
                        scheduleNext();
                    }

                    @Override
                    public void onFailure(GetGroupTeamMemberListTask.QueryParams queryParams, Void body,
                                          GetGroupTeamMemberListTask.ResJO resJO) {
                        scheduleNext();
                    }

                    @Override
                    public void onError(Throwable error) {
                        scheduleNext();
                    }

                    @Override
                    public boolean acceptResp() {
                        // Refuses answers after stopUpdateTeamData or once the activity is
                        // finishing.
                        return mIsUpdating && !mActivity.isFinishing();
                    }
                });
    }

    private void scheduleNext() {
        if (mIsUpdating) {
            mHandler.postDelayed(mUpdateRunnable, UPDATE_INTERVAL);
        }
    }

    private void onStatus(GetGroupTeamMemberListTask.ResJO.Result result) {
        // The end is saved before isTeamOngoing runs, because that check reads the saved value
        // rather than this result.
        DbHelperCircleTeam.saveCircleTeamEndTime(mGroupId, result.end);
        int people = 0;
        boolean isSharing = false;
        String userId = AppHelper.getInstance().getUserId();
        if (result.members != null) {
            for (Member member : result.members) {
                // Members whose mtype is "2" are left out of the count. For example, members
                // [self, v, a "2" member] give people 2 and isSharing true.
                if (!"2".equals(member.mtype)) {
                    people++;
                    if (userId.equals(member.mid)) {
                        isSharing = true;
                    }
                }
            }
        }
        boolean isTeaming = isTeamOngoing();
        // When the team is over, polling stops, but the listener still gets this last status with
        // isTeaming false.
        if (!isTeaming) {
            stopUpdateTeamData();
        }
        if (mDataListener != null) {
            mDataListener.onStatusUpdate(isTeaming, people, isSharing, result.start, result.end);
        }
    }
}
