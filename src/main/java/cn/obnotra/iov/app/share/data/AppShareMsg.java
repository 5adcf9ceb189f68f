/*
 * Holds the three texts of an app share unchanged, as final fields set once with no checks; it is
 * Serializable so it can go in an intent extra.
 */
package cn.obnotra.iov.app.share.data;

import java.io.Serializable;

/**
 * The app itself shared out: a title, a description and the link to download it.
 */
public class AppShareMsg implements Serializable {
    public final String title;
    public final String desc;
    public final String url;

    public AppShareMsg(String title, String desc, String url) {
        this.title = title;
        this.desc = desc;
        this.url = url;
    }
}
