// Generated code from Butter Knife. Do not modify!
package cn.obnotra.iov.app.kplay.normal;

import android.view.View;
import butterknife.ButterKnife.Finder;

import cn.mitenix.kartor3.R;

/**
 * Fills KPlayDownLoadingFragment's view fields from source and wires its click methods; reset
 * nulls the stored views again.
 */
public class KPlayDownLoadingFragment$$ViewInjector {
  /**
   * Every lookup is required, so each listed id must exist in source; the quoted text names the
   * field or method to report when a view is missing.
   */
  public static void inject(Finder finder, final cn.obnotra.iov.app.kplay.normal.KPlayDownLoadingFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mMainLayout = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.content_layout, "field 'mDataLayout'");
    target.mDataLayout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.downloading_list_view, "field 'mDownlaodingList'");
    target.mDownlaodingList = (android.support.v7.widget.RecyclerView) view;
    // The tip icon and the tip text both call allDownload, so either one acts as the same button.
    view = finder.findRequiredView(source, R.id.left_tip_icon, "field 'mLeftTipIcon' and method 'allDownload'");
    target.mLeftTipIcon = (android.widget.ImageView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.allDownload();
        }
      });
    view = finder.findRequiredView(source, R.id.left_tip_text, "field 'mLeftTipText' and method 'allDownload'");
    target.mLeftTipText = (android.widget.TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.allDownload();
        }
      });
    // The delete view is looked up only to attach its click; no field keeps it, so reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.delete_text, "method 'delete'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.delete();
        }
      });
  }

  public static void reset(cn.obnotra.iov.app.kplay.normal.KPlayDownLoadingFragment target) {
    target.mMainLayout = null;
    target.mDataLayout = null;
    target.mDownlaodingList = null;
    target.mLeftTipIcon = null;
    target.mLeftTipText = null;
  }
}
