package com.weldemex.kuozhi.clean.utils.biz;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeUtils {
    public static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm";
    public static final String TIME_FORMAT_1 = "yyyyMMddHHmmss";
    private static final String SERVER_FORMAT = "yyyy-MM-dd'T'HH:mm:ssXXX";

    /**
     * A time of the server's, in ISO 8601 such as "2026-12-18T13:10:00+08:00", in the given format.
     */
    public static String getTime(String format, String time) {
        try {
            return new SimpleDateFormat(format, Locale.CHINA).format(new SimpleDateFormat(SERVER_FORMAT, Locale.CHINA).parse(time));
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * Seconds as minutes and seconds, e.g. 75 gives "01:15".
     */
    public static String convertSec2Min(int seconds) {
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Milliseconds left as hours, minutes and seconds, e.g. 3723000 gives "01:02:03".
     */
    public static String getLeftTime(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    public static String getTime(String format, long millis) {
        return new SimpleDateFormat(format, Locale.CHINA).format(millis);
    }

    /**
     * A time of the server's in milliseconds, 0 when it cannot be read.
     */
    public static long convertMilliSec(String time) {
        try {
            return new SimpleDateFormat(SERVER_FORMAT, Locale.CHINA).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * How long ago a time of the server's was: 刚刚, minutes, hours or days, e.g. "3小时前".
     */
    public static String getPostDays(String time) {
        long minutes = (System.currentTimeMillis() - convertMilliSec(time)) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        }
        return minutes / (24 * 60) + "天前";
    }

    /**
     * Milliseconds as whole seconds rounded up, e.g. 12300 gives 13.
     */
    public static int ceilSecond(long millis) {
        return (int) ((millis + 999) / 1000);
    }
}
