package cn.obnotra.iov.app.setting;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.WebViewUrl;

/**
 * 车载音乐的版权声明: the statement page the server keeps (WebViewUrl.COPY_RIGHT_KPLAY).
 */
public class CopyrightStatementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kplay_copyright_statement);
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.copyright_statement);
        setPageInfoStatic();
        WebView webView = (WebView) findViewById(R.id.webview);
        // links of the statement open in the same view
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(WebViewUrl.COPY_RIGHT_KPLAY);
    }
}
