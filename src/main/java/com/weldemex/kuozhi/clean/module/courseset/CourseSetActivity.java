package com.weldemex.kuozhi.clean.module.courseset;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.api.CourseApi;
import com.weldemex.kuozhi.clean.bean.CourseSet;
import com.weldemex.kuozhi.clean.bean.ErrorResult;
import com.weldemex.kuozhi.clean.http.HttpUtils;
import com.weldemex.kuozhi.clean.http.SubscriberProcessor;
import com.weldemex.kuozhi.clean.module.base.ToolbarBaseActivity;
import com.weldemex.kuozhi.v3.WeldemexApp;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import utils.ToastUtils;

/**
 * A course set: its title and summary, opened on one of its courses when one is given.
 */
public class CourseSetActivity extends ToolbarBaseActivity {
    public static final String COURSE_SET_ID = "course_set_id";
    public static final String COURSE_ID = "course_id";
    public static final String MODE = "mode";

    public static void launch(Context context, int courseSetId) {
        launch(context, courseSetId, 0, null);
    }

    public static void launch(Context context, int courseSetId, int courseId, String mode) {
        Intent intent = new Intent(context, CourseSetActivity.class);
        intent.putExtra(COURSE_SET_ID, courseSetId);
        intent.putExtra(COURSE_ID, courseId);
        intent.putExtra(MODE, mode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_detail);
        HttpUtils.getInstance().addTokenHeader(WeldemexApp.app.token)
                .createApi(CourseApi.class)
                .getCourseSet(getIntent().getIntExtra(COURSE_SET_ID, 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberProcessor<CourseSet>() {
                    @Override
                    public void onError(ErrorResult.Error error) {
                        ToastUtils.show(CourseSetActivity.this, error.message);
                    }

                    @Override
                    public void onNext(CourseSet courseSet) {
                        setTitle(courseSet.title);
                        ((TextView) findViewById(R.id.tv_detail_title)).setText(courseSet.title);
                        ((TextView) findViewById(R.id.tv_detail_content)).setText(courseSet.summary);
                    }
                });
    }
}
