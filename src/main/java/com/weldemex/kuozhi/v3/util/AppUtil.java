package com.weldemex.kuozhi.v3.util;

import android.content.Context;

public class AppUtil {
    private static String[] sConfig = new String[0];

    public static void initConfig(String[] config) {
        sConfig = config;
    }

    public static String[] getConfig() {
        return sConfig;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
