/*
 * Pairs a circle id with the end time of its team trip.
 */
package cn.obnotra.iov.app.data.content;

/**
 * A circle's running team trip; teamEndTime in seconds.
 */
public class CircleTeamInfo {

    public String groupId;
    public long teamEndTime;
}
