/*
 * Opens the paper screen in result-analysis mode for a given result id, using the same extra keys
 * as the exam flow.
 */
package com.weldemex.kuozhi.v3.ui.test;

import android.content.Context;
import android.content.Intent;

import com.weldemex.kuozhi.clean.bean.examLibrary.ExamLibraryEnum;
import com.weldemex.kuozhi.clean.module.exam.SimulationTest.SimulationTestActivity;
import com.weldemex.kuozhi.clean.module.exam.base.TestPaperActivity;
import com.weldemex.kuozhi.clean.module.exam.base.TestPaperReportActivity;

import java.util.ArrayList;

/**
 * The analysis of a course paper's result: its questions with the learner's and the right
 * answers, on the paper screen.
 */
public class TestpaperParseActivity extends TestPaperActivity {

    public static void launch(Context context, int resultId, ArrayList<String> titles, ArrayList<String> fragments) {
        Intent intent = new Intent(context, TestpaperParseActivity.class);
        // The parse flag together with the result id below tells TestPaperActivity to show the
        // analysis of that result.
        intent.putExtra(EXAM_PARSE_RESULTS, TestPaperReportActivity.EXAM_PARSE_RESULT);
        intent.putExtra(EXAM_TEST_PAPER_RESULT_ID, resultId);
        // The mode is stored as the enum's name string, not as the enum itself.
        intent.putExtra(DO_MODE, ExamLibraryEnum.DoMode.EXAM_MODE.name());
        intent.putExtra(EXAM_DO_MODE, "");
        intent.putExtra(EXAM_DO_TEST_TYPE, SimulationTestActivity.EXAM_DO_TEST_TYPE);
        context.startActivity(intent);
    }
}
