/*
 * Runs a task's background half on a new thread, then posts its onComplete to the main looper once
 * runInBackground returns.
 */
package com.ixtavan.player.playback.dataloader;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on a background thread and then its completion on the main thread.
 */
public class DispatchAsync {

    public interface DispatchRunnable {
        void runInBackground();

        void onComplete();
    }

    public interface DispatchTask extends DispatchRunnable {
    }

    public static void dispatchAsync(final DispatchRunnable runnable) {
        // Bound to the main looper, so callers may be on any thread.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // If this throws, the thread ends before the post and onComplete never runs.
                runnable.runInBackground();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        runnable.onComplete();
                    }
                });
            }
        }).start();
    }
}
