/*
 * Precompiled patterns behind one matches helper, which gives false for null and otherwise
 * requires the whole text to match.
 */
package cn.obnotra.iov.app.util;

import java.util.regex.Pattern;

/**
 * Checks of user input by regular expressions.
 */
public final class MyRegExUtils {

    /**
     * An ordinary plate: the province's character, the city's letter, then five letters or
     * digits (six for a new-energy car), e.g. 渝A12345. Letters must be upper case.
     */
    private static final Pattern CAR_PLATE = Pattern.compile(
            "^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼][A-Z][A-Z0-9]{4,5}[A-Z0-9挂学警港澳]$");

    /** Any other plate: Chinese characters, upper-case letters and digits only. */
    private static final Pattern SPECIAL_CAR_PLATE = Pattern.compile("^[\\u4e00-\\u9fa5A-Z0-9]+$");

    /** A letter of the side index, A to Z. */
    private static final Pattern CHARACTER_INDEX = Pattern.compile("^[A-Z]$");

    /**
     * Only the basic CJK block is accepted, so an empty text, or a text with any letter, digit or
     * space, fails.
     */
    private static final Pattern CHINESE = Pattern.compile("^[\\u4e00-\\u9fa5]+$");

    /** A Kartor number: letters, digits and underscores, starting with a letter. */
    private static final Pattern KARTOR_NO = Pattern.compile("^[A-Za-z][A-Za-z0-9_]*$");

    /** A mileage in whole kilometres, at most 7 digits, no leading zero. */
    private static final Pattern MILEAGE = Pattern.compile("^(0|[1-9][0-9]{0,6})$");

    private MyRegExUtils() {
    }

    private static boolean matches(Pattern pattern, String str) {
        // matches() tests the whole text, so the anchors in the patterns change nothing.
        return str != null && pattern.matcher(str).matches();
    }

    public static boolean checkCarPlate(String plate) {
        // A plate is 7 or 8 characters: 渝A12345 is province, city, 1234, then 5 as the closing
        // character, which may also be one of 挂学警港澳.
        return matches(CAR_PLATE, plate);
    }

    public static boolean checkSpecialCarPlate(String plate) {
        return matches(SPECIAL_CAR_PLATE, plate);
    }

    public static boolean checkCharacterIndex(String letter) {
        return matches(CHARACTER_INDEX, letter);
    }

    public static boolean checkChinese(String str) {
        return matches(CHINESE, str);
    }

    public static boolean checkKartorNo(String kartorNo) {
        return matches(KARTOR_NO, kartorNo);
    }

    public static boolean checkMileage(String mileage) {
        // Accepts 0 up to 9999999; 0123 and 12345678 fail, and so does any text with a decimal
        // point or a sign.
        return matches(MILEAGE, mileage);
    }
}
