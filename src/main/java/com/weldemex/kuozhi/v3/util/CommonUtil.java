/*
 * Shows a text as a long Toast in the given context.
 */
package com.weldemex.kuozhi.v3.util;

import android.content.Context;
import android.widget.Toast;

public class CommonUtil {
    public static void longToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
