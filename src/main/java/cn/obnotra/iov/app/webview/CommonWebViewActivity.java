/*
 * Shows one web page under the app header and hands loading, history and result forwarding to a
 * WebViewController, which reports titles back through this activity. onCreate reads the URL,
 * header options and quote flag from the Intent, sets up the header, then builds the controller
 * and loads the start page. Back steps through web history before closing. The optional quote
 * button returns a screenshot of the page area to the caller.
 */
package cn.obnotra.iov.app.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.mitenix.kartor3.R;

import java.io.Serializable;

public class CommonWebViewActivity extends BaseActivity implements WebViewController.WebViewCallback {
    @InjectView(R.id.webview_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.load_web_wv)
    protected WebView      mWebView;
    @InjectView(R.id.loading)
    ProgressBar            mProgressBar;
    @InjectView(R.id.header_close_text)
    TextView               closeTxv;

    protected WebViewController mWebViewController;
    /**
     * Defaults to true, which hides the quote label; onCreate overwrites it from the Intent before
     * the header is set up.
     */
    private boolean isHeaderRightNotQuote=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_webview_act);
        // Must follow setContentView, since injection looks up the views in the inflated layout,
        // and closeTxv is used just below.
        ButterKnife.inject(this);
        isHeaderRightNotQuote = IntentExtra.getIsShowBtn(getIntent());
        final String startUrl = IntentExtra.getWebViewUrl(getIntent());
        CommonWebviewHeaderController headerController = IntentExtra.getHeaderController(getIntent());
        if (headerController == null) {
            headerController = new CommonWebviewHeaderController();
        }
        setHeaderLeftTextBtn();
        if (headerController.shouldDisplayTitle) {
            setTitleVisibility(View.VISIBLE);
        } else {
            setTitleVisibility(View.INVISIBLE);
        }
        if (headerController.isNeedCloseBtn) {
            closeTxv.setText("关闭");
        } else {
            closeTxv.setVisibility(View.GONE);
        }
        // The right header text button gets its label only when the Intent flag is false; the
        // click binding to quote exists either way.
        if(!isHeaderRightNotQuote){
            setHeaderRightTextBtn("引用");
        }
        mWebViewController = new WebViewController(mActivity, mMainLayout, mWebView, mWebView, mProgressBar, startUrl,this);
        // Subclass hook, called before loadStartPage so any configuration it applies to the
        // controller is in place for the first load.
        initWebViewController(mWebViewController);
        mWebViewController.loadStartPage();
    }

    protected void initWebViewController(WebViewController webViewController){};

    @Override
    protected void onBackBtnClick() {
        // goBack reports whether the web view had history to step back into; with none left, the
        // activity closes.
        final boolean canGoBack = mWebViewController.goBack();
        if (!canGoBack) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        onBackBtnClick();
    }

    @OnClick(R.id.header_close_text)
    void headCloceClick() {
        finish();
    }

    @OnClick(R.id.header_right_text)
    void quote() {
        // Renders the main layout at its current on-screen size into a bitmap, which is then
        // written to a temporary quote image file.
        Bitmap b=ViewUtils.getBitmapFromView(mMainLayout,mMainLayout.getWidth(),mMainLayout.getHeight());
        isSave=ImageUtils.saveQuoteImageTempFilePath(mActivity,b);
        CommentQuoteData quoteData=new CommentQuoteData();
        // The result is returned with RESULT_OK even when saving failed; in that case quoteData
        // carries no image path.
        if(isSave){
            quoteData.img=ImageUtils.getQuoteImageTempFilePath(mActivity);
        }
        Intent output=new Intent();
        output.putExtra("quoteData",quoteData);
        setResult(Activity.RESULT_OK,output);
        mActivity.finish();


    }

    @Override
    public void onTitleUpdate(final String title) {
        setHeaderTitle(title);
    }

    @Override
    public void onPageStarted(String url) {
    }

    private boolean isSave;

    /**
     * Header options passed in the Intent; being Serializable lets it travel as an extra. Without
     * one, onCreate uses these defaults, which show both the title and the close button.
     */
    public static class CommonWebviewHeaderController implements Serializable{
        public boolean isNeedCloseBtn = true;
        public boolean shouldDisplayTitle = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mWebViewController.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onResume() {
        super.onResume();
        String eventId = getEventId();
        if (!TextUtils.isEmpty(eventId)) {
            // Paired with onEndTimeEvent in onStop. Both look up the id through getEventId, so no
            // event is started or ended for pages without a mapping.
            KartorStatsCommonAgent.onStartTimeEvent(eventId);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        String eventId = getEventId();
        if (!TextUtils.isEmpty(eventId)) {
            KartorStatsCommonAgent.onEndTimeEvent(mActivity, eventId);
        }
    }

    private String getEventId() {
        String eventId = null;
        String jumpTitle = getPageInfo().getTitle();
        if (!TextUtils.isEmpty(jumpTitle)) {
            // Only one page title is mapped to a stats event id; every other title, and an empty
            // one, yields null, which turns timing off.
            switch (jumpTitle) {
                case "更多话题":
                    eventId = "220202";
                    break;
                default:
                    break;
            }
        }
        return eventId;
    }

}
