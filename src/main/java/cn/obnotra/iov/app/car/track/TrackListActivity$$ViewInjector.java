/*
 * Connects TrackListActivity to its layout: inject finds each view by resource id, stores it in
 * the activity's field and adds click listeners that call the activity's handler methods. reset
 * clears the stored references. inject must run after the content view is set, because every
 * lookup is required.
 */
package cn.obnotra.iov.app.car.track;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class TrackListActivity$$ViewInjector {
	/**
	 * One local is reused for each lookup. findRequiredView reports a missing view using the
	 * quoted description, so every id here must exist in source. Each listener captures the final
	 * target and forwards the click with no arguments, ignoring the clicked view.
	 */
	public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.car.track.TrackListActivity target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.car_track_all, "field 'mAllText' and method 'selectAll'");
		target.mAllText = (TextView) view;
		view.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View p0) {
				target.selectAll();
			}
		});
		view = finder.findRequiredView(source, R.id.car_track_merge, "field 'mMergeText' and method 'selectMerge'");
		target.mMergeText = (TextView) view;
		view.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View p0) {
				target.selectMerge();
			}
		});
		view = finder.findRequiredView(source, R.id.car_track_collect, "field 'mCollectText' and method 'selectCollect'");
		target.mCollectText = (TextView) view;
		view.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View p0) {
				target.selectCollect();
			}
		});
		// This view is bound as a field only, with no click handler, because the activity shows
		// and hides the search panel itself.
		target.mSearchLayout = (LinearLayout) finder.findRequiredView(source, R.id.search_layout, "field 'mSearchLayout'");
		view = finder.findRequiredView(source, R.id.track_search_key, "field 'mKeyWord' and method 'editKeyWord'");
		target.mKeyWord = (TextView) view;
		view.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View p0) {
				target.editKeyWord();
			}
		});
		view = finder.findRequiredView(source, R.id.track_search_start_time, "field 'mStartTimeTv' and method 'editStartTime'");
		target.mStartTimeTv = (TextView) view;
		view.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View p0) {
				target.editStartTime();
			}
		});
		view = finder.findRequiredView(source, R.id.track_search_end_time, "field 'mEndTimeTv' and method 'editEndTime'");
		target.mEndTimeTv = (TextView) view;
		view.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View p0) {
				target.editEndTime();
			}
		});
		view = finder.findRequiredView(source, R.id.submit, "field 'mButton' and method 'submit'");
		target.mButton = (Button) view;
		view.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View p0) {
				target.submit();
			}
		});
		// This view is also field-only; the activity swaps its background to mark the selected
		// tab.
		target.mTrackOperateLayout = (LinearLayout) finder.findRequiredView(source, R.id.track_operate_layout, "field 'mTrackOperateLayout'");
		view = finder.findRequiredView(source, R.id.circle_chat_map_btn, "field 'mSearchBtn' and method 'search'");
		target.mSearchBtn = (ImageButton) view;
		view.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View p0) {
				target.search();
			}
		});
		view = finder.findRequiredView(source, R.id.head_detail_btn, "field 'mMoreBtn' and method 'more'");
		target.mMoreBtn = (ImageButton) view;
		view.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View p0) {
				target.more();
			}
		});
		// This view gets only a listener and no field, so reset has nothing to clear for it.
		view = finder.findRequiredView(source, R.id.search_other, "method 'display'");
		view.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View p0) {
				target.display();
			}
		});
	}

	/**
	 * Only the field references are nulled. The click listeners added by inject stay attached to
	 * their views.
	 */
	public static void reset(cn.obnotra.iov.app.car.track.TrackListActivity target) {
		target.mAllText = null;
		target.mMergeText = null;
		target.mCollectText = null;
		target.mSearchLayout = null;
		target.mKeyWord = null;
		target.mStartTimeTv = null;
		target.mEndTimeTv = null;
		target.mButton = null;
		target.mTrackOperateLayout = null;
		target.mSearchBtn = null;
		target.mMoreBtn = null;
	}
}
