/*
 * Keeps the flag for the video question hint as an int in the app's "settings" preferences.
 */
package com.weldemex.kuozhi.clean.biz.service.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.weldemex.kuozhi.v3.WeldemexApp;

public class SettingServiceImpl implements SettingService {
    private static final String FIRST_LAUNCH_POST_THREAD = "first_launch_post_thread";

    @Override
    public boolean isFirstLaunchPostThread() {
        // The default of 1 makes a fresh install count as the first launch; any stored value other
        // than 1 reads as false.
        return preferences().getInt(FIRST_LAUNCH_POST_THREAD, 1) == 1;
    }

    @Override
    public void setFirstLaunchPostThread(int value) {
        preferences().edit().putInt(FIRST_LAUNCH_POST_THREAD, value).apply();
    }

    private static SharedPreferences preferences() {
        return WeldemexApp.app.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }
}
