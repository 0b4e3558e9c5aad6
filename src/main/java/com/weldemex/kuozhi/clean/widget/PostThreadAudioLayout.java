/*
 * Shows three text views in a row: the audio length, a remove action and a record-again action,
 * the last two wired straight to the caller's listeners. Tapping the length asks the player
 * listener to play the set file, or to stop it when the play flag is true. Only a stop tap clears
 * the flag by itself; after onPlay the caller must call setPlayState(true) for the next tap to
 * stop. The "animation" is only the length view's selected state.
 */
package com.weldemex.kuozhi.clean.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

/**
 * A recorded audio attached to a question: its length, which plays or stops it, and the buttons
 * that remove it or record it again.
 */
public class PostThreadAudioLayout extends LinearLayout {
    private final TextView mAudio;
    private final TextView mRemove;
    private final TextView mRecordAgain;
    private File mAudioFile;
    private boolean isPlaying;
    private AudioPlayerListener mAudioPlayerListener;

    public interface AudioPlayerListener {
        void onPlay(File audioFile);

        void onStop();
    }

    public PostThreadAudioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAudio = addText("");
        mRemove = addText("删除");
        mRecordAgain = addText("重录");
        mAudio.setOnClickListener(v -> {
            // Without a player listener, taps do nothing, stop included.
            if (mAudioPlayerListener == null) {
                return;
            }
            if (isPlaying) {
                mAudioPlayerListener.onStop();
                setPlayState(false);
                pauseAnimation();
            } else {
                // onPlay changes neither the flag nor the selected state; until the caller sets
                // the flag, each tap calls onPlay again.
                mAudioPlayerListener.onPlay(mAudioFile);
            }
        });
    }

    private TextView addText(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        // The padding is in raw pixels, not dp, so it looks smaller on denser screens.
        view.setPadding(24, 16, 24, 16);
        addView(view);
        return view;
    }

    public void setAudioFile(File audioFile) {
        mAudioFile = audioFile;
    }

    public void setAudioLength(int seconds) {
        // For example, a 12-second clip shows as 12".
        mAudio.setText(seconds + "\"");
    }

    public void setAudioClickListener(AudioPlayerListener listener) {
        mAudioPlayerListener = listener;
    }

    public void setRemoveClickListener(View.OnClickListener listener) {
        mRemove.setOnClickListener(listener);
    }

    public void setAudioRecordAgainClickListener(View.OnClickListener listener) {
        mRecordAgain.setOnClickListener(listener);
    }

    public void setPlayState(boolean playing) {
        isPlaying = playing;
    }

    public void playAnimation() {
        mAudio.setSelected(true);
    }

    public void pauseAnimation() {
        mAudio.setSelected(false);
    }
}
