package com.weldemex.kuozhi.clean.utils.biz;

import java.util.Locale;

public class TimeUtils {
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
