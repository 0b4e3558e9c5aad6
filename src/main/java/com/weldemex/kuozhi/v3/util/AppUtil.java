package com.weldemex.kuozhi.v3.util;

public class AppUtil {
    private static String[] sConfig = new String[0];

    public static void initConfig(String[] config) {
        sConfig = config;
    }

    public static String[] getConfig() {
        return sConfig;
    }
}
