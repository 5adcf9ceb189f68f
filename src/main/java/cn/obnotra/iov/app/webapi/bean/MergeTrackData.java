/*
 * A field holder naming one track and its start and end time.
 */
package cn.obnotra.iov.app.webapi.bean;

/**
 * One track of a merge request: its id and time span (seconds).
 */
public class MergeTrackData {

    public String traceid;
    public long start_time;
    public long end_time;
}
