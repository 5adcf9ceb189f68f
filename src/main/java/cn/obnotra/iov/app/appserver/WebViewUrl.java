/*
 * Builds the full web-page URLs the app opens, each from a server base address plus a path plus a
 * query string. initUrl composes the base addresses into static fields, and the getters read those
 * fields, so initUrl has to run first. Most getters follow one pattern: QueryParamBuilder gathers
 * the user id and session id from the AppHelper singleton, a timestamp and the call's own values.
 * AppServerUtils then adds a checksum, and HttpClientUtils turns the map into the final URL. Some
 * getters also attach the last location stored in shared preferences, and a few skip the token and
 * checksum steps.
 */
package cn.obnotra.iov.app.appserver;

import android.content.Context;
import android.content.pm.PackageManager;

import cn.obnotra.iov.app.KartorApplication;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerUtils;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.util.HttpClientUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;

import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

public class WebViewUrl extends BaseAppServerUrl {

    /**
     * These fields stay null until initUrl runs. Private ones are only reachable through the
     * getters below; public ones are read directly by other code.
     */
    private static String NEWS_ACTIVITY_LIST;
    private static String MERCHANT_HOME;
    private static String CARD_DETAIL;
    private static String CAR_REPORT_MONTH;
    private static String CAR_REPORT_YEAR;
    private static String FAULT_DETAIL;
    private static String DEVICE_NOTONLINE;
    private static String COPY_RIGHT;
    private static String CUSTOM_SINGLE_MENU_WEB_URL;
    /**
     * Set to a fixed literal, unlike the other addresses, which derive from inherited base
     * getters.
     */
    public static String OFFICIAL_WEBSITE;
    private static String BIND_DEVICE_INTRODUCE_PAGE_URL;
    /**
     * Holds a bare identifier rather than an address.
     */
    public static String CAS_URL_FUNCTION_ID_KARTOR_BBS;
    public static String KAROTR_DATA_DEFAULT_URL;
    public static String COPY_RIGHT_KPLAY;
    public static String TWO_CODE;
    private static String INSURE_HOME;
    public static String VIOLATION_FAQ;
    public static String ANNUAL_HOME;
    public static String MAINTAIN_HOME;
    public static String LICENSE_HOME;
    private static String TOPIC_MORE;
    public static String BUY_CAR_DEVICE;
    public static String INSURE_DECLARATION;
    public static String SHAILIN_BUSINESS_COOPERATION;
    public static String IMPORT_CAR_MESSAGE_H5;
    public static String SDK_AUTH_LIST;


    /**
     * Each address is recomputed from the current return values of the inherited base getters, so
     * calling this again after those bases change refreshes every field.
     */
    public static void initUrl() {
        // The placeholders @appid and @ver are left in the string on purpose; getAboutClauseUrl
        // substitutes them with plain text replacement instead of going through the query builder.
        COPY_RIGHT = getAppViewUrl() + "/copy_right?appid=@appid&ver=@ver";
        // Built on the signature base rather than the view base; getSingleUrl and getMenuSingleUrl
        // both use it.
        CUSTOM_SINGLE_MENU_WEB_URL = getAppSignature() + "/get_cas_url";
        NEWS_ACTIVITY_LIST = getAppViewUrl() + "/news_activity_list";
        MERCHANT_HOME = getAppViewUrl() + "/merchant_home";
        CARD_DETAIL = getAppViewUrl() + "/card_detail_v41";
        INSURE_HOME = getAppViewUrl() + "/get_compare_price";
        INSURE_DECLARATION = getAppViewUrl() + "/insurance_declaration";
        CAR_REPORT_MONTH = getCarReportUrl() + "/month/get";
        CAR_REPORT_YEAR = getCarReportUrl() + "/year/get";
        FAULT_DETAIL = getAppViewUrl() + "/fault_detail";
        DEVICE_NOTONLINE = getAppViewUrl() + "/device_notonline";
        OFFICIAL_WEBSITE = "http://www.carservice.example/";
        BIND_DEVICE_INTRODUCE_PAGE_URL = getAppViewUrl() + "/introduce_page";
        CAS_URL_FUNCTION_ID_KARTOR_BBS = "kartor_bbs";
        KAROTR_DATA_DEFAULT_URL = getAppViewUrl() + "/quote_fault";
        VIOLATION_FAQ = getAppViewUrl() + "/violation_faq";
        COPY_RIGHT_KPLAY = getAppViewUrl() + "/copy_right_kplay";
        TWO_CODE = getAppViewUrl() + "/two_code";
        ANNUAL_HOME = getAppViewUrl() + " xdc";
        MAINTAIN_HOME = getAppViewUrl() + "dfd";
        LICENSE_HOME = getAppViewUrl() + "dvfdf";
        TOPIC_MORE = getDiscoverUrl() + "/life/subject/labellist";
        BUY_CAR_DEVICE = getAppViewUrl() + "/car/box/buy";
        SHAILIN_BUSINESS_COOPERATION = getAppViewUrl() + "/shailin_h5";
        IMPORT_CAR_MESSAGE_H5 = getChatWebUrl() + "/message_important";
        SDK_AUTH_LIST = getAuthListUrl() + "/userauthlist";
    }

