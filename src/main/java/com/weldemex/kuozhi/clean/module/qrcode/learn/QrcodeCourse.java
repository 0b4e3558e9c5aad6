/*
 * Handles course QR codes: it reads the course id from the URL, fetches the course project with
 * the user's token, and opens that project's course set page in learn mode. The request runs on an
 * IO thread and its result is delivered on the main thread, where a failure shows a short toast.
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

public class QrcodeCourse extends QrcodeBase {

    public QrcodeCourse(String qrcodeUrl) {
        super(qrcodeUrl);
    }

    @Override
    public void execute(AppCompatActivity activity) {
        // Because "course" has no case in getTargetId, the id is the URL's last path segment, so a
        // URL such as ".../course/42" has to end with the numeric id.
        HttpUtils.getInstance()
                .addTokenHeader(WeldemexApp.app.token)
                .createApi(CourseApi.class)
                .getCourseProject(Integer.parseInt(getTargetId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberProcessor<CourseProject>() {
                    @Override
                    public void onError(ErrorResult.Error error) {
                        ToastUtils.showShort(error.message);
                    }

                    @Override
                    public void onNext(CourseProject courseProject) {
                        CourseSetActivity.launch(activity, courseProject.courseSet.id, courseProject.id, "learn");
                    }
                });
    }

    @Override
    public String getTargetType() {
        return "course";
    }
}
