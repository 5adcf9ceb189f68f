package cn.obnotra.iov.app.webview.jsbridge;

import org.json.JSONObject;

/**
 * Receives what a page sends through the JSBridge.
 */
public interface JSBridgeListener {
    /**
     * An API call; the returned object (may be null) goes straight back to the page.
     */
    JSONObject onApiCall(String serviceName, String apiName, JSONObject params);

    /**
     * An event; the answer, if any, goes back later through the callback.
     */
    void onEvent(String serviceName, String eventName, JSONObject params, JSBridgeCallback callback);
}
