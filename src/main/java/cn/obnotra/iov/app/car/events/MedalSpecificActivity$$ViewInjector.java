/*
 * Binds the four views of MedalSpecificActivity from a layout source and wires the day and month
 * buttons to the activity's tab-switching methods. `reset` clears the same four fields. `inject`
 * must run before the activity reads any of these fields. Each description string passed to
 * `findRequiredView` names the field or method the view serves, so a missing id can be reported.
 */
package cn.obnotra.iov.app.car.events;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class MedalSpecificActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MedalSpecificActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_list_empty_layout, "field 'mLayout'");
    target.mLayout = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.day_medal_specific_list, "field 'mDayView'");
    target.mDayView = (android.support.v7.widget.RecyclerView) view;
    view = finder.findRequiredView(source, R.id.moth_medal, "field 'mMothBtn' and method 'startMothMedalList'");
    target.mMothBtn = (android.widget.Button) view;
    // `target` is final so this anonymous listener can capture it. Every click on the month button
    // calls `startMothMedalList`.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.startMothMedalList();
        }
      });
    view = finder.findRequiredView(source, R.id.day_medal, "field 'mDayBtn' and method 'startDayMedalList'");
    target.mDayBtn = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.startDayMedalList();
        }
      });
  }

  /**
   * Only the field references are nulled. The click listeners stay attached to the views
   * themselves.
   */
  public static void reset(MedalSpecificActivity target) {
    target.mLayout = null;
    target.mDayView = null;
    target.mMothBtn = null;
    target.mDayBtn = null;
  }
}
