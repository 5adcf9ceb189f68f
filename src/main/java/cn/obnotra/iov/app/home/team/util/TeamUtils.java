/*
 * Wraps the team requests of a map screen into static helpers, each pairing a GroupWebService call
 * with a waiting state and local bookkeeping. Every helper shows its waiting view (a BlockDialog,
 * or the switch view's loading state) before sending and clears it on every outcome. On success,
 * most helpers update the circle's saved team end through DbHelperCircleTeam before telling the
 * caller, so the caller already sees the new end. Failures show a toast, except in the switch and
 * status helpers, which only report false or stay quiet. Each callback's acceptResp answers false
 * once the activity is finishing.
 */
package cn.obnotra.iov.app.home.team.util;

import android.app.Activity;

import java.util.ArrayList;

import cn.obnotra.iov.app.data.database.DbHelperCircleTeam;
import cn.obnotra.iov.app.home.team.SwitchShowView;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GroupTeamStatusTask;
import cn.obnotra.iov.app.webapi.task.TeamModifyTask;
import cn.obnotra.iov.app.webapi.task.TeamObjectSwitchTask;
import cn.obnotra.iov.app.webapi.task.TeamOutTask;
import cn.mitenix.kartor3.R;

/**
 * The team actions of the map's menus: switching how the user shares its position, changing
 * or ending the team's time (the head), and leaving the team.
 */
public final class TeamUtils {

    /**
     * Private so the class is used only through its static helpers.
     */
    private TeamUtils() {
    }

    /**
     * Tells getObjectSwitchTeam's caller whether the switch went through; false covers both a
     * refused answer and a failed request.
     */
    public interface TaskCallBack {
        void onSuccess(boolean isSuccess);
    }