    public static String getSdkAuthList() {
        // The nonce is a compile-time constant expression, so it is identical on every call and
        // only the timestamp varies. No token data or checksum is added for this URL.
        Map<String, String> queryParams = QueryParamBuilder.create()
                .put("nonce", "gobo" + 4 + "kc" + 'f')
                .put("timestamp", System.currentTimeMillis())
                .build();

        // Every URL in this class is built with true as the first argument to
        // getUrlWithQueryString.
        String url = HttpClientUtils.getUrlWithQueryString(true, SDK_AUTH_LIST,
                new RequestParams(queryParams));

        return url;
    }

    public static String getImportCarMessageH5(String carId, String userId) {
        AppHelper appHelper = AppHelper.getInstance();

        // The session id comes from getAccountData(), so a null account object throws a
        // NullPointerException here before any URL is built.
        Map<String, String> queryParams = QueryParamBuilder.create()
                .putTokenData(appHelper.getUserId(), appHelper.getAccountData().getSessionId())
                .putTimestamp()
                .put("carid", carId)
                .put("uid", userId)
                .build();

        // The map goes to the checksum step only after every parameter is in it. The returned map
        // replaces the original, and the URL is built from that result.
        queryParams = AppServerUtils.processQueryParamsWithChecksum(queryParams);
        String url = HttpClientUtils.getUrlWithQueryString(true, IMPORT_CAR_MESSAGE_H5,
                new RequestParams(queryParams));
        return url;
    }


    /**
     * Builds a fresh map on each call, with coordinates rendered by String.valueOf(double): for
     * example, 31.5 becomes "31.5" and 0 becomes "0.0".
     */
    public static Map<String,String> getLatLngHeader(double lat,double lng){
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("lat",String.valueOf(lat));
        headerMap.put("lng",String.valueOf(lng));
        return headerMap;
    }

    /**
     * 得到卡片详情url
     */
    public static String getNewCardUrl(String cardId, int cardFrom) {
        String url;
        AppHelper appHelper = AppHelper.getInstance();
        // Only the user id and card parameters are sent; there is no session token, timestamp or
        // checksum.
        Map<String, String> queryParams = QueryParamBuilder.create()
                .put("uid", appHelper.getUserId())
                .put("cardid", cardId)
                .put("cardfrom", cardFrom)
                .build();

        // If the builder yields null or an empty map, the bare CARD_DETAIL address is returned
        // without any query string.
        if (queryParams != null && queryParams.size() >= 1) {
            url = HttpClientUtils.getUrlWithQueryString(true, CARD_DETAIL,
                    new RequestParams(queryParams));
        } else {
            url = CARD_DETAIL;
        }
        return url;
    }

    public static String getCarReportMonth(String carId, long timeStamp) {
        AppHelper appHelper = AppHelper.getInstance();
        // The timeStamp argument is passed through unchanged as "start". Only uid and cid
        // accompany it, and no checksum is added.
        Map<String, String> queryParams = QueryParamBuilder.create()
                .put("uid", appHelper.getUserId())
                .put("cid", carId)
                .put("start", timeStamp)
                .build();

        String url = HttpClientUtils.getUrlWithQueryString(true, CAR_REPORT_MONTH,
                new RequestParams(queryParams));
        return url;
    }

    /**
     * Identical to getCarReportMonth except for the base address.
     */
    public static String getCarReportYear(String carId, long timeStamp) {
        AppHelper appHelper = AppHelper.getInstance();
        Map<String, String> queryParams = QueryParamBuilder.create()
                .put("uid", appHelper.getUserId())
                .put("cid", carId)
                .put("start", timeStamp)
                .build();

        String url = HttpClientUtils.getUrlWithQueryString(true, CAR_REPORT_YEAR,
                new RequestParams(queryParams));
        return url;
    }


