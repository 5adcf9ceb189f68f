/*
 * Binds the download activity's mini player bar, tab strip and pager into its fields by resource
 * id; reset nulls the same three fields. No click handlers are attached.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.KplayBarLayout;
import cn.obnotra.iov.app.widget.SlidingTabLayout;
import cn.mitenix.kartor3.R;

public class KPlayDownloadActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.kplay.normal.KPlayDownloadActivity target, Object source) {
    View view;
    // Each lookup fails when the id is missing from the source and names the target field in the
    // message.
    view = finder.findRequiredView(source, R.id.kplay_bar_layout, "field 'mKplayBar'");
    target.mKplayBar = (KplayBarLayout) view;
    view = finder.findRequiredView(source, R.id.sliding_tab_layout, "field 'mSlidingTabLayout'");
    target.mSlidingTabLayout = (SlidingTabLayout) view;
    view = finder.findRequiredView(source, R.id.my_download_viewpager, "field 'mDownloadPager'");
    target.mDownloadPager = (ViewPager) view;
  }

  public static void reset(cn.obnotra.iov.app.kplay.normal.KPlayDownloadActivity target) {
    target.mKplayBar = null;
    target.mSlidingTabLayout = null;
    target.mDownloadPager = null;
  }
}
