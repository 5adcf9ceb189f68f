/*
 * Binds CircleChooseCarActivity's car list, empty-state layout and prompt text from the given
 * source, and routes clicks on the header's right text to setCancelBtn. inject must run after the
 * layout is set, because every lookup is required; reset clears the three view fields.
 */
package cn.obnotra.iov.app.chat;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class CircleChooseCarActivity$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final CircleChooseCarActivity target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.circle_choose_car_list, "field 'carListView'");
		target.carListView = (ListView)view;
		view = finder.findRequiredView(source, R.id.common_list_empty_layout, "field 'mEmptyLayout'");
		target.mEmptyLayout = (RelativeLayout)view;
		view = finder.findRequiredView(source, R.id.none_data_prompt_tv, "field 'mNoneDataPrompt'");
		target.mNoneDataPrompt = (TextView)view;
		// This view is looked up only to attach the listener and is never stored on the target.
		view = finder.findRequiredView(source, R.id.header_right_text, "method 'setCancelBtn'");
		view.setOnClickListener(
			new View.OnClickListener() {
				@Override public void onClick(View view) {
					target.setCancelBtn();
				}
			});
	}

	/**
	 * Only the three fields are cleared; the click listener attached in inject stays on its view.
	 */
	public static void reset(CircleChooseCarActivity target) {
		target.carListView = null;
		target.mEmptyLayout = null;
		target.mNoneDataPrompt = null;
	}
}
