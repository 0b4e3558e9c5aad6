/*
 * Pairs the presenter, which loads a page of threads by offset and limit, with the view, which
 * receives each loaded page.
 */
package com.weldemex.kuozhi.clean.module.thread.wanted;

import com.weldemex.kuozhi.clean.bean.DataPageResult;
import com.weldemex.kuozhi.clean.module.base.BasePresenter;
import com.weldemex.kuozhi.clean.module.base.BaseView;
import com.weldemex.kuozhi.v3.model.bal.thread.CourseThread;

public interface WantedThreadListContract {

    interface Presenter extends BasePresenter {

        void onLoadWantQuestionThreads(int offset, int limit);
    }

    interface View extends BaseView<Presenter> {

        void showWantQuestionThreads(DataPageResult<CourseThread> data);
    }
}
