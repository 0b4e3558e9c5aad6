package com.weldemex.kuozhi.imserver.ui.util;

import java.io.File;

/**
 * The steps of a hold-to-talk recording.
 */
public class MediaRecorderTask {
    public interface MediaRecorderTaskListener {
        void onPreRecord();

        void onCancel();

        /**
         * The recorded file, or null when it was too short to keep.
         */
        void onStopRecord(File audioFile);

        void onReset();
    }
}
