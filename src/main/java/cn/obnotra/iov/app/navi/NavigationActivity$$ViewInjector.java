/*
 * Binds views of the navigation screen's layout to fields of a NavigationActivity and routes
 * clicks on six views to its handler methods. inject looks up each id through the finder in
 * source, casts the view to the field's type, stores it, and for clickable views installs a
 * listener that calls the matching method on target. reset nulls the eight fields again. inject
 * needs the layout in place first, because every lookup is required and a missing id makes
 * findRequiredView fail, with the quoted text naming the field or method in the error.
 */
package cn.obnotra.iov.app.navi;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.obnotra.iov.app.widget.looppager.LoopRecyclerViewPager;
import cn.mitenix.kartor3.R;

public class NavigationActivity$$ViewInjector {
  /**
   * target is final so the anonymous listeners can call back into it. source is what the finder
   * searches. Each cast assumes the layout's widget type matches the field, so a different widget
   * at an id fails with a ClassCastException during inject.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.navi.NavigationActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager_layout, "field 'mPoiPagerLayout'");
    target.mPoiPagerLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.search_input, "field 'mSearchEdt'");
    target.mSearchEdt = (EditText) view;
    view = finder.findRequiredView(source, R.id.search_progress, "field 'searchProgress'");
    target.searchProgress = (ProgressBar) view;
    // edit_clear_btn is both stored and clickable, so one lookup serves the field assignment and
    // the listener.
    view = finder.findRequiredView(source, R.id.edit_clear_btn, "field 'editClearBtn' and method 'onClickClearBtn'");
    target.editClearBtn = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.onClickClearBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.poi_pager, "field 'poiPager'");
    target.poiPager = (LoopRecyclerViewPager) view;
    view = finder.findRequiredView(source, R.id.road_condition_cb, "field 'mMapTrafficSwitchButton'");
    target.mMapTrafficSwitchButton = (MapTrafficSwitchButton) view;
    view = finder.findRequiredView(source, R.id.kplay_arrow_layout, "field 'mViewPagerArrowLayout'");
    target.mViewPagerArrowLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.map_action_layout, "field 'mMapActionLayout'");
    target.mMapActionLayout = (LinearLayout) view;
    // The five views from here on only get click handlers. No field keeps them, so reset has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.qr_scan_btn, "method 'onClickSearchBtn'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.onClickSearchBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.current_location_btn, "method 'onClickPersonBtn'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.onClickPersonBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.voice_switch, "method 'toVoiceFragment'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.toVoiceFragment();
        }
      });
    view = finder.findRequiredView(source, R.id.kplay_left, "method 'onLeftArrowClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.onLeftArrowClick();
        }
      });
    view = finder.findRequiredView(source, R.id.kplay_right, "method 'onRightArrowClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.onRightArrowClick();
        }
      });
  }

  /**
   * Clears only the eight fields inject filled. The click listeners stay on their views and still
   * hold target.
   */
  public static void reset(cn.obnotra.iov.app.navi.NavigationActivity target) {
    target.mPoiPagerLayout = null;
    target.mSearchEdt = null;
    target.searchProgress = null;
    target.editClearBtn = null;
    target.poiPager = null;
    target.mMapTrafficSwitchButton = null;
    target.mViewPagerArrowLayout = null;
    target.mMapActionLayout = null;
  }
}
