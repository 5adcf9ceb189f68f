/*
 * Holds every value needed to show a shared track again, all final and set once by the constructor
 * without checks. startTime and endTime are primitives, so they can never be null, while every
 * object field accepts null.
 */
package cn.obnotra.iov.app.share.data;

import cn.obnotra.iov.app.car.track.TrackListActivity;
import cn.obnotra.iov.app.car.track.data.TrackInfo;

import java.io.Serializable;

/**
 * A track shared out: how its page was opened, its time span (seconds), the track and car, its
 * figures, the start and end places, the instruct it answers and whether it is a merged track.
 */
public class SendTraceMessage implements Serializable {
    public final TrackListActivity.StartType startType;
    public final long startTime;
    public final long endTime;
    public final String traceId;
    public final String cid;
    /**
     * Serialization reaches into this field, so TrackInfo must be serializable, as must
     * startType's type. Otherwise writing the object throws NotSerializableException.
     */
    public final TrackInfo info;
    public final String startPlace;
    public final String endPlace;
    public final String instruct;
    public final boolean isMergeList;

    public SendTraceMessage(TrackListActivity.StartType startType, long startTime, long endTime,
                            String traceId, String cid, TrackInfo info, String startPlace,
                            String endPlace, String instruct, boolean isMergeList) {
        this.startType = startType;
        this.startTime = startTime;
        this.endTime = endTime;
        this.traceId = traceId;
        this.cid = cid;
        this.info = info;
        this.startPlace = startPlace;
        this.endPlace = endPlace;
        this.instruct = instruct;
        this.isMergeList = isMergeList;
    }
}
