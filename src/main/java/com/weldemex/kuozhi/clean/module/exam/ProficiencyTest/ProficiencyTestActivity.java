/*
 * Reuses SpacialExerciseActivity without changes, adding only a static launcher that starts it
 * with a plain Intent and a public exam type string, "proficiency".
 */
package com.weldemex.kuozhi.clean.module.exam.ProficiencyTest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.weldemex.kuozhi.clean.module.exam.SpacialExercise.SpacialExerciseActivity;

public class ProficiencyTestActivity extends SpacialExerciseActivity {

    public static String EXAM_DO_TEST_TYPE = "proficiency";

    public static void launch(Context context) {
        context.startActivity(new Intent(context, ProficiencyTestActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
