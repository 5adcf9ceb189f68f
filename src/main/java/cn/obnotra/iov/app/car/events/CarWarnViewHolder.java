/*
 * Holds one warning row of the event list. The constructor inflates the row, binds its views
 * through ButterKnife and sets a click listener. setView must be called before a tap, because the
 * listener reads the event and car id it stores. setTimeShalf hides the timeline line on the last
 * row. The context passed in must be a BaseActivity, since a tap casts it to one.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.CarEventTask;
import cn.mitenix.kartor3.R;

/**
 * 事件列表 警告; a tap opens the warning on its map.
 */
public class CarWarnViewHolder {
    /**
     * These fields are package-private so the generated injector can assign them.
     */
    @InjectView(R.id.car_event_time_year) TextView textYear;
    @InjectView(R.id.car_event_time_moth) TextView textMonth;
    @InjectView(R.id.car_event_mile) TextView textTitle;
    @InjectView(R.id.car_event_tips) TextView textTxt;
    @InjectView(R.id.car_event_time_line_v) ImageView imageBG;

    private View mConvertView;
    private CarEventTask.ResJO.Event mEvent;
    private String mCarId;

    CarWarnViewHolder(final Context context, ViewGroup parent) {
        mConvertView = LayoutInflater.from(context).inflate(R.layout.car_event_list_item_other, parent, false);
        // Injection must happen before setView or setTimeShalf touch the bound views.
        ButterKnife.inject(this, mConvertView);
        mConvertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A warning opens on its map as the kind its type names (types 5 to 8).
                if (mEvent.type <= Constant.TYPE_BREAK_RULE_8) {
                    // The EventType index is the type minus TYPE_SECURITY_5, so type 5 opens
                    // values()[0] and type 8 opens values()[3].
                    ActivityNav.car().startCarEventMap(context, mCarId,
                            CarEventMapActivity.EventType.values()[mEvent.type - Constant.TYPE_SECURITY_5],
                            mEvent, ((BaseActivity) context).getPageInfo());
                }
            }
        });
    }

    public View getConvertView() {
        return mConvertView;
    }

    public void setView(CarEventTask.ResJO.Event event, CarEventTask.ResJO.ResultItem result) {
        mEvent = event;
        mCarId = result.cid;
        // parseTime turns "yyyy-MM-dd" into "yyyy:MM-dd", so after the split time[0] is the year
        // and time[1] is "MM-dd". The event time is multiplied by 1000 first because it is stored
        // in seconds.
        String[] time = Constant.parseTime(TimeUtils.getDate(event.time * 1000L, "yyyy-MM-dd")).split(":");
        textYear.setText(time[0]);
        textMonth.setText(time[1]);
        // Null or empty text is set as "", so a reused row never keeps an earlier event's text.
        textTitle.setText(MyTextUtils.isNotEmpty(event.title) ? event.title : "");
        textTxt.setText(MyTextUtils.isNotEmpty(event.txt) ? event.txt : "");
    }

    /**
     * Only the last row hides its timeline line.
     */
    public void setTimeShalf(int position, int size) {
        // With size 5, only position 4 hides the line.
        if (position == (size - 1)) {
            ViewUtils.invisible(imageBG);
        } else {
            ViewUtils.visible(imageBG);
        }
    }
}
