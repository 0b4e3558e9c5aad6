/*
 * Pairs the practice screen with its presenter: the presenter loads the libraries of a category
 * and the counts of one library, and the view receives both and switches a loading dialog.
 */
package com.weldemex.kuozhi.clean.module.main.mine.practice;

import com.weldemex.kuozhi.clean.bean.examLibrary.ExamLibrary;
import com.weldemex.kuozhi.clean.bean.examLibrary.MyExamLisNum;
import com.weldemex.kuozhi.clean.module.base.BasePresenter;
import com.weldemex.kuozhi.clean.module.base.BaseView;

import java.util.List;

public interface MyPracticeContract {

    interface Presenter extends BasePresenter{
        void getLibraries(int categoryId);
        void getMyExamIndexListNum(int libId);
    }

    interface View extends BaseView<Presenter> {
        void showLibraries(List<ExamLibrary> examLibraries);
        void showMyExamListNum(MyExamLisNum myExamLisNum);
        void showProcessDialog(boolean isShow);
    }
}
