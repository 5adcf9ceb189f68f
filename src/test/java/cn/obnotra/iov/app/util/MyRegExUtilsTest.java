/*
 * Checks the MyRegExUtils patterns against accepted and refused sample strings.
 */
package cn.obnotra.iov.app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The input checks that decide whether a plate, mileage, Kartor number, tag or index letter is
 * sent on.
 */
public class MyRegExUtilsTest {

    @Test
    public void carPlate() {
        // A plate is a Chinese province character, a capital letter and five or six characters
        // more; a lowercase letter, a missing province or only four digits are refused.
        assertTrue(MyRegExUtils.checkCarPlate("渝A12345"));
        assertTrue(MyRegExUtils.checkCarPlate("京AD12345"));
        assertFalse(MyRegExUtils.checkCarPlate("渝a12345"));
        assertFalse(MyRegExUtils.checkCarPlate("A12345"));
        assertFalse(MyRegExUtils.checkCarPlate("渝A1234"));
        assertTrue(MyRegExUtils.checkSpecialCarPlate("WJ渝12345"));
        assertFalse(MyRegExUtils.checkSpecialCarPlate("渝A 12345"));
    }

    @Test
    public void mileage() {
        // Mileage is a whole number from 0 to 9999999, with no leading zero, no decimals and not
        // empty.
        assertTrue(MyRegExUtils.checkMileage("0"));
        assertTrue(MyRegExUtils.checkMileage("9999999"));
        assertFalse(MyRegExUtils.checkMileage("10000000"));
        assertFalse(MyRegExUtils.checkMileage("012"));
        assertFalse(MyRegExUtils.checkMileage("12.5"));
        assertFalse(MyRegExUtils.checkMileage(""));
    }

    @Test
    public void kartorNoChineseAndIndex() {
        // A Kartor number must start with a letter and contain no space; checkChinese refuses any
        // non-Chinese character.
        assertTrue(MyRegExUtils.checkKartorNo("kartor_2016"));
        assertFalse(MyRegExUtils.checkKartorNo("2016kartor"));
        assertFalse(MyRegExUtils.checkKartorNo("kar tor"));
        assertTrue(MyRegExUtils.checkChinese("自驾游"));
        assertFalse(MyRegExUtils.checkChinese("自驾游1"));
        // An index letter is exactly one capital letter.
        assertTrue(MyRegExUtils.checkCharacterIndex("Z"));
        assertFalse(MyRegExUtils.checkCharacterIndex("#"));
        assertFalse(MyRegExUtils.checkCharacterIndex("ZS"));
    }
}
