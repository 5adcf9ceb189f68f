/*
 * Both entry points run on the WebView's script thread, not the main thread. callAPI waits for the
 * listener and returns its answer as the script call's return value. sendEvent wraps a callback
 * that later posts a javascript: call back into the page on the main looper. params are parsed
 * once per call and shared with that callback.
 */
package cn.obnotra.iov.app.webview.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exposes the object "KartorJSBridge" to the page's scripts. A page calls
 * KartorJSBridge.callAPI(service, api, paramsJson) and gets the answer's JSON (or null) back, or
 * KartorJSBridge.sendEvent(service, event, paramsJson) to be answered later. Later answers call the
 * page function named by the "callback" field of the call's params with the answer as argument.
 */
public class JSBridge {
    private static final String JS_OBJECT_NAME = "KartorJSBridge";
    private static final String KEY_CALLBACK = "callback";

    private final WebView mWebView;
    private final JSBridgeListener mListener;

    public JSBridge(WebView webView, JSBridgeListener listener) {
        mWebView = webView;
        mListener = listener;
        // Registered in the constructor, so scripts see the object only in pages loaded after the
        // JSBridge is made.
        mWebView.addJavascriptInterface(this, JS_OBJECT_NAME);
    }

    @JavascriptInterface
    public String callAPI(String serviceName, String apiName, String paramsJson) {
        // A missing or malformed paramsJson reaches the listener as null params.
        JSONObject result = mListener.onApiCall(serviceName, apiName, getJSONObject(paramsJson));
        return result == null ? null : result.toString();
    }

    @JavascriptInterface
    public void sendEvent(String serviceName, String eventName, String paramsJson) {
        // Kept final so the later callback reads the callback name from these same params.
        final JSONObject params = getJSONObject(paramsJson);
        mListener.onEvent(serviceName, eventName, params, new JSBridgeCallback() {
            @Override
            public void callback(JSONObject result) {
                callAPICallback(mWebView, params, result);
            }
        });
    }

    /**
     * Parses a JSON object; null for a null or malformed text.
     */
    public static JSONObject getJSONObject(String jsonStr) {
        if (jsonStr == null) {
            return null;
        }
        try {
            return new JSONObject(jsonStr);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Hands result to the page function named in params' "callback"; nothing when there is none.
     */
    public static void callAPICallback(final WebView webView, JSONObject params, JSONObject result) {
        if (params == null) {
            return;
        }
        String callbackName = params.optString(KEY_CALLBACK, null);
        if (callbackName == null || callbackName.isEmpty()) {
            return;
        }
        // For example, callback onDone with result {"ok":1} gives javascript:onDone({"ok":1}); and
        // a null result passes null.
        final String script = "javascript:" + callbackName + "(" + (result == null ? "null" : result.toString()) + ");";
        // loadUrl must run on the main thread, and this may be called from the script thread or
        // the listener's own thread, so the call is posted.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(script);
            }
        });
    }
}
