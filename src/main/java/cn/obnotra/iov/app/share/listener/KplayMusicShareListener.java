package cn.obnotra.iov.app.share.listener;

import android.app.Activity;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.share.data.ForwardMessage;
import cn.obnotra.iov.app.share.data.SendKplayCollectionMessage;
import cn.obnotra.iov.app.sys.ActivityNav;

import org.json.JSONException;
import org.json.JSONObject;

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
        return mMsg.title + " " + mMsg.content + " " + mMsg.url;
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
