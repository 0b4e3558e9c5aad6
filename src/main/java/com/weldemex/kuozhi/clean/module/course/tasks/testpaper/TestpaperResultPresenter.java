/*
 * Fetches one test paper result by the id given at construction and passes it to its view.
 * subscribe shows loading, runs the request on the IO scheduler and delivers on the main thread; a
 * result hides loading and is rendered, while an error shows the error state. The result id is
 * fixed for the presenter's life, so another result needs a new presenter.
 */
package com.weldemex.kuozhi.clean.module.course.tasks.testpaper;

import com.weldemex.kuozhi.clean.api.CourseApi;
import com.weldemex.kuozhi.clean.bean.ErrorResult;
import com.weldemex.kuozhi.clean.bean.test.TestpaperResult;
import com.weldemex.kuozhi.clean.http.HttpUtils;
import com.weldemex.kuozhi.clean.http.SubscriberProcessor;
import com.weldemex.kuozhi.v3.WeldemexApp;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads a course paper's result for its view.
 */
public class TestpaperResultPresenter implements TestpaperResultContract.Presenter {
    private final TestpaperResultContract.View mView;
    private final int mResultId;

    public TestpaperResultPresenter(TestpaperResultContract.View view, int resultId) {
        mView = view;
        mResultId = resultId;
    }

    @Override
    public void subscribe() {
        // Loading is shown before the request starts, so the view is in its loading state until
        // onNext or onError arrives.
        mView.showLoading();
        HttpUtils.getInstance()
                .addTokenHeader(WeldemexApp.app.token)
                .createApi(CourseApi.class)
                .getTestpaperResult(mResultId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberProcessor<TestpaperResult>() {
                    @Override
                    public void onError(ErrorResult.Error error) {
                        mView.showError();
                    }

                    @Override
                    public void onNext(TestpaperResult result) {
                        // Loading is hidden before rendering, so the progress indicator is gone
                        // when the result appears.
                        mView.hideLoading();
                        mView.renderTestpaperResult(result);
                    }
                });
    }

    @Override
    public void unsubscribe() {
    }
}
