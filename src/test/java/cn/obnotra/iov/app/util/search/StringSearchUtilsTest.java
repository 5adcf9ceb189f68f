/*
 * Checks StringSearchUtils.matchByContain by substring, by case, by pinyin initials and on a null
 * name.
 */
package cn.obnotra.iov.app.util.search;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * A search key finds a name that contains it, ignoring case, or with pinyin matching the name's
 * initials (zs finds 张三).
 */
public class StringSearchUtilsTest {

    @Test
    public void containsAndInitials() {
        assertTrue(StringSearchUtils.matchByContain("张三的车", "三的", true));
        assertTrue(StringSearchUtils.matchByContain("Kartor", "kar", false));
        // The third argument turns on matching by pinyin initials; with false, "zs" does not find
        // 张三.
        assertTrue(StringSearchUtils.matchByContain("张三", "zs", true));
        assertFalse(StringSearchUtils.matchByContain("张三", "zs", false));
        // A null name never matches.
        assertFalse(StringSearchUtils.matchByContain(null, "zs", true));
    }
}
