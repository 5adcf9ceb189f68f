/*
 * Checks AppServerUtils' checksum and token rules against an MD5 computed here from the expected
 * string.
 */
package cn.obnotra.iov.app.httpclient.appserver.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class AppServerUtilsTest {

    /**
     * Lowercase hex MD5. %032x pads with zeros so a digest whose leading bytes are zero still
     * gives 32 characters.
     */
    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    /**
     * Builds a map from alternating keys and values. An odd count throws
     * ArrayIndexOutOfBoundsException at i + 1.
     */
    private static Map<String, String> map(String... keysAndValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    @Test
    public void checksumHashesSortedKeyValuePairs() throws Exception {
        // Keys are sorted, so b then a hashes "a[1];b[2];". An empty map gives an empty string,
        // not the MD5 of one.
        assertEquals(md5("a[1];b[2];"), AppServerUtils.generateChecksum(map("b", "2", "a", "1")));
        assertEquals("", AppServerUtils.generateChecksum(map()));
    }

    @Test
    public void tokenDataNeedsUidAndSidTogether() {
        // Valid when uid and sid are both present or both absent; uid alone is not.
        assertTrue(AppServerUtils.containsValidTokenData(map("uid", "u", "sid", "s")));
        assertTrue(AppServerUtils.containsValidTokenData(map("a", "1", "b", "2")));
        assertFalse(AppServerUtils.containsValidTokenData(map("uid", "u", "b", "2")));
        assertFalse(AppServerUtils.containsValidTokenData(map("a", "1")));
    }

    @Test
    public void checksumCoversSidThenSidIsDropped() throws Exception {
        Map<String, String> params = AppServerUtils.processQueryParamsWithChecksum(
                map("uid", "u1", "sid", "s1", "t", "9"));
        // sid is hashed with the other pairs, then removed from the parameters actually sent,
        // while uid stays.
        assertEquals(md5("sid[s1];t[9];uid[u1];"), params.get("cs"));
        assertFalse(params.containsKey("sid"));
        assertEquals("u1", params.get("uid"));
    }

    @Test
    public void bodyTakesPartInChecksumOnly() throws Exception {
        Map<String, String> params = AppServerUtils.processQueryParamsWithChecksum(
                map("uid", "u1", "sid", "s1"), "{}");
        // The body joins the checksum under the key Data and is not sent as a parameter. Data
        // sorts before sid because uppercase letters come before lowercase in string order.
        assertEquals(md5("Data[{}];sid[s1];uid[u1];"), params.get("cs"));
        assertFalse(params.containsKey("Data"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void uidWithoutSidIsRefused() {
        AppServerUtils.processQueryParamsWithChecksum(map("uid", "u1", "t", "9"));
    }
}
