/*
 * Shows a web page in a WebView, with the page supplied as a serializable URL object under the
 * argument key "url_obj" or through setUrlObj. onCreate reads the arguments, and onCreateView
 * inflates and binds the views and hides the title bar. onActivityCreated builds a
 * WebViewController over those views and loads the start URL from the URL object. Activity results
 * go to the controller, and onDestroy drops it.
 */
package cn.obnotra.iov.app.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webview.WebViewController;
import cn.obnotra.iov.app.webview.weburl.BaseWebUrl;
import cn.mitenix.kartor3.R;

public class WebMenuFragment extends BaseFragment {

    // bind views use butterknife @InjectView first
    @InjectView(R.id.webview_title_layout)
    ViewGroup mTitleLayout;
    @InjectView(R.id.webview_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.load_web_wv)
    WebView mWebView;
    @InjectView(R.id.loading)
    ProgressBar mProgressBar;

    // data
    private BaseWebUrl urlObj;
    private WebViewController mWebViewController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When arguments exist, their "url_obj" entry replaces any value from setUrlObj, and it
        // does so even when that entry is absent and yields null; with no arguments the earlier
        // value stays.
        Bundle bundle = getArguments();
        if (bundle != null) {
            urlObj = (BaseWebUrl) bundle.getSerializable("url_obj");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.common_webview_act, container, false);
        ButterKnife.inject(this, root);
        ViewUtils.gone(mTitleLayout);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadStartPage();
    }

    /**
     * The new value only takes effect on the next loadStartPage call; setting it does not reload
     * the page.
     */
    public void setUrlObj(BaseWebUrl urlObj) {
        this.urlObj = urlObj;
    }

    public BaseWebUrl getUrlObj() {
        return urlObj;
    }

    public void loadStartPage() {
        if (mWebViewController == null) {
            mWebViewController = new WebViewController(mActivity, mMainLayout, mWebView, mWebView, mProgressBar, "",
                    null);
        }

        // A missing URL object leaves the start URL empty.
        String startUrl = "";
        if (urlObj != null) {
            startUrl = urlObj.requestUrl();
        }

        mWebViewController.setStartUrl(startUrl);
        mWebViewController.loadStartPage();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mWebViewController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Dropping the reference means a later loadStartPage builds a fresh controller over the
        // current views.
        mWebViewController = null;
        super.onDestroy();
    }

}
