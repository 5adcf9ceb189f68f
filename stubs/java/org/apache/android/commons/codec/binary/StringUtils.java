// Stand-in for the Android repackaging of Apache Commons Codec (org.apache.android.commons.codec),
// which no registry serves: hands on to the served commons-codec.
package org.apache.android.commons.codec.binary;

public final class StringUtils {

    public static byte[] getBytesUtf8(String string) {
        return org.apache.commons.codec.binary.StringUtils.getBytesUtf8(string);
    }
}
