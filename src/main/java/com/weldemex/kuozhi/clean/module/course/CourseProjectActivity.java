package com.weldemex.kuozhi.clean.module.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.api.CourseApi;
import com.weldemex.kuozhi.clean.bean.CourseProject;
import com.weldemex.kuozhi.clean.bean.CourseTask;
import com.weldemex.kuozhi.clean.bean.ErrorResult;
import com.weldemex.kuozhi.clean.http.HttpUtils;
import com.weldemex.kuozhi.clean.http.SubscriberProcessor;
import com.weldemex.kuozhi.clean.module.base.ToolbarBaseActivity;
import com.weldemex.kuozhi.v3.WeldemexApp;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import utils.ToastUtils;

/**
 * A course the user learns: its title and its tasks.
 */
public class CourseProjectActivity extends ToolbarBaseActivity {
    private static final String COURSE_ID = "course_id";

    public static void launch(Context context, int courseId) {
        Intent intent = new Intent(context, CourseProjectActivity.class);
        intent.putExtra(COURSE_ID, courseId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_detail);
        HttpUtils.getInstance().addTokenHeader(WeldemexApp.app.token)
                .createApi(CourseApi.class)
                .getCourseProject(getIntent().getIntExtra(COURSE_ID, 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberProcessor<CourseProject>() {
                    @Override
                    public void onError(ErrorResult.Error error) {
                        ToastUtils.show(CourseProjectActivity.this, error.message);
                    }

                    @Override
                    public void onNext(CourseProject course) {
                        setTitle(course.title);
                        StringBuilder tasks = new StringBuilder();
                        for (CourseTask task : course.tasks) {
                            tasks.append(task.title).append('\n');
                        }
                        ((TextView) findViewById(R.id.tv_detail_title)).setText(course.title);
                        ((TextView) findViewById(R.id.tv_detail_content)).setText(tasks.toString().trim());
                    }
                });
    }
}
