/*
 * Defines the presenter and view pair for the exam-library screen. The presenter takes requests
 * keyed by a category id or a library id, and the view receives the results as lists or a report,
 * plus signals for an empty state and a progress dialog.
 */
package com.weldemex.kuozhi.clean.module.exam.SpacialExercise;

import com.weldemex.kuozhi.clean.bean.examLibrary.ExamDateResult;
import com.weldemex.kuozhi.clean.bean.examLibrary.ExamLibrary;
import com.weldemex.kuozhi.clean.bean.examLibrary.KnowledgePoint;
import com.weldemex.kuozhi.clean.bean.examLibrary.KnowledgePointWrong;
import com.weldemex.kuozhi.clean.bean.examLibrary.TestPaperReport;
import com.weldemex.kuozhi.clean.module.base.BasePresenter;
import com.weldemex.kuozhi.clean.module.base.BaseView;

import java.util.List;

public interface SpacialExerciseContract {
    /**
     * Libraries are loaded per category; the remaining requests are made per library, and the
     * report request also takes a paper result id.
     */
    interface Presenter extends BasePresenter{
        void getLibraries(int categoryId);
        void getKnowledgePoints(int libraryId);
        void getMyWrongTopic(int libraryId);
        void getTestPaperReport(int paperResultId, int libraryId);
        void getMyFavorite(int libraryId);
    }

    /**
     * Each show method receives the data for one presenter request; showEmpty and
     * showProcessDialog toggle UI state with a boolean.
     */
    interface View extends BaseView<Presenter>{
        void showKnowledgePoints(List<KnowledgePoint> kPoints);
        void showMyWrongTopic(List<KnowledgePointWrong> wrongTopics);
        void showTestPaperReport(ExamDateResult<TestPaperReport> paperReportExamDateResult);
        void showMyFavorites(List<KnowledgePointWrong> myFavorites);
        void showLibraries(List<ExamLibrary> libraries);
        void showEmpty(boolean isShowEmpty);
        void showProcessDialog(boolean show);
    }
}
