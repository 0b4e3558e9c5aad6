/*
 * Attaches task-completion timing to live-lesson activities, acting as an activity lifecycle
 * listener. create() stores a static builder with the course id, task, finish setting and action
 * listener. When an activity whose class name contains one of the live substrings is created, a
 * TaskFinishHelper is built and invoked on it directly. For class names containing the gensee
 * substring, the built helper is kept and driven by the resume, stop and destroy callbacks.
 * Destroying either kind of page clears the builder, so create() must run before each live page
 * opens.
 */
package com.weldemex.kuozhi.clean.utils.biz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.weldemex.kuozhi.clean.bean.CourseProject;
import com.weldemex.kuozhi.clean.bean.CourseTask;

/**
 * 直播课时计时辅助类
 * 用于处理直播课时的 TaskFinishHelper
 */
public class LiveTaskTimeOnPageHelper implements Application.ActivityLifecycleCallbacks {

    /**
     * The builder is static so that values set by create() are picked up by the lifecycle
     * callbacks when a matching live activity is later created, until that activity is destroyed.
     */
    @SuppressLint("StaticFieldLeak")
    private static TaskFinishHelper.Builder mBuilder;
    /**
     * Substrings searched for anywhere in the full class name; any hit marks the activity as a
     * live page whose helper attaches itself through onInvoke.
     */
    private static final String[] LIVE_KEY_NAME = {"ixtavan", "eslive", "zalrerex"};
    private static final String GENSEE_NAME = "gensee";
    /**
     * Kept between callbacks because this helper is not attached with onInvoke, so the resume,
     * stop and destroy callbacks forward to it by hand.
     */
    private TaskFinishHelper mGenseeTaskFinishHelper;

    /**
     * Both arguments are dereferenced, so neither may be null; a later call replaces the builder
     * used by the next matching activity.
     */
    public static void create(CourseProject courseProject, CourseTask courseTask) {
        mBuilder = new TaskFinishHelper.Builder()
                .setCourseId(courseProject.id)
                .setCourseTask(courseTask)
                .setEnableFinish(courseProject.enableFinish)
                .setActionListener(new TaskFinishActionHelper());
    }

    private boolean isLivePage(String name) {
        for (String string : LIVE_KEY_NAME) {
            if (name.contains(string)) {
                return true;
            }
        }
        return false;
    }

    private boolean isGenseeLive(String name) {
        return name.contains(GENSEE_NAME);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

        try {
            // The cast requires the live activity to be an AppCompatActivity; a
            // ClassCastException, like any exception here, is caught and only printed, leaving the
            // page untimed.
            if ((mBuilder != null) && isLivePage(activity.getClass().getName())) {
                mBuilder.build(activity)
                        .onInvoke((AppCompatActivity) activity);
            }

            // A class name can match both tests, in which case two helpers are built from the same
            // builder.
            if ((mBuilder != null) && isGenseeLive(activity.getClass().getName())) {
                mGenseeTaskFinishHelper = mBuilder.build(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

        if ((mBuilder != null) && isGenseeLive(activity.getClass().getName())) {
            mGenseeTaskFinishHelper.onResume();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

        if ((mBuilder != null) && isGenseeLive(activity.getClass().getName())) {
            mGenseeTaskFinishHelper.onStop();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

        if ((mBuilder != null) && isGenseeLive(activity.getClass().getName())) {
            mGenseeTaskFinishHelper.onDestroy();
        }
        // The task's live page is gone: later pages report against no task until create() runs
        // again.
        if (isLivePage(activity.getClass().getName()) || isGenseeLive(activity.getClass().getName())) {
            mBuilder = null;
        }
    }
}
