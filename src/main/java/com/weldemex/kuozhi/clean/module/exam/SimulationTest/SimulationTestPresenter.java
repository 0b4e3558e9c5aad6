/*
 * Loads the exam libraries and the test-paper pages from the server, sending the app's token in
 * the header. Each request runs on the io scheduler and its result is delivered on the main thread
 * before being passed to the view. subscribe starts the chain by asking for the libraries of the
 * app's current exam category. The view answers by requesting the first page of test papers. Every
 * request shows the loading dialog first, and any error shows the server's message in a toast and
 * hides the dialog.
 */
package com.weldemex.kuozhi.clean.module.exam.SimulationTest;

import com.weldemex.kuozhi.clean.api.ExamLibraryApi;
import com.weldemex.kuozhi.clean.bean.DataPageResult;
import com.weldemex.kuozhi.clean.bean.ErrorResult;
import com.weldemex.kuozhi.clean.bean.examLibrary.DataResult;
import com.weldemex.kuozhi.clean.bean.examLibrary.ExamLibrary;
import com.weldemex.kuozhi.clean.bean.examLibrary.TestpaperQuotes;
import com.weldemex.kuozhi.clean.http.HttpUtils;
import com.weldemex.kuozhi.clean.http.SubscriberProcessor;
import com.weldemex.kuozhi.clean.module.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.v3.WeldemexApp;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import utils.ToastUtils;

public class SimulationTestPresenter extends BaseRecyclePresenter implements SimulationTestContract.Presenter {

    SimulationTestContract.View mView;

    SimulationTestPresenter(SimulationTestContract.View view) {
        mView = view;
    }

    @Override
    public void subscribe() {
        // Reads the category stored on the app object when subscribe is called, so a category
        // chosen later needs a new call to getLibraries.
        getLibraries(WeldemexApp.app.examCategoryId);
    }

    @Override
    public void unsubscribe() {

    }

    @Override
    public void getLibraries(int category) {
        // Category 0 means no category has been chosen. Nothing is requested and the view never
        // receives libraries.
        if (category == 0) {
            ToastUtils.showLong("请选择分类");
            return;
        }

        mView.showProcessDialog(true);

        HttpUtils.getInstance()
                .addTokenHeader(WeldemexApp.app.token)
                .createApi(ExamLibraryApi.class)
                .getExamLibrariesByCategoryId("Custom_Exam_Library_queryLibraries", category)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberProcessor<DataResult<ExamLibrary>>() {
                    @Override
                    public void onError(ErrorResult.Error error) {
                        ToastUtils.showLong(error.message);
                        mView.showProcessDialog(false);
                    }

                    @Override
                    public void onNext(DataResult<ExamLibrary> examLibraryDataResult) {
                        // The dialog is left showing here. showLibraries starts the first page
                        // request, and that request's result hides the dialog.
                        mView.showLibraries(examLibraryDataResult.data);
                    }
                });
    }

    @Override
    public void getExamTestPaperQuotes(int library, int offset) {
        mView.showProcessDialog(true);
        HttpUtils.getInstance()
                .addTokenHeader(WeldemexApp.app.token)
                .createApi(ExamLibraryApi.class)
                .getExamTestpaperQuotes("Custom_Exam_Testpaper_fetchTestpaperQuotes", library, offset, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberProcessor<DataPageResult<TestpaperQuotes>>() {
                    @Override
                    public void onError(ErrorResult.Error error) {
                        ToastUtils.showLong(error.message);
                        mView.showProcessDialog(false);
                    }

                    @Override
                    public void onNext(DataPageResult<TestpaperQuotes> examTestpaperQuotesDataResult) {
                        // A total of 0 clears the list in the view, and the page is not passed on.
                        // Otherwise showEmpty(false) ends the pull indicator before the rows are
                        // added.
                        if (examTestpaperQuotesDataResult.paging.total == 0) {
                            mView.showEmpty(true);
                        } else {
                            mView.showEmpty(false);
                            mView.showExamTestPaperQuotes(examTestpaperQuotesDataResult);
                        }
                        // Hidden after both branches, so the empty case also closes the dialog.
                        mView.showProcessDialog(false);
                    }
                });

    }
}
