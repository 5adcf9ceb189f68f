/*
 * Builds and fills one row of the event list for an event that is still pending. The constructor
 * inflates the row without attaching it and injects its views. setView writes the date, title,
 * source, icon and button labels from an Event, then calls setTag to mark how far the event is
 * overdue. setTimeShalf hides the timeline image on the last row. go and has both read the event
 * stored by setView, so setView must run before any click, and both cast the context to
 * BaseActivity.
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
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.KartorApplication;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.CarEventTask;
import cn.mitenix.kartor3.R;

/**
 * 事件列表 未处理
 */
public class CarNoDisposeViewHolder {
    @InjectView(R.id.car_event_time_year) TextView textYear;
    @InjectView(R.id.car_event_time_moth) TextView textMonth;
    @InjectView(R.id.car_account_title_text) TextView textMile;
    @InjectView(R.id.text_source) TextView textSource;
    @InjectView(R.id.text_icon) TextView textIcon;
    @InjectView(R.id.car_event_tag_text) TextView textTag;
    @InjectView(R.id.car_event_time_line_v) ImageView imageBG;
    @InjectView(R.id.image_icon) ImageView imageIcon;
    @InjectView(R.id.car_account_status_go) TextView textGo;
    @InjectView(R.id.car_account_status_has) TextView textHas;

    /**
     * Null until setView runs; the click handlers read its type, time and eventmile.
     */
    private CarEventTask.ResJO.Event mEvent;
    private Context mContext;
    private String mCarId;
    private View convertView;

    CarNoDisposeViewHolder(Context mContext, String mCarId, ViewGroup parent) {
        this.mContext = mContext;
        this.mCarId = mCarId;
        // Passing parent with false applies the parent's layout params without adding the row to
        // it.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.car_event_list_item_no_dispose, parent, false);
        ButterKnife.inject(this, convertView);
    }

    public View getView() {
        return convertView;
    }

    public void setView(CarEventTask.ResJO.Event mEvent, CarEventTask.ResJO.ResultItem result) {
        this.mEvent = mEvent;
        // 解析时间
        String time = TimeUtils.getDate(mEvent.time * 1000L, "yyyy-MM-dd");
        // Indexes 0 and 1 need the parsed text to contain at least one ':'. The first part goes to
        // the year view and the second to the month view.
        String[] times = Constant.parseTime(time).split(":");
        textYear.setText(times[0]);
        textMonth.setText(times[1]);

        if (MyTextUtils.isNotEmpty(mEvent.title)) {
            textMile.setText(mEvent.title);
        } else {
            textMile.setText("");
        }
        // 维护来源
        if (MyTextUtils.isNotEmpty(mEvent.source) && mEvent.type == Constant.TYPE_MAINTAIN_4) {
            textSource.setText("来自" + mEvent.source);
        } else {
            textSource.setText("");
        }

        // 保养 年审 保险
        if (MyTextUtils.isNotEmpty(mEvent.txt)) {
            textIcon.setText(mEvent.txt);

            if (mEvent.type == Constant.TYPE_ANNUAL_2) {
                imageIcon.setImageResource(R.drawable.car_event_annual_icon);
                textGo.setText(KartorApplication.getInstance().getString(R.string.go_annual));
                textHas.setText(KartorApplication.getInstance().getString(R.string.already_annual_title));
            } else if (mEvent.type == Constant.TYPE_INSURE_3) {
                imageIcon.setImageResource(R.drawable.car_event_insure_icon);
                textGo.setText(KartorApplication.getInstance().getString(R.string.buy_insurance));
                textHas.setText(KartorApplication.getInstance().getString(R.string.already_insurance));
            } else {
                imageIcon.setImageResource(R.drawable.car_event_maintain_icon);
                textGo.setText(KartorApplication.getInstance().getString(R.string.go_upkeep));
                textHas.setText(KartorApplication.getInstance().getString(R.string.already_upkeep));
            }
        } else {
            textIcon.setText("");
            imageIcon.setImageDrawable(null);
        }
        setTag(mEvent, result);
    }

    /**
     * Hides the timeline image only on the last row; for example, with size 5 only position 4 is
     * hidden.
     */
    public void setTimeShalf(int position, int size) {
        if (position == (size - 1)) {
            ViewUtils.invisible(imageBG);
        } else {
            ViewUtils.visible(imageBG);
        }
    }

