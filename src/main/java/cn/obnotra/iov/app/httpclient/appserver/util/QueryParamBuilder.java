/*
 * Fluent builder: each put returns the builder so calls chain, and build hands out a copy of the
 * collected map as a task's query.
 */
package cn.obnotra.iov.app.httpclient.appserver.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects an app-server query as strings. A null value is left out, as the HTTP client would
 * leave it out of the URL, so it never enters a checksum.
 */
public class QueryParamBuilder {

    private final Map<String, String> mParams = new HashMap<String, String>();

    public static QueryParamBuilder create() {
        return new QueryParamBuilder();
    }

    /**
     * Any value goes in as String.valueOf(value), e.g. 29.5 as "29.5".
     */
    public QueryParamBuilder put(String key, Object value) {
        if (value != null) {
            // A repeated key overwrites the earlier value, so the last put wins.
            mParams.put(key, String.valueOf(value));
        }
        return this;
    }

    /**
     * The user's token: uid, and sid which the checksum uses and then drops.
     */
    public QueryParamBuilder putTokenData(String userId, String sessionId) {
        put("uid", userId);
        put("sid", sessionId);
        return this;
    }

    /**
     * The current time in seconds, as "timestamp".
     */
    public QueryParamBuilder putTimestamp() {
        // Whole seconds, truncated: 12345678 ms becomes 12345.
        return put("timestamp", System.currentTimeMillis() / 1000);
    }

    /**
     * A new map on each call, so building twice is harmless.
     */
    public Map<String, String> build() {
        return new HashMap<String, String>(mParams);
    }
}
