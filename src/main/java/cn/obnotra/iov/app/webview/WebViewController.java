package cn.obnotra.iov.app.webview;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.WebViewUrl;
import cn.obnotra.iov.app.bmap.KartorMapNavigation;
import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.bmap.util.KartorMapUtils;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.discovery.topic.QuoteCarConditionWebViewActivity;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.publics.PublicUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.ui.AsyncProcessListener;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.UploadFileTaskCallback;
import cn.obnotra.iov.app.webapi.task.UploadFileTask;
import cn.obnotra.iov.app.webview.appcall.AppCallProcesser;
import cn.obnotra.iov.app.webview.data.KartorDataUtils;
import cn.obnotra.iov.app.webview.jsbridge.JSBridge;
import cn.obnotra.iov.app.webview.jsbridge.JSBridgeCallback;
import cn.obnotra.iov.app.webview.jsbridge.JSBridgeListener;
import cn.mitenix.kartor3.R;

import com.google.zxing.client.android.CaptureCodeActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewController {
    /**
     * Receives page-start URLs and the title chosen after each page finishes; on a failed load the
     * title passed is "提示" rather than the page's own.
     */
    public interface WebViewCallback {
        void onTitleUpdate(String title);

        void onPageStarted(String url);
    }

    private final Activity mActivity;
    private final ViewGroup mMainLayout;
    private final View mDataLayout;
    private final WebView mWebView;
    private final ProgressBar mProgressBar;
    private final Map<String, AppCallProcesser> mAppCallProcessers = new HashMap<>();
    /**
     * Reused across loads and never cleared: each load overwrites the same keys, so an entry added
     * by any earlier load stays in later requests.
     */
    private final Map<String, String> mAdditionalHttpHeaders = new HashMap<>();
    private ViewTipModule mViewTipModule;
    private WebViewCallback mWebViewCallback;
    private String mStartUrl;
    /**
     * Set by the "addcar" app call and consumed once, then cleared, when request 2010 returns
     * RESULT_OK.
     */
    private String mAddCarBackUrl;
    /**
     * Filled by the page through CustomJavaScriptInterface after each page finishes; goBack uses
     * it once and clears it.
     */
    private String mGoBackUrl;
    /**
     * Kept as the raw string the page supplied and pasted unchanged into a history.go script by
     * goBack.
     */
    private String mHistoryGoDelta;
    /**
     * Starts true so the first onPageFinished counts as a success unless onReceivedError ran in
     * between.
     */
    private boolean mIsCurrentPageloading = true;
    private BlockDialog mBlockDialog;
    /**
     * Marks the first finish after loadStartPage, so onPageFinished clears history exactly once
     * and back navigation cannot go to pages before the start page.
     */
    private boolean isLoadStartUrl;
    /**
     * Params of the most recent "AppAPI" call; results are sent back with whatever params are
     * stored when they arrive, so a newer call replaces the pairing for an older pending one.
     */
    private JSONObject mStartParams;
    private JSBridge jsBridge;
    /**
     * Activity launches for AppAPI calls are posted here instead of being run inside the bridge
     * callback; each message's what value doubles as the request code that onActivityResult
     * matches.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent intent;
            switch (msg.what) {
                case 1001:
                    //接着跳转二维码扫描页面
                    intent = new Intent(mActivity, CaptureCodeActivity.class);
                    mActivity.startActivityForResult(intent, 1001);
                    break;
                case 2031:
                    //启动拍照功能
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes the full-size image to the temp provider URI;
                    // onActivityResult case 2031 later reads the file from TempFileProvider and
                    // compresses it.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, TempFileProvider.CONTENT_URI_CAPTURE_IMAGE);
                    mActivity.startActivityForResult(Intent.createChooser(intent, "请选择要使用的拍照应用"),
                            2031);
                default:
                    break;
            }

        }
    };

    /**
     * Builds the controller but loads nothing; the caller must call loadStartPage. setupWebView
     * runs last so every field its clients use is already set.
     */
    public WebViewController(Activity activity, ViewGroup mainLayout, View dataLayot, WebView webView,
                             ProgressBar progressBar, String startUrl, WebViewCallback callback) {
        mActivity = activity;
        mMainLayout = mainLayout;
        mDataLayout = dataLayot;
        mWebView = webView;
        mProgressBar = progressBar;
        mStartUrl = startUrl;
        mWebViewCallback = callback;

        mBlockDialog = new BlockDialog(mActivity, "上传中...");
        initViewTip();
        initJsBridge();
        initAppCallProcessers();
        setupWebView(mWebView);
    }

    private void initViewTip() {
        // The retry action reloads whatever URL the WebView currently shows, resetting the load
        // flag so a retry that succeeds clears the failure tip.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, false, new ViewTipModule.Callback() {

            @Override
            public void getData() {
                mIsCurrentPageloading = true;
                loadUrl(mWebView.getUrl());
            }
        }
        );
        mViewTipModule.showSuccessState();
    }

    private void initJsBridge() {
        jsBridge = new JSBridge(mWebView, new JSBridgeListener() {

            @Override
            public JSONObject onApiCall(String serviceName, String apiName, JSONObject params) {
                JSONObject object = null;
                if (serviceName != null) {
                    switch (serviceName) {
                        case "KartorStats":
                            if ("onEvent".equals(apiName)) {
                                try {
                                    StatisticsUtils.onEvent(mActivity, params.getString("eventId"));
                                } catch (JSONException ignored) {
                                }

                            }
                            break;
                        case "AppAPI":
                            object = processTestApiCall(apiName, params);
                            break;
                        default:
                            break;
                    }
                }
                return object;
            }

            @Override
            public void onEvent(String serviceName, String eventName, JSONObject params, JSBridgeCallback callback) {

            }
        });
    }

    // 注册网页通过 appcall:// 调用的本地功能，按 host 分发
    private void initAppCallProcessers() {
        // "target" holds the number; dailInWebView does nothing when it is missing or empty.
        mAppCallProcessers.put("telephone", new AppCallProcesser() {
            @Override
            public void process(Uri appCallUri) {
                if (appCallUri != null) {
                    String telephoneStr = appCallUri.getQueryParameter("target");
                    dailInWebView(telephoneStr);
                }
            }
        });
        mAppCallProcessers.put("photos", new AppCallProcesser() {
            @Override
            public void process(Uri appCallUri) {
                if (appCallUri != null) {
                    String urls = appCallUri.getQueryParameter("urls");
                    // The host activity must be a BaseActivity here, as in several handlers below,
                    // because its PageInfo is read through a cast.
                    ActivityNav.common().startShowPicture(mActivity, urls,
                            ((BaseActivity) mActivity).getPageInfo());
                }
            }
        });
        mAppCallProcessers.put("map", new AppCallProcesser() {
            @Override
            public void process(Uri appCallUri) {
                if (appCallUri != null) {
                    String title = appCallUri.getQueryParameter("title");
                    // Returns early when either coordinate is missing or not a number; the map
                    // opens at zoom level 18.
                    KartorMapLatLng place = getLatLng(appCallUri, "lat", "lng");
                    if (place == null) {
                        return;
                    }
                    ActivityNav.chat().startMapLocation(mActivity, title, place.lat, place.lng, 18,
                            ((BaseActivity) mActivity).getPageInfo());
                }
            }
        });
        mAppCallProcessers.put("mapnav", new AppCallProcesser() {
            @Override
            public void process(Uri appCallUri) {
                if (appCallUri != null) {
                    // The map engine is initialized before the link is parsed. The target is
                    // converted to the navigation's coordinate system in place, and navigation
                    // starts only when a last stored device location exists.
                    KartorMapNavigation.iniMapEngine(mActivity);
                    KartorMapLatLng targetPoint = getLatLng(appCallUri, "endlat", "endlng");
                    if (targetPoint == null) {
                        return;
                    }
                    KartorMapUtils.coordinateOtherToBaidu(targetPoint);
                    KartorMapLatLng devicePoint = SharedPreferencesUtils.getLastLoc(mActivity);
                    if (devicePoint != null && targetPoint != null) {
                        KartorMapNavigation.startBaiduNavi(mActivity, devicePoint, targetPoint);
                    }
                }
            }
        });
        mAppCallProcessers.put("chat", new AppCallProcesser() {
            @Override
            public void process(Uri appCallUri) {
                if (appCallUri != null) {
                    String groupId = appCallUri.getQueryParameter("group");
                    String groupType = appCallUri.getQueryParameter("type");
                    String groupName = appCallUri.getQueryParameter("name");
                    String merchantId = appCallUri.getQueryParameter("merchant");
                    // Only a non-empty "group" opens the chat; the merchant, type and name may be
                    // null.
                    if (MyTextUtils.isNotEmpty(groupId)) {
                        ActivityNav.chat().startServiceProviderChat(mActivity, merchantId, groupId,
                                groupType, groupName, null);
                    }
                }
            }
        });
        mAppCallProcessers.put("addcar", new AppCallProcesser() {
            @Override
            public void process(Uri appCallUri) {
                if (appCallUri != null) {
                    // The "back" URL is stored until the add-car screen returns with request code
                    // 2010 and RESULT_OK.
                    mAddCarBackUrl = appCallUri.getQueryParameter("back");
                    ActivityNav.car().startAddCarForResult(mActivity, 2010,
                            ((BaseActivity) mActivity).getPageInfo());
                }
            }
        });
        mAppCallProcessers.put("dismiss", new AppCallProcesser() {
            @Override
            public void process(Uri appCallUri) {
                if (appCallUri != null && mActivity != null) {
                    mActivity.finish();
                }
            }
        });
        mAppCallProcessers.put("openurl", new AppCallProcesser() {
            @Override
            public void process(Uri appCallUri) {
                if (appCallUri != null) {
                    String openurl = appCallUri.getQueryParameter("url");
                    String topstyle = appCallUri.getQueryParameter("topstyle");
                    PageInfo pageInfo = new PageInfo();
                    CommonWebViewActivity.CommonWebviewHeaderController header = new CommonWebViewActivity.CommonWebviewHeaderController();
                    // Two topstyle values pick an error or warning color and hide the close
                    // button; any other value keeps the defaults.
                    if (topstyle != null) {
                        switch (topstyle) {
                            case "car_detect_deal":
                                pageInfo.setStatus(PageInfo.ColorStatus.ERROR);
                                header.isNeedCloseBtn = false;
                                break;
                            case "car_detect_notice":
                                pageInfo.setStatus(PageInfo.ColorStatus.WARN);
                                header.isNeedCloseBtn = false;
                                break;
                            default:
                                break;
                        }
                    }
                    // This host is started for result 2051 so that quote data returned by the
                    // opened page reaches onActivityResult.
                    if (mActivity instanceof QuoteCarConditionWebViewActivity) {
                        ActivityNav.common().startCommonWebView(mActivity, openurl, 2051, pageInfo, header, false);
                    } else {
                        ActivityNav.common().startCommonWebView(mActivity, openurl, pageInfo, header);
                    }
                }
            }
        });
        mAppCallProcessers.put("publicchat", new AppCallProcesser() {
            @Override
            public void process(Uri appCallUri) {
                if (appCallUri != null) {
                    String publicId = appCallUri.getQueryParameter("publicid");
                    // A fresh dialog per call blocks the UI from the lookup's start to its end.
                    final BlockDialog blockDialog = new BlockDialog(mActivity);
                    PublicUtils.getPublicDetail(mActivity, publicId, new AsyncProcessListener() {
                        @Override
                        public void onProcessStart() {
                            blockDialog.show();
                        }

                        @Override
                        public void onProcessEnd() {
                            blockDialog.dismiss();
                        }
                    }, null);
                }
            }
        });
    }

    public void setStartUrl(String url) {
        mStartUrl = url;
    }

    /**
     * Does nothing for a null or empty start URL; otherwise it shows the loading state, marks this
     * as a start-page load, and fixes a missing scheme before loading.
     */
    public void loadStartPage() {
        if (mStartUrl != null && !mStartUrl.isEmpty()) {
            isLoadStartUrl = true;
            mIsCurrentPageloading = true;
            mViewTipModule.showLodingState();
            setUrlScheme();
            loadUrl(mStartUrl);
        }
    }

    /**
     * 缺少url scheme时补上http
     */
    private void setUrlScheme() {
        Uri url = Uri.parse(mStartUrl);
        String scheme = url.getScheme();
        if (TextUtils.isEmpty(scheme)) {
            mStartUrl = "http://" + mStartUrl;
        }
    }

    /**
     * Every native-initiated page load goes through here, so cookies and headers are refreshed for
     * the target URL; links the page follows itself get cookies in shouldOverrideUrlLoading but
     * not these headers.
     */
    private void loadUrl(String url) {
        KtrCookieUtils.refreshSSOTokenCookie(url);
        KtrCookieUtils.refreshUserAgentCookie(url);
        updateAdditionalHttpHeaders();
        mWebView.loadUrl(url, mAdditionalHttpHeaders);
    }

    /**
     * Exact string match after a parse-and-format round trip, so any query or fragment difference
     * counts as a different page; false when either URL is empty.
     */
    private boolean checkCurrentPageIsStartPage() {
        boolean z = false;
        String currentUrl = mWebView.getUrl();
        if (MyTextUtils.isAllNotEmpty(mStartUrl, currentUrl)) {
            Uri startUri = Uri.parse(mStartUrl);
            Uri currentUri = Uri.parse(currentUrl);

            String startUriString = startUri.toString();
            String currentUriString = currentUri.toString();

            if (startUriString != null && startUriString.equals(currentUriString)) {
                z = true;
            }
        }

        return z;
    }

    /**
     * Headers carry the last stored latitude and longitude, app version and package name, and "os"
     * fixed to "2".
     */
    private void updateAdditionalHttpHeaders() {
        KartorMapLatLng loc = SharedPreferencesUtils.getLastLoc(mActivity);
        mAdditionalHttpHeaders.putAll(WebViewUrl.getLatLngHeader(loc.lat, loc.lng));
        mAdditionalHttpHeaders.put("ver", AppHelper.getInstance().getVersionName());
        mAdditionalHttpHeaders.put("pkg", AppHelper.getInstance().getPackageName());
        mAdditionalHttpHeaders.put("os", String.valueOf(2));
    }

    private void onTitleUpdate(String title) {
        if (mWebViewCallback != null) {
            mWebViewCallback.onTitleUpdate(title);
        }
    }

    private void onPageStarted(String url) {
        if (mWebViewCallback != null) {
            mWebViewCallback.onPageStarted(url);
        }
    }

    /**
     * Runs two scripts that pass the page's app_connection.backurl and app_connection.gonum into
     * the "android" interface, refreshing the values goBack relies on.
     */
    private void getAppConnectionInfo() {
        mWebView.loadUrl("javascript:android.getBackUrl(app_connection.backurl);");
        mWebView.loadUrl("javascript:android.getGonum(app_connection.gonum);");
    }

    private void dailInWebView(String telephoneStr) {
        if (telephoneStr != null && !telephoneStr.isEmpty()) {
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call.
            mActivity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", telephoneStr, null)));
        }
    }

    /**
     * Replaces any handler with the same name, including the built-in ones from
     * initAppCallProcessers.
     */
    public void addAppCallProcessers(String appCallName, AppCallProcesser processer) {
        mAppCallProcessers.put(appCallName, processer);
    }

    /** The point an app-call link names in two parameters, or null when either is missing or no number. */
    private static KartorMapLatLng getLatLng(Uri appCallUri, String latName, String lngName) {
        try {
            return new KartorMapLatLng(Double.valueOf(appCallUri.getQueryParameter(latName)),
                    Double.valueOf(appCallUri.getQueryParameter(lngName)));
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }

    private void processAppCall(Uri requestUri) {
        String functionPath = requestUri.getHost();
        AppCallProcesser processer = mAppCallProcessers.get(functionPath);
        if (processer != null) {
            processer.process(requestUri);
        }
    }

    private void setupWebView(WebView webView) {

        webView.setVerticalScrollBarEnabled(true);
//        设置webview属性
        WebSettings setting = webView.getSettings();
        // Fixed at 100 percent so the system font size setting does not rescale page text.
        setting.setTextZoom(100);
        //允许Js
        setting.setJavaScriptEnabled(true);
//        支持放大、缩小
        setting.setSupportZoom(true);
//        设置是否显示缩放工具
        setting.setBuiltInZoomControls(false);
//        支持viewport
        setting.setUseWideViewPort(true);
//        缩放至屏幕大小
        setting.setLoadWithOverviewMode(true);
//        启用数据库存储
        setting.setDatabaseEnabled(true);
        // The geolocation database lives in the app's private "database" directory.
        String dir = mActivity.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
//        启用地理定位
        setting.setGeolocationEnabled(true);
//        设置定位的数据库路径
        setting.setGeolocationDatabasePath(dir);
//        开启DomStorage缓存
        setting.setDomStorageEnabled(true);
//        java 对象暴露给js
        webView.addJavascriptInterface(new CustomJavaScriptInterface(), "android");

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean intercepted = interceptUrlLoading(url);
                if (!intercepted) {
                    KtrCookieUtils.refreshSSOTokenCookie(url);
                    KtrCookieUtils.refreshUserAgentCookie(url);

                }
                return intercepted;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                WebViewController.this.onPageStarted(url);
                // A new load always replaces any failure tip and shows the progress bar until
                // onPageFinished hides it.
                mViewTipModule.showSuccessState();
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Re-read on every finish so goBack always uses the values of the page now shown.
                getAppConnectionInfo();
                mProgressBar.setVisibility(View.GONE);
                // False only if onReceivedError ran since the last reset. For a start-page load,
                // history is cleared here, so canGoBack stays false on the start page.
                if (mIsCurrentPageloading) {
                    onTitleUpdate(view.getTitle());
                    if (isLoadStartUrl) {
                        isLoadStartUrl = false;
                        view.clearHistory();
                    }
                } else {
                    mViewTipModule.showFailState("1001");
                    onTitleUpdate("提示");
                }
            }


            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Read by onPageFinished, which then shows the failure tip instead of the page
                // title.
                mIsCurrentPageloading = false;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView paramWebView, int paramInt) {
                super.onProgressChanged(paramWebView, paramInt);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                DialogUtils.showAlertDialogChoose(mActivity, mActivity.getString(R.string.tip),
                        mActivity.getString(R.string.web_geolocation_prompt, origin),
                        mActivity.getString(R.string.confirm), mActivity.getString(R.string.cancel_tv),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Permission is granted only for the positive button and is never
                                // retained, so the user is asked again on each request.
                                callback.invoke(origin, which == DialogInterface.BUTTON_POSITIVE, false);
                            }
                        });
            }
        });
    }

    /**
     * The app-specific link format is checked before the scheme. Null, empty, http and https URLs
     * are left to the WebView; every other URL is handled natively and reported as intercepted.
     */
    private boolean interceptUrlLoading(String url) {
        boolean intercepted = false;
        if (url != null && !url.equals("")) {
            if (KartorDataUtils.isKtrarUrl(url)) {
                KartorDataUtils.processKtrarUrl(mActivity, "jump_mode_normal", url);
                intercepted = true;
            } else {
                Uri requestUri = Uri.parse(url);
                String scheme = requestUri.getScheme();
                if ("appcall".equals(scheme)) {
                    processAppCall(requestUri);
                    intercepted = true;
                } else if ("tel".equals(scheme)) {
                    try {
                        // For example "tel:123" gives "123" for the dialer.
                        String telephoneStr = url.substring("tel:".length());
                        dailInWebView(telephoneStr);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    intercepted = true;
                } else if ("http".equals(scheme) || "https".equals(scheme)) {
                    // http(s) 交给WebView自己加载
                } else {
                    Uri uri = Uri.parse(url);
                    // Any other scheme, such as mailto:, is offered to other apps through a
                    // chooser.
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mActivity.startActivity(Intent.createChooser(intent, "请选择"));
                    intercepted = true;
                }
            }
        }
        // Any URL the WebView will load itself resets the flag, so an earlier error does not mark
        // the new page as failed.
        if (!intercepted) {
            mIsCurrentPageloading = true;
        }
        return intercepted;
    }

    /**
     * Returns false when the caller should handle back itself, either on the start page or when
     * there is no history. Otherwise it tries, in order, the page's back URL, then its history
     * delta, then normal history; the first two are used only once.
     */
    public boolean goBack() {
        boolean canGoBack;
        if (checkCurrentPageIsStartPage()) {
            canGoBack = false;
        } else if (MyTextUtils.isNotBlank(mGoBackUrl)) {
            if (!interceptUrlLoading(mGoBackUrl)) {
                mIsCurrentPageloading = true;
                loadUrl(mGoBackUrl);
            }
            mGoBackUrl = null;
            canGoBack = true;
        } else if (MyTextUtils.isNotBlank(mHistoryGoDelta)) {
            mIsCurrentPageloading = true;
            // For example gonum "-2" becomes "javascript:window.history.go(-2);", moving back two
            // entries through the page's history.
            mWebView.loadUrl("javascript:window.history.go(" + mHistoryGoDelta + ");");
            mHistoryGoDelta = null;
            canGoBack = true;
        } else if (mWebView.canGoBack()) {
            mIsCurrentPageloading = true;
            mWebView.loadUrl("javascript:window.history.back();");
            canGoBack = true;
        } else {
            canGoBack = false;
        }

        return canGoBack;
    }

    public String getCurrentUrl() {
        return mWebView.getUrl();
    }

    public String getTitle() {
        return mWebView.getTitle();
    }

    /**
     * Handles only results of activities this controller started; every other request code is
     * ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1001:

                if (resultCode == Activity.RESULT_OK) { //成功才处理
                    String result = IntentExtra.getContent(data);
                    // JSONObject.quote escapes the scanned text; for "abc" this gives
                    // {"result":"1","data":{"qrStr":"abc"}}, and a null result is sent as the
                    // string "null".
                    String jsonStr = "{\"result\":\"1\",\"data\":{\"qrStr\":" + JSONObject.quote(String.valueOf(result)) + "}}";
                    setAPICallback(jsonStr);
                }

                break;
            case 2010:
                if (resultCode == Activity.RESULT_OK) {
                    if (mAddCarBackUrl != null) {
                        mIsCurrentPageloading = true;
                        // The back URL is loaded only when adding a car succeeded; on cancel it
                        // stays stored until the next "addcar" call replaces it.
                        loadUrl(mAddCarBackUrl);
                        mAddCarBackUrl = null;
                    }
                }
                break;
            case 2031:
                //拍照返回
                if (resultCode == Activity.RESULT_OK) {
                    //拍照成功，设置相片地址并上传
                    //获取原文件路径
                    String imgSrcPath = TempFileProvider.getTempFilePath(mActivity, 101);
                    //获取压缩之后的文件路径
                    String imgLocalPath = TempFileProvider.getTempFilePathForUploadImage(mActivity);
                    //把原图压缩之后路径返回
                    boolean isSuccess = setImagePath(imgSrcPath, imgLocalPath);
                    // If compression fails, nothing is uploaded and the page receives no callback.
                    if (isSuccess)
                        uploadImage(imgLocalPath);
                }
                break;
            case 2051:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // Only the QuoteCarConditionWebViewActivity host starts request 2051, so
                        // the cast here matches that host.
                        CommentQuoteData quoteData = (CommentQuoteData) data.getSerializableExtra("quoteData");
                        ((QuoteCarConditionWebViewActivity) mActivity).getQuote(quoteData);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * android向web传值
     *
     * @param jsonStr 回传给web的json字符串
     */
    private void setAPICallback(String jsonStr) {
        // The result is paired with the params saved by the last AppAPI call so JSBridge can
        // answer that call.
        JSONObject jsonObj = JSBridge.getJSONObject(jsonStr);

        JSBridge.callAPICallback(mWebView, mStartParams, jsonObj);
    }

    /**
     * Saves params before the switch, so even an unknown API name replaces mStartParams; it always
     * returns null.
     */
    private JSONObject processTestApiCall(String apiName, JSONObject params) {
        JSONObject object = null;
        if (apiName != null) {
            //            先把数据保存下来
            mStartParams = params;
            switch (apiName) {
                case "scanQR":
                    Log.i("WebView", "===二维码===START: " + params);
                    //跳转二维码扫描页面
                    mHandler.sendEmptyMessage(1001);
                    break;
                case "captureAndUpload":
                    Log.i("WebView", "===图片上传===START: " + params);
                    //跳转拍照页面
                    mHandler.sendEmptyMessage(2031);

                    break;
                default:
                    break;
            }
        }
        return object;
    }

    /**
     * 设置相片地址
     */
    private boolean setImagePath(String imgSrcPath, String imgLocalPath) {
        // Any exception while scaling counts as failure.
        boolean isSuccess;
        try {
            //原文件，压缩之后保存在本地的路径
            isSuccess = ImageUtils.scaleImageByShortSide(mActivity, imgSrcPath, imgLocalPath);
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        }
        return isSuccess;

    }

    /**
     * 上传图片
     */
    private void uploadImage(String imagePath) {
        // The dialog is shown before the request starts, and success, failure or cancellation each
        // dismisses it.
        mBlockDialog.show();
        CommonDataWebService.getInstance().uploadFile(true, UploadFileTask.FileType.IMAGE, imagePath, new UploadFileTaskCallback() {
            @Override
            public void onSuccess(String url) {
                mBlockDialog.dismiss();
                String jsonStr = "{\"result\":\"1\",\"data\":{\"url\":\"" + url + "\"}}";
                setAPICallback(jsonStr);
            }

            @Override
            public void onFailure() {
                failProcess();
            }

            @Override
            public void onCancelled() {
                failProcess();
            }

            @Override
            public boolean acceptResp() {
                // Responses are dropped once a BaseActivity host is destroyed; any other host type
                // always accepts them.
                boolean accept = mActivity instanceof BaseActivity ? !((BaseActivity) mActivity).isDestroyedCompat() : true;
                return accept;
            }
        });
    }

    private void failProcess() {
        mBlockDialog.dismiss();
        // Failure and cancellation both send result "2" with no data, then show a toast.
        String jsonStr = "{\"result\":\"2\"}";
        setAPICallback(jsonStr);
        ToastUtils.show(mActivity, "上传失败");
    }

    /**
     * Methods here are called from page scripts through the "android" name; the string "undefined"
     * means the page has no value and clears the stored field.
     */
    private final class CustomJavaScriptInterface {
        @JavascriptInterface
        public void getBackUrl(String backUrl) {
            if ("undefined".equals(backUrl)) {
                mGoBackUrl = null;
            } else {
                mGoBackUrl = backUrl;
            }
        }

        @JavascriptInterface
        public void getGonum(String gonum) {
            if ("undefined".equals(gonum)) {
                mHistoryGoDelta = null;
            } else {
                mHistoryGoDelta = gonum;
            }
        }
    }

}
