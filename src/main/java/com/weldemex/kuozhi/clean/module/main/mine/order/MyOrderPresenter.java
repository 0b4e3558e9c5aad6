/*
 * Loads the user's orders from the order API ten at a time and passes each page to the view with
 * the response's paging offset and total; subscribe loads the first page. It also turns a course
 * id into its course project so the view can open the course set. Both requests run on the io
 * scheduler and answer on the main thread.
 */
package com.weldemex.kuozhi.clean.module.main.mine.order;

import com.weldemex.kuozhi.clean.api.CourseApi;
import com.weldemex.kuozhi.clean.api.OrderApi;
import com.weldemex.kuozhi.clean.bean.CourseProject;
import com.weldemex.kuozhi.clean.bean.DataPageResult;
import com.weldemex.kuozhi.clean.bean.OrderListItem;
import com.weldemex.kuozhi.clean.http.HttpUtils;
import com.weldemex.kuozhi.clean.http.SubscriberProcessor;
import com.weldemex.kuozhi.v3.WeldemexApp;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The user's orders, ten a page.
 */
public class MyOrderPresenter implements MyOrderContract.Presenter {
    private final MyOrderContract.View mView;

    public MyOrderPresenter(MyOrderContract.View view) {
        mView = view;
    }

    @Override
    public void subscribe() {
        getOrders(0);
    }

    @Override
    public void getOrders(int offset) {
        HttpUtils.getInstance().addTokenHeader(WeldemexApp.app.token)
                .createApi(OrderApi.class)
                .getOrders(offset, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberProcessor<DataPageResult<OrderListItem>>() {
                    @Override
                    public void onNext(DataPageResult<OrderListItem> page) {
                        mView.onShowOrders(page.data, page.paging.offset, page.paging.total);
                    }
                });
    }

    @Override
    public void onRedirectCourseSetActivity(int courseId) {
        HttpUtils.getInstance().addTokenHeader(WeldemexApp.app.token)
                .createApi(CourseApi.class)
                .getCourseProject(courseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberProcessor<CourseProject>() {
                    @Override
                    public void onNext(CourseProject courseProject) {
                        // The view's parameters are courseId, then courseSetId: the project's own
                        // id fills the first and its course set's id fills the second.
                        mView.launchCourseSetActivity(courseProject.id, courseProject.courseSet.id);
                    }
                });
    }

    @Override
    public void unsubscribe() {
    }
}
