/*
 * Holds one activity as read from the server. It is serializable, and so are its nested
 * ParticipantEntity list and Group, which Java serialization requires of every value it reaches.
 */
package cn.obnotra.iov.app.discovery.activity.model;

import java.io.Serializable;
import java.util.List;

/**
 * An activity of the activity list. type is the row kind the list shows it as (1 normal,
 * 2 with the friends who signed up, ...); actst 3 ended; applyended 1 sign-up closed. Times are
 * seconds as strings. The intro page also reads the organizer (orgid, merchant), the sign-up limit,
 * the user's applied / collected flags (1 yes), the custom-trip cover and ranking page, and the
 * activity's chat group.
 */
public class ActivityEntity implements Serializable {

    public int actid;
    public int acttype;
    public int type;
    public String title;
    public String pic;
    public String addr;
    /**
     * lat and lng are doubles here, while CarlooperInfo keeps its coordinates as strings.
     */
    public double lat;
    public double lng;
    public String stime;
    public String etime;
    public int applycnt;
    public int applyended;
    public int actst;
    public List<ParticipantEntity> friends;
    public String orgid;
    public String merchant;
    public String toppic;
    public String rankurl;
    public int applylimit;
    public int applied;
    public int collected;
    /**
     * No code here ever sets it, so it is null unless filled in from outside; check it before
     * reading the group's id or counts.
     */
    public Group group;

    /**
     * The activity's chat group: its id (blank for none), whether the user is a member (ismem 1)
     * and how many men and women are in it.
     */
    public static class Group implements Serializable {
        public String id;
        public int ismem;
        public int male;
        public int female;
    }
}
