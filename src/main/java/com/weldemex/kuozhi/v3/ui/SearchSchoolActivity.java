/*
 * Holds SchoolChangeHandler, which fetches a school description as JSON from the given url, parses
 * it into School with Gson, stores it on the app and restarts the app's launch activity in a fresh
 * task.
 */
package com.weldemex.kuozhi.v3.ui;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.google.gson.Gson;
import com.weldemex.kuozhi.v3.WeldemexApp;
import com.weldemex.kuozhi.v3.model.sys.School;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import utils.ToastUtils;

/**
 * Choosing the school the app talks to.
 */
public class SearchSchoolActivity extends AppCompatActivity {

    /**
     * Reads a school from its site url on the server, stores it as the app's school and starts
     * the app anew on it.
     */
    public static class SchoolChangeHandler {
        private final AppCompatActivity mActivity;

        public SchoolChangeHandler(AppCompatActivity activity) {
            mActivity = activity;
        }

        public void change(String url) {
            Observable.fromCallable(() -> {
                // Runs on an io thread through fromCallable, so any exception, such as a failed
                // connection or bad JSON, reaches the error callback; try-with-resources closes
                // the response once the body has been read.
                try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                    return new Gson().fromJson(response.body().string(), School.class);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(school -> {
                        WeldemexApp.app.setCurrentSchool(school);
                        Intent start = mActivity.getPackageManager().getLaunchIntentForPackage(mActivity.getPackageName());
                        // NEW_TASK together with CLEAR_TASK clears every activity in the task,
                        // mActivity included, so the app starts over on the new school.
                        mActivity.startActivity(start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    }, error -> ToastUtils.showShort("网校切换失败"));
        }
    }
}
