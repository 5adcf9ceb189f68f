/*
 * Reads a circle team by group id from the local database through DbHelperCircleTeam, keeping no
 * copy in memory.
 */
package cn.obnotra.iov.app.sys;

import cn.obnotra.iov.app.data.content.CircleTeamInfo;
import cn.obnotra.iov.app.data.database.DbHelperCircleTeam;

/**
 * 车队（存在本地数据库，经 DbHelperCircleTeam 读写）
 */
public class CircleTeamData {

    public CircleTeamInfo getCircleTeamInfo(String groupId) {
        return DbHelperCircleTeam.getCircleTeamInfo(groupId);
    }
}
