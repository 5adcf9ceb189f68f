/*
 * Prepares app-server requests. It checks that a query map carries 'uid' and 'sid' together or not
 * at all, signs the map with an MD5 checksum under 'cs', and builds the three app headers. The
 * checksum methods change the caller's map in place and return that same map. The checksum is
 * computed before 'cs' is added and before 'sid' is removed, and in the body overload before
 * 'Data' is removed.
 */
package cn.obnotra.iov.app.httpclient.appserver.util;

import cn.obnotra.iov.app.httpclient.appserver.AppServerRequestHeaderParams;

import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.codec.binary.StringUtils;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public final class AppServerUtils {

    private static final String ERROR_MSG_TOKEN_DATA_INVALID = "query params must contain param 'uid' and param 'sid'";

    /**
     * A map needs at least two entries, and then passes when 'uid' and 'sid' are both present or
     * both absent. For example {uid, sid} and {a, b} pass, {uid, a} fails, and any null or
     * one-entry map fails.
     */
    public static boolean containsValidTokenData(Map<String, String> queryParams) {
        boolean validTokenData = false;
        if (queryParams != null && queryParams.size() >= 2) {
            String userId = queryParams.get("uid");
            String sessionId = queryParams.get("sid");
            if (userId != null && sessionId != null) {
                validTokenData = true;
            } else if (userId == null && sessionId == null) {
                validTokenData = true;
            }
        }
        return validTokenData;
    }

    /**
     * Throws IllegalArgumentException when the token data is invalid, so a null map also throws
     * here.
     */
    public static Map<String, String> processQueryParamsWithChecksum(Map<String, String> queryParams) {
        if (!containsValidTokenData(queryParams)) {
            throw new IllegalArgumentException(ERROR_MSG_TOKEN_DATA_INVALID);
        }
        String checkSum = generateChecksum(queryParams);
        queryParams.put("cs", checkSum);

        // 计算好checksum后，不再需要sid参数
        queryParams.remove("sid");
        return queryParams;
    }

    /**
     * The JSON body is added under 'Data' only for the checksum and then removed, so it is signed
     * but not sent as a query param. A null map is returned as null without the token check.
     */
    public static Map<String, String> processQueryParamsWithChecksum(Map<String, String> queryParams, String jsonBody) {
        if (queryParams != null) {
            queryParams.put("Data", jsonBody);
            queryParams = processQueryParamsWithChecksum(queryParams);
            queryParams.remove("Data");
        }
        return queryParams;
    }

    public static String generateChecksum(Map<String, String> params) {
        String checksum = "";
        if (params != null && params.size() >= 1) {
            checksum = "";
            Map<String, String> sortedParams;
            // Sorting by key, in the TreeMap's natural String order, makes the checksum
            // independent of the map's iteration order; a single entry needs no sort.
            if (params.size() > 1) {
                sortedParams = new TreeMap<String, String>(params);
            } else {
                sortedParams = params;
            }

            final StringBuilder sb = new StringBuilder();
            try {
                for (Map.Entry<String, String> entry : sortedParams.entrySet()) {
                    if (entry != null) {
                        // Each entry becomes key[value];, so {uid=7, sid=s} gives
                        // "sid[s];uid[7];". That string is hashed as UTF-8 MD5 in lowercase hex,
                        // and a null value is appended as the text "null".
                        sb.append(entry.getKey()).append("[").append(entry.getValue()).append("];");
                    }
                }

                checksum = DigestUtils.md5Hex(StringUtils.getBytesUtf8(sb.toString())).toLowerCase();
                if (checksum == null) {
                    checksum = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                checksum = "";
            }
        }

        return checksum;
    }

    public static Header[] createRequestHeaders(AppServerRequestHeaderParams params) {
        if (params == null) {
            throw new NullPointerException("params is null");
        }

        Header[] appServerRequestHeaders = new Header[] {
                new BasicHeader(AppServerRequestHeaderParams.HEADER_NAME_APP_VERSION, params.getAppVersion()),
                new BasicHeader(AppServerRequestHeaderParams.HEADER_NAME_APP_PACKAGENAME, params
                        .getAppPackageName()),
                new BasicHeader(AppServerRequestHeaderParams.HEADER_NAME_APP_OS, params.getAppOs()) };

        return appServerRequestHeaders;
    }
}
