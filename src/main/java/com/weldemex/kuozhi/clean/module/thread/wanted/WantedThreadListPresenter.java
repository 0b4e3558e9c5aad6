/*
 * Loads one page of threads for the course, task and ask time the presenter was built with, and
 * hands the result to the view. Each request goes through the thread service with the app's
 * current token. Its subscriber is tied to the base class's subscription set.
 */
package com.weldemex.kuozhi.clean.module.thread.wanted;

import com.weldemex.kuozhi.clean.bean.DataPageResult;
import com.weldemex.kuozhi.clean.biz.service.thread.ThreadService;
import com.weldemex.kuozhi.clean.biz.service.thread.ThreadServiceImpl;
import com.weldemex.kuozhi.clean.http.SubscriberProcessor;
import com.weldemex.kuozhi.clean.module.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.v3.WeldemexApp;
import com.weldemex.kuozhi.v3.model.bal.thread.CourseThread;

public class WantedThreadListPresenter extends BaseRecyclePresenter implements WantedThreadListContract.Presenter {


    WantedThreadListContract.View mView;
    /**
     * Created per presenter rather than passed in.
     */
    ThreadService mThreadService = new ThreadServiceImpl();

    private int mCourseId;
    private int mTaskId;
    private int mAskTime;

    public WantedThreadListPresenter(WantedThreadListContract.View view, int courseId, int taskId, int askTime) {
        mView = view;
        mCourseId = courseId;
        mTaskId = taskId;
        mAskTime = askTime;
    }


    @Override
    public void onLoadWantQuestionThreads(int offset, int size) {
        mThreadService.getWantQuestionThreads(mCourseId, mTaskId, mAskTime, offset, size, WeldemexApp.app.token)
                .subscribe(new SubscriberProcessor<DataPageResult<CourseThread>>(mSubscriptions) {
                    @Override
                    public void onNext(DataPageResult<CourseThread> data) {
                        // Only pages delivered through onNext reach the view here.
                        mView.showWantQuestionThreads(data);
                    }
                });
    }
}
