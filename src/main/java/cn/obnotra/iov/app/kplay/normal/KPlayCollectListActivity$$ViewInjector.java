/*
 * Binds the collect-list activity's views into its fields by resource id and wires two of them to
 * click handlers. inject must run after the layout is set. reset clears the same five fields and
 * leaves the listeners attached.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.KplayBarLayout;
import cn.mitenix.kartor3.R;

public class KPlayCollectListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.kplay.normal.KPlayCollectListActivity target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the source; the quoted text names the field
    // and method for that error.
    view = finder.findRequiredView(source, R.id.special_list, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.collect_bar_layout, "field 'mKplayBar'");
    target.mKplayBar = (KplayBarLayout) view;
    view = finder.findRequiredView(source, R.id.create_download_layout, "field 'mCreateDownloadLayout' and method 'startDownloadActivty'");
    target.mCreateDownloadLayout = (RelativeLayout) view;
    // Clicks anywhere on the download-prompt layout are forwarded to the activity's
    // startDownloadActivty.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.startDownloadActivty();
        }
      });
    view = finder.findRequiredView(source, R.id.create_download_tip_text, "field 'mCreateDownloadText'");
    target.mCreateDownloadText = (TextView) view;
    view = finder.findRequiredView(source, R.id.header_right_text, "field 'headerRightView' and method 'startMyDownloader'");
    target.headerRightView = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.startMyDownloader();
        }
      });
  }

  /**
   * Only nulls the field references; the views and their click listeners are not touched.
   */
  public static void reset(cn.obnotra.iov.app.kplay.normal.KPlayCollectListActivity target) {
    target.mRecyclerView = null;
    target.mKplayBar = null;
    target.mCreateDownloadLayout = null;
    target.mCreateDownloadText = null;
    target.headerRightView = null;
  }
}
