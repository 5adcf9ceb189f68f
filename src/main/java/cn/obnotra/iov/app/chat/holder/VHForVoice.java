/*
 * Binds a voice message row and turns its tap into an EventBus event carrying the message id. The
 * label and the tap use different fields: the label depends on msgOpened, the tap on
 * msgReadStatus. mIsMine is fixed when the holder is created, so the adapter must build separate
 * holders for the user's own voice messages and for others'.
 */
package cn.obnotra.iov.app.chat.holder;

import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.sys.eventbus.events.VoicePlayRestart;
import cn.obnotra.iov.app.sys.eventbus.events.VoicePlayStart;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.kartor3.R;

import de.greenrobot.event.EventBus;

/**
 * Chat row for a voice message. Tapping an unheard one from someone else starts playing it and
 * the unheard ones after it (VoicePlayStart); tapping any other plays it alone (VoicePlayRestart).
 */
public class VHForVoice extends VHForBase {
    private final TextView mTime;
    private final TextView mContent;
    private final boolean mIsMine;

    public VHForVoice(View itemView, boolean isMine) {
        super(itemView);
        mIsMine = isMine;
        mTime = (TextView) itemView.findViewById(R.id.tv_time);
        mContent = (TextView) itemView.findViewById(R.id.text);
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
        // The unheard label appears only on someone else's message that has not been opened; the
        // user's own messages always show the plain voice label.
        mContent.setText(message.msgOpened || mIsMine ? R.string.chat_voice : R.string.chat_voice_unheard);
        mContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only another sender's message whose read status is still unread posts
                // VoicePlayStart. Everything else, including all of the user's own messages, posts
                // VoicePlayRestart.
                if (!mIsMine && Message.MSG_READ_STATUS_UNREAD.equals(message.msgReadStatus)) {
                    EventBus.getDefault().post(new VoicePlayStart(message.msgId));
                } else {
                    EventBus.getDefault().post(new VoicePlayRestart(message.msgId));
                }
            }
        });
    }
}
