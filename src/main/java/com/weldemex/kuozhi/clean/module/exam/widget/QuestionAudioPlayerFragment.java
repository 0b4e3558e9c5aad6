/*
 * Plays one audio URI from the fragment's arguments behind a single text button. The first tap
 * creates a MediaPlayer and prepares it asynchronously, starting once prepared; later taps pause
 * or resume it. stopPlayback releases the player and clears the field, so the next tap starts
 * again from the URI; onDestroy calls it too.
 */
package com.weldemex.kuozhi.clean.module.exam.widget;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;

/**
 * Plays a question's audio; a tap on it starts or pauses.
 */
public class QuestionAudioPlayerFragment extends Fragment {
    private static final String PLAY_URI = "play_uri";
    /**
     * Null before the first tap and after stopPlayback.
     */
    private MediaPlayer mPlayer;

    public static QuestionAudioPlayerFragment newInstance(String uri) {
        Bundle args = new Bundle();
        args.putString(PLAY_URI, uri);
        QuestionAudioPlayerFragment fragment = new QuestionAudioPlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView button = new TextView(getContext());
        button.setText("播放音频");
        button.setOnClickListener(v -> {
            if (mPlayer == null) {
                start();
            } else if (mPlayer.isPlaying()) {
                mPlayer.pause();
            } else {
                mPlayer.start();
            }
        });
        return button;
    }

    private void start() {
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(getArguments().getString(PLAY_URI));
            // Playback starts only when preparing finishes, since prepareAsync returns before
            // that.
            mPlayer.setOnPreparedListener(MediaPlayer::start);
            mPlayer.prepareAsync();
        } catch (IOException e) {
            // On an I/O error the player is released, so the next tap tries again from the start.
            stopPlayback();
        }
    }

    public void stopPlayback() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        stopPlayback();
        super.onDestroy();
    }
}
