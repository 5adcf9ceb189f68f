/*
 * Binds the condition screen's views to the activity's fields and routes clicks on the header's
 * right text to quoteAll. inject looks up each id through the finder, casts the view and stores it
 * in the matching field. reset clears the same four fields afterwards.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class QuoteCarConditionWebViewActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.discovery.topic.QuoteCarConditionWebViewActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.web_text, "field 'mTextView'");
    target.mTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.loading, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.webview_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.load_web_wv, "field 'mWebView'");
    target.mWebView = (WebView) view;
    // The header text is only wired for clicks and is not kept in a field, so reset has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.header_right_text, "method 'quoteAll'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.quoteAll();
        }
      });
  }

  /**
   * Nulls the views so the activity no longer holds them once they are released.
   */
  public static void reset(cn.obnotra.iov.app.discovery.topic.QuoteCarConditionWebViewActivity target) {
    target.mTextView = null;
    target.mProgressBar = null;
    target.mMainLayout = null;
    target.mWebView = null;
  }
}