    public static String getInsureUrl(String carId) {
        AppHelper appHelper = AppHelper.getInstance();
        // The car id is the only page-specific parameter; the rest is the shared
        // token-and-timestamp set that the checksum step covers.
        Map<String, String> queryParams = QueryParamBuilder.create()
                .putTokenData(appHelper.getUserId(), appHelper.getAccountData().getSessionId())
                .putTimestamp()
                .put("cid", carId)
                .build();
        queryParams = AppServerUtils.processQueryParamsWithChecksum(queryParams);
        String url = HttpClientUtils.getUrlWithQueryString(true, INSURE_HOME, new RequestParams(queryParams));
        return url;
    }

    /**
     * 获取指定功能的H5地址,附带当前位置
     */
    public static String getSingleUrl(String fid) {
        // The context comes from the application singleton, not from the caller, so this can be
        // called without an Activity.
        Context context = KartorApplication.getInstance();
        AppHelper appHelper = AppHelper.getInstance();
        QueryParamBuilder builder = QueryParamBuilder.create()
                .putTokenData(appHelper.getUserId(), appHelper.getAccountData().getSessionId())
                .putTimestamp();
        builder.put("functionid", fid);

        // Location is optional. When nothing is stored, the kar_lng, kar_lat and kar_city
        // parameters are simply absent, and the checksum is computed over the smaller map.
        GeoCodingAddressDO locData = SharedPreferencesUtils.getLocationData(context);
        if (locData != null) {
            builder.put("kar_lng", locData.lng);
            builder.put("kar_lat", locData.lat);
            builder.put("kar_city", locData.addressCity);
        }
        builder.build();

        // The checksum step receives the map returned by this build() call.
        Map<String, String> queryParams = AppServerUtils.processQueryParamsWithChecksum(builder.build());
        String url = HttpClientUtils.getUrlWithQueryString(true, CUSTOM_SINGLE_MENU_WEB_URL, new RequestParams(queryParams));
        return url;
    }

    /**
     * 获取请求服务的地址
     */
    public static String getRequestServerUrl(String appid, String pkname, String customid) {
        String url;

        // The argument names do not match the query keys: appid is sent as serviceid, customid as
        // servicetype and pkname as merchantid.
        Map<String, String> params = QueryParamBuilder.create().putTokenData(AppHelper.getInstance().getUserId(),
                AppHelper.getInstance().getAccountData().getSessionId())
                .putTimestamp()
                .put("serviceid", appid)
                .put("servicetype", customid)
                .put("merchantid", pkname)
                .build();
        params = AppServerUtils.processQueryParamsWithChecksum(params);
        // The base address comes from PublicAppServerUrl, so initUrl does not set it.
        url = HttpClientUtils.getUrlWithQueryString(true, PublicAppServerUrl.REQ_SERVER_URL, new RequestParams(params));
        return url;
    }

    /**
     * 获取商户的所有资讯 活动信息
     */
    public static String getNewsActivityListUrl(String pkname, String mta, String menuType) {
        AppHelper appHelper = AppHelper.getInstance();

        // The mta argument is sent under the key "type" and menuType under "form".
        Map<String, String> queryParams = QueryParamBuilder.create()
                .putTokenData(appHelper.getUserId(), appHelper.getAccountData().getSessionId())
                .putTimestamp()
                .put("merchantid", pkname)
                .put("type", mta)
                .put("form", menuType)
                .build();

        queryParams = AppServerUtils.processQueryParamsWithChecksum(queryParams);
        String url = HttpClientUtils.getUrlWithQueryString(true, NEWS_ACTIVITY_LIST, new RequestParams(queryParams));
        return url;
    }

    /**
     * 获取商户首页信息
     */
    public static String getMerchantHomeUrl(String pkname, String menuType) {
        AppHelper appHelper = AppHelper.getInstance();

        // Here menuType is sent under "type", unlike getNewsActivityListUrl, where "type" carries
        // a different argument.
        Map<String, String> queryParams = QueryParamBuilder.create()
                .putTokenData(appHelper.getUserId(), appHelper.getAccountData().getSessionId())
                .putTimestamp()
                .put("merchantid", pkname)
                .put("type", menuType)
                .build();

        queryParams = AppServerUtils.processQueryParamsWithChecksum(queryParams);
        String url = HttpClientUtils.getUrlWithQueryString(true, MERCHANT_HOME, new RequestParams(queryParams));
        return url;
    }

