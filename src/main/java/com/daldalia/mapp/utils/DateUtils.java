package com.daldalia.mapp.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private DateUtils() {
    }

    public static String dateToString(Date date, String formatType) {
        // A new SimpleDateFormat is made on each call because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(formatType, Locale.CHINA).format(date);
    }

    public static String longToString(long time, String formatType) {
        return dateToString(new Date(time), formatType);
    }

    /**
     * 按格式把时间串转为毫秒
     */
    public static long stringToLong(String strTime, String formatType) throws ParseException {
        Date date = new SimpleDateFormat(formatType, Locale.CHINA).parse(strTime);
        return date.getTime();
    }

    /**
     * 距现在多久：刚刚、N分钟前、N小时前、N天前，超过30天显示日期
     */
    public static String timeDifference(long time) {
        // A time in the future gives a negative diff and falls into "刚刚".
        long diff = System.currentTimeMillis() - time;
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        return longToString(time, "yyyy-MM-dd");
    }

    /**
     * 两个时间之间的时长
     */
    public static String timeDifference(long startTime, long endTime) {
        return timeDifference3(endTime - startTime);
    }

    /**
     * 倒计时：X天X时X分X秒（不足一天不显示天）
     */
    public static String timeDifference3(long millis) {
        // Negative durations show as zero. Example: 90061000 ms gives 1天1时1分1秒, and 3661000 ms
        // gives 1时1分1秒.
        long seconds = Math.max(0, millis) / 1000;
        long days = seconds / 86400;
        String hms = seconds % 86400 / 3600 + "时" + seconds % 3600 / 60 + "分" + seconds % 60 + "秒";
        return days > 0 ? days + "天" + hms : hms;
    }

    /**
     * 倒计时 HH:mm:ss
     */
    public static String timeDifference4(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        // Hours do not wrap at 24. For example, 90061000 ms gives 25:01:01.
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * 直播时长 HH:mm:ss
     */
    public static String timeLiveDifference(long endTime, long beginTime) {
        return timeDifference4(endTime - beginTime);
    }

    /**
     * 两个时间相差的分钟数
     */
    public static long diff(long time1, long time2) {
        // The absolute value makes argument order irrelevant, and partial minutes are dropped:
        // 119999 ms gives 1.
        return Math.abs(time1 - time2) / MINUTE;
    }
}
