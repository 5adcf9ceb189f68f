/*
 * Builds the cookies the app's web pages receive. One is an app-identity cookie holding
 * Base64-encoded JSON. The other is a session cookie holding an HS256-signed JWT whose key is
 * derived from the session id. refreshSSOTokenCookie picks the cookie domain for a URL, then
 * createSSOJWTString assembles the claims from the account and stored location and signs them.
 * removeAllCookies clears the WebView cookie store with the API that fits the SDK level.
 */
package cn.obnotra.iov.app.webview;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import cn.obnotra.iov.app.config.Configs;
import cn.obnotra.iov.app.config.EnvType;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;

import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;
import com.cst.android.os.OsUtils;
import com.nimbusds.jose.JOSEObjectType;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.JWSObject;
import com.nimbusds.jose.Payload;
import com.nimbusds.jose.crypto.MACSigner;

import java.nio.charset.Charset;
import java.util.Date;
import java.util.UUID;

import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class KtrCookieUtils {
    private static final String TAG = KtrCookieUtils.class.getSimpleName();
    private static final Charset CHARSET_UTF8 = Charset.forName("UTF-8");

    public static void refreshUserAgentCookie(final String url) {
        final String userAgentData = createUserAgentData();
        // NO_WRAP keeps line breaks out of the Base64 cookie value. With no Domain attribute, the
        // cookie applies to the URL's host only, across all paths.
        final String cookie = "KTRAUA=" + (userAgentData != null ? Base64.encodeToString(userAgentData.getBytes(CHARSET_UTF8), Base64.NO_WRAP) : "") + ";Path=/;Version=1";
        CookieManager.getInstance().setCookie(url, cookie);
        Log.d(TAG, "setCookie for url:" + url + "\n" + cookie);
    }

    private static String createUserAgentData() {
        final JSONObject dataJson = new JSONObject();
        final AppHelper appHelper = AppHelper.getInstance();
        try {
            dataJson.put("data_ver", 1);
            dataJson.put("pkg", appHelper.getPackageName());
            dataJson.put("ver", appHelper.getVersionName());
            dataJson.put("os", String.valueOf(2));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return dataJson.toString();
    }

    public static void refreshSSOTokenCookie(final String url) {
        final String uid = AppHelper.getInstance().getAccountData().getUserId();
        // Both a user id and a session id are needed to build a token. Without either, the method
        // returns and any existing session cookie is left as it was.
        if (uid == null || uid.isEmpty()) {
            Log.w(TAG, "uid is empty");
            return;
        }

        final String sid = AppHelper.getInstance().getAccountData().getSessionId();
        if (sid == null || sid.isEmpty()) {
            Log.w(TAG, "sid is empty");
            return;
        }

        if (url != null && !url.isEmpty()) {
            final Uri uri = Uri.parse(url);
            final String urlDomain = uri.getHost();
            if (urlDomain != null && !urlDomain.isEmpty()) {
                String cookieDomain = null;
                // In release builds the cookie is set only for hosts inside a configured allowed
                // domain; other environments use the exact URL host.
                if (EnvType.RELEASE.equals(EnvType.getEnvType())) {
                    final String[] allowedCookieDomains = Configs.SSO_COOKIE_ALLOWED_DOMAINS;
                    if (allowedCookieDomains == null || allowedCookieDomains.length < 1) {
                        return;
                    }

                    for (String allowedDomain : allowedCookieDomains) {
                        if (allowedDomain != null && !allowedDomain.isEmpty()) {
                            if (isHostInDomain(urlDomain, allowedDomain)) {
                                // Among matching domains, a later one replaces the current pick
                                // only when it ends with it, which moves toward the more specific
                                // domain. For host x.b.c and the list [.c, .b.c], .c is picked
                                // first, then .b.c ends with .c and replaces it. With the order
                                // [.b.c, .c], .c does not end with .b.c, so .b.c stays.
                                if (cookieDomain == null || allowedDomain.endsWith(cookieDomain)) {
                                    cookieDomain = allowedDomain;
                                }
                            }
                        }
                    }
                } else {
                    cookieDomain = urlDomain;
                }

                // just call setCookie once
                if (cookieDomain != null) {
                    final String cookieValue = createSSOJWTString(url, uid, sid);
                    final String cookie = "KTRASTK=" + cookieValue + ";Domain=" + cookieDomain + ";Path=/;Version=1;HttpOnly";
                    CookieManager.getInstance().setCookie(url, cookie);
                    Log.d(TAG, "setCookie for url:" + url);
                }
            }
        }
    }

    private static boolean isHostInDomain(final String host, final String domain) {
        // A leading dot is dropped, so .b.c and b.c behave alike. The host must equal the domain
        // or end with a dot plus it, so host ab.c does not match domain b.c.
        final String bareDomain = domain.startsWith(".") ? domain.substring(1) : domain;
        if (bareDomain.isEmpty()) {
            return false;
        }
        return host.equals(bareDomain) || host.endsWith("." + bareDomain);
    }

    private static String createSSOJWTString(final String url, final String uid, final String sid) {
        String jwtString = null;
        try {
            final String tokenData = createSSOTokenData(url, uid);
            final Payload payload = new Payload(tokenData);
            final JWSObject jwtObject = new JWSObject(new JWSHeader(JWSAlgorithm.HS256, JOSEObjectType.JWT, null, null, null, null, null, null, null, null, null, null, null), payload);
            // The HMAC key is the 32 lowercase hex characters of the session id's MD5, taken as
            // UTF-8 bytes. That gives 32 bytes, the minimum MACSigner accepts for HS256.
            final byte[] secretData = createSSOTokenSecretData(sid);
            jwtObject.sign(new MACSigner(secretData));
            jwtString = jwtObject.serialize();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jwtString;
    }

    private static String createSSOTokenData(final String url, final String uid) {
        final JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("data_ver", 1);
            dataJson.put("uid", uid);
            String prov = "";
            String city = "";
            double lat = 0;
            double lng = 0;
            final GeoCodingAddressDO locData = SharedPreferencesUtils.getLocationData(AppHelper.getInstance().getContext());
            // Without a stored location, the claims carry an empty province and city and
            // coordinates of 0.
            if (locData != null) {
                prov = locData.addressProvince;
                city = locData.addressCity;
                lat = locData.lat;
                lng = locData.lng;
            }
            dataJson.put("prov", prov);
            dataJson.put("city", city);
            dataJson.put("lat", lat);
            dataJson.put("lng", lng);
            dataJson.put("url", url);
            // ts is the current time in epoch milliseconds and nonce is a fresh random UUID, so
            // two tokens built for the same URL still differ.
            dataJson.put("ts", new Date().getTime());
            dataJson.put("nonce", UUID.randomUUID().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return dataJson.toString();
    }

    private static byte[] createSSOTokenSecretData(final String sid) {
        return DigestUtils.md5Hex(sid.getBytes(CHARSET_UTF8)).toLowerCase().getBytes(CHARSET_UTF8);
    }

    @SuppressLint("NewApi")
    public static void removeAllCookies() {
        try {
            // From Lollipop on, removal is asynchronous with no callback, and flush persists the
            // store. Older releases use the synchronous removal plus CookieSyncManager. Any
            // exception is swallowed, and the log line runs either way.
            if (OsUtils.isSdkVersionNoLessThan(Build.VERSION_CODES.LOLLIPOP)) {
                CookieManager.getInstance().removeAllCookies(null);
                CookieManager.getInstance().flush();
            } else {
                CookieManager.getInstance().removeAllCookie();
                CookieSyncManager.getInstance().sync();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d(TAG, "removeAllCookies");
    }
}
