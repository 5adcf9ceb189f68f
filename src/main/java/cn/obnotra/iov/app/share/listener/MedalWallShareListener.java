package cn.obnotra.iov.app.share.listener;

import android.app.Activity;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.share.data.ForwardMessage;
import cn.obnotra.iov.app.share.data.SendMedalWallShareMessage;
import cn.obnotra.iov.app.sys.ActivityNav;

import org.json.JSONException;
import org.json.JSONObject;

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
        String text = mMsg.smsContent != null ? mMsg.smsContent : mMsg.title + " " + mMsg.content;
        return text + " " + mMsg.url;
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
