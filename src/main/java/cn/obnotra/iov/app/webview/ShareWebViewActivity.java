/*
 * Shows a web page under the app header with a share button, loading it through a
 * WebViewController whose callback only updates the header title. The start URL and share type
 * come from the launching Intent in onCreate. share builds either a news card message from Intent
 * extras or a link message from the page currently shown, and opens the platform share dialog with
 * it. Back steps through web history before closing.
 */
package cn.obnotra.iov.app.webview;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.share.data.SendLinkMsg;
import cn.obnotra.iov.app.share.data.SendNewsCardMessage;
import cn.obnotra.iov.app.share.listener.WebViewShareListener;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.mitenix.kartor3.R;

/**
 * 在web中加入分享按钮功能
 */
public class ShareWebViewActivity extends BaseActivity {
    @InjectView(R.id.webview_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.load_web_wv)
    WebView        mWebView;
    @InjectView(R.id.loading)
    ProgressBar    mProgressBar;
    @InjectView(R.id.header_close_text)
    TextView       closeTxv;

    /**
     * Read from the Intent; any value other than NEWS, null included, takes the link branch of
     * share.
     */
    private ShareType         mShareType;
    private String startUrl;
    private WebViewController mWebViewController;

    public enum ShareType {
        LINK,
        NEWS
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_webview_act);
        ButterKnife.inject(this);
        setHeaderLeftTextBtn();
        setHeaderRightImageBtn(R.drawable.head_share_btn);
        startUrl = IntentExtra.getWebViewUrl(getIntent());
        mShareType = IntentExtra.getWebViewShareType(getIntent());
        closeTxv.setText("关闭");
        // loadPage needs startUrl, so it runs after the Intent is read.
        loadPage();
    }

    private void loadPage() {
        mWebViewController = new WebViewController(mActivity, mMainLayout, mWebView, mWebView, mProgressBar, startUrl, new WebViewController.WebViewCallback() {
            @Override
            public void onTitleUpdate(final String title) {
                setHeaderTitle(title);
            }

            @Override
            public void onPageStarted(String url) {
            }
        });
        mWebViewController.loadStartPage();
    }

    @OnClick(R.id.header_right_btn)
    void share() {
        // The news card branch shares the start URL and the title and summary given in the Intent,
        // not what the page currently shows.
        if (mShareType == ShareType.NEWS) {
            final MessageBody.NewsCard newsCard = IntentExtra.getNewsCardObj(getIntent());
            final String title = IntentExtra.getTitle(getIntent());
            final String summary = IntentExtra.getContent(getIntent());
            final SendNewsCardMessage mNewsCardMessage = new SendNewsCardMessage(title, summary, startUrl, newsCard);
            final WebViewShareListener listener = new WebViewShareListener(mActivity, mNewsCardMessage);
            ShareUtils.showSharePlatformDialog(mActivity, 203, listener);
        } else {
            final String title = mWebViewController.getTitle();
            final String url = mWebViewController.getCurrentUrl();
            // Until the page reports both a title and a URL, the tap does nothing and the user
            // gets no message.
            if (title != null && url != null) {
                final SendLinkMsg mSendLinkMsg = new SendLinkMsg(title, url, ShareUtils.ShareType.MSG_LINK);
                final WebViewShareListener listener = new WebViewShareListener(mActivity, mSendLinkMsg);
                ShareUtils.showSharePlatformDialog(mActivity, 203, listener);
            }
        }
    }

    @OnClick(R.id.header_close_text)
    void headCloceClick() {
        finish();
    }

    @Override
    protected void onBackBtnClick() {
        // With no web history left, back closes the activity instead.
        final boolean canGoBack = mWebViewController.goBack();
        if (!canGoBack) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        onBackBtnClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the controller regardless of request code.
        mWebViewController.onActivityResult(requestCode, resultCode, data);
    }

}
