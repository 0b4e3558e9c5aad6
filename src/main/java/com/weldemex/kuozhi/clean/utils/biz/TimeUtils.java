package com.weldemex.kuozhi.clean.utils.biz;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeUtils {
    public static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * A time of the server's, in ISO 8601 such as "2026-12-18T13:10:00+08:00", in the given format.
     */
    public static String getTime(String format, String time) {
        try {
            return new SimpleDateFormat(format, Locale.CHINA).format(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.CHINA).parse(time));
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
}
