/*
 * Binds the views of CarlooperFilterActivity's layout into its fields and routes their clicks to
 * its handler methods; ButterKnife.inject(this) in the activity reaches this class. inject must
 * run after the layout is set, because every lookup goes through findRequiredView, which fails
 * when an id is absent from source. reset clears the nine view fields afterwards but does not
 * remove the click listeners from the views.
 */
package cn.obnotra.iov.app.discovery.carloopers;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class CarlooperFilterActivity$$ViewInjector {
  /**
   * Looks up each id in source once and stores it in the matching field where one is declared. For
   * clickable ids it attaches an anonymous listener that ignores the clicked view and calls the
   * target's handler. The one local view variable is reused for each id in turn, and target is
   * final so the listeners can capture it.
   */
  public static void inject(ButterKnife.Finder finder, final CarlooperFilterActivity target, Object source) {
    View view;
    // The description string names the field and method that need this id, so a missing view fails
    // with a message saying which binding broke.
    view = finder.findRequiredView(source, R.id.gender_not_limited_tv, "field 'genderUnlimited' and method 'anyGender'");
    target.genderUnlimited = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.anyGender();
        }
      });
    view = finder.findRequiredView(source, R.id.man_filter_layout, "field 'manFilterLayout' and method 'chooseMan'");
    target.manFilterLayout = view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.chooseMan();
        }
      });
    view = finder.findRequiredView(source, R.id.man_filter_tv, "field 'manFilterTv'");
    target.manFilterTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.woman_filter_layout, "field 'womanFilterLayout' and method 'chooseWoman'");
    target.womanFilterLayout = view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.chooseWoman();
        }
      });
    view = finder.findRequiredView(source, R.id.woman_filter_tv, "field 'womanFilterTv'");
    target.womanFilterTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.last_online_time, "field 'lastOnlineTime' and method 'chooseTimeSort'");
    target.lastOnlineTime = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.chooseTimeSort();
        }
      });
    view = finder.findRequiredView(source, R.id.recent_distance, "field 'recentDistance' and method 'chooseDistanceSort'");
    target.recentDistance = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.chooseDistanceSort();
        }
      });
    view = finder.findRequiredView(source, R.id.filter_age_tv, "field 'filterAgeTv'");
    target.filterAgeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.filter_car_tv, "field 'filterCarTv'");
    target.filterCarTv = (TextView) view;
    // choose_age, choose_car and header_right_text are only click targets, so they get a listener
    // but no field.
    view = finder.findRequiredView(source, R.id.choose_age, "method 'startChooseAge'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.startChooseAge();
        }
      });
    view = finder.findRequiredView(source, R.id.choose_car, "method 'startChooseCar'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.startChooseCar();
        }
      });
    view = finder.findRequiredView(source, R.id.header_right_text, "method 'onRightTextClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onRightTextClick();
        }
      });
  }

  /**
   * Nulls exactly the fields inject filled; the listeners inject attached stay on their views and
   * still reference target.
   */
  public static void reset(CarlooperFilterActivity target) {
    target.genderUnlimited = null;
    target.manFilterLayout = null;
    target.manFilterTv = null;
    target.womanFilterLayout = null;
    target.womanFilterTv = null;
    target.lastOnlineTime = null;
    target.recentDistance = null;
    target.filterAgeTv = null;
    target.filterCarTv = null;
  }
}
