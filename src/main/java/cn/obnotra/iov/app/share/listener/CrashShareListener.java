package cn.obnotra.iov.app.share.listener;

import android.app.Activity;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.share.data.ForwardMessage;
import cn.obnotra.iov.app.share.data.SendCrashMsg;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.mitenix.kartor3.R;

import org.json.JSONException;
import org.json.JSONObject;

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
        return mActivity.getString(R.string.crash_share_content) + " " + mMsg.url;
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
