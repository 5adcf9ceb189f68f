package cn.obnotra.iov.app.home.team.util;

import java.util.List;

import cn.obnotra.iov.app.webapi.task.GroupTeamStatusTask;

/**
 * 收到圈子组队状态时回调
 */
public interface TeamStatusCallback {

    /**
     * @param gids 各圈子的组队状态
     */
    void teamStatus(List<GroupTeamStatusTask.ResJO.Result.GroupStatusInfo> gids);
}
