/*
 * Records the microphone as AAC into a cache file, for a press-and-hold control. startRecord
 * begins at the press's y position. checkContinueRecord is fed each move and sets the cancel flag.
 * stopRecord ends the recording and tells the listener one of three outcomes: cancelled, too short
 * (a null file) or the kept file. It then calls onReset. getAudioLength keeps the last measured
 * length for later reads.
 */
package com.weldemex.kuozhi.clean.plugin.audio.record;

import android.app.Activity;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldemex.kuozhi.imserver.ui.util.MediaRecorderTask;

import java.io.File;
import java.io.IOException;

/**
 * Hold-to-talk: records from the press, cancels when the finger moves up past a line, and keeps
 * the file when let go after at least a second.
 */
public class AudioRecordHelper {
    /**
     * Milliseconds. A shorter recording is deleted and reported to onStopRecord as null.
     */
    private static final long MIN_LENGTH = 1000;
    private final Activity mActivity;
    private final ImageView mAnimView;
    private final MediaRecorderTask.MediaRecorderTaskListener mListener;
    private MediaRecorder mRecorder;
    private File mFile;
    private float mStartY;
    private long mStartTime;
    private long mLength;
    private boolean mCancel;

    public AudioRecordHelper(Activity activity, ImageView animView, TextView hintView, TextView speakView,
                             MediaRecorderTask.MediaRecorderTaskListener listener) {
        mActivity = activity;
        mAnimView = animView;
        mListener = listener;
    }

    public boolean startRecord(float y) {
        mStartY = y;
        // The name carries the current time, so each recording gets a file of its own in the cache
        // directory.
        mFile = new File(mActivity.getCacheDir(), "audio_" + System.currentTimeMillis() + ".aac");
        mRecorder = new MediaRecorder();
        try {
            mFile.createNewFile();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setOutputFile(mFile.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException | RuntimeException e) {
            mRecorder.release();
            mRecorder = null;
            return false;
        }
        // The clock starts only after start() succeeded, so the measured length covers actual
        // recording.
        mStartTime = SystemClock.elapsedRealtime();
        mListener.onPreRecord();
        return true;
    }

    public boolean checkContinueRecord(float y) {
        // Worked out again on every move, so sliding back below the line clears it. For example,
        // with density 2 and a start y of 800, a y of 690 is 110 px up, which is more than 100, so
        // the recording is cancelled.
        mCancel = mStartY - y > mAnimView.getResources().getDisplayMetrics().density * 50;
        return true;
    }

    public void stopRecord() {
        if (mRecorder == null) {
            return;
        }
        // The length is measured before stop(). If stop() throws, the length becomes 0, so an
        // unusable recording falls into the too-short case.
        mLength = SystemClock.elapsedRealtime() - mStartTime;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            mLength = 0;
        }
        mRecorder.release();
        mRecorder = null;
        // Cancelling wins over length: a cancelled recording is deleted however long it ran.
        if (mCancel) {
            mFile.delete();
            mListener.onCancel();
        } else if (mLength < MIN_LENGTH) {
            mFile.delete();
            mListener.onStopRecord(null);
        } else {
            mListener.onStopRecord(mFile);
        }
        mListener.onReset();
    }

    /**
     * The length of the last recording in milliseconds.
     */
    public long getAudioLength() {
        return mLength;
    }
}
