/*
 * Binds the imported-message screen's layout, web view and progress bar to fields of
 * ImportCarMessageActivity and wires the header's right button to clickMore. Each lookup fails
 * when its id is missing, and reset nulls the three fields.
 */
package cn.obnotra.iov.app.car;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

/**
 * Field and method binding for {@link ImportCarMessageActivity}.
 */
public class ImportCarMessageActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ImportCarMessageActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.webview_layout, "field 'mMainLayout'");
        target.mMainLayout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.load_web_wv, "field 'loadWebView'");
        target.loadWebView = (WebView) view;
        view = finder.findRequiredView(source, R.id.loading, "field 'progresBar'");
        target.progresBar = (ProgressBar) view;
        // The header button is only wired for clicks, so it has no field and reset skips it.
        view = finder.findRequiredView(source, R.id.header_right_btn, "method 'clickMore'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View p0) {
                target.clickMore();
            }
        });
    }

    /**
     * Clears the three stored view fields; the header button's listener stays attached.
     */
    public static void reset(ImportCarMessageActivity target) {
        target.mMainLayout = null;
        target.loadWebView = null;
        target.progresBar = null;
    }
}
