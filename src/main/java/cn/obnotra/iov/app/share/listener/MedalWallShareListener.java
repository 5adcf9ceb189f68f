/*
 * Builds the text for sharing a car's medal wall. It prefers the server's short-message text and
 * falls back to the title and content, and the wall's URL is always appended.
 */
package cn.obnotra.iov.app.share.listener;

import android.app.Activity;

import cn.obnotra.iov.app.share.data.SendMedalWallShareMessage;

/**
 * Shares a car's medal wall: the server's short-message text (or its title and content) with the
 * wall's link.
 */
public class MedalWallShareListener extends BaseShareListener {
    private final SendMedalWallShareMessage mMsg;

    public MedalWallShareListener(Activity activity, SendMedalWallShareMessage msg) {
        super(activity);
        mMsg = msg;
    }

    @Override
    protected String getShareText() {
        // Only null triggers the fallback; an empty smsContent is kept, which leaves the text as
        // just " " followed by the URL.
        String text = mMsg.smsContent != null ? mMsg.smsContent : mMsg.title + " " + mMsg.content;
        return text + " " + mMsg.url;
    }
}
