/*
 * Built from a Builder with a course id, task, score, finish flag and action listener. It makes a
 * MediaAudioTaskWatchHelper for the same course and task, and forwards onInvoke, onResume, onStop
 * and onDestroy to it. finish posts the score on an io thread. On the main thread it passes the
 * reply to onShowFinishDialog when the event is "finish", and to onDoing otherwise; errors become
 * a toast.
 */
package com.weldemex.kuozhi.clean.utils.biz;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

import com.weldemex.kuozhi.clean.api.CourseApi;
import com.weldemex.kuozhi.clean.bean.CourseTask;
import com.weldemex.kuozhi.clean.bean.ErrorResult;
import com.weldemex.kuozhi.clean.bean.TaskEvent;
import com.weldemex.kuozhi.clean.http.HttpUtils;
import com.weldemex.kuozhi.clean.http.SubscriberProcessor;
import com.weldemex.kuozhi.v3.WeldemexApp;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import utils.ToastUtils;

/**
 * Reports a task page's time to the server (through MediaAudioTaskWatchHelper) and its finish,
 * telling the action listener whether the server counts the task as finished.
 */
public class TaskFinishHelper {
    private final int mCourseId;
    private final CourseTask mCourseTask;
    private final double mScore;
    /**
     * 0 makes finish a no-op; any other value lets it post.
     */
    private final int mEnableFinish;
    private final TaskFinishActionHelper mActionListener;
    private final MediaAudioTaskWatchHelper mWatchHelper;

    public static class Builder {
        private int courseId;
        private CourseTask courseTask;
        private double score;
        private int enableFinish;
        /**
         * Unset fields keep Java defaults. An unset enableFinish is 0, so finish sends nothing; an
         * unset score posts "0.0".
         */
        private TaskFinishActionHelper actionListener;

        public Builder setCourseId(int courseId) {
            this.courseId = courseId;
            return this;
        }

        public Builder setCourseTask(CourseTask courseTask) {
            this.courseTask = courseTask;
            return this;
        }

        public Builder setScore(double score) {
            this.score = score;
            return this;
        }

        public Builder setEnableFinish(int enableFinish) {
            this.enableFinish = enableFinish;
            return this;
        }

        public Builder setActionListener(TaskFinishActionHelper actionListener) {
            this.actionListener = actionListener;
            return this;
        }

        /**
         * The watch helper is made from the course id and task set so far, so set them before
         * build.
         */
        public TaskFinishHelper build(Activity activity) {
            return new TaskFinishHelper(this);
        }
    }

    private TaskFinishHelper(Builder builder) {
        mCourseId = builder.courseId;
        mCourseTask = builder.courseTask;
        mScore = builder.score;
        mEnableFinish = builder.enableFinish;
        mActionListener = builder.actionListener;
        mWatchHelper = new MediaAudioTaskWatchHelper.Builder().setCourseId(mCourseId).setCourseTask(mCourseTask).build();
    }

    /**
     * Counts the time while the page is shown and reports it as its lifecycle goes.
     */
    public void onInvoke(AppCompatActivity activity) {
        mWatchHelper.onInvoke(activity);
    }

    public void onResume() {
        mWatchHelper.resume();
    }

    public void onStop() {
        mWatchHelper.onStop();
    }

    public void onDestroy() {
        mWatchHelper.onDestroy();
    }

    /**
     * Reports the task as done, with the paper's score; a course whose tasks the learner may not
     * finish reports nothing.
     */
    public void finish() {
        // For example, a builder given setEnableFinish(0), or never given it, reaches this return.
        if (mEnableFinish == 0) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The score goes as String.valueOf(double), so 80 is sent as "80.0".
        params.put("score", String.valueOf(mScore));
        HttpUtils.getInstance().addTokenHeader(WeldemexApp.app.token)
                .createApi(CourseApi.class)
                .setCourseTaskFinish(mCourseId, mCourseTask.id, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberProcessor<TaskEvent>() {
                    @Override
                    public void onError(ErrorResult.Error error) {
                        // The action listener is not called on an error.
                        ToastUtils.showShort(error.message);
                    }

                    @Override
                    public void onNext(TaskEvent event) {
                        // Any other event, including null, is treated as not finished yet.
                        if ("finish".equals(event.event)) {
                            mActionListener.onShowFinishDialog(event);
                        } else {
                            mActionListener.onDoing(event);
                        }
                    }
                });
    }
}
