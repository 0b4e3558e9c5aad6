/*
 * Counts down a remaining-time budget one second at a time and calls the listener's stopAction()
 * when it runs out. onInvoke attaches the helper as a lifecycle observer and starts a Timer whose
 * task decrements mRemainTime each second while isStop is false. On reaching zero, the task sets
 * isStop and fires stopAction. Lifecycle resume clears the flag, while stop sets it except for
 * audio tasks, which keep counting until destroy cancels the timer.
 */
package com.weldemex.kuozhi.clean.utils.biz;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.weldemex.kuozhi.clean.module.course.task.catalog.TaskTypeEnum;

import java.util.Timer;
import java.util.TimerTask;

public class MediaRemainTimeHelper implements LifecycleObserver{

    private static final int INTERVAL = 1000;
    private TaskTypeEnum mType;
    /**
     * Non-null once scheduled, so a repeat start() does not schedule a second countdown.
     */
    private TimerTask mTimerTask;
    private Timer mTimer;
    private int mRemainTime;
    private RemainTimeListener mRemainTimeListener;
    private boolean isStop = false;

    public static final class Builder {

        private TaskTypeEnum type;
        private int remainTime;
        private RemainTimeListener remainTimeListener;

        public Builder setRemainTime(int remainTime) {
            this.remainTime = remainTime;
            return this;
        }

        public Builder setType(TaskTypeEnum type) {
            this.type = type;
            return this;
        }

        public Builder setRemainTimeListener(RemainTimeListener remainTimeListener) {
            this.remainTimeListener = remainTimeListener;
            return this;
        }

        public MediaRemainTimeHelper build() {
            return new MediaRemainTimeHelper(this);
        }
    }

    private MediaRemainTimeHelper(Builder builder) {
        this.mType = builder.type;
        this.mRemainTime = builder.remainTime;
        this.mRemainTimeListener = builder.remainTimeListener;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        resume();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        // Audio tasks are not paused when the screen stops; their countdown halts only at destroy.
        if (TaskTypeEnum.AUDIO == mType) {
            return;
        }
        stop();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (TaskTypeEnum.AUDIO == mType) {
            stop();
        }
        destroy();
    }

    public void onInvoke(AppCompatActivity appCompatActivity) {
        appCompatActivity.getLifecycle().addObserver(this);
        start();
    }

    public void onInvoke(Fragment fragment) {
        fragment.getLifecycle().addObserver(this);
        start();
    }

    private void start() {
        // Checking here means a missing listener is reported as soon as the helper is invoked
        // rather than when time runs out.
        if (mRemainTimeListener == null) {
            throw new RuntimeException("RemainTimeListener must be implement!");
        }
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    if(!isStop){
                        // With remainTime 3, the ticks at 0, 1 and 2 seconds bring it to 0 and the
                        // tick at 3 seconds calls stopAction, on the Timer thread rather than the
                        // main thread; a start value of 0 or less stops on the first tick, which
                        // runs at once.
                        if (mRemainTime <= 0) {
                            isStop = true;
                            mRemainTimeListener.stopAction();
                        } else {
                            mRemainTime--;
                        }
                    }

                }
            };
            mTimer.schedule(mTimerTask, 0, INTERVAL);
        }
    }

    private void resume() {
        // This also clears the flag set when time ran out, so with mRemainTime at 0 the next tick
        // calls stopAction again.
        isStop = false;
    }

    private void stop() {
        isStop = true;
    }

    private void destroy() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public interface RemainTimeListener {

        void stopAction();

    }
}
