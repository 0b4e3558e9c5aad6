/*
 * Fill-in-the-blank page: setData binds the base views, builds one EditText per entry of answer1,
 * restores any saved answers from the activity's map, hides the analysis in practice mode and
 * binds the favourite button. Every text change sends the texts of all boxes, in order, to
 * TestPaperActivity under CHANGE_ANSWER, keyed by question id. Grading uses the base class, which
 * compares in order when the question's type is fill. showParsing disables the boxes and shows the
 * analysis of the saved answers.
 */
package com.weldemex.kuozhi.clean.module.exam.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.examLibrary.ExamLibraryEnum;
import com.weldemex.kuozhi.clean.bean.examLibrary.QuestionItem;
import com.weldemex.kuozhi.clean.module.exam.base.TestPaperActivity;
import com.weldemex.kuozhi.v3.WeldemexApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Fill-in question view: one edit box per blank; the answer is the text of each box in order.
 */
public class FillQuestionWidget extends BaseQuestionWidget {
    /**
     * One box per blank in display order; getAnswers reads them in this same order.
     */
    private final List<EditText> mBlanks = new ArrayList<>();

    public FillQuestionWidget(Context context) {
        super(context);
    }

    public FillQuestionWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ArrayList<String> getAnswers() {
        // Empty boxes give "" entries, so the list always has one entry per box.
        ArrayList<String> answers = new ArrayList<>();
        for (EditText blank : mBlanks) {
            answers.add(blank.getText().toString());
        }
        return answers;
    }

    private void sendMsgToTestpaper() {
        Bundle bundle = new Bundle();
        bundle.putInt("question_key", mQuestionItem.id);
        bundle.putStringArrayList("answer_key", getAnswers());
        WeldemexApp.app.sendMsgToTarget(TestPaperActivity.CHANGE_ANSWER, bundle, TestPaperActivity.class);
    }

    @Override
    protected void invalidateData() {
        super.invalidateData();
        LinearLayout blanks = findViewById(R.id.fill_blanks);
        // Both the views and the list are cleared, so binding the widget again does not add boxes
        // on top of the old ones.
        blanks.removeAllViews();
        mBlanks.clear();
        // The number of boxes is the size of answer1; for example 3 entries give boxes hinted "填空
        // 1" to "填空 3".
        for (int i = 0; i < mQuestionItem.answer1.size(); i++) {
            EditText blank = new EditText(mContext);
            blank.setHint(String.format("填空 %d", i + 1));
            blank.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Fires on every change, including setText in restoreResult, so restoring
                    // saved answers also sends them again.
                    sendMsgToTestpaper();
                }
            });
            mBlanks.add(blank);
            blanks.addView(blank);
        }
    }

    @Override
    protected void restoreResult(List<String> list) {
        // Stops at the shorter list: extra saved values are ignored and extra boxes stay empty.
        for (int i = 0; i < list.size() && i < mBlanks.size(); i++) {
            mBlanks.get(i).setText(list.get(i));
        }
    }

    @Override
    protected void showAnalysis() {
        // Outside practice mode nothing is shown.
        if (getExamDoMode().equals(ExamLibraryEnum.DoMode.PRACTICE_MODE.name())) {
            initResultAnalysis(getAnswers());
            showAnalysisView(true);
        }
    }

    @Override
    protected void initResultMyAnswer() {
        initResultAnalysis(getAnswers());
    }

    @Override
    public void setData(QuestionItem question, int position) {
        super.setData(question, position);
        invalidateData();
        // Saved answers are restored only after invalidateData has built the boxes.
        if (mMyTestpaperAnswers.get(mQuestionItem.id) != null) {
            restoreResult(mMyTestpaperAnswers.get(mQuestionItem.id));
        }
        // In practice mode the analysis starts hidden until showAnalysis or showAnswer; other
        // modes leave it as the layout has it.
        if (getExamDoMode().equals(ExamLibraryEnum.DoMode.PRACTICE_MODE.name())) {
            initAnalysisView();
        }
        initFavoriteBtn();
    }

    @Override
    public void showParsing() {
        for (EditText blank : mBlanks) {
            blank.setEnabled(false);
        }
        // Saved answers may be null, in which case the base class uses the question's stored
        // result.
        initResultAnalysis(mMyTestpaperAnswers.get(mQuestionItem.id));
        showAnalysisView(true);
        initFavoriteBtn();
    }
}