    /**
     * The switch view shows it is busy until the server answers.
     */
    public static void getObjectSwitchTeam(final Activity activity, String groupId, String showType,
                                           final SwitchShowView switchShowView, final TaskCallBack callBack) {
        // Set before sending; each outcome clears it before calling back, so the callback sees the
        // view idle.
        switchShowView.setLoading(true);
        GroupWebService.getInstance().switchTeamObject(groupId, showType,
                new MyAppServerTaskCallback<TeamObjectSwitchTask.QueryParams, TeamObjectSwitchTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(TeamObjectSwitchTask.QueryParams queryParams, TeamObjectSwitchTask.BodyJO bodyJO, AppServerResJO resJO) {
                        switchShowView.setLoading(false);
                        // Unlike the other helpers, nothing is saved locally here; the caller only
                        // learns true or false.
                        callBack.onSuccess(true);
                    }

                    @Override
                    public void onFailure(TeamObjectSwitchTask.QueryParams queryParams, TeamObjectSwitchTask.BodyJO bodyJO, AppServerResJO resJO) {
                        switchShowView.setLoading(false);
                        // A refused switch shows no toast, unlike getUpdateTeam; what to show is
                        // left to the caller.
                        callBack.onSuccess(false);
                    }

                    @Override
                    public void onError(Throwable error) {
                        switchShowView.setLoading(false);
                        callBack.onSuccess(false);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !activity.isFinishing();
                    }
                });
    }

    /**
     * time: seconds the team still runs from now; 0 ends it. The new end is saved for the
     * circle before the callback hears of it.
     */
    public static void getUpdateTeam(final Activity activity, final BlockDialog blockDialog, final String groupId,
                                     final long time, final TeamChangeTimeCallback callback) {
        // The dialog belongs to the caller; it is shown here and dismissed on every outcome.
        blockDialog.show();
        GroupWebService.getInstance().modifyTeam(groupId, time,
                new MyAppServerTaskCallback<TeamModifyTask.QueryParams, TeamModifyTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(TeamModifyTask.QueryParams queryParams, TeamModifyTask.BodyJO bodyJO, AppServerResJO resJO) {
                        blockDialog.dismiss();
                        // The end comes from the local clock, not from the server. For example,
                        // time 3600 at now 1000 saves 4600, while time 0 or below saves 0, which
                        // createOrJoinLS then reads as no running team.
                        DbHelperCircleTeam.saveCircleTeamEndTime(groupId,
                                time <= 0 ? 0 : System.currentTimeMillis() / 1000 + time);
                        // The callback gets the raw seconds, so a caller can tell a stop (0) from
                        // an extension.
                        callback.changeTime(time);
                    }

                    @Override
                    public void onFailure(TeamModifyTask.QueryParams queryParams, TeamModifyTask.BodyJO bodyJO, AppServerResJO resJO) {
                        blockDialog.dismiss();
                        // Failure shows the server's message; onError below shows the generic text
                        // instead.
                        ToastUtils.showFailure(activity, resJO);
                    }

                    @Override
                    public void onError(Throwable error) {
                        blockDialog.dismiss();
                        ToastUtils.show(activity, activity.getString(R.string.get_data_fail));
                    }

                    @Override
                    public boolean acceptResp() {
                        return !activity.isFinishing();
                    }
                });
    }

    /**
     * The user leaves the team; the circle no longer counts as in a team for this user.
     */
    public static void getQuoteTeam(final Activity activity, final BlockDialog blockDialog, final String groupId,
                                    final QuitTeamCallback callback) {
        blockDialog.show();
        GroupWebService.getInstance().quitTeam(groupId,
                new MyAppServerTaskCallback<TeamOutTask.QueryParams, TeamOutTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(TeamOutTask.QueryParams queryParams, TeamOutTask.BodyJO bodyJO, AppServerResJO resJO) {
                        blockDialog.dismiss();
                        // An end of 0 lies before any current time, so a later createOrJoinLS
                        // creates a team instead of joining.
                        DbHelperCircleTeam.saveCircleTeamEndTime(groupId, 0);
                        // Called after the save, so the callback already sees the circle as not in
                        // a team.
                        callback.callback();
                    }

                    @Override
                    public void onFailure(TeamOutTask.QueryParams queryParams, TeamOutTask.BodyJO bodyJO, AppServerResJO resJO) {
                        blockDialog.dismiss();
                        ToastUtils.showFailure(activity, resJO);
                    }

                    @Override
                    public void onError(Throwable error) {
                        blockDialog.dismiss();
                        ToastUtils.show(activity, activity.getString(R.string.get_data_fail));
                    }

                    @Override
                    public boolean acceptResp() {
                        return !activity.isFinishing();
                    }
                });
    }

    /**
     * Asks the team state of the circles, saves each one's team end for the cards and tells the
     * callback; blockDialog (may be null) shows while asking.
     */
    public static void getGroupTeamStatus(final Activity activity, final BlockDialog blockDialog,
                                          ArrayList<String> groupIds, final TeamStatusCallback callback) {
        // Null means no dialog; every path checks it again before dismissing.
        if (blockDialog != null) {
            blockDialog.show();
        }
        GroupWebService.getInstance().getGroupTeamStatus(true, groupIds,
                new MyAppServerTaskCallback<GroupTeamStatusTask.QueryParams, GroupTeamStatusTask.BodyJO, GroupTeamStatusTask.ResJO>() {
                    @Override
                    public void onSuccess(GroupTeamStatusTask.QueryParams queryParams, GroupTeamStatusTask.BodyJO bodyJO, GroupTeamStatusTask.ResJO resJO) {
                        if (blockDialog != null) {
                            blockDialog.dismiss();
                        }
                        // Each circle's end is saved before the callback, so anything reading the
                        // store already matches the list. A circle whose end is 0 or past is then
                        // seen by createOrJoinLS as having no team.
                        for (GroupTeamStatusTask.ResJO.Result.GroupStatusInfo info : resJO.result.gids) {
                            DbHelperCircleTeam.saveCircleTeamEndTime(info.gid, info.end);
                        }
                        callback.teamStatus(resJO.result.gids);
                    }

                    @Override
                    public void onFailure(GroupTeamStatusTask.QueryParams queryParams, GroupTeamStatusTask.BodyJO bodyJO, GroupTeamStatusTask.ResJO resJO) {
                        // Failure and error only close the dialog, with no toast and no callback,
                        // so the caller hears nothing and keeps its old state.
                        if (blockDialog != null) {
                            blockDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        if (blockDialog != null) {
                            blockDialog.dismiss();
                        }
                    }

                    @Override
                    public boolean acceptResp() {
                        return !activity.isFinishing();
                    }
                });
    }

    /**
     * Opens the pick of where to share the car's position: a recent friend or circle, or a new
     * circle of picked friends and cars (one of the user's circles without a team among them).
     *
     * @param isFirstUse whether the user shares a position for the first time
     * @param isFromTeam whether asked from a team screen
     */
    public static void showTeamSharePlat(Activity activity, String carId, boolean isFirstUse,
                                         boolean isFromTeam, PageInfo pageInfo) {
        // carId and pageInfo are handed to the circle pick screen, which is opened through
        // ActivityNav.
        ActivityNav.home().startSelectCircleForTeam(activity, carId, pageInfo);
    }
}
