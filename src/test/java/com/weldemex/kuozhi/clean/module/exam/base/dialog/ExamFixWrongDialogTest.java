/*
 * Robolectric tests of the error-report dialog on a paper's analysis. setUp opens an analysis
 * through TestPapers and clicks the fix-wrong link on the first page. It then waits for the
 * fragment tagged "ESAlertDialog" to be an ExamFixWrongDialog and keeps it for the tests. One test
 * submits a typed report and waits for the success toast and for the dialog to go away; the other
 * shows that blank input is refused and the dialog stays open.
 */
package com.weldemex.kuozhi.clean.module.exam.base.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.RadioGroup;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.TestPapers;
import com.weldemex.kuozhi.TestSchool;
import com.weldemex.kuozhi.clean.module.exam.base.TestPaperActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExamFixWrongDialogTest {
    /**
     * Analysis screen the dialog sits on; its fragment manager is checked to see the dialog leave.
     */
    private TestPaperActivity mAnalysis;
    /**
     * Dialog shared by the tests.
     */
    private ExamFixWrongDialog mDialog;

    /**
     * The error report dialog of the first question of a paper's analysis.
     */
    @Before
    public void setUp() throws Exception {
        TestSchool.start();
        mAnalysis = TestPapers.analysis();
        TestPapers.page(mAnalysis, 0).findViewById(R.id.tv_question_fix_wrong).performClick();
        TestSchool.idleUntil(() -> mAnalysis.getFragmentManager().findFragmentByTag("ESAlertDialog") instanceof ExamFixWrongDialog);
        mDialog = (ExamFixWrongDialog) mAnalysis.getFragmentManager().findFragmentByTag("ESAlertDialog");
    }

    @Test
    public void aReportOfTheChosenTypeIsSent() throws Exception {
        ((RadioGroup) mDialog.getView().findViewById(R.id.rg_type)).getChildAt(1).performClick();
        ((EditText) mDialog.getView().findViewById(R.id.et_comment)).setText("答案应为A和C");
        // The report is sent asynchronously, so the success toast and the dialog's removal are
        // waited for in that order.
        mDialog.getView().findViewById(R.id.tv_submit_btn).performClick();

        TestSchool.idleUntil(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));
        TestSchool.idleUntil(() -> mAnalysis.getFragmentManager().findFragmentByTag("ESAlertDialog") == null);
    }

    @Test
    public void anEmptyReportIsRefused() throws Exception {
        // With no text, the refusal toast shows at once and no request is sent.
        mDialog.getView().findViewById(R.id.tv_submit_btn).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());

        ((EditText) mDialog.getView().findViewById(R.id.et_comment)).setText("   ");
        // Text of spaces alone is refused too: a second toast with the same text, and the dialog
        // stays showing.
        mDialog.getView().findViewById(R.id.tv_submit_btn).performClick();
        TestSchool.idleUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertTrue(mDialog.getDialog().isShowing());
    }
}
