/*
 * Extends the text row with a row of action buttons read from the instruct message body. The
 * superclass binds the time, name, avatar and text. This class then rebuilds the buttons from the
 * parsed body, and each button's tap goes to a processor created once per holder, together with
 * the message, the parsed instruct and the button.
 */
package cn.obnotra.iov.app.chat.holder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obnotra.iov.app.chat.holder.instruct.CommonReceivedInstructButtonClickProcesser;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.mitenix.kartor3.R;

/**
 * Chat row of a received instruct message: its text as a text row shows it, and a button for
 * each of its buttons, whose tap the instruct processor carries out.
 */
public class VHForReceivedInstruct extends VHForText {
    private final Activity mActivity;
    private final ViewGroup mBtnLayout;
    private final CommonReceivedInstructButtonClickProcesser mProcesser;

    public VHForReceivedInstruct(View itemView, Activity activity) {
        super(itemView, activity);
        mActivity = activity;
        mBtnLayout = (ViewGroup) itemView.findViewById(R.id.btn_layout);
        mProcesser = new CommonReceivedInstructButtonClickProcesser(activity);
    }

    @Override
    public void bindData(final Message message, boolean shouldDisplayTime) {
        super.bindData(message, shouldDisplayTime);
        // Old buttons are removed first, because a recycled holder would otherwise keep the
        // previous message's buttons next to the new ones.
        mBtnLayout.removeAllViews();
        final MessageBody.ReceivedInstruct instruct = MessageBody.parseReceivedInstruct(message.msgBody);
        // A body that fails to parse, or one with no button list, leaves the row with text only.
        if (instruct == null || instruct.btns == null) {
            return;
        }
        for (final MessageBody.CommonButton button : instruct.btns) {
            // Inflated with attachToRoot false, so each button is added exactly once, by addView
            // below.
            TextView view = (TextView) LayoutInflater.from(mActivity)
                    .inflate(R.layout.chat_eceived_instruct_btn, mBtnLayout, false);
            view.setText(button.title);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The parsed instruct is shared by all of this message's buttons, and the
                    // button passed tells them apart.
                    mProcesser.onInstructButtonClick(message, instruct, button);
                }
            });
            mBtnLayout.addView(view);
        }
    }
}
