/*
 * Binds one event to a row of date, title and text views, and passes the event's url to the given
 * listener when the row is tapped.
 */
package cn.obnotra.iov.app.car.events;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.report.bean.Event;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.mitenix.kartor3.R;

/**
 * One row of the memorabilia: the event's date, title and text; a tap opens its page.
 */
public class MemorabiliaHolder extends RecyclerView.ViewHolder {
    private final TextView mTime;
    private final TextView mTitle;
    private final TextView mText;

    public MemorabiliaHolder(View itemView) {
        super(itemView);
        mTime = (TextView) itemView.findViewById(R.id.time_day_tv);
        mTitle = (TextView) itemView.findViewById(R.id.car_event_mile);
        mText = (TextView) itemView.findViewById(R.id.car_event_tips);
    }

    public void bindData(final Event event, final onEventClickListener listener) {
        // Event time is in seconds, so it is turned into milliseconds before being formatted as a
        // day.
        mTime.setText(TimeUtils.getDate(event.time * 1000L, "yyyy-MM-dd"));
        // A title or text that MyTextUtils.isNotEmpty rejects is set as an empty string, so a
        // reused row never keeps an older event's text.
        mTitle.setText(MyTextUtils.isNotEmpty(event.title) ? event.title : "");
        mText.setText(MyTextUtils.isNotEmpty(event.txt) ? event.txt : "");
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping an event without a url does nothing; when there is one, listener must
                // not be null.
                if (MyTextUtils.isNotEmpty(event.url)) {
                    listener.onEventClick(event.url);
                }
            }
        });
    }

    public interface onEventClickListener {
        void onEventClick(String url);
    }
}
