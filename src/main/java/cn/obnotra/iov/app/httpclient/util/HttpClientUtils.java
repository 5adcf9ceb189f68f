/*
 * Exposes the HTTP client library's URL building, so code outside a request can form exactly the
 * URL a request with these params would go to.
 */
package cn.obnotra.iov.app.httpclient.util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

public final class HttpClientUtils {

    /**
     * The url with params appended as its query string, as the HTTP client sends it;
     * shouldEncodeUrl encodes spaces in the url.
     */
    public static String getUrlWithQueryString(boolean shouldEncodeUrl, String url, RequestParams params) {
        return AsyncHttpClient.getUrlWithQueryString(shouldEncodeUrl, url, params);
    }
}
