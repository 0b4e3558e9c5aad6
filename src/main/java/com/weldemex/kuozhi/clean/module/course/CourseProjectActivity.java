/*
 * Shows a course plan fetched by the id in its launch intent: the course title becomes the heading
 * and the titles of its tasks, one per line, become the body, through DetailActivity's load, title
 * and content hooks. launch is the way other classes supply the id, since the key is private; a
 * missing extra makes load request course 0. The sticky MessageEvent handler is empty.
 */
package com.weldemex.kuozhi.clean.module.course;

import android.content.Context;
import android.content.Intent;

import com.weldemex.kuozhi.clean.api.CourseApi;
import com.weldemex.kuozhi.clean.bean.CourseProject;
import com.weldemex.kuozhi.clean.bean.CourseTask;
import com.weldemex.kuozhi.clean.http.HttpUtils;
import com.weldemex.kuozhi.clean.module.base.DetailActivity;
import com.weldemex.kuozhi.v3.WeldemexApp;

import rx.Observable;
import com.weldemex.kuozhi.clean.bean.MessageEvent;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A course the user learns: its title and its tasks.
 */
public class CourseProjectActivity extends DetailActivity<CourseProject> {
    private static final String COURSE_ID = "course_id";

    public static void launch(Context context, int courseId) {
        Intent intent = new Intent(context, CourseProjectActivity.class);
        intent.putExtra(COURSE_ID, courseId);
        context.startActivity(intent);
    }

    @Override
    protected Observable<CourseProject> load() {
        // As with the other detail screens, the token is read from the application object when
        // load is called.
        return HttpUtils.getInstance().addTokenHeader(WeldemexApp.app.token).createApi(CourseApi.class)
                .getCourseProject(getIntent().getIntExtra(COURSE_ID, 0));
    }

    @Override
    protected String title(CourseProject course) {
        return course.title;
    }

    @Override
    protected String content(CourseProject course) {
        // For tasks titled "A" and "B" the builder holds "A\nB\n" and trim drops the trailing
        // newline, giving "A\nB"; an empty list gives "". course.tasks must not be null, because
        // the loop iterates it directly.
        StringBuilder tasks = new StringBuilder();
        for (CourseTask task : course.tasks) {
            tasks.append(task.title).append('\n');
        }
        return tasks.toString().trim();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveStickyMessage(MessageEvent messageEvent) {
    }
}
