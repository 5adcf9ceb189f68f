/*
 * Binds each view field of ActivityViewHolder to its view in the item layout, and clears those
 * fields again. inject looks up every id through the ButterKnife finder and casts the result to
 * the field's type. reset sets the same twenty fields back to null. The holder's constructor
 * reaches this binding through ButterKnife.inject, so its fields are usable straight after that
 * call.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class ActivityViewHolder$$ViewInjector {
	/**
	 * findRequiredView fails when the source has no view with the given id, and the quoted field
	 * name in its last argument identifies the field in that failure. A view of a different class
	 * makes the following cast throw instead.
	 */
	public static void inject(ButterKnife.Finder finder, final ActivityViewHolder target, Object source) {
		View view;
		// Lookups run in a fixed order, and the first missing id stops all the ones after it.
		view = finder.findRequiredView(source, R.id.iv_activity_cover, "field 'coverIv'");
		target.coverIv = (ImageView) view;
		view = finder.findRequiredView(source, R.id.tv_activity_name, "field 'nameTv'");
		target.nameTv = (TextView) view;
		view = finder.findRequiredView(source, R.id.tv_activity_time, "field 'timeTv'");
		target.timeTv = (TextView) view;
		view = finder.findRequiredView(source, R.id.tv_activity_location, "field 'locationTv'");
		target.locationTv = (TextView) view;
		view = finder.findRequiredView(source, R.id.tv_signed_numbers, "field 'numberTv'");
		target.numberTv = (TextView) view;
		view = finder.findRequiredView(source, R.id.signed_layout, "field 'signedLayout'");
		target.signedLayout = (RelativeLayout) view;
		view = finder.findRequiredView(source, R.id.tv_signed_hints, "field 'signedHintsTv'");
		target.signedHintsTv = (TextView) view;
		view = finder.findRequiredView(source, R.id.tv_activity_type, "field 'typeTv'");
		target.typeTv = (TextView) view;
		view = finder.findRequiredView(source, R.id.signed_user_avators, "field 'signedAvatorsView'");
		target.signedAvatorsView = (RecyclerView) view;
		view = finder.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'");
		target.mRootLayout = (LinearLayout) view;
		view = finder.findRequiredView(source, R.id.iv_top_arrow, "field 'topArrow'");
		target.topArrow = (ImageView) view;
		view = finder.findRequiredView(source, R.id.iv_arrow, "field 'centerArrow'");
		target.centerArrow = (ImageView) view;
		view = finder.findRequiredView(source, R.id.iv_over_type, "field 'mIvOver'");
		target.mIvOver = (ImageView) view;
		// The line and gap views and the space holder are kept as plain View, so no cast is
		// applied and any view class fits.
		view = finder.findRequiredView(source, R.id.top_long_line, "field 'mTopLongLine'");
		target.mTopLongLine = view;
		view = finder.findRequiredView(source, R.id.bottom_long_line, "field 'mBtomLongLine'");
		target.mBtomLongLine = view;
		view = finder.findRequiredView(source, R.id.bottom_short_line, "field 'mBtomShortLine'");
		target.mBtomShortLine = view;
		view = finder.findRequiredView(source, R.id.type_top_line, "field 'mTopTypeLine'");
		target.mTopTypeLine = view;
		view = finder.findRequiredView(source, R.id.activity_bottom_gap, "field 'mBtomGap'");
		target.mBtomGap = view;
		view = finder.findRequiredView(source, R.id.space_holder_view, "field 'mSpaceHolderView'");
		target.mSpaceHolderView = view;
		// Same lookup as above, but assigned directly without the shared view variable.
		target.mTypeLayout = (LinearLayout) finder.findRequiredView(source, R.id.type_content, "field 'mTypeLayout'");
	}

	/**
	 * Nulls exactly the fields that inject sets, so the holder drops its references to the item's
	 * views.
	 */
	public static void reset(ActivityViewHolder target) {
		target.coverIv = null;
		target.nameTv = null;
		target.timeTv = null;
		target.locationTv = null;
		target.numberTv = null;
		target.signedLayout = null;
		target.signedHintsTv = null;
		target.typeTv = null;
		target.signedAvatorsView = null;
		target.mRootLayout = null;
		target.topArrow = null;
		target.centerArrow = null;
		target.mIvOver = null;
		target.mTopLongLine = null;
		target.mBtomLongLine = null;
		target.mBtomShortLine = null;
		target.mTopTypeLine = null;
		target.mBtomGap = null;
		target.mSpaceHolderView = null;
		target.mTypeLayout = null;
	}
}
