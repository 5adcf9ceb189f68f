package cn.obnotra.iov.app.share.listener;

import android.app.Activity;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.share.data.ForwardMessage;
import cn.obnotra.iov.app.share.data.SendTraceMessage;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.mitenix.kartor3.R;

import org.json.JSONException;
import org.json.JSONObject;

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
        return mActivity.getString(R.string.trace_share_text, mMsg.startPlace, mMsg.endPlace,
                mMsg.info.mile, mMsg.info.duration / 60);
    }

    /**
     * The text goes as a text message into the chat the user picks.
     */
    @Override
    protected void shareToKartor(int from) {
        Message message = new Message();
        message.msgType = Message.MSG_TYPE_TEXT;
        JSONObject body = new JSONObject();
        try {
            body.put("txt", getShareText());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        message.msgBody = body.toString();
        ActivityNav.common().startSelectSharingPlatfrom(mActivity, new ForwardMessage(message), false,
                ((BaseActivity) mActivity).getPageInfo());
    }
}
