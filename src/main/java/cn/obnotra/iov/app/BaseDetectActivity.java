/*
 * Helpers for detection result screens: one fills and shows the header's description line, the
 * other hides that line and inserts a given view just after it in the same parent, so the view
 * takes its place in the header order.
 */
package cn.obnotra.iov.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mitenix.kartor3.R;

/**
 * The base of the car condition (detection) result screens: their layout holds the detection
 * header (common_detect_header) under the title bar, with the detection's description.
 */
public class BaseDetectActivity extends BaseActivity {

    /**
     * Shows the detection's description in the header.
     */
    protected void setDetectTitle(String title) {
        TextView titleView = (TextView) findViewById(R.id.detect_title);
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    /**
     * Puts view in the header in place of the description line.
     */
    protected void setDetectUnderView(View view) {
        View titleView = findViewById(R.id.detect_title);
        ViewGroup header = (ViewGroup) titleView.getParent();
        int index = header.indexOfChild(titleView);
        titleView.setVisibility(View.GONE);
        // index + 1 puts the view directly after the hidden line; each call adds one more view
        // there.
        header.addView(view, index + 1);
    }
}
