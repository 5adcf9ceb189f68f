/*
 * Derives figures from a user's profile: how complete the profile and the driving licence are, a
 * generation tag and a star sign. The completion methods turn each field into a filled flag and
 * count the flags with countFilled. The birthday methods parse a yyyy-MM-dd text through
 * TimeUtils.StringToDate and return "" when it does not parse.
 */
package cn.obnotra.iov.app.util;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;

import cn.obnotra.iov.app.data.content.UserInfo;
import cn.mitenix.kartor3.R;

/**
 * Figures drawn from a user's profile.
 */
public final class UserInfoUtils {

    private static final String BIRTHDAY_PATTERN = "yyyy-MM-dd";

    /** The last day of each sign's first month, January to December (摩羯 ends on 1-19). */
    private static final int[] CONSTELLATION_END_DAYS = {19, 18, 20, 19, 20, 21, 22, 22, 22, 23, 22, 21};
    /** The sign that ends in each month, January to December, and Capricorn again. */
    private static final String[] CONSTELLATIONS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座",
            "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};

    private UserInfoUtils() {
    }

    /**
     * How complete the profile is, in percent: the share of avatar, nickname, sex, birthday,
     * signature, city, labels and background that are filled in.
     */
    public static int getFullRatio(UserInfo info) {
        // Only 1 and 2 count as a set sex; any other value leaves that field unfilled.
        boolean[] filled = {
                MyTextUtils.isNotBlank(info.getAvatarPath()),
                MyTextUtils.isNotBlank(info.getNickname()),
                info.getSex() == 1 || info.getSex() == 2,
                MyTextUtils.isNotBlank(info.getBirthday()),
                MyTextUtils.isNotBlank(info.getSignature()),
                MyTextUtils.isNotBlank(info.cityCode),
                MyTextUtils.isNotBlank(info.labels),
                MyTextUtils.isNotBlank(info.backgroundUrl)};
        // Eight fields of 12.5% each, rounded down: 3 filled give 300 / 8 = 37.
        return countFilled(filled) * 100 / filled.length;
    }

    /**
     * How complete the driving licence is, e.g. "60%": the share of its fields (number, type,
     * file number, date of issue, expiry) that are filled in, out of fieldCount.
     */
    public static String getCarLicencesFullRatio(UserInfo info, int fieldCount) {
        boolean[] filled = {
                MyTextUtils.isNotBlank(info.driverID),
                MyTextUtils.isNotBlank(info.carLicenseType),
                MyTextUtils.isNotBlank(info.carLicenseSn),
                isSetTime(info.carLicenseTime),
                isSetTime(info.carLicenseExpireTime)};
        // Divides by the caller's fieldCount, not by the five fields checked here: 3 filled out of
        // 5 give 60%.
        return countFilled(filled) * 100 / fieldCount + "%";
    }

    /** A licence time is set when it is a number other than 0. */
    private static boolean isSetTime(String time) {
        // A blank time or "0" both count as not set.
        return MyTextUtils.isNotBlank(time) && !"0".equals(time);
    }

    /**
     * Number of true entries in the array.
     */
    private static int countFilled(boolean[] filled) {
        int count = 0;
        for (boolean b : filled) {
            if (b) {
                count++;
            }
        }
        return count;
    }

    /**
     * The tag of a user's generation, e.g. 90后帅哥 for a man (sex "1") born in 1992 and 90后美女
     * for a woman (sex "2"); "" without a valid birthday or sex.
     */
    public static String getAgeTag(Context context, String sex, String birthday) {
        Date date = TimeUtils.StringToDate(birthday, BIRTHDAY_PATTERN);
        if (date == null) {
            return "";
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // For 1992: 92 / 10 * 10 = 90; for 2005 the 0 is padded to 00.
        String decade = String.format("%02d", c.get(Calendar.YEAR) % 100 / 10 * 10);
        if ("1".equals(sex)) {
            // The decade fills the placeholder in the string resource.
            return context.getString(R.string.age_tag_male, decade);
        } else if ("2".equals(sex)) {
            return context.getString(R.string.age_tag_female, decade);
        }
        // A sex other than "1" or "2" gives no tag even with a valid birthday.
        return "";
    }

    /** The star sign of a yyyy-MM-dd birthday, e.g. 白羊座 for 04-05; "" when it does not parse. */
    public static String getConstellation(String birthday) {
        Date date = TimeUtils.StringToDate(birthday, BIRTHDAY_PATTERN);
        if (date == null) {
            return "";
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // For 04-05: month 3 ends on the 19th and 5 <= 19, so 白羊座; for 04-25 it moves on to index
        // 4, 金牛座.
        return day <= CONSTELLATION_END_DAYS[month] ? CONSTELLATIONS[month] : CONSTELLATIONS[month + 1];
    }
}
