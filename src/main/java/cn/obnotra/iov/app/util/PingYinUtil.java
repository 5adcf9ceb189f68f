/*
 * Maps a character to an initial by encoding it in GB2312 and finding the range its two-byte code
 * falls in; getPingYin applies this to each character and upper-cases the result. RANGE_STARTS and
 * INITIALS are parallel arrays of 23 entries and must stay the same length.
 */
package cn.obnotra.iov.app.util;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * The pinyin initial of a name, for the alphabetic index of lists.
 */
public final class PingYinUtil {

    /**
     * The GB2312 code of the first character of each initial's range. The first-level Chinese
     * characters of GB2312 (0xB0A1-0xD7F9) are ordered by pinyin, so a character's initial is that
     * of the last range starting at or before its code. No syllable starts with I, U or V.
     */
    private static final int[] RANGE_STARTS = {
            0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7, 0xBFA6,
            0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA,
            0xCEF4, 0xD1B9, 0xD4D1};
    private static final char[] INITIALS = "ABCDEFGHJKLMNOPQRSTWXYZ".toCharArray();
    private static final int LEVEL_ONE_END = 0xD7F9;

    private static final Charset GB2312 = Charset.forName("GB2312");

    private PingYinUtil() {
    }

    /**
     * The spelling the lists sort names by: the initial of every character in turn, as
     * converterToFirstSpell gives it, in upper case (张三 gives ZS, Tom gives TOM).
     */
    public static String getPingYin(String name) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            // Passed-through Latin letters keep their case here, so the final toUpperCase is what
            // raises them.
            sb.append(converterToFirstSpell(name.substring(i, i + 1)));
        }
        return sb.toString().toUpperCase(Locale.ENGLISH);
    }

    /**
     * The initial of the name's first character: a Latin letter stays as it is, a first-level
     * Chinese character gives the letter of its pinyin (张 gives Z); any other character is
     * returned unchanged, and an empty name gives "".
     */
    public static String converterToFirstSpell(String name) {
        if (name == null || name.length() == 0) {
            return "";
        }
        char c = name.charAt(0);
        // ASCII, including digits and punctuation, is returned as it is.
        if (c < 0x80) {
            return String.valueOf(c);
        }
        byte[] bytes = String.valueOf(c).getBytes(GB2312);
        // A character that GB2312 cannot encode becomes a one-byte replacement, so it fails this
        // check and comes back unchanged.
        if (bytes.length != 2) {
            return String.valueOf(c);
        }
        // The two bytes form a big-endian 16-bit code; masking each byte stops sign extension from
        // making the code negative.
        int code = ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
        if (code < RANGE_STARTS[0] || code > LEVEL_ONE_END) {
            return String.valueOf(c);
        }
        int i = RANGE_STARTS.length - 1;
        // The lower bound was checked above, so the scan stops at index 0 at worst; a code equal
        // to RANGE_STARTS[2] gives C, and one just below it gives B.
        while (code < RANGE_STARTS[i]) {
            i--;
        }
        return String.valueOf(INITIALS[i]);
    }
}
