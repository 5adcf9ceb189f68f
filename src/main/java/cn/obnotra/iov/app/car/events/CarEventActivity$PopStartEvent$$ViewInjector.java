/*
 * Wires the two buttons of the PopStartEvent overlay to its methods: the start button calls start
 * and the overlay's left header text calls finishThis. PopStartEvent's constructor passes its own
 * inflated layout as the source, so both ids are resolved inside that layout and not in the
 * activity. reset is empty because no fields are bound.
 */
package cn.obnotra.iov.app.car.events;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class CarEventActivity$PopStartEvent$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CarEventActivity.PopStartEvent target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.car_event_button_start, "method 'start'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.start();
        }
      });
    // This header_left_text belongs to the overlay layout, a separate view from the activity's
    // mBackView with the same id.
    view = finder.findRequiredView(source, R.id.header_left_text, "method 'finishThis'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.finishThis();
        }
      });
  }

  public static void reset(CarEventActivity.PopStartEvent target) {
  }
}
