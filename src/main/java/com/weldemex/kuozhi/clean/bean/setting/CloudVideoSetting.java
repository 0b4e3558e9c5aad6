/*
 * No constructor or setter assigns the fields, so a part the data lacks stays null and a missing
 * number stays 0; callers check each part before reading from it.
 */
package com.weldemex.kuozhi.clean.bean.setting;

import java.io.Serializable;

/**
 * The school's cloud video setting: the logo watermark and the moving account fingerprint.
 */
public class CloudVideoSetting implements Serializable {
    private WatermarkSetting watermarkSetting;
    private FingerPrintSetting fingerPrintSetting;

    public WatermarkSetting getWatermarkSetting() {
        return watermarkSetting;
    }

    public FingerPrintSetting getFingerPrintSetting() {
        return fingerPrintSetting;
    }

    /**
     * Both watermark values are kept exactly as received, with no conversion or check.
     */
    public static class WatermarkSetting implements Serializable {
        private int videoWatermark;
        private String videoWatermarkImage;

        public int getVideoWatermark() {
            return videoWatermark;
        }

        public String getVideoWatermarkImage() {
            return videoWatermarkImage;
        }
    }

    /**
     * The fingerprint values are kept the same way; videoFingerprintTime is a float, so it may
     * hold fractions.
     */
    public static class FingerPrintSetting implements Serializable {
        private int videoFingerprint;
        private float videoFingerprintTime;

        public int getVideoFingerprint() {
            return videoFingerprint;
        }

        public float getVideoFingerprintTime() {
            return videoFingerprintTime;
        }
    }
}
