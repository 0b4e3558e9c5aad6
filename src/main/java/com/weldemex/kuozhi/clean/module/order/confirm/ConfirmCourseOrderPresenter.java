/*
 * Orders one of a course: the base presenter gets target type course, the course id, num 1 and an
 * empty unit. subscribe fetches the course project to show its title and its price with 元 after
 * it, so 199 shows as 199元.
 */
package com.weldemex.kuozhi.clean.module.order.confirm;

import com.weldemex.kuozhi.clean.api.CourseApi;
import com.weldemex.kuozhi.clean.http.HttpUtils;
import com.weldemex.kuozhi.v3.WeldemexApp;

/**
 * The order of a course.
 */
public class ConfirmCourseOrderPresenter extends ConfirmOrderPresenter {
    private final int mCourseId;

    public ConfirmCourseOrderPresenter(ConfirmOrderContract.View view, int courseId) {
        super(view, "course", courseId, 1, "");
        mCourseId = courseId;
    }

    @Override
    public void subscribe() {
        request(HttpUtils.getInstance().addTokenHeader(WeldemexApp.app.token).createApi(CourseApi.class).getCourseProject(mCourseId),
                course -> mView.showOrderInfo(course.title, course.price + "元"));
    }
}
