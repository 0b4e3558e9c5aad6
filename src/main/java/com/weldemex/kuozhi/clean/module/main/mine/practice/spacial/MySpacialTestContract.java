/*
 * Pairs the record list screen with its presenter. The presenter loads one page per call and
 * answers through the view callbacks for emptiness, page data and the loading dialog.
 */
package com.weldemex.kuozhi.clean.module.main.mine.practice.spacial;

import com.weldemex.kuozhi.clean.bean.examLibrary.ExamDateResult;
import com.weldemex.kuozhi.clean.bean.examLibrary.MyExamRecord;
import com.weldemex.kuozhi.clean.module.base.BasePresenter;
import com.weldemex.kuozhi.clean.module.base.BaseView;

public interface MySpacialTestContract {

    interface Presenter extends BasePresenter {

        void getList(int libraryId, int testId, String testType, int offset);
    }

    interface View extends BaseView<Presenter> {

        void showEmpty(boolean isEmpty);

        void showExamRecord(ExamDateResult<MyExamRecord> examDateResult);

        void showProcessDialog(boolean isShow);
    }
}
