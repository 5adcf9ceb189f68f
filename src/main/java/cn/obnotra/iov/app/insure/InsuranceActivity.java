/*
 * Shows the insurance web page in the shared web view screen and adds two behaviours. An
 * 'insurance' app call with status "1" opens the info-completion screen for the given car id and
 * closes this one. On each page start, the header's right button switches between a close text for
 * pages off the app-view host and a declaration image for pages on it.
 */
package cn.obnotra.iov.app.insure;

import android.net.Uri;

import butterknife.OnClick;

import cn.obnotra.iov.app.appserver.BaseAppServerUrl;
import cn.obnotra.iov.app.appserver.WebViewUrl;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.obnotra.iov.app.webview.WebViewController;
import cn.obnotra.iov.app.webview.appcall.AppCallProcesser;
import cn.mitenix.kartor3.R;

public class InsuranceActivity extends CommonWebViewActivity {


    @Override
    protected void initWebViewController(WebViewController webViewController) {
        super.initWebViewController(webViewController);
        webViewController.addAppCallProcessers("insurance", new AppCallProcesser() {

            @Override
            public void process(Uri appCallUri) {
                String status = appCallUri.getQueryParameter("status");
                String cid= appCallUri.getQueryParameter("cid");
                // Any other status, or a missing one, is ignored and the page stays open.
                if("1".equals(status)){
                    ActivityNav.car().startInsuranceInfoPerfect(mActivity,cid, IntentExtra.getPageInfo(mActivity.getIntent()));
                    InsuranceActivity.this.finish();
                }
            }
        });

    }

    @Override
    public void onPageStarted(String url) {
        super.onPageStarted(url);
        updateRightBtn(url);
    }

    private void updateRightBtn(String url) {
        Uri requestUri = Uri.parse(url);
        String requestUriHost = requestUri.getHost();
        Uri appViewUri = Uri.parse(BaseAppServerUrl.getAppViewHost());
        String appViewUriHost = appViewUri.getHost();
        // The host check is a substring match; a URL with no host falls into the declaration-image
        // branch.
        if (requestUriHost != null && !requestUriHost.contains(appViewUriHost)) {
            setHeaderRightTextBtn(getString(R.string.close));
            hiddenHeaderRightImageBtn();
        } else {
            setHeaderRightImageBtn(R.drawable.declaration_selector);
            hiddenHeaderRightTextBtn();
        }
    }

    @OnClick(R.id.header_right_btn)
    void onHeaderRightBtnClick() {
        // Opens the declaration page in a common web view without finishing this screen.
        ActivityNav.common().startCommonWebView(mActivity, WebViewUrl.INSURE_DECLARATION,null);
    }

    @OnClick(R.id.header_right_text)
    void onHeaderRightTxvClick() {

        finish();
    }

}
