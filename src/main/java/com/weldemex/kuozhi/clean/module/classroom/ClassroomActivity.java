/*
 * Shows one classroom fetched from the course API by the id in the launching intent, and hands its
 * title and about text to the DetailActivity base through the load, title and content hooks.
 * launch writes the same CLASSROOM_ID extra that load reads back. The sticky MessageEvent handler
 * runs on the main thread and does nothing with the event.
 */
package com.weldemex.kuozhi.clean.module.classroom;

import android.content.Context;
import android.content.Intent;

import com.weldemex.kuozhi.clean.api.CourseApi;
import com.weldemex.kuozhi.clean.bean.Classroom;
import com.weldemex.kuozhi.clean.http.HttpUtils;
import com.weldemex.kuozhi.clean.module.base.DetailActivity;
import com.weldemex.kuozhi.v3.WeldemexApp;

import rx.Observable;
import com.weldemex.kuozhi.clean.bean.MessageEvent;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A classroom: its title and what it is about. Also the plugin "ClassroomActivity", with the
 * classroom's id in "Classroom_id".
 */
public class ClassroomActivity extends DetailActivity<Classroom> {
    public static final String CLASSROOM_ID = "Classroom_id";

    /**
     * Starting through launch guarantees the id extra is present; an intent without it makes load
     * ask for classroom 0.
     */
    public static void launch(Context context, int classroomId) {
        Intent intent = new Intent(context, ClassroomActivity.class);
        intent.putExtra(CLASSROOM_ID, classroomId);
        context.startActivity(intent);
    }

    @Override
    protected Observable<Classroom> load() {
        // The token is read from the application object each time load runs, so a token set after
        // login is used on the next load.
        return HttpUtils.getInstance().addTokenHeader(WeldemexApp.app.token).createApi(CourseApi.class)
                .getClassroom(getIntent().getIntExtra(CLASSROOM_ID, 0));
    }

    @Override
    protected String title(Classroom classroom) {
        return classroom.title;
    }

    @Override
    protected String content(Classroom classroom) {
        return classroom.about;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveStickyMessage(MessageEvent messageEvent) {
    }
}
