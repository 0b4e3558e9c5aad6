/*
 * Drives the thread list screen for one course. Each request goes through ThreadService with the
 * app token, and its result or error is handed to the view. Subscriptions are registered in the
 * base class's mSubscriptions. Keyword searches are also saved to local search history, which
 * getKeywordHistoryList reads back trimmed to a display count.
 */
package com.weldemex.kuozhi.clean.module.thread.list;

import com.weldemex.kuozhi.clean.bean.DataPageResult;
import com.weldemex.kuozhi.clean.bean.ErrorResult;
import com.weldemex.kuozhi.clean.bean.ThreadSearchKeyword;
import com.weldemex.kuozhi.clean.biz.service.thread.ThreadService;
import com.weldemex.kuozhi.clean.biz.service.thread.ThreadServiceImpl;
import com.weldemex.kuozhi.clean.http.SubscriberProcessor;
import com.weldemex.kuozhi.clean.module.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.v3.WeldemexApp;
import com.weldemex.kuozhi.v3.model.bal.thread.CourseThread;

import java.util.ArrayList;
import java.util.List;

public class ThreadListPresenter extends BaseRecyclePresenter implements ThreadListContract.Presenter {

    private ThreadListContract.View mView;
    private ThreadService mThreadService = new ThreadServiceImpl();
    /**
     * Fixed at construction; every question list and search is scoped to this course.
     */
    private int mCourseId;

    public ThreadListPresenter(ThreadListContract.View threadListView, int courseId) {
        mView = threadListView;
        this.mCourseId = courseId;
    }

    @Override
    public void getHotTags() {
        mThreadService.getHotTagsByQuestion(5, WeldemexApp.app.token)
                .subscribe(new SubscriberProcessor<List<ThreadSearchKeyword>>(mSubscriptions) {
                    @Override
                    public void onNext(List<ThreadSearchKeyword> list) {
                        // Hot tags and tag suggestions both report failures only as a toast with
                        // the server's message.
                        mView.showHotTags(list);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        mView.showToast(error.message);
                    }
                });
    }

    @Override
    public void searchTags(String keyword) {
        mThreadService.searchTagsByQuestion(keyword, 4, WeldemexApp.app.token)
                .subscribe(new SubscriberProcessor<List<ThreadSearchKeyword>>(mSubscriptions) {
                    @Override
                    public void onNext(List<ThreadSearchKeyword> list) {
                        mView.showSearchingTags(list);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        mView.showToast(error.message);
                    }
                });
    }

    @Override
    public void getQuestionList(int start, int limit) {
        mThreadService.getQuestionThreads(mCourseId, start, limit, WeldemexApp.app.token)
                .subscribe(new SubscriberProcessor<DataPageResult<CourseThread>>(mSubscriptions) {
                    @Override
                    public void onNext(DataPageResult<CourseThread> dataPageResult) {
                        // A null keyword tells the view this page is not a search result. No
                        // onError is overridden here, so errors get SubscriberProcessor's default
                        // handling.
                        mView.showThreadList(dataPageResult, null);
                    }
                });
    }

    @Override
    public void searchThreadByKeyword(String keyword, int start, int limit) {
        // The keyword is saved to history before the request, so it stays in history even if the
        // search fails.
        mThreadService.createSearchHistory(keyword);
        mThreadService.searchQuestionThreads(mCourseId, keyword, start, limit, WeldemexApp.app.token)
                .subscribe(new SubscriberProcessor<DataPageResult<CourseThread>>(mSubscriptions) {
                    @Override
                    public void onStart() {
                        // The loading indicator turns on when the subscription starts and off only
                        // after results are shown. On error the view shows its loading-error state
                        // instead.
                        mView.showLoading(true);
                    }

                    @Override
                    public void onNext(DataPageResult<CourseThread> dataPageResult) {
                        mView.showThreadList(dataPageResult, keyword);
                        mView.showLoading(false);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        mView.showLoadingError();
                    }
                });
    }

    @Override
    public List<String> getKeywordHistoryList(int displayCount) {
        List<String> keywordHistoryList;
        // A copy of the first words, so the history adapter's removals stay in its own list.
        if (mThreadService.getSearchHistoryList().size() > displayCount) {
            // Example: ten saved words with displayCount 6 give a new list of the first six.
            // Otherwise the service's list is returned as is.
            keywordHistoryList = new ArrayList<>(mThreadService.getSearchHistoryList().subList(0, displayCount));
        } else {
            keywordHistoryList = mThreadService.getSearchHistoryList();
        }
        return keywordHistoryList;
    }
}
