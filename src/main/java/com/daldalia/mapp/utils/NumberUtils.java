package com.daldalia.mapp.utils;

import java.util.Locale;

/**
 * 数字显示：一万及以上显示为 x.xw
 */
public class NumberUtils {

    private NumberUtils() {
    }

    public static String intTow(long number) {
        if (number < 10000) {
            return String.valueOf(number);
        }
        // 123456 shows as "12.3w". Rounding happens after the division, so 99999 shows as "10.0w".
        return String.format(Locale.CHINA, "%.1fw", number / 10000.0);
    }

    public static String intTow(double number) {
        if (number < 10000) {
            // Whole values drop the ".0", so 42.0 prints "42" while 42.5 stays "42.5".
            return number == Math.floor(number) ? String.valueOf((long) number) : String.valueOf(number);
        }
        return String.format(Locale.CHINA, "%.1fw", number / 10000.0);
    }

    public static String intTow(String number) {
        if (StringUtils.isBlank(number)) {
            return "0";
        }
        try {
            return intTow(Double.parseDouble(number.trim()));
        } catch (NumberFormatException e) {
            // Input that cannot be parsed is returned unchanged rather than "0".
            return number;
        }
    }
}
