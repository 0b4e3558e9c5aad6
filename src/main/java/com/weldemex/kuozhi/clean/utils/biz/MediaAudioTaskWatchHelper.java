/*
 * Counts the seconds a media or audio task is on screen and reports them to the course API in
 * batches. onInvoke registers the helper as a lifecycle observer and calls start(), which
 * schedules a Timer that adds one to mWatchTime each second unless isTimerStop is set. At 120
 * seconds the Timer calls watch() and starts the count over. Lifecycle stop and resume toggle the
 * flag, and destroy sends the remaining count through stop() before cancelling the timer. watch()
 * posts the count with the course and task ids and copies the server's result back into the shared
 * CourseTask.
 */
package com.weldemex.kuozhi.clean.utils.biz;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.weldemex.kuozhi.clean.api.CourseApi;
import com.weldemex.kuozhi.clean.bean.CourseTask;
import com.weldemex.kuozhi.clean.bean.TaskEvent;
import com.weldemex.kuozhi.clean.http.HttpUtils;
import com.weldemex.kuozhi.clean.http.SubscriberProcessor;
import com.weldemex.kuozhi.v3.WeldemexApp;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MediaAudioTaskWatchHelper implements LifecycleObserver {

    private static final int INTERVAL = 1000;
    /**
     * Seconds per report: with INTERVAL at 1000 ms, mWatchTime reaches 120 after two minutes of
     * unpaused time.
     */
    private static final int WATCH_TIME_SUM = 120;
    private Timer mTimer;
    private int mCourseId;
    /**
     * Written on the main thread and read on the Timer thread; while true, ticks are skipped
     * without resetting the count.
     */
    private boolean isTimerStop;
    private int mWatchTime = 0;
    private CourseTask mCourseTask;
    private Map<String, String> mFieldMaps = new HashMap<>();

    public static class Builder {

        private int courseId;
        private CourseTask courseTask;

        public Builder setCourseId(int courseId) {
            this.courseId = courseId;
            return this;
        }

        public Builder setCourseTask(CourseTask courseTask) {
            this.courseTask = courseTask;
            return this;

        }
        public MediaAudioTaskWatchHelper build() {
            return new MediaAudioTaskWatchHelper(this);
        }

    }

    public MediaAudioTaskWatchHelper(Builder builder) {
        mCourseId = builder.courseId;
        mCourseTask = builder.courseTask;
    }

    public void onInvoke(AppCompatActivity appCompatActivity) {
        appCompatActivity.getLifecycle().addObserver(this);
        start();
    }

    public void onInvoke(Fragment fragment) {
        fragment.getLifecycle().addObserver(this);
        start();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void onResume() {
        // The lifecycle resume clears the stop flag that ON_STOP set.
        isTimerStop = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    protected void onStop() {
        isTimerStop = true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    protected void onDestroy() {
        stop();
        destroyTimer();
    }

    public void start() {
        // Resets the count and drops the earlier timer before scheduling, so a restarted session
        // neither reports time from an earlier run nor counts twice.
        mWatchTime = 0;
        destroyTimer();
        startTimer();
    }

    /**
     * Sends whatever partial count has built up, for example 45 seconds, then zeroes it; the timer
     * stays scheduled but paused until resume() or a lifecycle resume.
     */
    public void stop() {
        isTimerStop = true;
        watch();
        mWatchTime = 0;
    }

    public void resume() {
        isTimerStop = false;
    }

    /**
     * Same steps as stop(): the final partial count is reported and the timer stays scheduled but
     * paused.
     */
    public void finish() {
        isTimerStop = true;
        watch();
        mWatchTime = 0;
    }

    private void startTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        // start() drops the previous timer first, so only one task counts at a time.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(!isTimerStop){
                    mWatchTime++;
                    // Equality is enough because the counter is zeroed right after each report, so
                    // it steps from 1 to 120 and repeats.
                    if (mWatchTime == WATCH_TIME_SUM) {
                        watch();
                        mWatchTime = 0;
                    }
                }
            }
        }, 0,INTERVAL);
    }

    protected void destroyTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Runs on both the Timer thread and the main thread; mFieldMaps is cleared and refilled on
     * each call, and mCourseTask must be non-null because its id is read.
     */
    private void watch() {
        mFieldMaps.clear();
        mFieldMaps.put("watchTime", mWatchTime + "");
        HttpUtils.getInstance().addTokenHeader(WeldemexApp.app.token)
                .createApi(CourseApi.class)
                .setCourseTaskDoing(mCourseId, mCourseTask.id, mFieldMaps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberProcessor<TaskEvent>() {
                    @Override
                    public void onNext(TaskEvent taskEvent) {
                        // The assignment changes the CourseTask object handed to the builder, so
                        // other holders of that object see the new result.
                        mCourseTask.result = taskEvent.result;
                    }
                });
    }


}
