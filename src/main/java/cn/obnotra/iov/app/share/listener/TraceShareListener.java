/*
 * Builds the text for sharing a drive track by filling the trace_share_text format resource with
 * the start place, the end place, the mileage and a scaled duration. The routing to a platform is
 * handled by the base class.
 */
package cn.obnotra.iov.app.share.listener;

import android.app.Activity;

import cn.obnotra.iov.app.share.data.SendTraceMessage;
import cn.mitenix.kartor3.R;

/**
 * Shares a track: from where to where, its mileage and its duration.
 */
public class TraceShareListener extends BaseShareListener {
    private final SendTraceMessage mMsg;

    public TraceShareListener(Activity activity, SendTraceMessage msg) {
        super(activity);
        mMsg = msg;
    }

    @Override
    protected String getShareText() {
        // The arguments fill the format's placeholders in order (start, end, mile, then duration /
        // 60), so the resource must take four arguments in that order; info must not be null.
        return mActivity.getString(R.string.trace_share_text, mMsg.startPlace, mMsg.endPlace,
                mMsg.info.mile, mMsg.info.duration / 60);
    }
}
