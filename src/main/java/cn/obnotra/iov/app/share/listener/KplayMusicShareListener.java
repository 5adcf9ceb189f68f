/*
 * Builds the text for sharing a music collection by joining the message's title, content and URL
 * with single spaces. Each of the three routes in the base class uses this same text.
 */
package cn.obnotra.iov.app.share.listener;

import android.app.Activity;

import cn.obnotra.iov.app.share.data.SendKplayCollectionMessage;

/**
 * Shares a music collection: the server's title and text with the collection's link.
 */
public class KplayMusicShareListener extends BaseShareListener {
    private final SendKplayCollectionMessage mMsg;

    public KplayMusicShareListener(Activity activity, SendKplayCollectionMessage msg) {
        super(activity);
        mMsg = msg;
    }

    @Override
    protected String getShareText() {
        // Any null field shows up as "null" in the text, because this is plain concatenation with
        // no checks.
        return mMsg.title + " " + mMsg.content + " " + mMsg.url;
    }
}
