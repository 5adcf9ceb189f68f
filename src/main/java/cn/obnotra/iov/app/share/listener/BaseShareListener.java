/*
 * Turns a platform index from the share sheet into the sharing action, using the text that
 * subclasses supply through getShareText. There are three routes: into an in-app chat through
 * forward and the sharing-platform picker, out through an ACTION_SEND chooser, or onto the
 * clipboard with a toast. Subclasses may override shareToKartor to send a richer message, but they
 * still reach forward.
 */
package cn.obnotra.iov.app.share.listener;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.share.data.ForwardMessage;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.mitenix.kartor3.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Does the sharing for the platform picked in the share sheet: into a chat of the app, through
 * another app of the phone, or onto the clipboard. Subclasses give the text and link.
 */
public abstract class BaseShareListener {
    /**
     * This activity is used for starting intents, for reading strings and system services, and as
     * the BaseActivity whose page info goes with a forward.
     */
    protected final Activity mActivity;

    protected BaseShareListener(Activity activity) {
        mActivity = activity;
    }

    /**
     * The text another app or the clipboard gets.
     */
    protected abstract String getShareText();

    /**
     * Shares into a chat of the app: the text goes as a text message into the chat the user picks.
     */
    protected void shareToKartor(int from) {
        // The chat message is a text-type Message whose body is a JSON object holding the share
        // text under the key "txt".
        Message message = new Message();
        message.msgType = Message.MSG_TYPE_TEXT;
        JSONObject body = new JSONObject();
        try {
            body.put("txt", getShareText());
        } catch (JSONException e) {
            // The put uses a fixed non-null key with a String value, so this JSONException is
            // wrapped in an unchecked exception rather than declared.
            throw new IllegalStateException(e);
        }
        message.msgBody = body.toString();
        forward(message);
    }

    /**
     * Lets the user pick the chat that message goes into.
     */
    protected void forward(Message message) {
        // The activity is cast to BaseActivity to get its page info, so every listener must be
        // built with a BaseActivity, or a ClassCastException is thrown here.
        ActivityNav.common().startSelectSharingPlatfrom(mActivity, new ForwardMessage(message), false,
                ((BaseActivity) mActivity).getPageInfo());
    }

    public void onShare(int platform, int from) {
        // The platform values are the ShareUtils constants, which match the item positions in the
        // share sheet; any other value does nothing.
        switch (platform) {
            case ShareUtils.PLATFORM_KARTOR:
                shareToKartor(from);
                break;
            case ShareUtils.PLATFORM_SYSTEM:
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, getShareText());
                // The chooser is given the share_to string as its title, and every app that
                // accepts text/plain can receive the text.
                mActivity.startActivity(Intent.createChooser(intent, mActivity.getString(R.string.share_to)));
                break;
            case ShareUtils.PLATFORM_COPY_LINK:
                ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label is null and the clip carries the whole share text, not only a
                // link; the toast then confirms the copy.
                clipboard.setPrimaryClip(ClipData.newPlainText(null, getShareText()));
                ToastUtils.show(mActivity, mActivity.getString(R.string.share_link_copied));
                break;
            default:
                break;
        }
    }
}
