/*
 * Builds the share text for an activity from its title, its time span and, when one is set, its
 * place. The base class then routes that text to whichever platform the user picks.
 */
package cn.obnotra.iov.app.share.listener;

import android.app.Activity;
import android.text.TextUtils;

import cn.obnotra.iov.app.share.data.ActivityShareMessage;
import cn.obnotra.iov.app.util.MyDateUtils;

/**
 * Shares an activity: its title, time and place.
 */
public class ActivityShareListener extends BaseShareListener {
    private final ActivityShareMessage mMsg;

    public ActivityShareListener(Activity activity, ActivityShareMessage msg) {
        super(activity);
        mMsg = msg;
    }

    @Override
    protected String getShareText() {
        String text = mMsg.title + " " + MyDateUtils.toActivityTime(mMsg.stime, mMsg.etime);
        // TextUtils.isEmpty is true for both null and "", so a missing place adds no trailing
        // space; for example "Ride" plus a time span and "Park" gives "Ride <span> Park".
        return TextUtils.isEmpty(mMsg.addr) ? text : text + " " + mMsg.addr;
    }
}
