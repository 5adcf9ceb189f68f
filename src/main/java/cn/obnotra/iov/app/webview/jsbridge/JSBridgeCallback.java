/*
 * A single method carries the answer, or null, back toward the page.
 */
package cn.obnotra.iov.app.webview.jsbridge;

import org.json.JSONObject;

/**
 * Answers a page's event later.
 */
public interface JSBridgeCallback {
    void callback(JSONObject result);
}
