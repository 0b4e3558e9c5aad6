package com.weldemex.kuozhi.imserver.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeUtil {
    /**
     * A time in milliseconds as the date and time shown above a message, e.g. "12-18 14:05".
     */
    public static String convertMills2Date(long millis) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(millis);
    }
}
