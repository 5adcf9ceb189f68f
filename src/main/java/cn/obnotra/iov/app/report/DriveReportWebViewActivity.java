/*
 * Loads a report web page into the screen's WebView under the report header, taking the address
 * from the launch intent through IntentExtra.
 */
package cn.obnotra.iov.app.report;

import android.os.Bundle;
import android.webkit.WebView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;

/**
 * 驾驶报告网页
 */
public class DriveReportWebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_web_activity);
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.report);
        WebView webView = (WebView) findViewById(R.id.webview);
        String url = IntentExtra.getWebViewUrl(getIntent());
        // With no address in the intent nothing is loaded and the WebView stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