    /**
     * 获取绑定设备介绍界面
     */
    public static String getBindDeviceIntroducePageUrl() {
        String url;
        AppHelper appHelper = AppHelper.getInstance();

        // The page takes no arguments of its own, so the signed query holds only the token data
        // and timestamp.
        Map<String, String> queryParams = QueryParamBuilder.create()
                .putTokenData(appHelper.getUserId(), appHelper.getAccountData().getSessionId())
                .putTimestamp()
                .build();

        queryParams = AppServerUtils.processQueryParamsWithChecksum(queryParams);
        url = HttpClientUtils.getUrlWithQueryString(true, BIND_DEVICE_INTRODUCE_PAGE_URL, new RequestParams(queryParams));
        return url;
    }

    /**
     * 获取服务广场H5
     */
    public static String getServicePlazaUrl(String cityName, String pkName, double lat, double lng, Context context) {
        AppHelper appHelper = AppHelper.getInstance();

        // Coordinates are passed as doubles, and the builder converts them to strings.
        Map<String, String> queryParams = QueryParamBuilder.create()
                .putTokenData(appHelper.getUserId(), appHelper.getAccountData().getSessionId())
                .putTimestamp()
                .put("cityname", cityName)
                .put("appname", pkName)
                .put("latitude", lat)
                .put("longitude", lng)
                .build();

        queryParams = AppServerUtils.processQueryParamsWithChecksum(queryParams);
        // The page address is concatenated on every call instead of being cached by initUrl, so it
        // always reflects the current getAppViewUrl().
        String url = HttpClientUtils.getUrlWithQueryString(true, getAppViewUrl() + "/service_piazza_dz", new RequestParams(queryParams));
        return url;
    }

    /**
     * 获取菜单项的H5
     */
    public static String getMenuSingleUrl(String fid) {
        Context context = KartorApplication.getInstance();
        AppHelper appHelper = AppHelper.getInstance();
        // The query is built the same way as in getSingleUrl and sent to the same address.
        QueryParamBuilder builder = QueryParamBuilder.create()
                .putTokenData(appHelper.getUserId(), appHelper.getAccountData().getSessionId())
                .putTimestamp();
        builder.put("functionid", fid);

        GeoCodingAddressDO locData = SharedPreferencesUtils.getLocationData(context);
        if (locData != null) {
            builder.put("kar_lng", locData.lng);
            builder.put("kar_lat", locData.lat);
            builder.put("kar_city", locData.addressCity);
        }
        builder.build();

        Map<String, String> queryParams = AppServerUtils.processQueryParamsWithChecksum(builder.build());
        String url = HttpClientUtils.getUrlWithQueryString(true, CUSTOM_SINGLE_MENU_WEB_URL, new RequestParams(queryParams));
        return url;
    }

    /**
     * 获取某些接口的公共的url
     *
     * @param postfixUrl 拼接在服务地址后的路径
     */
    public static String getMenuCommonUrl(String postfixUrl) {
        AppHelper appHelper = AppHelper.getInstance();

        Map<String, String> queryParams = QueryParamBuilder.create()
                .putTokenData(appHelper.getUserId(), appHelper.getAccountData().getSessionId())
                .putTimestamp()
                .build();
        queryParams = AppServerUtils.processQueryParamsWithChecksum(queryParams);

        // postfixUrl is appended with no separator, so a caller passing "/x" gets the server base
        // followed directly by "/x".
        String url = HttpClientUtils.getUrlWithQueryString(true, getAppServerUrl() + postfixUrl,
                new RequestParams(queryParams));
        return url;
    }

    public static String getCarDetectFaultUrl(Context context, String carId, String data) {
        AppHelper appHelper = AppHelper.getInstance();
        // Unlike getSingleUrl, this uses the caller's context to read the stored location.
        QueryParamBuilder builder = QueryParamBuilder.create()
                .putTokenData(appHelper.getUserId(), appHelper.getAccountData().getSessionId())
                .putTimestamp();

        builder.put("cid", carId);
        builder.put("data", data);

        GeoCodingAddressDO locData = SharedPreferencesUtils.getLocationData(context);
        if (locData != null) {
            builder.put("kar_lng", locData.lng);
            builder.put("kar_lat", locData.lat);
            builder.put("kar_city", locData.addressCity);
        }
        Map<String, String> queryParams = builder.build();

        // The data argument goes both into the query and into the checksum overload as a separate
        // argument.
        queryParams = AppServerUtils.processQueryParamsWithChecksum(queryParams, data);
        String url = HttpClientUtils.getUrlWithQueryString(true, FAULT_DETAIL, new RequestParams(queryParams));
        return url;
    }

