package com.weldemex.kuozhi.clean.module.thread.post;

import android.content.Context;

import com.weldemex.kuozhi.clean.module.thread.list.ThreadListAdapter;
import com.weldemex.kuozhi.clean.utils.biz.ThreadAudioPlayer;

/**
 * The questions already asked at a video's moment, under the question being written: the rows
 * of the course's question list.
 */
public class ThreadPostWantAdapter extends ThreadListAdapter {
    public ThreadPostWantAdapter(ThreadAudioPlayer threadAudioPlayer, Context context) {
        super(threadAudioPlayer, context);
    }
}
