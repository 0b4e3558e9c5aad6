/*
 * One shared instance holds the current video URL and a list of played stretches as [start, end]
 * pairs. record marks a start, stop closes a stretch, and uploadWatchRecords hands the list out
 * and resets.
 */
package com.weldemex.kuozhi.clean.utils.biz;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the watch records of a cloud video: the stretches of it played, in seconds.
 */
public class CloudHelper {
    private static final CloudHelper INSTANCE = new CloudHelper();
    private final List<int[]> mRecords = new ArrayList<>();
    private String mUrl;
    /**
     * -1 means no stretch is open.
     */
    private int mStart = -1;

    public static CloudHelper getInstance() {
        return INSTANCE;
    }

    public void initOnline(Activity activity, String url, long startTime) {
        mUrl = url;
        mRecords.clear();
    }

    public boolean isRecordView() {
        return mUrl != null;
    }

    public void record(int position) {
        mStart = position;
    }

    public void stop(int position) {
        // A stop without an open start, or one not past it, adds nothing. For example, record(10)
        // then stop(25) adds [10, 25], but record(10) then stop(5) adds nothing.
        if (mStart >= 0 && position > mStart) {
            mRecords.add(new int[]{mStart, position});
        }
        mStart = -1;
    }

    public List<int[]> uploadWatchRecords() {
        // A copy is returned, so clearing mRecords does not empty it. Nulling mUrl makes
        // isRecordView false until initOnline runs again.
        List<int[]> records = new ArrayList<>(mRecords);
        mRecords.clear();
        mUrl = null;
        return records;
    }
}
