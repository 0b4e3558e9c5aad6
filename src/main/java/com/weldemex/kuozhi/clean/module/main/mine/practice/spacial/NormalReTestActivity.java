/*
 * Reuses the record list screen to show the redo attempts of one test paper, opened from a row's
 * redo-list button. It only changes the launch extras and the title.
 */
package com.weldemex.kuozhi.clean.module.main.mine.practice.spacial;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 *  模考 - 重做记录
 */
public class NormalReTestActivity extends MySpacialTestActivity {

    /**
     * Both the presenter and the parent screen compare against this tag to choose the redo request
     * and the redo row display.
     */
    public static String RE_NORMAL_TEST_TYPE = "redo_normal";


    /**
     * libraryId is passed as an int here, unlike the parent's string, and the test paper id
     * travels as EXAM_TEST_ID.
     */
    public static void launch (Context context, int libraryId, int testId) {
        Intent intent = new Intent(context, NormalReTestActivity.class);
        intent.putExtra(LIBRARY_ID, libraryId);
        intent.putExtra(EXAM_TEST_TYPE, RE_NORMAL_TEST_TYPE);
        intent.putExtra(EXAM_TEST_ID, testId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setTitle() {
        // Called from the inherited initData after the views exist.
        mToolBarTitle.setText("重做记录");
    }
}
