/*
 * Pairs the exam-library screen's view and presenter: the presenter loads self statistics for a
 * category id, and the view shows those counts and refreshes its category label.
 */
package com.weldemex.kuozhi.clean.module.main.exam;

import com.weldemex.kuozhi.clean.bean.examLibrary.LibraryStatisticalSelf;
import com.weldemex.kuozhi.clean.module.base.BasePresenter;
import com.weldemex.kuozhi.clean.module.base.BaseView;

public interface ExamLibraryContract {
    interface View extends BaseView<Presenter> {
        void showExamLibStatisticalSelf(LibraryStatisticalSelf libraryStatistical);

        void initCategoryView();
    }

    interface Presenter extends BasePresenter {
        void getExamQuestionResultAnalysis(int categoryId);
    }
}
