// Stand-in for the Android repackaging of Apache Commons Codec (org.apache.android.commons.codec),
// which no registry serves: hands on to the served commons-codec.
package org.apache.android.commons.codec.digest;

public final class DigestUtils {

    public static String md5Hex(byte[] data) {
        return org.apache.commons.codec.digest.DigestUtils.md5Hex(data);
    }
}
