/*
 * Binds the views of the common web view layout onto a ShareWebViewActivity and wires its close
 * and share header click handlers, in the form ButterKnife generates for @InjectView and @OnClick.
 * inject runs once the content view exists, and reset drops the four view references afterwards.
 */
package cn.obnotra.iov.app.webview;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class ShareWebViewActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.webview.ShareWebViewActivity target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from source; the quoted text only names the
        // target member in that error.
        view = finder.findRequiredView(source, R.id.webview_layout, "field 'mMainLayout'");
        target.mMainLayout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.load_web_wv, "field 'mWebView'");
        target.mWebView = (WebView) view;
        view = finder.findRequiredView(source, R.id.loading, "field 'mProgressBar'");
        target.mProgressBar = (ProgressBar) view;
        view = finder.findRequiredView(source, R.id.header_close_text, "field 'closeTxv' and method 'headCloceClick'");
        target.closeTxv = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View p0) {
                        target.headCloceClick();
                    }
                });
        // The share button is not kept in a field; only its click listener is bound, so reset has
        // nothing to clear for it.
        view = finder.findRequiredView(source, R.id.header_right_btn, "method 'share'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View p0) {
                        target.share();
                    }
                });
    }

    public static void reset(cn.obnotra.iov.app.webview.ShareWebViewActivity target) {
        target.mMainLayout = null;
        target.mWebView = null;
        target.mProgressBar = null;
        target.closeTxv = null;
    }
}
