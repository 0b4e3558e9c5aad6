/*
 * Reads the status bar height from the platform's own dimension resource, through the application
 * context Utils.init stored.
 */
package utils;

import android.content.res.Resources;

public class DeviceUtils {
    public static int getStatusBarHeight() {
        Resources resources = Utils.getApp().getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // An identifier of 0 means no such resource, so the height falls back to 0.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
