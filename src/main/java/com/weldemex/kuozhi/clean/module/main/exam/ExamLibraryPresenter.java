/*
 * Loads the user's own statistics for an exam category and passes them to the view. subscribe runs
 * the load with the app-wide category id. Each request registers its subscriber with
 * mSubscriptions, delivers the result on the main thread and toasts the server's message on error.
 */
package com.weldemex.kuozhi.clean.module.main.exam;

import com.weldemex.kuozhi.clean.api.ExamLibraryApi;
import com.weldemex.kuozhi.clean.bean.ErrorResult;
import com.weldemex.kuozhi.clean.bean.examLibrary.ExamDateResult;
import com.weldemex.kuozhi.clean.bean.examLibrary.LibraryStatisticalSelf;
import com.weldemex.kuozhi.clean.http.HttpUtils;
import com.weldemex.kuozhi.clean.http.SubscriberProcessor;
import com.weldemex.kuozhi.clean.module.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.v3.WeldemexApp;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import utils.ToastUtils;

public class ExamLibraryPresenter extends BaseRecyclePresenter implements ExamLibraryContract.Presenter {
    /**
     * Set once in the constructor; every result and label refresh goes through it.
     */
    ExamLibraryContract.View mView;

    ExamLibraryPresenter(ExamLibraryContract.View view) {
        mView = view;
    }

    @Override
    public void getExamQuestionResultAnalysis(int categoryId) {
        // Refreshes the category label first; this resets the app-wide category id to 0 when the
        // category is unknown, and then nothing is requested.
        mView.initCategoryView();
        // Both ids are checked: a caller may pass a nonzero id from a message bundle while the
        // shared id is 0.
        if (categoryId == 0 || WeldemexApp.app.examCategoryId == 0) {
            ToastUtils.showLong("请选择分类");
            return;
        }
        HttpUtils.getInstance().addTokenHeader(WeldemexApp.app.token).createApi(ExamLibraryApi.class).getExamLibraryStatisticalSelf("Custom_Exam_Library_statisticalSelf", categoryId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberProcessor<ExamDateResult<LibraryStatisticalSelf>>(mSubscriptions) {
            @Override
            public void onError(ErrorResult.Error error) {
                ToastUtils.showLong(error.message);
            }

            @Override
            public void onNext(ExamDateResult<LibraryStatisticalSelf> data) {
                mView.showExamLibStatisticalSelf(data.data);
            }
        });
    }

    @Override
    public void subscribe() {
         // Uses the shared id, so a resume always reloads the category last kept on the app
         // object.
         getExamQuestionResultAnalysis(WeldemexApp.app.examCategoryId);
    }

    @Override
    public void unsubscribe() {

    }
}