    /**
     * For TYPE_MAINTAIN_4 events the tag shows the distance beyond the event mileage. For example,
     * a car mileage of 15000 against an event mileage of 12000 shows "已过3000" followed by
     * Constant.KM. When the car has not passed the event mileage, the tag is hidden.
     */
    public void setTag(CarEventTask.ResJO.Event mEvent, CarEventTask.ResJO.ResultItem result) {
        if (mEvent.type == Constant.TYPE_MAINTAIN_4) {
            if (MyTextUtils.isNotEmpty("" + mEvent.eventmile) && MyTextUtils.isNotEmpty("" + result.mile)) {
                if (result.mile > mEvent.eventmile) {
                    long mile = result.mile - mEvent.eventmile;
                    textTag.setText("已过" + mile + Constant.KM);
                    ViewUtils.visible(textTag);
                } else {
                    ViewUtils.invisible(textTag);
                }
            }
        } else {
            if (!MyTextUtils.isEmpty("" + mEvent.time)) {
                //计算时间
                long myEventTime = mEvent.time;
                // Converted to seconds to match mEvent.time.
                long systemTime = System.currentTimeMillis() / 1000;
                // The tag shows only when the event falls on an earlier calendar day than today;
                // the same day or any later time hides it.
                boolean isSame = TimeUtils.isSameDay(myEventTime * 1000, systemTime * 1000);
                if (!isSame && systemTime > myEventTime) {
                    String myTime = TimeUtils.getDate(myEventTime * 1000, "yyyy/MM/dd");
                    String sysTime = TimeUtils.getDate(systemTime * 1000, "yyyy/MM/dd");
                    // Both times are formatted down to the date and parsed back, so the difference
                    // counts whole days rather than hours since the event.
                    long dateTimeMy = TimeUtils.stringToTime(myTime, "yyyy/MM/dd");
                    long dateTimeSys = TimeUtils.stringToTime(sysTime, "yyyy/MM/dd");
                    // The difference is divided by 3600 and then by 24, which treats these values
                    // as seconds. For example, 259200 gives 3.0 and the tag "已过3天". Anything below
                    // 1 is raised to 1, and the int cast drops any fraction.
                    double lineHour = (dateTimeSys - dateTimeMy) / 3600.0 / 24;
                    if (lineHour - 1 < 0) {
                        lineHour = 1;
                    }

                    textTag.setText("已过" + ((int) lineHour) + "天");
                    ViewUtils.visible(textTag);
                } else {
                    ViewUtils.invisible(textTag);
                }
            }
        }
    }

    /**
     * Opens the agency service for TYPE_ANNUAL_2 and the insurance purchase for TYPE_INSURE_3.
     * Every other type opens the maintenance service.
     */
    @OnClick(R.id.car_account_status_go)
    public void go() {
        if (mEvent.type == Constant.TYPE_ANNUAL_2) {//年审
            ActivityNav.publicAccount()
                    .startPublicForSevice(mContext, AppHelper.getInstance().getUserId(),
                            mContext.getResources().getString(R.string.service_type_agency),
                            ((BaseActivity) mContext).getPageInfo());
        } else if (mEvent.type == Constant.TYPE_INSURE_3) { //保险
            Constant.goBuyInsurance(mContext, mCarId, 1);
        } else { //保养
            ActivityNav.publicAccount()
                    .startPublicForSevice(mContext, AppHelper.getInstance().getUserId(),
                            mContext.getResources().getString(R.string.service_type_maintain),
                            ((BaseActivity) mContext).getPageInfo());
        }
    }

    /**
     * Opens the matching car screen for the event type. Annual and insurance events pass the event
     * time; all others pass the event mileage cast to int.
     */
    @OnClick(R.id.car_account_status_has)
    public void has() {
        if (mEvent.type == Constant.TYPE_ANNUAL_2) { //年审
            ActivityNav.car().starEventsExaminationTimeActivity(mContext, mCarId, mEvent.time, ((BaseActivity) mContext).getPageInfo());
        } else if (mEvent.type == Constant.TYPE_INSURE_3) { //保险
            ActivityNav.car().starEventsInsureActivity(mContext, mCarId, mEvent.time, ((BaseActivity) mContext).getPageInfo());
        } else { //保养
            ActivityNav.car().starEventsMaintainActivity(mContext, mCarId, (int) mEvent.eventmile, ((BaseActivity) mContext).getPageInfo());
        }
    }

}
