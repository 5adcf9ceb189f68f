/*
 * Builds the recommend-the-app text from the message's title, description and link. Its three
 * public entry points all hand that text to the phone's chooser, tagged as coming from the
 * recommend screen.
 */
package cn.obnotra.iov.app.share.listener;

import android.app.Activity;

import cn.obnotra.iov.app.share.data.AppShareMsg;
import cn.obnotra.iov.app.share.util.ShareUtils;

/**
 * Recommends the app: its title, description and download link. The chat apps of the phone are
 * reached through the phone's own share sheet, where the user picks the app.
 */
public class AppShareListener extends BaseShareListener {
    /** Who shares: the recommend screen. */
    private static final int FROM_RECOMMEND = 205;

    private final AppShareMsg mMsg;

    public AppShareListener(Activity activity, AppShareMsg msg) {
        super(activity);
        mMsg = msg;
    }

    @Override
    protected String getShareText() {
        // The three parts are joined with single spaces, and a null part appears as the word
        // "null" because this is plain string concatenation.
        return mMsg.title + " " + mMsg.desc + " " + mMsg.url;
    }

    /**
     * Each of these three methods takes the same path through onShare: an ACTION_SEND chooser
     * where the user picks the target app. The text and the from tag are identical across all
     * three.
     */
    public void shareToWeiXin() {
        onShare(ShareUtils.PLATFORM_SYSTEM, FROM_RECOMMEND);
    }

    public void shareToFriendCircle() {
        onShare(ShareUtils.PLATFORM_SYSTEM, FROM_RECOMMEND);
    }

    public void shareToQQ() {
        onShare(ShareUtils.PLATFORM_SYSTEM, FROM_RECOMMEND);
    }
}
