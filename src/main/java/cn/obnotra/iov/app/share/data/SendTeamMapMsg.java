/*
 * Holds the two values of a team-map share as final fields, set once by the constructor and
 * serializable for intent extras.
 */
package cn.obnotra.iov.app.share.data;

import java.io.Serializable;

/**
 * A circle team's live map shared out: the page that shows it and the circle.
 */
public class SendTeamMapMsg implements Serializable {
    public final String url;
    public final String gid;

    public SendTeamMapMsg(String url, String gid) {
        this.url = url;
        this.gid = gid;
    }
}
