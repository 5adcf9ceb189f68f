/*
 * Fills one tip row of the car events list from an event: the title, the tip text, and the event
 * date split into year and month views. ButterKnife binds the views from the row's convertView
 * when the holder is built.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.webapi.task.CarEventTask;
import cn.mitenix.kartor3.R;

public class CarTipsHolder {

	@InjectView(R.id.car_event_time_year) TextView textYear;
	@InjectView(R.id.car_event_time_moth) TextView textMoth;
	@InjectView(R.id.car_event_mile) TextView textMile;
	@InjectView(R.id.car_event_tips) TextView textTips;
	private Context mContext;

	CarTipsHolder(View convertView, Context context) {
		mContext = context;
		ButterKnife.inject(this, convertView);
	}

	void setView(CarEventTask.ResJO.Event event) {
		if(MyTextUtils.isNotEmpty(event.title)) {
		}
		textMile.setText(event.title);
		textTips.setText(event.txt);

		// event.time is in seconds
		String formatDateStr = TimeUtils.getDate(event.time * 1000L, "yyyy-MM-dd");
		// The result of parseTime must contain at least one ':' so that time[1] exists. The first
		// part goes to the year view and the second to the month view.
		String[] time = Constant.parseTime(formatDateStr).split(":");
		textYear.setText(time[0]);
		textMoth.setText(time[1]);
	}
}
