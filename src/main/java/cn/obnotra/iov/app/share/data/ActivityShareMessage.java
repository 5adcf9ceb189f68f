/*
 * Carries one shared activity as a fixed set of values. Every field is final and set once by the
 * constructor, which checks none of them, so nulls pass through. Being Serializable, it can travel
 * as an intent extra, and the nested enum serializes by its name.
 */
package cn.obnotra.iov.app.share.data;

import java.io.Serializable;

/**
 * An activity shared out: its id, title, cover, place, start and end (seconds as strings), its
 * kind and the id the share is known by.
 */
public class ActivityShareMessage implements Serializable {

    /** The kind of activity whose intro is shared. */
    public enum ActivityTypeEnum {
        OFFLINE_ACTIVITY_INTRO, CUSTOM_ACTIVITY_INTRO, ONLINE_ACTIVITY_INTRO
    }

    public final String activityId;
    public final String title;
    public final String pic;
    public final String addr;
    public final String stime;
    public final String etime;
    public final ActivityTypeEnum type;
    public final String shareId;

    public ActivityShareMessage(String activityId, String title, String pic, String addr, String stime,
                                String etime, ActivityTypeEnum type, String shareId) {
        this.activityId = activityId;
        this.title = title;
        this.pic = pic;
        this.addr = addr;
        this.stime = stime;
        this.etime = etime;
        this.type = type;
        this.shareId = shareId;
    }
}
