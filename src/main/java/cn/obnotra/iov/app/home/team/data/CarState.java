/*
 * The four states a team car's map marker can take, one per constant.
 */
package cn.obnotra.iov.app.home.team.data;

/**
 * What a team car's marker shows: driving normally, engine off, no network, no position.
 */
public enum CarState {
    NORMAL, NO_FIRE, NO_GPRS, NO_GPS
}
