/*
 * Loads pages of the user's exam records from the exam library API and passes them to the view.
 * getList sends each call to one of two requests depending on the test type. Both requests send
 * the app token, ask for ten records from the given offset, run on the io scheduler and deliver on
 * the main thread. Each request opens the loading dialog first and closes it on success or error,
 * and subscribers are registered with the inherited mSubscriptions.
 */
package com.weldemex.kuozhi.clean.module.main.mine.practice.spacial;

import com.weldemex.kuozhi.clean.api.ExamLibraryApi;
import com.weldemex.kuozhi.clean.bean.ErrorResult;
import com.weldemex.kuozhi.clean.bean.examLibrary.ExamDateResult;
import com.weldemex.kuozhi.clean.bean.examLibrary.MyExamRecord;
import com.weldemex.kuozhi.clean.http.HttpUtils;
import com.weldemex.kuozhi.clean.http.SubscriberProcessor;
import com.weldemex.kuozhi.clean.module.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.v3.WeldemexApp;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import utils.ToastUtils;

public class MySpacialTestPresenter extends BaseRecyclePresenter implements MySpacialTestContract.Presenter {
    MySpacialTestContract.View mView;

    public MySpacialTestPresenter(MySpacialTestContract.View view) {
        mView = view;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void getList(int libraryId, int testId, String testType, int offset) {
        // The redo type uses testId as the test paper id. Every other type lists records by type
        // and ignores testId.
        if (testType.equals(NormalReTestActivity.RE_NORMAL_TEST_TYPE)) {
            getMyReTestExamList(libraryId, testId, offset);
            return;
        }

        getMyExamList(libraryId, testType, offset);
    }

    public void getMyExamList(int libraryId, String testType, int offset) {

        mView.showProcessDialog(true);

        HttpUtils.getInstance()
                .addTokenHeader(WeldemexApp.app.token)
                .createApi(ExamLibraryApi.class)
                .getMyExamListByType("Custom_Exam_MyExam_fetchTestpaperResults", libraryId, testType, offset, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberProcessor<ExamDateResult<MyExamRecord>>(mSubscriptions) {
                    @Override
                    public void onError(ErrorResult.Error error) {
                        // An error shows the server message and closes the dialog; the view's list
                        // is left unchanged.
                        ToastUtils.showLong(error.message);
                        mView.showProcessDialog(false);
                    }

                    @Override
                    public void onNext(ExamDateResult<MyExamRecord> examDateResult) {

                        // showEmpty runs first so that an empty result clears the rows.
                        // showExamRecord then runs even when total is 0, so the count and paging
                        // still update.
                        if (examDateResult.paging.total == 0) {
                            mView.showEmpty(true);
                        } else {
                            mView.showEmpty(false);
                        }

                        mView.showExamRecord(examDateResult);
                        mView.showProcessDialog(false);
                    }
                });
    }

    public void getMyReTestExamList(int libraryId, int testPaperId, int offset) {

        mView.showProcessDialog(true);

        HttpUtils.getInstance()
                .addTokenHeader(WeldemexApp.app.token)
                .createApi(ExamLibraryApi.class)
                .getMyRedoTestPaperList("Custom_Exam_MyExam_fetchRedoTestpaperResults", libraryId, testPaperId, offset, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberProcessor<ExamDateResult<MyExamRecord>>(mSubscriptions) {
                    @Override
                    public void onError(ErrorResult.Error error) {
                        ToastUtils.showLong(error.message);
                        mView.showProcessDialog(false);
                    }

                    @Override
                    public void onNext(ExamDateResult<MyExamRecord> examDateResult) {

                        // Unlike the by-type request, an empty redo list skips showExamRecord, so
                        // the count label and paging keep their earlier values.
                        if (examDateResult.paging.total == 0) {
                            mView.showEmpty(true);
                        } else {
                            mView.showEmpty(false);
                            mView.showExamRecord(examDateResult);
                        }

                        mView.showProcessDialog(false);
                    }
                });


    }

}
