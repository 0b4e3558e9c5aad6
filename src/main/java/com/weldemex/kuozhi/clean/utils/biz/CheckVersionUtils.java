package com.weldemex.kuozhi.clean.utils.biz;

import android.app.Activity;

/**
 * Checks that this version of the app can show a screen's content.
 */
public class CheckVersionUtils {

    /**
     * True when the paper screens of this version cannot show the school's papers. This version
     * reads every paper result the school serves, so it never stops the screen.
     */
    public static boolean checkTestpaper(Activity activity) {
        return false;
    }
}
