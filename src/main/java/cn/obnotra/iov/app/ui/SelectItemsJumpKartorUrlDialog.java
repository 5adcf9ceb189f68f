/*
 * Builds a vertical list in code as the whole dialog content; callers clear it and add one
 * inflated button per KartorDataJumpData. Each button keeps its own data object, and a click
 * reports data.url to whichever listener is set at that moment.
 */
package cn.obnotra.iov.app.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mitenix.kartor3.R;

/**
 * Lists the choices of a kartor data link as one button each; tapping one hands its url to the
 * listener, which opens it.
 */
public class SelectItemsJumpKartorUrlDialog extends Dialog {

    /**
     * Told which choice was tapped.
     */
    public interface OnSelectJumpKartorUrlItemDialogClickListener {
        void onItemClicked(String url);
    }

    /**
     * One choice: the text on its button and the url it opens.
     */
    public static class KartorDataJumpData {
        public String text;
        public String url;
    }

    private LinearLayout mItemsLayout;
    private OnSelectJumpKartorUrlItemDialogClickListener mListener;

    public SelectItemsJumpKartorUrlDialog(Context context) {
        super(context, R.style.Theme_dialog);
        // Items appear top to bottom in the order addKartorDataJumpData is called.
        mItemsLayout = new LinearLayout(context);
        mItemsLayout.setOrientation(LinearLayout.VERTICAL);
        mItemsLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        setContentView(mItemsLayout);
    }

    public void setOnClickListener(OnSelectJumpKartorUrlItemDialogClickListener listener) {
        mListener = listener;
    }

    /**
     * Without this, buttons added for another link are appended under the old ones.
     */
    public void clearItems() {
        mItemsLayout.removeAllViews();
    }

    public void addKartorDataJumpData(final KartorDataJumpData data) {
        // Inflated against the container but not attached, so the XML layout params apply; addView
        // attaches it at the bottom.
        TextView button = (TextView) LayoutInflater.from(getContext()).inflate(
                R.layout.kartordata_dialog_button_layout, mItemsLayout, false);
        button.setText(data.text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so one set after the buttons were added
                // still hears clicks; a tap does not dismiss the dialog here.
                if (mListener != null) {
                    mListener.onItemClicked(data.url);
                }
            }
        });
        mItemsLayout.addView(button);
    }
}
