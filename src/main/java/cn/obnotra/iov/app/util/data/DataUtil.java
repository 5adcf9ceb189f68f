/*
 * Rounds car figures half up to a fixed number of decimals and prints them without trailing zeros
 * or exponent, adding the unit when asked. Every public method goes through format.
 */
package cn.obnotra.iov.app.util.data;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Car figures as the screens show them: rounded, without trailing zeros, optionally with their
 * unit (e.g. 12.5km).
 */
public final class DataUtil {

    private DataUtil() {
    }

    /** Kilometres to one decimal, e.g. 1234.56 gives 1234.6. */
    public static String formatMile(double mile, boolean withUnit) {
        return format(mile, 1) + (withUnit ? "km" : "");
    }

    /** Litres of fuel to two decimals. */
    public static String formatFuel(double fuel, boolean withUnit) {
        return format(fuel, 2) + (withUnit ? "L" : "");
    }

    /** Litres per 100 km to one decimal. */
    public static String formatHundredFuel(double fuel, boolean withUnit) {
        return format(fuel, 1) + (withUnit ? "L/100km" : "");
    }

    /** Kilometres per hour to one decimal. */
    public static String formatSpeed(double speed, boolean withUnit) {
        return format(speed, 1) + (withUnit ? "km/h" : "");
    }

    /** A day report's kilometres: one decimal, e.g. 35.0 gives 35. */
    public static String dayReportDataFormat(double mile) {
        return format(mile, 1);
    }

    private static String format(double value, int decimals) {
        // BigDecimal.valueOf uses the double's shortest decimal form, so 1.005 to two places
        // rounds up to 1.01; NaN or infinity throws NumberFormatException.
        BigDecimal rounded = BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP)
                .stripTrailingZeros();
        // stripTrailingZeros can leave a negative scale, as 1200.0 becomes 1.2E+3; setScale(0)
        // turns it back so toPlainString prints 1200.
        return rounded.scale() < 0 ? rounded.setScale(0).toPlainString() : rounded.toPlainString();
    }
}
