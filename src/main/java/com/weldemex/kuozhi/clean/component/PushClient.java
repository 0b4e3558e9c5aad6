/*
 * Routes incoming push messages to subscribed receivers and opens the discussion detail screen for
 * them. Messages arrive as a string map whose "type" entry picks the case. One shared instance
 * holds the receiver list. Receivers attached to an activity or fragment lifecycle unsubscribe
 * themselves when it is destroyed.
 */
package com.weldemex.kuozhi.clean.component;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.weldemex.kuozhi.clean.module.thread.detail.ThreadDetailActivity;
import com.weldemex.kuozhi.v3.WeldemexApp;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import utils.ActivityUtils;

public class PushClient
{

    /**
     * Receivers in subscription order; add does not check for duplicates, so a receiver subscribed
     * twice is called twice per message.
     */
    private List<PushReceiver> mPushReceiverList;

    private PushClient() {
        mPushReceiverList = new ArrayList<>();
    }

    /**
     * The holder class is initialised on the first call, so the single instance is created lazily
     * and class loading keeps that creation thread-safe.
     */
    public static final PushClient getInstance() {
        return MiPushClientHolder.INSTANCE;
    }

    /**
     * 订阅
     * @param receiver
     */
    public void subscribe(PushReceiver receiver) {
        if (mPushReceiverList != null) {
            mPushReceiverList.add(receiver);
        }
    }

    /**
     * 解除
     * @param receiver
     */
    public void unsubscribe(PushReceiver receiver) {
        if (mPushReceiverList != null) {
            mPushReceiverList.remove(receiver);
        }
    }

    /**
     * Each receiver gets the same notifyId before its callback. A null "type" makes the switch
     * throw, and a missing or non-numeric id throws NumberFormatException.
     */
    public void invoke(HashMap<String, String> caseMap, String title, int notifyId) {
        String pushType = caseMap.get("type");
        for (PushReceiver receiver : mPushReceiverList) {
            // The switch runs inside the loop, so with no receivers nothing is parsed, and unknown
            // types reach no receiver.
            switch (pushType) {
                case "course.thread.create":
                    // 课程讨论
                    receiver.setNotifyId(notifyId);
                    receiver.onThreadReceive(Integer.parseInt(caseMap.get("courseId")), Integer.parseInt(caseMap.get("threadId")), title);
                    break;
                case "course.thread.post.create":
                    //课程讨论回复
                    receiver.setNotifyId(notifyId);
                    receiver.onPostReceive(Integer.parseInt(caseMap.get("courseId")), Integer.parseInt(caseMap.get("threadId")), Integer.parseInt(caseMap.get("postId")), title);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 启动页面
     *
     * @param map
     */
    public void launch(HashMap<String, String> map) {
        String type = map.get("type");
        switch (type) {
            case "course.thread.create":
            case "course.thread.post.create":
                // Role stays "user" when nobody is logged in; a logged-in teacher gets "teacher".
                String userRole = "user";
                if (WeldemexApp.app.loginUser != null) {
                    userRole = WeldemexApp.app.loginUser.isTeacher() ? "teacher" : "user";
                }
                if (ActivityUtils.getTopActivity() != null) {
                    ThreadDetailActivity.launch(ActivityUtils.getTopActivity(), Integer.parseInt(map.get("courseId")), Integer.parseInt(map.get("threadId")), userRole);
                } else {
                    // 没有前台页面时，通过应用启动页转到讨论详情
                    Intent intent = utils.Utils.getApp().getPackageManager().getLaunchIntentForPackage(utils.Utils.getApp().getPackageName());
                    // With no visible activity, the app's own launch intent is reused. NEW_TASK is
                    // required when starting from the application context, and CLEAR_TOP removes
                    // activities above the launch screen.
                    intent.removeCategory(Intent.CATEGORY_LAUNCHER);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The target class, ids and role travel as extras under these keys for the
                    // started screen to read.
                    intent.putExtra("intent_target", ThreadDetailActivity.class);
                    intent.putExtra("course_id", Integer.parseInt(map.get("courseId")));
                    intent.putExtra("thread_id", Integer.parseInt(map.get("threadId")));
                    intent.putExtra("mode", userRole);
                    utils.Utils.getApp().startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    public void clearNotification(int notifyId) {
        // The current top activity serves as the context for removing the notification.
        MiPushClient.clearNotification(ActivityUtils.getTopActivity(), notifyId);
    }


    public static class PushReceiver implements LifecycleObserver
    {

        /**
         * -1 means no notification id is held.
         */
        private int mCurrentNotifyId = -1;

        /**
         * Only ties this receiver to the lifecycle so onDestroy unsubscribes it; subscribing is
         * still done through subscribe.
         */
        public void invoke(AppCompatActivity activity) {
            activity.getLifecycle().addObserver(this);
        }

        public void invoke(Fragment fragment) {
            fragment.getLifecycle().addObserver(this);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        protected void onDestroy() {
            PushClient.getInstance().unsubscribe(this);
        }

        public void setNotifyId(int notifyId) {
            mCurrentNotifyId = notifyId;
        }

        public int getNotifyId() {
            return mCurrentNotifyId;
        }

        public void onPostReceive(int courseId, int threadId, int postId, String title) {
            // Clears only when isClearNotification returns true, an id is held and the top screen
            // is ThreadDetailActivity. For example, id 5 is cleared and reset to -1, so it is not
            // cleared again.
            if(isClearNotification() && mCurrentNotifyId != -1
                    && ActivityUtils.getTopActivity() instanceof ThreadDetailActivity) {
                MiPushClient.clearNotification(ActivityUtils.getTopActivity(), mCurrentNotifyId);
                mCurrentNotifyId = -1;
            }
        }

        /**
         * Empty by default, so new threads are ignored unless a subclass overrides it.
         */
        public void onThreadReceive(int courseId, int threadId, String title) {

        }

        /**
         * Returns false here, so the base receiver never clears notifications in onPostReceive.
         */
        public boolean isClearNotification() {
            return false;
        }
    }

    private static class MiPushClientHolder
    {
        private static final PushClient INSTANCE = new PushClient();
    }
}
