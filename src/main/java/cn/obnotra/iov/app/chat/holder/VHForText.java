/*
 * Binds a chat row that shows text: time, optional sender name and avatar, and the message text.
 * The name and avatar views are looked up but may be null, so layouts without them can share this
 * holder. getText decides what text to show from the body, and a long press opens the chat message
 * dialog for the bound message.
 */
package cn.obnotra.iov.app.chat.holder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat row for a text message and for an instruct message (its "txt"), on the left for others
 * and on the right for the user; a long press opens the message dialog.
 */
public class VHForText extends VHForBase {
    private final Activity mActivity;
    private final TextView mTime;
    private final TextView mName;
    private final TextView mContent;
    private final ImageView mAvatar;

    public VHForText(View itemView, Activity activity) {
        super(itemView);
        mActivity = activity;
        mTime = (TextView) itemView.findViewById(R.id.tv_time);
        mName = (TextView) itemView.findViewById(R.id.user_name);
        mContent = (TextView) itemView.findViewById(R.id.text);
        mAvatar = (ImageView) itemView.findViewById(R.id.user_avatar);
    }

    @Override
    public void bindData(final Message message, boolean shouldDisplayTime) {
        // The time line shows only when the caller passes true.
        if (shouldDisplayTime) {
            ViewUtils.visible(mTime);
            mTime.setText(TimeUtils.getChatDisplayTime(message.msgSendTime));
        } else {
            ViewUtils.gone(mTime);
        }
        if (mName != null) {
            mName.setText(message.senderNickname);
        }
        if (mAvatar != null) {
            ImageLoaderHelper.displayAvatar(message.senderAvatarPath, mAvatar);
        }
        // The listener is replaced on every bind, so the dialog always gets the message bound
        // last.
        mContent.setText(getText(message));
        mContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogUtils.showChatLongClickDialog(mActivity, message);
                // Returning true consumes the long press, so no click is handled after the dialog
                // opens.
                return true;
            }
        });
    }

    /**
     * The body's "txt" when the body is JSON, else the body itself.
     */
    private static String getText(Message message) {
        // Examples: a null body gives "", a body of {"txt":"hi"} gives "hi", a body of {"a":1}
        // gives the whole body text, and a body of "hello", which is not JSON, gives "hello".
        if (message.msgBody == null) {
            return "";
        }
        try {
            return new JSONObject(message.msgBody).optString("txt", message.msgBody);
        } catch (JSONException e) {
            return message.msgBody;
        }
    }
}
