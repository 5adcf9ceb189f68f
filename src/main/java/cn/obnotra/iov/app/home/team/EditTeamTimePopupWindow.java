/*
 * Shows a bottom popup that offers three ways to extend a team's remaining time, and hands the new
 * remaining time to a listener. showEditSelectPop first closes any earlier window through deleter,
 * inflates the layout and checks the first option. On confirm it finds the checked radio id's
 * index in OPTION_IDS, takes the seconds at that same index in EXTEND_SECONDS and adds them to the
 * time left. The buttons only call the listener and never close the window, so closing it is left
 * to deleter, which also clears the one shared field, mPopupWindow.
 */
package cn.obnotra.iov.app.home.team;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.mitenix.kartor3.R;

/**
 * The head's choice of how much longer the team runs: the time left plus 30 minutes, one hour
 * or two hours. Confirming hands the new time left, in seconds, to the listener.
 */
public class EditTeamTimePopupWindow {
    /**
     * The two arrays are parallel: OPTION_IDS[i] is the radio button that adds EXTEND_SECONDS[i],
     * so both must keep the same length and order.
     */
    private static final int[] EXTEND_SECONDS = {30 * 60, 60 * 60, 2 * 60 * 60};
    private static final int[] OPTION_IDS = {R.id.team_extend_30_min, R.id.team_extend_1_hour, R.id.team_extend_2_hour};

    /**
     * Holds the window while it is open; deleter sets it back to null.
     */
    private PopupWindow mPopupWindow;

    public interface OnClickListener {
        void onConfirmClick(int data);

        void onCancelClick();
    }

    /**
     * timeLeft: seconds the team still runs.
     */
    public void showEditSelectPop(Activity activity, View anchor, final long timeLeft, final OnClickListener listener) {
        deleter();
        View view = activity.getLayoutInflater().inflate(R.layout.team_edit_time_pop, null);
        final RadioGroup options = (RadioGroup) view.findViewById(R.id.team_extend_options);
        options.check(OPTION_IDS[0]);
        view.findViewById(R.id.team_extend_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Falls back to 30 minutes when the checked id matches no known option, for
                // example when nothing is checked.
                int extend = EXTEND_SECONDS[0];
                for (int i = 0; i < OPTION_IDS.length; i++) {
                    if (OPTION_IDS[i] == options.getCheckedRadioButtonId()) {
                        extend = EXTEND_SECONDS[i];
                    }
                }
                // A negative time left counts as zero, and the long is cast to int before the
                // extension is added. Example: 600 seconds left with one hour checked gives 600 +
                // 3600 = 4200; -50 left with 30 minutes gives 1800.
                listener.onConfirmClick((int) Math.max(0, timeLeft) + extend);
            }
        });
        ((TextView) view.findViewById(R.id.team_extend_cancel_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancelClick();
            }
        });
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Closes the window if it is open.
     */
    public void deleter() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        // Clears the field even when the window was already closed, so a later deleter call does
        // nothing.
        mPopupWindow = null;
    }
}
