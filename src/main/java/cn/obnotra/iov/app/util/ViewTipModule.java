/*
 * Lays a tip view over a screen's data layout and switches between four looks: loading with a
 * progress bar, a failed tip that retries on tap, a no-data tip with an optional picture, texts
 * and button, or the data itself. The constructor builds the tip views in code and adds them to
 * the main layout, so that layout must exist first. Every tip state goes through showTip, which
 * hides the data layout and picks which parts of the tip show. The tip holds one tap listener at a
 * time, and each state replaces the one before.
 */
package cn.obnotra.iov.app.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.mitenix.kartor3.R;

/**
 * Switches a screen's data layout against a tip laid over it in the main layout: loading, failed
 * (tap to retry through the Callback), no data, or the data itself.
 */
public class ViewTipModule {

    /** The fail code of a request that did not reach the server (its callers' onError). */
    private static final String FAIL_CODE_NETWORK = "1002";

    /** Asked for the data again when the user taps a failed tip. */
    public interface Callback {
        void getData();
    }

    /** The button of a no-data tip was tapped. */
    public interface BtnClickCallback {
        void btnClick();
    }

    private final Context mContext;
    private final View mDataLayout;
    private final Callback mCallback;

    private final LinearLayout mTipLayout;
    private final ProgressBar mProgressBar;
    private final ImageView mTipImg;
    private final TextView mTipTextBig;
    private final TextView mTipText;
    private final Button mTipBtn;

    /** Starts in the loading state. */
    public ViewTipModule(Context context, ViewGroup mainLayout, View dataLayout, Callback callback) {
        this(context, mainLayout, dataLayout, true, callback);
    }

    /**
     * @param showLoading true to start in the loading state, false to leave the data layout shown
     *                    until a state is set
     */
    public ViewTipModule(Context context, ViewGroup mainLayout, View dataLayout,
            boolean showLoading, Callback callback) {
        mContext = context;
        mDataLayout = dataLayout;
        mCallback = callback;

        mTipLayout = new LinearLayout(context);
        mTipLayout.setOrientation(LinearLayout.VERTICAL);
        mTipLayout.setGravity(Gravity.CENTER);
        // Being clickable, the tip keeps taps from reaching the data layout beneath it, even in
        // states that set no listener.
        mTipLayout.setClickable(true);
        mProgressBar = new ProgressBar(context);
        mTipImg = new ImageView(context);
        mTipTextBig = new TextView(context);
        mTipTextBig.setGravity(Gravity.CENTER);
        mTipTextBig.setTextSize(16);
        mTipText = new TextView(context);
        mTipText.setGravity(Gravity.CENTER);
        mTipText.setTextSize(14);
        mTipBtn = new Button(context);
        mTipLayout.addView(mProgressBar);
        mTipLayout.addView(mTipImg);
        mTipLayout.addView(mTipTextBig);
        mTipLayout.addView(mTipText);
        mTipLayout.addView(mTipBtn);
        // Added last and with MATCH_PARENT, the tip covers the main layout's other children while
        // it is visible.
        mainLayout.addView(mTipLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if (showLoading) {
            // The data layout is made visible or hidden here by the chosen state, so the caller
            // need not set it first.
            showLodingState();
        } else {
            showSuccessState();
        }
    }

    public void showLodingState() {
        // No picture and no big text, so only the progress bar and the wait text show.
        showTip(true, 0, null, mContext.getString(R.string.please_wait));
        // Clearing the listener means taps while loading cannot start another request.
        mTipLayout.setOnClickListener(null);
    }

    /** The data layout is shown and the tip hidden. */
    public void showSuccessState() {
        ViewUtils.gone(mTipLayout);
        ViewUtils.visible(mDataLayout);
    }

    /**
     * Shows the failed tip; tapping it shows loading and asks the Callback for the data again.
     *
     * @param code "1002" when the request threw (the network failed), else ("1001") the server's
     *             answer was a failure
     */
    public void showFailState(String code) {
        // Any code other than the network one, including null, gets the retry text.
        String text = mContext.getString(FAIL_CODE_NETWORK.equals(code)
                ? R.string.no_net : R.string.error_retry);
        showTip(false, R.drawable.ic_tip_image_05, null, text);
        mTipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no Callback a tap leaves the failed tip as it is. Loading is shown before
                // getData, which also clears this listener, so a second tap cannot ask again while
                // the request runs.
                if (mCallback != null) {
                    showLodingState();
                    mCallback.getData();
                }
            }
        });
    }

    public void showNoDataState() {
        // The text comes from resources and no picture is shown.
        showNoDataState(mContext.getString(R.string.view_noData));
    }

    public void showNoDataState(String text) {
        showNoDataStateWithImgAndText(0, text);
    }

    public void showNoDataStateWithImgAndText(int imgRes, String text) {
        showTip(false, imgRes, null, text);
        mTipLayout.setOnClickListener(null);
    }

    public void showNoDataStateWithImgAndTwoText(int imgRes, String bigText, String text) {
        showTip(false, imgRes, bigText, text);
        mTipLayout.setOnClickListener(null);
    }

    /** A no-data tip with a button, e.g. one that leads to where data is made. */
    public void showSuccessNoDataStatus(String bigText, String text, String btnText, int imgRes,
            final BtnClickCallback btnClickCallback) {
        // showTip hides the button, so it must run before the button is set up and shown again
        // below.
        showNoDataStateWithImgAndTwoText(imgRes, bigText, text);
        mTipBtn.setText(btnText);
        mTipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // btnClickCallback is called without a null check, so a null callback throws on
                // the first tap.
                btnClickCallback.btnClick();
            }
        });
        ViewUtils.visible(mTipBtn);
    }

    /** The default picture of an empty screen, without text. */
    public void showDefaultImage() {
        showNoDataStateWithImgAndText(R.drawable.ic_tip_image_04, null);
    }

    /**
     * The button is hidden on every call; only showSuccessNoDataStatus shows it again. A zero
     * imgRes hides the picture and leaves its old image in place; a null text hides its TextView.
     */
    private void showTip(boolean loading, int imgRes, String bigText, String text) {
        ViewUtils.gone(mDataLayout, mTipBtn);
        ViewUtils.visible(mTipLayout);
        ViewUtils.setVisible(mProgressBar, loading);
        ViewUtils.setVisible(mTipImg, imgRes != 0);
        if (imgRes != 0) {
            mTipImg.setImageResource(imgRes);
        }
        ViewUtils.setVisible(mTipTextBig, bigText != null);
        mTipTextBig.setText(bigText);
        ViewUtils.setVisible(mTipText, text != null);
        mTipText.setText(text);
    }
}
