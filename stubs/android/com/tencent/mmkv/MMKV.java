/*
 * Stand-in for MMKV (com.tencent.mmkv): its served AAR needs Android's native library, which the
 * JVM cannot load. A small key-value store on SharedPreferences, with the members the app calls.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {
    private static Context sContext;
    private final SharedPreferences mPreferences;

    private MMKV(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    public static String initialize(Context context) {
        sContext = context.getApplicationContext();
        return context.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static MMKV defaultMMKV() {
        return new MMKV(sContext.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE));
    }

    public boolean encode(String key, int value) {
        return mPreferences.edit().putInt(key, value).commit();
    }

    public boolean encode(String key, String value) {
        return mPreferences.edit().putString(key, value).commit();
    }

    public int decodeInt(String key) {
        return mPreferences.getInt(key, 0);
    }

    public String decodeString(String key) {
        return mPreferences.getString(key, null);
    }

    public void clearAll() {
        mPreferences.edit().clear().commit();
    }
}
