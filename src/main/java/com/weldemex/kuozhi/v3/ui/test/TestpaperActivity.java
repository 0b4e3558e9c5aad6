package com.weldemex.kuozhi.v3.ui.test;

import android.content.Context;
import android.content.Intent;

import com.weldemex.kuozhi.clean.bean.CourseProject;
import com.weldemex.kuozhi.clean.bean.CourseTask;
import com.weldemex.kuozhi.clean.bean.examLibrary.ExamLibraryEnum;
import com.weldemex.kuozhi.clean.module.course.tasks.testpaper.TestpaperResultActivity;
import com.weldemex.kuozhi.clean.module.exam.SimulationTest.SimulationTestActivity;
import com.weldemex.kuozhi.clean.module.exam.base.TestPaperActivity;

import java.util.ArrayList;

/**
 * A course task's paper, taken on the paper screen as a whole paper with its time and submit.
 */
public class TestpaperActivity extends TestPaperActivity {
    private static final String COURSE = "course";
    private static final String TASK = "task";

    /**
     * Opens the paper to take it ("do") or take it again ("redo"); each is a new result on the
     * server. The sections come from the paper itself, one per question type.
     */
    public static void launch(Context context, CourseProject courseProject, CourseTask task, int testpaperId, String action,
                              ArrayList<String> titles, ArrayList<String> fragments) {
        Intent intent = new Intent(context, TestpaperActivity.class);
        intent.putExtra(DO_MODE, ExamLibraryEnum.DoMode.EXAM_MODE.name());
        intent.putExtra(EXAM_DO_TEST_TYPE, SimulationTestActivity.EXAM_DO_TEST_TYPE);
        intent.putExtra(EXAM_DO_MODE, "");
        intent.putExtra(EXAM_SIM_TEST_PAPER_ID, testpaperId);
        intent.putExtra(COURSE, courseProject);
        intent.putExtra(TASK, task);
        context.startActivity(intent);
    }

    /**
     * A handed-in paper opens the task's result of this paper in place of the exam result.
     */
    @Override
    protected void showSimulationReport(int resultId) {
        TestpaperResultActivity.launch(this, (CourseProject) getIntent().getSerializableExtra(COURSE),
                (CourseTask) getIntent().getSerializableExtra(TASK), resultId);
        finish();
    }
}
