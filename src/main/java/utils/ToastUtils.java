/*
 * Shows short or long toasts, mostly with the application context Utils.init stored, so no
 * activity is needed; show takes an explicit context instead.
 */
package utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void showShort(String text) {
        Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(String format, Object... args) {
        // Formats with String.format under the default locale, then shows the result as a short
        // toast.
        showShort(String.format(format, args));
    }

    public static void showLong(String text) {
        Toast.makeText(Utils.getApp(), text, Toast.LENGTH_LONG).show();
    }

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
