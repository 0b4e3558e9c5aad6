/*
 * Pairs a test paper result view with its presenter: the presenter drives loading, and the view
 * shows or hides progress, renders the result or shows an error.
 */
package com.weldemex.kuozhi.clean.module.course.tasks.testpaper;

import com.weldemex.kuozhi.clean.bean.test.TestpaperResult;
import com.weldemex.kuozhi.clean.module.base.BasePresenter;
import com.weldemex.kuozhi.clean.module.base.BaseView;

public interface TestpaperResultContract {

    interface View extends BaseView<Presenter> {
        void renderTestpaperResult(TestpaperResult result);

        void showLoading();

        void hideLoading();

        void showError();
    }

    interface Presenter extends BasePresenter {
    }
}
