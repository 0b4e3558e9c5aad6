/*
 * Fetches a page of the user's notes for a library over HTTP on an IO thread and reports back to
 * the view on the main thread. Each request shows the loading dialog first and hides it on success
 * or error. On success it also tells the view whether the result is empty before handing over the
 * page.
 */
package com.weldemex.kuozhi.clean.module.main.mine.practice.note;

import com.weldemex.kuozhi.clean.api.ExamLibraryApi;
import com.weldemex.kuozhi.clean.bean.ErrorResult;
import com.weldemex.kuozhi.clean.bean.examLibrary.DataResult;
import com.weldemex.kuozhi.clean.bean.examLibrary.MyNoteRecord;
import com.weldemex.kuozhi.clean.http.HttpUtils;
import com.weldemex.kuozhi.clean.http.SubscriberProcessor;
import com.weldemex.kuozhi.clean.module.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.v3.WeldemexApp;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import utils.ToastUtils;

/**
 * 功能：我的笔记
 */

public class MyNotestPresenter extends BaseRecyclePresenter implements MyNotestContract.Presenter {
    MyNotestContract.View mView;
    public MyNotestPresenter(MyNotestContract.View view) {
        this.mView = view;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void getMyNotes(int libraryId, int offset) {
        mView.showProcessDialog(true);
        // Sends the token header with every request and asks for 10 records from the given offset;
        // the activity's offset step assumes this page size.
        HttpUtils.getInstance().addTokenHeader(WeldemexApp.app.token).createApi(ExamLibraryApi.class)
                .getMyNotes("Custom_Exam_Question_fetchMyNotes", libraryId, offset, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberProcessor<DataResult<MyNoteRecord>>(mSubscriptions) {
                    @Override
                    public void onError(ErrorResult.Error error) {
                        // Errors show a toast and stop the list's loading state without clearing
                        // existing rows.
                        ToastUtils.showLong(error.message);
                        mView.showEmpty(false);
                        mView.showProcessDialog(false);
                    }

                    @Override
                    public void onNext(DataResult<MyNoteRecord> records) {
                        // A zero total tells the view to clear its list; the page is still passed
                        // to showNotes so the count and paging state update.
                        if (records.paging.getTotal() == 0) {
                            mView.showEmpty(true);
                        } else {
                            mView.showEmpty(false);
                        }
                        mView.showNotes(records);
                        mView.showProcessDialog(false);
                    }
                });
    }

}
