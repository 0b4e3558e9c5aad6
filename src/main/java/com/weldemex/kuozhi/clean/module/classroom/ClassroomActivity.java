package com.weldemex.kuozhi.clean.module.classroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.api.CourseApi;
import com.weldemex.kuozhi.clean.bean.Classroom;
import com.weldemex.kuozhi.clean.bean.ErrorResult;
import com.weldemex.kuozhi.clean.http.HttpUtils;
import com.weldemex.kuozhi.clean.http.SubscriberProcessor;
import com.weldemex.kuozhi.clean.module.base.ToolbarBaseActivity;
import com.weldemex.kuozhi.v3.WeldemexApp;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import utils.ToastUtils;

/**
 * A classroom: its title and what it is about. Also the plugin "ClassroomActivity", with the
 * classroom's id in "Classroom_id".
 */
public class ClassroomActivity extends ToolbarBaseActivity {
    public static final String CLASSROOM_ID = "Classroom_id";

    public static void launch(Context context, int classroomId) {
        Intent intent = new Intent(context, ClassroomActivity.class);
        intent.putExtra(CLASSROOM_ID, classroomId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_detail);
        HttpUtils.getInstance().addTokenHeader(WeldemexApp.app.token)
                .createApi(CourseApi.class)
                .getClassroom(getIntent().getIntExtra(CLASSROOM_ID, 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberProcessor<Classroom>() {
                    @Override
                    public void onError(ErrorResult.Error error) {
                        ToastUtils.show(ClassroomActivity.this, error.message);
                    }

                    @Override
                    public void onNext(Classroom classroom) {
                        setTitle(classroom.title);
                        ((TextView) findViewById(R.id.tv_detail_title)).setText(classroom.title);
                        ((TextView) findViewById(R.id.tv_detail_content)).setText(classroom.about);
                    }
                });
    }
}
