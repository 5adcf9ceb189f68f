/*
 * Builds the text for sharing a crash replay: the fixed crash_share_content string followed by a
 * space and the replay's URL. The text is read from the activity's resources each time it is
 * requested.
 */
package cn.obnotra.iov.app.share.listener;

import android.app.Activity;

import cn.obnotra.iov.app.share.data.SendCrashMsg;
import cn.mitenix.kartor3.R;

/**
 * Shares a crash replay: its text with the replay's link.
 */
public class CrashShareListener extends BaseShareListener {
    private final SendCrashMsg mMsg;

    public CrashShareListener(Activity activity, SendCrashMsg msg) {
        super(activity);
        mMsg = msg;
    }

    @Override
    protected String getShareText() {
        // The string resource is resolved through the activity each call, so it follows the
        // activity's current locale.
        return mActivity.getString(R.string.crash_share_content) + " " + mMsg.url;
    }
}
