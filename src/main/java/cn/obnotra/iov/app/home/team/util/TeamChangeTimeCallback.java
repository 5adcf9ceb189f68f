/*
 * Listener that TeamUtils.getUpdateTeam calls once a time change succeeds.
 */
package cn.obnotra.iov.app.home.team.util;

/**
 * Told the team's new length in seconds from now after a change; 0 means the team was stopped.
 */
public interface TeamChangeTimeCallback {
    void changeTime(long time);
}
