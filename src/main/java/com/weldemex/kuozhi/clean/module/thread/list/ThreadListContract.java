/*
 * Declares how the thread list screen's presenter and view talk. The presenter loads hot tags, tag
 * suggestions, question pages and keyword searches, and returns saved search history. The view
 * receives each result, the loading state and load failures.
 */
package com.weldemex.kuozhi.clean.module.thread.list;

import com.weldemex.kuozhi.clean.bean.DataPageResult;
import com.weldemex.kuozhi.clean.bean.ThreadSearchKeyword;
import com.weldemex.kuozhi.clean.module.base.BasePresenter;
import com.weldemex.kuozhi.clean.module.base.BaseView;
import com.weldemex.kuozhi.v3.model.bal.thread.CourseThread;

import java.util.List;

public interface ThreadListContract {

    interface Presenter extends BasePresenter {
        void getHotTags();

        void searchTags(String keyword);

        void getQuestionList(int start, int limit);

        void searchThreadByKeyword(String keyword, int start, int limit);

        List<String> getKeywordHistoryList(int displayCount);
    }

    interface View extends BaseView<Presenter> {
        void showHotTags(List<ThreadSearchKeyword> list);

        void showSearchingTags(List<ThreadSearchKeyword> list);

        /**
         * The keyword is null for a plain question page and the searched word for a search result.
         */
        void showThreadList(DataPageResult<CourseThread> dataPageResult, String keyword);

        void showLoading(boolean isLoading);

        void showLoadingError();

    }
}
