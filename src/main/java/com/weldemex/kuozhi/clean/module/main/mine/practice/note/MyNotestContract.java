/*
 * Pairs the notes presenter, which fetches one page of notes for a library from an offset, with
 * the view callbacks that show the page, an empty state and a loading dialog.
 */
package com.weldemex.kuozhi.clean.module.main.mine.practice.note;

import com.weldemex.kuozhi.clean.bean.examLibrary.DataResult;
import com.weldemex.kuozhi.clean.bean.examLibrary.MyNoteRecord;
import com.weldemex.kuozhi.clean.module.base.BasePresenter;
import com.weldemex.kuozhi.clean.module.base.BaseView;

public interface MyNotestContract {
    interface Presenter extends BasePresenter {
        void getMyNotes(int libraryId, int offset);
    }

    interface View extends BaseView<Presenter> {
        void showNotes(DataResult<MyNoteRecord> results);
        void showEmpty(boolean isShow);
        void showProcessDialog(boolean isShow);
    }
}
