/*
 * Shows a fixed service index page in a WebView that fills the fragment. onCreate builds the URL
 * object, and onCreateView inflates the shared web layout, binds the views and hides its title
 * bar. onActivityCreated then hands those views to a WebViewController and loads the page.
 * Activity results are passed on to that controller, so they depend on onActivityCreated having
 * run first.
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
import cn.obnotra.iov.app.appserver.KartorServiceServerUrl;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webview.WebViewController;
import cn.obnotra.iov.app.webview.weburl.BaseWebUrl;
import cn.obnotra.iov.app.webview.weburl.MenuHttpWebUrl;
import cn.mitenix.kartor3.R;

public class MallMenuFragment extends BaseFragment {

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
        // The URL comes from a constant, so each instance of this fragment opens the same index
        // page.
        urlObj = new MenuHttpWebUrl(KartorServiceServerUrl.SERVICE_INDEX);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.common_webview_act, container, false);
        ButterKnife.inject(this, root);
        // Runs after inject, because mTitleLayout stays null until the views are bound.
        ViewUtils.gone(mTitleLayout);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadStartPage();
    }

    public void loadStartPage() {
        // The controller is built once and then reused, so a second call only sets the start URL
        // again and reloads.
        if (mWebViewController == null) {
            mWebViewController = new WebViewController(mActivity, mMainLayout, mWebView, mWebView, mProgressBar, "",
                    null);
        }
        // With no URL object the controller is given an empty start URL.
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
        // Uses the controller created in loadStartPage during onActivityCreated.
        mWebViewController.onActivityResult(requestCode, resultCode, data);
    }

}
