/*
 * Wraps android.app.Dialog with a fixed theme and layout; the constructor fills the text line
 * once, and later setText calls replace it. The back key goes first to the optional listener and
 * then to Dialog's own handling. So the listener is told even when setCancelable(false) keeps the
 * dialog open.
 */
package cn.obnotra.iov.app.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import cn.mitenix.kartor3.R;

/**
 * The blocking progress dialog shown while a request runs: a spinner and a line of text. It can't
 * be closed by touching outside; the back key closes it unless setCancelable(false) was called,
 * and a listener set with setOnBackPressedListener is told of the back key first.
 */
public class BlockDialog extends Dialog {

    /**
     * Told when the back key is pressed while the dialog shows.
     */
    public interface OnBackPressedListener {
        void onDialogBackPressed();
    }

    private TextView mTextView;
    private OnBackPressedListener mOnBackPressedListener;

    public BlockDialog(Context context) {
        // Passes null text, so the text line starts hidden.
        this(context, null);
    }

    public BlockDialog(Context context, String text) {
        super(context, R.style.Theme_dialog);
        setContentView(R.layout.dialog_block);
        setCanceledOnTouchOutside(false);
        // Must come after setContentView, because findViewById searches the inflated layout;
        // setText on the next line depends on this field being set.
        mTextView = (TextView) findViewById(R.id.block_dialog_text);
        setText(text);
    }

    /**
     * Sets the line under the spinner; null or empty hides it.
     */
    public void setText(String text) {
        mTextView.setText(text);
        mTextView.setVisibility(text == null || text.length() == 0 ? TextView.GONE : TextView.VISIBLE);
    }

    public void setOnBackPressedListener(OnBackPressedListener listener) {
        mOnBackPressedListener = listener;
    }

    @Override
    public void onBackPressed() {
        if (mOnBackPressedListener != null) {
            mOnBackPressedListener.onDialogBackPressed();
        }
        super.onBackPressed();
    }
}
