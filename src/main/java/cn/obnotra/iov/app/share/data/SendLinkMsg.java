/*
 * Holds a link share as final values. shareType must be serializable too, or writing the object
 * into an intent extra fails.
 */
package cn.obnotra.iov.app.share.data;

import java.io.Serializable;

import cn.obnotra.iov.app.share.util.ShareUtils;

/**
 * A web page shared out as a link: its title and address.
 */
public class SendLinkMsg implements Serializable {
    public final String title;
    public final String url;
    public final ShareUtils.ShareType shareType;

    public SendLinkMsg(String title, String url, ShareUtils.ShareType shareType) {
        this.title = title;
        this.url = url;
        this.shareType = shareType;
    }
}
