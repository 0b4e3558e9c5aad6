/*
 * Loads the data for the special-exercise screens: exam libraries in a category, a library's
 * knowledge points, a test paper report, wrong topics and favorites. Each public method turns on
 * the view's progress dialog and builds ExamLibraryApi from the HttpUtils singleton with the app's
 * token header. The call runs on the IO scheduler and its result is delivered on the Android main
 * thread. Every error path toasts the message, hides the dialog and shows the empty state. Every
 * success path hides the dialog and then either shows the empty state or hands the data to one
 * view method.
 */
package com.weldemex.kuozhi.clean.module.exam.SpacialExercise;

import com.weldemex.kuozhi.clean.api.ExamLibraryApi;
import com.weldemex.kuozhi.clean.bean.ErrorResult;
import com.weldemex.kuozhi.clean.bean.examLibrary.DataResult;
import com.weldemex.kuozhi.clean.bean.examLibrary.ExamDateResult;
import com.weldemex.kuozhi.clean.bean.examLibrary.ExamLibrary;
import com.weldemex.kuozhi.clean.bean.examLibrary.KnowledgePoint;
import com.weldemex.kuozhi.clean.bean.examLibrary.KnowledgePointWrong;
import com.weldemex.kuozhi.clean.bean.examLibrary.MyWrongTopic;
import com.weldemex.kuozhi.clean.bean.examLibrary.TestPaperReport;
import com.weldemex.kuozhi.clean.http.HttpUtils;
import com.weldemex.kuozhi.clean.http.SubscriberProcessor;
import com.weldemex.kuozhi.clean.module.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.v3.WeldemexApp;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import utils.ToastUtils;

/**
 * The contract's presenter; the view methods it drives are showProcessDialog, showEmpty and one
 * show method per request.
 */
public class SpacialExercisePresenter extends BaseRecyclePresenter implements SpacialExerciseContract.Presenter {

    /**
     * Set once in the constructor and used from every callback. Callbacks run on the main thread
     * because of observeOn, so they can update the view directly.
     */
    SpacialExerciseContract.View mView;

