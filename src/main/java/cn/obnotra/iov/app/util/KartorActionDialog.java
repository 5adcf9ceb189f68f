/*
 * Builds its sheet from an inflated layout that holds the prompt, the choice buttons and the
 * cancel button. addDialogContent inserts buttons in order and gives each a fixed position taken
 * from mItemCount. The cancel button dismisses the sheet on its own, while a choice tap only calls
 * the listener current at tap time, so the listener may be set before or after the choices are
 * added.
 */
package cn.obnotra.iov.app.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.mitenix.kartor3.R;

/**
 * An action sheet of text choices over a cancel button, with an optional prompt on top. A tap on
 * a choice goes to the listener with the choice's position; closing is the listener's part.
 */
public class KartorActionDialog extends ActionSheetDialog {

    private final Context mContext;
    private final LinearLayout mContentLayout;
    private final TextView mPromptTv;
    private final Button mCancelBtn;
    /** Choices are put before the cancel button. */
    private int mItemCount = 0;
    private RecyclerItemClickListener mListener;

    public KartorActionDialog(Context context) {
        super(context);
        mContext = context;
        // Inflated without a parent, since it becomes the dialog's whole content view.
        mContentLayout = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.action_sheet_dialog_layout, null);
        mPromptTv = (TextView) mContentLayout.findViewById(R.id.action_sheet_prompt_tv);
        mCancelBtn = (Button) mContentLayout.findViewById(R.id.action_sheet_cancel_btn);
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(mContentLayout);
    }

    /** Adds choices below those already there. */
    public void addDialogContent(String... items) {
        for (String item : items) {
            Button itemBtn = (Button) LayoutInflater.from(mContext)
                    .inflate(R.layout.action_sheet_item_layout, mContentLayout, false);
            itemBtn.setText(item);
            // Captured per button so each reports its own index, counting from 0 over the choices
            // only, whether or not a prompt is shown.
            final int position = mItemCount;
            itemBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onRecyclerItemClick(position);
                    }
                }
            });
            // After the prompt, before the cancel button.
            mContentLayout.addView(itemBtn, 1 + mItemCount);
            mItemCount++;
        }
    }

    public void addOnClickListener(RecyclerItemClickListener listener) {
        // Replaces any earlier listener; with null, choice taps do nothing.
        mListener = listener;
    }

    public void setTopPrompt(String prompt) {
        mPromptTv.setText(prompt);
        ViewUtils.visible(mPromptTv);
    }

    public void setCancelTxt(String text) {
        mCancelBtn.setText(text);
    }
}
