/*
 * inject fills DiscoveryFragment's four view fields from source and attaches listeners that call
 * back into the fragment; reset nulls those fields again.
 */
package cn.obnotra.iov.app.home;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.widget.SlidingTabLayout;

public class DiscoveryFragment$$ViewInjector {
  /**
   * Binds the pager, its tab strip and the two header controls; both controls click through
   * onClick, and a long press on the publish button goes to longClick.
   */
  public static void inject(ButterKnife.Finder finder, final DiscoveryFragment target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when an id is missing from source.
    view = finder.findRequiredView(source, R.id.find_pager, "field 'mFindPager'");
    target.mFindPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.sliding_tab_layout, "field 'mSlidingTabLayout'");
    target.mSlidingTabLayout = (SlidingTabLayout) view;
    view = finder.findRequiredView(source, R.id.publish_topic_btn, "field 'mPublishTopicBtn', method 'onClick', and method 'longClick'");
    target.mPublishTopicBtn = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          // The publish button and the filter label share onClick, so the fragment must tell them
          // apart by p0.
          target.onClick(p0);
        }
      });
    view.setOnLongClickListener(
      new View.OnLongClickListener() {
        @Override public boolean onLongClick(View p0) {
          // The value of longClick goes back to Android: true consumes the press, so no click
          // follows the long press.
          return target.longClick();
        }
      });
    view = finder.findRequiredView(source, R.id.carloopers_filter_tv, "field 'mCarloopersFilterTv' and method 'onClick'");
    target.mCarloopersFilterTv = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * The listeners stay on the views after reset and still hold target.
   */
  public static void reset(DiscoveryFragment target) {
    target.mFindPager = null;
    target.mSlidingTabLayout = null;
    target.mPublishTopicBtn = null;
    target.mCarloopersFilterTv = null;
  }
}
