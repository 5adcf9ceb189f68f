/*
 * Starts location sharing for a circle from a screen. createOrJoinLS shows a blocking dialog, then
 * reads the team end saved locally for the circle and either joins the running team or asks the
 * server to create one. Both paths end in openMap on success, which saves the end the server
 * returned and, on the circle chat screen, switches to the map. Any failure dismisses the dialog
 * and shows a toast. All calls made through one instance share its one BlockDialog.
 */
package cn.obnotra.iov.app.home.team.util;

import android.app.Activity;

import cn.obnotra.iov.app.chat.CircleChatActivity;
import cn.obnotra.iov.app.data.database.DbHelperCircleTeam;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.TeamCreateTask;
import cn.obnotra.iov.app.webapi.task.TeamJoinTask;
import cn.mitenix.kartor3.R;

/**
 * Location sharing (LS) of a circle: joins the circle's running team, or starts one when none
 * runs, saves the team's end for the circle and opens the team map.
 */
public class GroupRelativeLSUtil {
    /**
     * Seconds a newly started team runs.
     */
    private static final long DEFAULT_TEAM_TIME = 2 * 60 * 60;

    public enum ActionType {
        /**
         * Create the team or join it, then open the map.
         */
        CREATE_JOIN_OPEN
    }

    /**
     * Shown at the start of createOrJoinLS and dismissed on every answer path: by openMap on
     * success, and directly or through onFail on failure and error.
     */
    private final BlockDialog mBlockDialog;

    public GroupRelativeLSUtil(Activity activity) {
        mBlockDialog = new BlockDialog(activity);
    }

    /**
     * The choice between join and create rests on the team end saved locally, not on a fresh
     * server answer. For example, a saved end of 1000 with the clock at 900 joins, while an end of
     * 0 or one already past creates.
     */
    public void createOrJoinLS(final Activity activity, final String groupId, ActionType actionType) {
        mBlockDialog.show();
        // Both sides are epoch seconds, so currentTimeMillis is divided by 1000 to match the saved
        // end.
        if (AppHelper.getInstance().getCircleTeamData().getCircleTeamInfo(groupId).teamEndTime
                > System.currentTimeMillis() / 1000) {
            GroupWebService.getInstance().joinTeam(groupId,
                    new MyAppServerTaskCallback<TeamJoinTask.QueryParams, TeamJoinTask.BodyJO, TeamJoinTask.ResJO>() {
                        @Override
                        public void onSuccess(TeamJoinTask.QueryParams queryParams, TeamJoinTask.BodyJO bodyJO, TeamJoinTask.ResJO resJO) {
                            // The join answer carries the team's end, which openMap saves so that
                            // the next call joins again while that end lies ahead.
                            openMap(activity, groupId, resJO.result.end);
                        }

                        @Override
                        public void onFailure(TeamJoinTask.QueryParams queryParams, TeamJoinTask.BodyJO bodyJO, TeamJoinTask.ResJO resJO) {
                            mBlockDialog.dismiss();
                            ToastUtils.showFailure(activity, resJO);
                        }

                        @Override
                        public void onError(Throwable error) {
                            // onFailure shows the server's message, while onError shows the
                            // generic text through onFail; both dismiss the dialog.
                            onFail(activity);
                        }

                        @Override
                        public boolean acceptResp() {
                            return !activity.isFinishing();
                        }
                    });
        } else {
            // DEFAULT_TEAM_TIME, two hours in seconds, is the length asked for; openMap saves the
            // end the server returns, not now plus two hours.
            GroupWebService.getInstance().createTeam(groupId, DEFAULT_TEAM_TIME,
                    new MyAppServerTaskCallback<TeamCreateTask.QueryParams, TeamCreateTask.BodyJO, TeamCreateTask.ResJO>() {
                        @Override
                        public void onSuccess(TeamCreateTask.QueryParams queryParams, TeamCreateTask.BodyJO bodyJO, TeamCreateTask.ResJO resJO) {
                            openMap(activity, groupId, resJO.result.end);
                        }

                        @Override
                        public void onFailure(TeamCreateTask.QueryParams queryParams, TeamCreateTask.BodyJO bodyJO, TeamCreateTask.ResJO resJO) {
                            mBlockDialog.dismiss();
                            ToastUtils.showFailure(activity, resJO);
                        }

                        @Override
                        public void onError(Throwable error) {
                            onFail(activity);
                        }

                        @Override
                        public boolean acceptResp() {
                            return !activity.isFinishing();
                        }
                    });
        }
    }

    /**
     * Shared by both network-error paths: it dismisses the dialog and shows the generic
     * get_data_fail text.
     */
    private void onFail(Activity activity) {
        mBlockDialog.dismiss();
        ToastUtils.show(activity, activity.getString(R.string.get_data_fail));
    }

    /**
     * Saves the team's end; on the circle's screen the map is then flipped in.
     */
    private void openMap(Activity activity, String groupId, long endTime) {
        mBlockDialog.dismiss();
        DbHelperCircleTeam.saveCircleTeamEndTime(groupId, endTime);
        // Only the circle chat screen switches to the map. From any other activity the call ends
        // with the end saved and the dialog closed.
        if (activity instanceof CircleChatActivity) {
            ((CircleChatActivity) activity).changeFragment(true, false);
        }
    }
}
