/*
 * Holds one address fixed at construction and returns it unchanged from requestUrl.
 */
package cn.obnotra.iov.app.webview.weburl;

/**
 * 首页标签里的网页：原样打开给定的http地址
 */
public class MenuHttpWebUrl extends BaseWebUrl {

    private final String mUrl;

    public MenuHttpWebUrl(String url) {
        mUrl = url;
    }

    @Override
    public String requestUrl() {
        return mUrl;
    }
}
