package cn.obnotra.iov.app.share.listener;

import android.app.Activity;
import android.text.TextUtils;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.share.data.ActivityShareMessage;
import cn.obnotra.iov.app.share.data.ForwardMessage;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.MyDateUtils;

import org.json.JSONException;
import org.json.JSONObject;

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
        return TextUtils.isEmpty(mMsg.addr) ? text : text + " " + mMsg.addr;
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
