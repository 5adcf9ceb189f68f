/*
 * Adapts a shared list of messages to chat rows in a RecyclerView. getItemViewType sorts each
 * message by its type and by whether the viewer sent it. onCreateViewHolder inflates the matching
 * layout and holder. onBindViewHolder passes the message and a show-time flag to the holder. The
 * flag comes from comparing the message's send time with the row before it. The adapter never
 * changes the list itself.
 */
package cn.obnotra.iov.app.chat;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.chat.holder.VHForBase;
import cn.obnotra.iov.app.chat.holder.VHForImage;
import cn.obnotra.iov.app.chat.holder.VHForNewsCard;
import cn.obnotra.iov.app.chat.holder.VHForReceivedInstruct;
import cn.obnotra.iov.app.chat.holder.VHForText;
import cn.obnotra.iov.app.chat.holder.VHForVoice;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.mitenix.kartor3.R;

import java.util.List;

/**
 * The rows of a chat: the user's own messages on the right, the others' on the left; voice
 * messages play on tap, pictures open the chat's pictures and news cards show their first entry.
 * The list is the screen's own, so the screen changes it and calls notifyDataSetChanged.
 */
public class ChatAdapter extends RecyclerView.Adapter<VHForBase> {
    /**
     * Message type of a news card.
     */
    private static final String MSG_TYPE_NEWS_CARD = "4";

    /**
     * There is no right-hand instruct type. The viewer's own instruct messages fall through to
     * TYPE_TEXT_RIGHT.
     */
    private static final int TYPE_TEXT_LEFT = 0;
    private static final int TYPE_TEXT_RIGHT = 1;
    private static final int TYPE_VOICE_LEFT = 2;
    private static final int TYPE_VOICE_RIGHT = 3;
    private static final int TYPE_NEWS_CARD = 4;
    private static final int TYPE_INSTRUCT_LEFT = 5;
    private static final int TYPE_IMAGE_LEFT = 6;
    private static final int TYPE_IMAGE_RIGHT = 7;

    /**
     * This list is held by reference, so the owner's additions show after it notifies the adapter.
     */
    private final List<Message> mMessages;
    private final Activity mActivity;
    private final String mUserId;
    /**
     * The viewer's sender type. Together with mUserId it decides whether a message is the viewer's
     * own, through ChatAdapterHelper.isSameSender.
     */
    private final String mSenderType;

    public ChatAdapter(List<Message> messages, Activity activity, String userId, String senderType) {
        mMessages = messages;
        mActivity = activity;
        mUserId = userId;
        mSenderType = senderType;
    }

    @Override
    public int getItemViewType(int position) {
        Message message = mMessages.get(position);
        // News cards are checked first, so they always use the left card layout, whoever sent
        // them.
        if (MSG_TYPE_NEWS_CARD.equals(message.msgType)) {
            return TYPE_NEWS_CARD;
        }
        boolean isMine = ChatAdapterHelper.isSameSender(mUserId, mSenderType, message.senderId, message.senderType);
        if (Message.MSG_TYPE_VOICE.equals(message.msgType)) {
            return isMine ? TYPE_VOICE_RIGHT : TYPE_VOICE_LEFT;
        }
        if (Message.MSG_TYPE_IMAGE.equals(message.msgType)) {
            return isMine ? TYPE_IMAGE_RIGHT : TYPE_IMAGE_LEFT;
        }
        // An instruct is drawn with its own layout only when someone else sent it.
        if (OutgoingMessageFactory.MSG_TYPE_INSTRUCT.equals(message.msgType) && !isMine) {
            return TYPE_INSTRUCT_LEFT;
        }
        // Any type not caught above, including unknown types, is drawn as text on the sender's
        // side.
        return isMine ? TYPE_TEXT_RIGHT : TYPE_TEXT_LEFT;
    }

    @Override
    public VHForBase onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        switch (viewType) {
            case TYPE_NEWS_CARD:
                return new VHForNewsCard(inflater.inflate(R.layout.chat_left_card_item, parent, false), mActivity);
            case TYPE_VOICE_LEFT:
                // The flag tells VHForVoice which side it sits on: false for received, true for
                // sent.
                return new VHForVoice(inflater.inflate(R.layout.chat_receive_voice_view, parent, false), false);
            case TYPE_VOICE_RIGHT:
                return new VHForVoice(inflater.inflate(R.layout.chat_send_voice_item, parent, false), true);
            case TYPE_IMAGE_LEFT:
                return new VHForImage(inflater.inflate(R.layout.received_pic_view, parent, false), mActivity);
            case TYPE_IMAGE_RIGHT:
                return new VHForImage(inflater.inflate(R.layout.received_pic_view_right, parent, false), mActivity);
            case TYPE_INSTRUCT_LEFT:
                return new VHForReceivedInstruct(inflater.inflate(R.layout.chat_received_instruct_view, parent, false), mActivity);
            case TYPE_TEXT_RIGHT:
                return new VHForText(inflater.inflate(R.layout.chat_right_text_item, parent, false), mActivity);
            default:
                return new VHForText(inflater.inflate(R.layout.chat_left_text_item, parent, false), mActivity);
        }
    }

    @Override
    public void onBindViewHolder(VHForBase holder, int position) {
        Message message = mMessages.get(position);
        // The first row has no previous time, so it always shows its time. For example, row 3 is
        // compared with row 2.
        String previousTime = position > 0 ? mMessages.get(position - 1).msgSendTime : null;
        holder.bindData(message, ChatAdapterHelper.shouldDisplayTime(message.msgSendTime, previousTime));
    }

    @Override
    public int getItemCount() {
        return mMessages.size();
    }
}
