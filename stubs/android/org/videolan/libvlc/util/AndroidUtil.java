/*
 * Stand-in for LibVLC's org.videolan.libvlc.util.AndroidUtil: the served libvlc-all holds
 * isKitKatOrLater as a field, while the app calls it as a method. Only that member.
 */
package org.videolan.libvlc.util;

import android.os.Build;

public class AndroidUtil {
    public static boolean isKitKatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