    public SpacialExercisePresenter(SpacialExerciseContract.View view) {
        this.mView = view;
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void unsubscribe() {

    }

    @Override
    public void getLibraries(int category) {
        // A category of 0 is refused before any request is made: a toast is shown, and neither the
        // progress dialog nor the empty state changes.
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
                    // SubscriberProcessor passes errors on as ErrorResult.Error. Its message is
                    // toasted before the view falls back to the empty state.
                    @Override
                    public void onError(ErrorResult.Error error) {
                        ToastUtils.showLong(error.message);
                        mView.showProcessDialog(false);
                        mView.showEmpty(true);
                    }

                    @Override
                    public void onNext(DataResult<ExamLibrary> examLibraryDataResult) {
                        // Both a null list and an empty list count as "no libraries" and show the
                        // empty state.
                        mView.showProcessDialog(false);
                        if (examLibraryDataResult.data == null || (examLibraryDataResult.data != null && examLibraryDataResult.data.size() == 0)) {
                            mView.showEmpty(true);
                        } else {
                            mView.showEmpty(false);
                            mView.showLibraries(examLibraryDataResult.data);
                        }
                    }
                });
    }

    @Override
    public void getKnowledgePoints(int libraryId) {
        // Unlike getLibraries, there is no guard on libraryId, so any value, 0 included, goes into
        // the request.
        mView.showProcessDialog(true);
        HttpUtils.getInstance()
                .addTokenHeader(WeldemexApp.app.token)
                .createApi(ExamLibraryApi.class)
                .getExamKnowledgePoints("Custom_Exam_KnowledgePoint_fetchKnowledgePoints", libraryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberProcessor<DataResult<KnowledgePoint>>() {
                    @Override
                    public void onError(ErrorResult.Error error) {
                        ToastUtils.showLong(error.message);
                        mView.showProcessDialog(false);
                        mView.showEmpty(true);
                    }

                    @Override
                    public void onNext(DataResult<KnowledgePoint> knowledgePoints) {
                        // The same null-or-size-0 test as for libraries decides the empty state.
                        if (knowledgePoints.data == null || (knowledgePoints.data != null && knowledgePoints.data.size() == 0)) {
                            mView.showEmpty(true);
                        } else {
                            mView.showEmpty(false);
                            mView.showKnowledgePoints(knowledgePoints.data);
                        }
                        mView.showProcessDialog(false);
                    }
                });
    }

    @Override
    public void getTestPaperReport(int paperResultId, int libraryId) {
        mView.showProcessDialog(true);
        HttpUtils.getInstance()
                .addTokenHeader(WeldemexApp.app.token)
                .createApi(ExamLibraryApi.class)
                .getTestPaperReport("Custom_Exam_Testpaper_resultReport", libraryId, paperResultId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberProcessor<ExamDateResult<TestPaperReport>>() {
                    @Override
                    public void onError(ErrorResult.Error error) {
                        ToastUtils.showLong(error.message);
                        mView.showProcessDialog(false);
                        mView.showEmpty(true);
                    }

                    @Override
                    public void onNext(ExamDateResult<TestPaperReport> paperReport) {
                        // Only a null payload counts as empty here. The whole ExamDateResult
                        // wrapper, not just its data, is passed to the view.
                        if (paperReport.data == null) {
                            mView.showEmpty(true);
                        } else {
                            mView.showEmpty(false);
                            mView.showTestPaperReport(paperReport);
                        }
                        mView.showProcessDialog(false);
                    }
                });
    }

    @Override
    public void getMyWrongTopic(int libraryId) {
        mView.showProcessDialog(true);
        HttpUtils.getInstance()
                .addTokenHeader(WeldemexApp.app.token)
                .createApi(ExamLibraryApi.class)
                .getMyWrongTopic("Custom_Exam_MyExam_fetchMyWrongTopics", libraryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberProcessor<ExamDateResult<MyWrongTopic>>() {
                    @Override
                    public void onError(ErrorResult.Error error) {
                        ToastUtils.showLong(error.message);
                        mView.showProcessDialog(false);
                        mView.showEmpty(true);
                    }

                    @Override
                    public void onNext(ExamDateResult<MyWrongTopic> myWrongTopics) {
                        // Empty is shown when data is null, or when its results list exists and
                        // has size 0. In every other case, getResults() is passed to the view as
                        // returned.
                        if (myWrongTopics.data == null || (myWrongTopics.data != null && myWrongTopics.data.getResults() != null && myWrongTopics.data.getResults().size() == 0)) {
                            mView.showEmpty(true);
                        } else {
                            mView.showEmpty(false);
                            mView.showMyWrongTopic(myWrongTopics.data.getResults());
                        }
                        mView.showProcessDialog(false);
                    }
                });
    }

    @Override
    public void getMyFavorite(int libraryId) {
        mView.showProcessDialog(true);
        HttpUtils.getInstance()
                .addTokenHeader(WeldemexApp.app.token)
                .createApi(ExamLibraryApi.class)
                .getMyFavorites("Custom_Exam_MyExam_queryFavorites", libraryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberProcessor<DataResult<KnowledgePointWrong>>() {
                    @Override
                    public void onError(ErrorResult.Error error) {
                        ToastUtils.showLong(error.message);
                        mView.showProcessDialog(false);
                        mView.showEmpty(true);
                    }

                    @Override
                    public void onNext(DataResult<KnowledgePointWrong> myFavorites) {
                        if (myFavorites.data == null || (myFavorites.data != null &&  myFavorites.data.size() == 0)) {
                            mView.showEmpty(true);
                        } else {
                            mView.showEmpty(false);
                            mView.showMyFavorites(myFavorites.data);
                        }
                        mView.showProcessDialog(false);
                    }
                });
    }
}
