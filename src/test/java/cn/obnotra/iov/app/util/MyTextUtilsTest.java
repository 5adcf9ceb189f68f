/*
 * Checks MyTextUtils' empty and blank tests and how it hides a mobile number.
 */
package cn.obnotra.iov.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Blank is empty or whitespace only; a mobile number shows only its first three and last four
 * digits.
 */
public class MyTextUtilsTest {

    @Test
    public void blankAndEmpty() {
        assertTrue(MyTextUtils.isEmpty(null));
        assertTrue(MyTextUtils.isEmpty(""));
        // A single space is not empty but is blank.
        assertFalse(MyTextUtils.isEmpty(" "));
        assertTrue(MyTextUtils.isBlank(" \t\n"));
        assertFalse(MyTextUtils.isBlank(" a "));
        assertTrue(MyTextUtils.isNotBlank("渝A"));
        // isAllNotEmpty fails if any argument is empty.
        assertFalse(MyTextUtils.isAllNotEmpty("a", "", "b"));
        assertTrue(MyTextUtils.isAllNotEmpty("a", "b"));
    }

    @Test
    public void hideMobileNo() {
        assertEquals("138****5678", MyTextUtils.getHideMobileNo("13812345678"));
        // A five-digit number comes back unchanged.
        assertEquals("12345", MyTextUtils.getHideMobileNo("12345"));
    }
}
