/*
 * Shows a popup at the top of the screen with the team's start and end time and buttons that only
 * report to a listener. showSelectPop first closes any earlier window through deleter, then
 * formats both times as HH:mm in the default locale. The stop button is labelled stop or leave
 * according to isHead, and the update button is shown only to the head. mPopupWindow is the only
 * state; the buttons do not close the window, so closing is done through deleter.
 */
package cn.obnotra.iov.app.home.team;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.kartor3.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The team's time window over the map: when the team started and ends, a stop button (the head
 * stops it for everyone, others leave) and, for the head, a button to change the end.
 */
public class SelectTimePopupWindow {
    /**
     * Holds the open window; deleter closes it and resets it to null.
     */
    private PopupWindow mPopupWindow;

    public interface OnClickListener {
        void onStopClick();

        void onUpdateClick();
    }

    /**
     * startTime and endTime in seconds.
     */
    public void showSelectPop(Activity activity, View anchor, long startTime, long endTime, boolean isHead,
                              final OnClickListener listener) {
        deleter();
        View view = activity.getLayoutInflater().inflate(R.layout.team_select_time_pop, null);
        // Date takes milliseconds, so the seconds are multiplied by 1000. The default time zone
        // applies; for example, 3600 seconds is one hour after the epoch, shown in device local
        // time.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        ((TextView) view.findViewById(R.id.team_time_range_tv)).setText(activity.getString(
                R.string.team_time_range, format.format(new Date(startTime * 1000)), format.format(new Date(endTime * 1000))));
        // Head and non-head both get onStopClick; the listener must tell stopping from leaving on
        // its own.
        TextView stopBtn = (TextView) view.findViewById(R.id.team_time_stop_btn);
        stopBtn.setText(isHead ? R.string.stop_team : R.string.team_leave);
        stopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onStopClick();
            }
        });
        View updateBtn = view.findViewById(R.id.team_time_update_btn);
        if (isHead) {
            ViewUtils.visible(updateBtn);
        } else {
            ViewUtils.gone(updateBtn);
        }
        // The update listener is set even when the button is gone; a gone view receives no taps,
        // so only the head can trigger onUpdateClick.
        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onUpdateClick();
            }
        });
        // Focusable, full width and as tall as its content.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAtLocation(anchor, Gravity.TOP, 0, 0);
    }

    /**
     * Closes the window if it is open.
     */
    public void deleter() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        mPopupWindow = null;
    }
}