    /**
     * 获取设备未上线的页面
     */
    public static String getDeviceNotOnlinePageUrl() {
        String url;
        AppHelper appHelper = AppHelper.getInstance();
        Map<String, String> queryParams = QueryParamBuilder.create()
                .putTokenData(appHelper.getUserId(), appHelper.getAccountData().getSessionId())
                .putTimestamp()
                .build();
        queryParams = AppServerUtils.processQueryParamsWithChecksum(queryParams);

        url = HttpClientUtils.getUrlWithQueryString(true, DEVICE_NOTONLINE, new RequestParams(queryParams));
        return url;
    }

    public static String getAboutClauseUrl(Context context) {
        // If the package lookup fails, the exception is printed and ver stays 0, so a URL is still
        // returned with ver=0.
        int ver = 0;
        try {
            ver = context.getPackageManager().getPackageInfo(context.getPackageName(), 16384).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Example: for a package named "a.b" with version code 12, the result ends in
        // "/copy_right?appid=a.b&ver=12". No escaping is applied to either value.
        return COPY_RIGHT.replace("@appid", context.getPackageName())
                .replace("@ver", String.valueOf(ver));
    }

    public static String getKartorDataDefaultUrl(String url) {
        String tempUrl;
        Map<String, String> queryParams = new HashMap<>();
        // Concatenating with "" turns a null url into the text "null" rather than leaving the
        // value missing.
        queryParams.put("url", "" + url);
        tempUrl = HttpClientUtils.getUrlWithQueryString(true, KAROTR_DATA_DEFAULT_URL, new RequestParams(queryParams));
        return tempUrl;
    }

    /**
     * 获取历史消息  url
     */
    public static String getHistoryMsg(String pkname) {
        String url;
        // Only the merchant id is sent, under the camel-case key merchantId, with no token or
        // checksum. The base address comes from KartorServiceServerUrl.
        Map<String, String> queryParams = QueryParamBuilder.create()
                .put("merchantId", pkname)
                .build();
        url = HttpClientUtils.getUrlWithQueryString(true, KartorServiceServerUrl.HISTORY_MSG, new RequestParams(queryParams));
        return url;
    }


    public static String getTwoCodeUrl() {
        String url;
        AppHelper appHelper = AppHelper.getInstance();
        // The query is the shared token-and-timestamp set with a checksum and no page-specific
        // values.
        Map<String, String> queryParams = QueryParamBuilder.create()
                .putTokenData(appHelper.getUserId(), appHelper.getAccountData().getSessionId())
                .putTimestamp()
                .build();

        queryParams = AppServerUtils.processQueryParamsWithChecksum(queryParams);
        url = HttpClientUtils.getUrlWithQueryString(true, TWO_CODE, new RequestParams(queryParams));
        return url;
    }


    /**
     * 获取勋章领取  url
     */
    public static String getMedalReceive(String cid) {
        String url;
        // The cid is the only parameter; the base address is KartorServiceServerUrl.MEDAL_RECEIVE,
        // which initUrl does not set.
        Map<String, String> queryParams = QueryParamBuilder.create()
                .put("cid", cid)
                .build();
        url = HttpClientUtils.getUrlWithQueryString(true, KartorServiceServerUrl.MEDAL_RECEIVE, new RequestParams(queryParams));
        return url;
    }

    public static String getTopicMoreUrl() {
        String url;
        AppHelper appHelper = AppHelper.getInstance();
        // TOPIC_MORE derives from the discover base rather than the view base, but it is signed
        // the same way as the other token URLs.
        Map<String, String> queryParams = QueryParamBuilder.create()
                .putTokenData(appHelper.getUserId(), appHelper.getAccountData().getSessionId())
                .putTimestamp()
                .build();
        queryParams = AppServerUtils.processQueryParamsWithChecksum(queryParams);
        url = HttpClientUtils.getUrlWithQueryString(true, TOPIC_MORE, new RequestParams(queryParams));
        return url;
    }


}
