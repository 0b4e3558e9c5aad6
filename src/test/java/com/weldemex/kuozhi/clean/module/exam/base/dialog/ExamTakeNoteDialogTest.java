/*
 * Drives the note flow of the first question on the analysis paper. A tap on the note label opens
 * the note dialog, then text is typed and submitted, and the note must appear under the question.
 * A newly built analysis paper must then show the same note, and the exam tab's note count must
 * read 2.
 */
package com.weldemex.kuozhi.clean.module.exam.base.dialog;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.TestPapers;
import com.weldemex.kuozhi.TestSchool;
import com.weldemex.kuozhi.clean.module.exam.base.TestPaperActivity;
import com.weldemex.kuozhi.clean.module.exam.widget.BaseQuestionWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExamTakeNoteDialogTest {

    @Test
    public void aNoteIsKeptShownAgainAndCounted() throws Exception {
        TestSchool.start();
        TestPaperActivity analysis = TestPapers.analysis();
        BaseQuestionWidget page = TestPapers.page(analysis, 0);
        page.findViewById(R.id.tv_question_take_note).performClick();
        // The dialog is added under the tag ESAlertDialog on the framework fragment manager, so
        // the test waits until that tag resolves to an ExamTakeNoteDialog instead of reading it
        // right after the click.
        TestSchool.idleUntil(() -> analysis.getFragmentManager().findFragmentByTag("ESAlertDialog") instanceof ExamTakeNoteDialog);
        ExamTakeNoteDialog dialog = (ExamTakeNoteDialog) analysis.getFragmentManager().findFragmentByTag("ESAlertDialog");
        dialog.mEtContent.setText("会计主体是空间范围");
        dialog.getView().findViewById(R.id.tv_submit_btn).performClick();
        TextView notes = page.findViewById(R.id.tv_question_notes);
        // Waiting on the label's text makes sure the submit has completed before a fresh paper is
        // built below.
        TestSchool.idleUntil(() -> "会计主体是空间范围".equals(notes.getText().toString()));

        // A freshly built analysis activity shows the note was kept beyond the first activity's
        // views.
        TextView again = TestPapers.page(TestPapers.analysis(), 0).findViewById(R.id.tv_question_notes);
        assertEquals("会计主体是空间范围", again.getText().toString());
        assertEquals("笔记 2", TestPapers.examTabCount(R.id.tv_note_number));
    }
}
