package com.weldemex.kuozhi.clean.biz.service.setting;

/**
 * Settings of this device.
 */
public interface SettingService {
    boolean isFirstLaunchPostThread();

    /**
     * 1 while the hint of asking at a video's moment has not been shown, 0 after.
     */
    void setFirstLaunchPostThread(int value);
}
