/*
 * Binds the views of the violation list layout into BreakRuleListFragment fields, wires three
 * click targets to its methods, and clears those fields again on reset. inject looks up each id in
 * source through the ButterKnife finder and casts it to the field's type. It also attaches
 * anonymous listeners that forward clicks to goCompleteInfo, setBtnClick and query. reset nulls
 * only the field references.
 */
package cn.obnotra.iov.app.car;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class BreakRuleListFragment$$ViewInjector {
  /**
   * Every lookup is required. The quoted description names the field or method, so ButterKnife's
   * error for a missing id points to it. A view of another class than the field's type fails at
   * the cast that follows.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.car.BreakRuleListFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.not_complete_view, "field 'mNotCompleteGroup'");
    target.mNotCompleteGroup = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.complete_message, "field 'mNotCompleteLayout'");
    target.mNotCompleteLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.no_break_layout, "field 'mNoBreakRuleLayout'");
    target.mNoBreakRuleLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.edit_car_main_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.edit_car_data_layout, "field 'mDataLayout'");
    target.mDataLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.bottom_ll, "field 'ButtonView'");
    target.ButtonView = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.car_break_rule_list, "field 'mCarBreakRuleListView'");
    target.mCarBreakRuleListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.line_shadow, "field 'lineShadow'");
    target.lineShadow = (ImageView) view;
    view = finder.findRequiredView(source, R.id.list_data, "field 'listRelative'");
    target.listRelative = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.config_data, "field 'configRelative'");
    target.configRelative = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.config_quote_data, "field 'configQuoteRelative'");
    target.configQuoteRelative = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.not_complete_go_tv, "method 'goCompleteInfo'");
    // The three click targets are not kept in fields. Each listener holds the final target
    // reference, so a click always calls the method on the same fragment instance.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.goCompleteInfo();
        }
      });
    view = finder.findRequiredView(source, R.id.query_others_break_rule_btn, "method 'setBtnClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.setBtnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.query_btn, "method 'query'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.query();
        }
      });
  }

  /**
   * Only the eleven field references are set to null. The click listeners attached in inject stay
   * on their views.
   */
  public static void reset(cn.obnotra.iov.app.car.BreakRuleListFragment target) {
    target.mNotCompleteGroup = null;
    target.mNotCompleteLayout = null;
    target.mNoBreakRuleLayout = null;
    target.mMainLayout = null;
    target.mDataLayout = null;
    target.ButtonView = null;
    target.mCarBreakRuleListView = null;
    target.lineShadow = null;
    target.listRelative = null;
    target.configRelative = null;
    target.configQuoteRelative = null;
  }
}
