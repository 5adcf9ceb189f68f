// Generated code from Butter Knife. Do not modify!
package cn.obnotra.iov.app.discovery.topic;

import android.view.View;
import butterknife.ButterKnife.Finder;

import cn.mitenix.kartor3.R;

/**
 * Binds the quote panel's views, its six quote buttons and the car selector to the fragment.
 * inject must run before any of these fields are read, and reset clears them.
 */
public class PublishTopicQuoteFragment$$ViewInjector {
  /**
   * Every lookup is required, so a layout missing any of these ids fails at inject, with the field
   * or method name in the message.
   */
  public static void inject(Finder finder, final cn.obnotra.iov.app.discovery.topic.PublishTopicQuoteFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.car_plate_num, "field 'mCarNickname'");
    // The cast fails at inject if the layout gives this id to a view that is not a TextView.
    target.mCarNickname = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.quote_panel_layout, "field 'mQuotePlane'");
    target.mQuotePlane = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.car_position_btn, "field 'mCarPos' and method 'quoteCarPosition'");
    target.mCarPos = (android.widget.Button) view;
    // Each button gets a DebouncingOnClickListener, which ignores rapid repeated clicks, so one
    // tap starts one quote action.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.quoteCarPosition();
        }
      });
    // The other five buttons follow the same steps: store the Button, then route its debounced
    // click to the matching quote method on the fragment.
    view = finder.findRequiredView(source, R.id.car_condition_btn, "field 'mCarCondition' and method 'quoteCarCondition'");
    target.mCarCondition = (android.widget.Button) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.quoteCarCondition();
        }
      });
    view = finder.findRequiredView(source, R.id.break_rule_btn, "field 'mBreakRule' and method 'quoteBreakRule'");
    target.mBreakRule = (android.widget.Button) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.quoteBreakRule();
        }
      });
    view = finder.findRequiredView(source, R.id.car_report_btn, "field 'mCarReport' and method 'quoteCarReport'");
    target.mCarReport = (android.widget.Button) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.quoteCarReport();
        }
      });
    view = finder.findRequiredView(source, R.id.history_trace_btn, "field 'mHistoryBtn' and method 'quoteHistory'");
    target.mHistoryBtn = (android.widget.Button) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.quoteHistory();
        }
      });
    view = finder.findRequiredView(source, R.id.pk_btn, "field 'mPk' and method 'quotePk'");
    target.mPk = (android.widget.Button) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.quotePk();
        }
      });
    // The arrow is only stored and has no click handler of its own.
    view = finder.findRequiredView(source, R.id.select_car_arrow, "field 'mRightArrow'");
    target.mRightArrow = (android.widget.ImageView) view;
    // The select-car layout is not kept as a field. Only its click is bound, to selectCar.
    view = finder.findRequiredView(source, R.id.select_car_layout, "method 'selectCar'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.selectCar();
        }
      });
  }

  /**
   * Clears the nine stored view fields. The listeners set by inject stay on the views, and the
   * select-car layout, which was never stored, needs no clearing.
   */
  public static void reset(cn.obnotra.iov.app.discovery.topic.PublishTopicQuoteFragment target) {
    target.mCarNickname = null;
    target.mQuotePlane = null;
    target.mCarPos = null;
    target.mCarCondition = null;
    target.mBreakRule = null;
    target.mCarReport = null;
    target.mHistoryBtn = null;
    target.mPk = null;
    target.mRightArrow = null;
  }
}
