/*
 * Binds the PK detail screen's views to the activity's fields and routes clicks on the header's
 * right text to viewPkDetail. inject looks up each id through the finder, casts the view and
 * stores it. reset nulls all five fields again.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class QuotePkDetailWebViewActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.discovery.topic.QuotePkDetailWebViewActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loading, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.webview_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.load_web_wv, "field 'mWebView'");
    target.mWebView = (WebView) view;
    // This one view is both stored as mHeaderTv and given the click listener, so a missing id
    // fails for both at once.
    view = finder.findRequiredView(source, R.id.header_right_text, "field 'mHeaderTv' and method 'viewPkDetail'");
    target.mHeaderTv = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.viewPkDetail();
        }
      });
    view = finder.findRequiredView(source, R.id.header_right_btn, "field 'mHeaderBtn'");
    target.mHeaderBtn = (ImageButton) view;
  }

  /**
   * Clears every bound view so the activity no longer holds them after they are released.
   */
  public static void reset(cn.obnotra.iov.app.discovery.topic.QuotePkDetailWebViewActivity target) {
    target.mProgressBar = null;
    target.mMainLayout = null;
    target.mWebView = null;
    target.mHeaderTv = null;
    target.mHeaderBtn = null;
  }
}
