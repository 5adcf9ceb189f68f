/*
 * Binds the views that WebMenuFragment declares with @InjectView by resolving their ids in the
 * inflated source, and releases them again. inject fills the title layout, main layout, WebView
 * and progress bar fields in turn, and reset nulls the same four fields.
 */
package cn.obnotra.iov.app.home;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class WebMenuFragment$$ViewInjector {
  /**
   * findRequiredView fails when an id is absent, and the quoted text names the field in that
   * failure; the casts assume the layout uses these view classes.
   */
  public static void inject(ButterKnife.Finder finder, final WebMenuFragment target, Object source) {
    View view =
          (View) finder.findRequiredView(source, R.id.webview_title_layout, "field 'mTitleLayout'");
    target.mTitleLayout = (ViewGroup) view;
    view =
          (View) finder.findRequiredView(source, R.id.webview_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
    view =
          (View) finder.findRequiredView(source, R.id.load_web_wv, "field 'mWebView'");
    target.mWebView = (WebView) view;
    view =
          (View) finder.findRequiredView(source, R.id.loading, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
  }

  /**
   * Clears the bound fields so the fragment no longer points at views from a discarded layout.
   */
  public static void reset(WebMenuFragment target) {
    target.mTitleLayout = null;
    target.mMainLayout = null;
    target.mWebView = null;
    target.mProgressBar = null;
  }
}
