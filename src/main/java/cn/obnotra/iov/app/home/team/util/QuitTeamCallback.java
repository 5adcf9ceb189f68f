/*
 * Single-method listener, called after leaving succeeds and the saved team end is cleared.
 */
package cn.obnotra.iov.app.home.team.util;

/**
 * Told when the user has left the team (or the head has stopped it).
 */
public interface QuitTeamCallback {
    void callback();
}
