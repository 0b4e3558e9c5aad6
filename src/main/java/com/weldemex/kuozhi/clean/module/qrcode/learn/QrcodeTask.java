/*
 * Handles task QR codes the same way as course codes: the course id found in the URL feeds a
 * course project request, and the reply opens the course set page in learn mode.
 */
package com.weldemex.kuozhi.clean.module.qrcode.learn;

import android.support.v7.app.AppCompatActivity;

import com.weldemex.kuozhi.clean.api.CourseApi;
import com.weldemex.kuozhi.clean.bean.CourseProject;
import com.weldemex.kuozhi.clean.bean.ErrorResult;
import com.weldemex.kuozhi.clean.http.HttpUtils;
import com.weldemex.kuozhi.clean.http.SubscriberProcessor;
import com.weldemex.kuozhi.clean.module.courseset.CourseSetActivity;
import com.weldemex.kuozhi.v3.WeldemexApp;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import utils.ToastUtils;

/**
 * Takes the course id from "course/<id>" in the task's url and opens that course's set page.
 */
public class QrcodeTask extends QrcodeBase {

    public QrcodeTask(String qrcodeUrl) {
        super(qrcodeUrl);
    }

    @Override
    public void execute(AppCompatActivity activity) {
        // The id comes from the first "course/<digits>" match, so ".../course/42/task/7" requests
        // course 42, not task 7.
        HttpUtils.getInstance()
                .addTokenHeader(WeldemexApp.app.token)
                .createApi(CourseApi.class)
                .getCourseProject(Integer.parseInt(getTargetId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberProcessor<CourseProject>() {
                    @Override
                    public void onError(ErrorResult.Error error) {
                        // Runs on the main thread, because observeOn switches delivery there
                        // before these callbacks run.
                        ToastUtils.showShort(error.message);
                    }

                    @Override
                    public void onNext(CourseProject courseProject) {
                        // Both ids passed here come from the server reply, not from the URL.
                        CourseSetActivity.launch(activity, courseProject.courseSet.id, courseProject.id, "learn");
                    }
                });
    }

    @Override
    public String getTargetType() {
        // Selects the TASK_PATTERN branch of getTargetId.
        return "task";
    }
}
