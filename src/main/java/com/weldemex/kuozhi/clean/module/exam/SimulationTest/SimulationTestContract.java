/*
 * Pairs the exam-library screen with its presenter. The presenter requests libraries by category
 * and pages of test papers by library and offset, and it reports results, empty pages and loading
 * state back through the view's show methods.
 */
package com.weldemex.kuozhi.clean.module.exam.SimulationTest;

import com.weldemex.kuozhi.clean.bean.DataPageResult;
import com.weldemex.kuozhi.clean.bean.examLibrary.ExamLibrary;
import com.weldemex.kuozhi.clean.bean.examLibrary.TestpaperQuotes;
import com.weldemex.kuozhi.clean.module.base.BasePresenter;
import com.weldemex.kuozhi.clean.module.base.BaseView;

import java.util.List;

public interface SimulationTestContract {

    interface View extends BaseView<Presenter> {

        void showLibraries(List<ExamLibrary> libraries);

        void showExamTestPaperQuotes(DataPageResult<TestpaperQuotes> results);

        void showProcessDialog(boolean show);

        void showEmpty(boolean empty);

    }

    interface Presenter extends BasePresenter {

        void getLibraries(int category);

        /**
         * offset counts items, not pages. The implementation decides the page size.
         */
        void getExamTestPaperQuotes(int library, int offset);

    }
}
