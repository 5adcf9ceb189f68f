package cn.obnotra.iov.app.discovery.activity.model;

import java.io.Serializable;
import java.util.List;

/**
 * An activity of the activity list. type is the row kind the list shows it as (1 normal,
 * 2 with the friends who signed up, ...); actst 3 ended; applyended 1 sign-up closed. Times are
 * seconds as strings.
 */
public class ActivityEntity implements Serializable {

    public int actid;
    public int acttype;
    public int type;
    public String title;
    public String pic;
    public String addr;
    public double lat;
    public double lng;
    public String stime;
    public String etime;
    public int applycnt;
    public int applyended;
    public int actst;
    public List<ParticipantEntity> friends;
}
