/*
 * Loads exam libraries and per-library practice counts over HTTP with the app token header, runs
 * the requests on an io thread and delivers the results to the view on the main thread. subscribe
 * loads the libraries of the app's current category, and the view then asks for the counts of the
 * checked library. Each request shows the loading dialog at its start, and the dialog is hidden on
 * any error or when counts arrive. It is not hidden after libraries load, so it stays up until the
 * follow-up count request ends.
 */
package com.weldemex.kuozhi.clean.module.main.mine.practice;

import com.weldemex.kuozhi.clean.api.ExamLibraryApi;
import com.weldemex.kuozhi.clean.bean.ErrorResult;
import com.weldemex.kuozhi.clean.bean.examLibrary.DataResult;
import com.weldemex.kuozhi.clean.bean.examLibrary.ExamDateResult;
import com.weldemex.kuozhi.clean.bean.examLibrary.ExamLibrary;
import com.weldemex.kuozhi.clean.bean.examLibrary.MyExamLisNum;
import com.weldemex.kuozhi.clean.http.HttpUtils;
import com.weldemex.kuozhi.clean.http.SubscriberProcessor;
import com.weldemex.kuozhi.v3.WeldemexApp;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import utils.ToastUtils;

public class MyPracticePresenter implements MyPracticeContract.Presenter {

    MyPracticeContract.View mView;

    public MyPracticePresenter(MyPracticeContract.View view) {
        mView = view;
    }

    @Override
    public void subscribe() {
        getLibraries(WeldemexApp.app.examCategoryId);
    }

    @Override
    public void unsubscribe() {

    }

    @Override
    public void getLibraries(int categoryId) {
        // 0 means no category is chosen: a prompt is toasted, and neither a request nor the dialog
        // is started.
        if (categoryId == 0) {
            ToastUtils.showLong("请选择分类");
            return;
        }
        mView.showProcessDialog(true);
        HttpUtils.getInstance().addTokenHeader(WeldemexApp.app.token)
                .createApi(ExamLibraryApi.class)
                .getExamLibrariesByCategoryId("Custom_Exam_Library_queryLibraries",
                        categoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberProcessor<DataResult<ExamLibrary>>() {
                    @Override
                    public void onError(ErrorResult.Error error) {
                        mView.showProcessDialog(false);
                        ToastUtils.showLong(error.message);
                    }

                    @Override
                    public void onNext(DataResult<ExamLibrary> libraryDataResult) {
                        // The dialog is left showing here; showLibraries either hides it for a
                        // shortcut or starts the count request that hides it.
                        mView.showLibraries(libraryDataResult.data);
                    }
                });
    }

    @Override
    public void getMyExamIndexListNum(int libId) {
        mView.showProcessDialog(true);
        HttpUtils.getInstance().addTokenHeader(WeldemexApp.app.token)
                .createApi(ExamLibraryApi.class)
                .getByExamIndexListNum("Custom_Exam_MyExam_indexListNum",
                        libId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberProcessor<ExamDateResult<MyExamLisNum>>() {

                    @Override
                    public void onError(ErrorResult.Error error) {
                        mView.showProcessDialog(false);
                        ToastUtils.showLong(error.message);
                    }

                    @Override
                    public void onNext(ExamDateResult<MyExamLisNum> myExamLisNumExamDateResult) {
                        // The dialog is hidden only after the view has its counts, which also
                        // closes the dialog that getLibraries opened.
                        mView.showMyExamListNum(myExamLisNumExamDateResult.data);
                        mView.showProcessDialog(false);
                    }
                });

    }
}
