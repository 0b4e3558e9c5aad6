/*
 * Renders a choice question as an ESRadioGroup built from the question's options, and reports the
 * user's picks to TestPaperActivity as a list of option indices in string form. setData drives the
 * flow. It builds the group through invalidateData and reselects any answer stored in
 * mMyTestpaperAnswers for this question id. In practice mode it also shows the analysis and the
 * stored result. showParsing is the read-only review path: it marks either the stored answer or,
 * when none is stored, the question's own answer, and makes the options unselectable.
 */
package com.weldemex.kuozhi.clean.module.exam.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.examLibrary.ExamLibraryEnum;
import com.weldemex.kuozhi.clean.bean.examLibrary.QuestionItem;
import com.weldemex.kuozhi.clean.module.exam.base.TestPaperActivity;
import com.weldemex.kuozhi.clean.widget.ESRadioGroup;
import com.weldemex.kuozhi.v3.WeldemexApp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChoiceQuestionWidget extends BaseQuestionWidget {

    protected ESRadioGroup radioGroup;

    public ChoiceQuestionWidget(Context context) {
        super(context);
    }

    public ChoiceQuestionWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Latest selection as index strings, for example ["0", "2"] when the first and third options
     * are selected; it is rebuilt on every click and read by the analysis methods.
     */
    ArrayList<String> mAnswers = new ArrayList<>();

    /**
     * Collects the index of every selected option, so several can be sent at once; the bundle
     * pairs the question id with that list for the CHANGE_ANSWER message.
     */
    protected void sendMsgToTestpaper() {
        Bundle bundle = new Bundle();
        mAnswers.clear();
        for (int i = 0, childCount = radioGroup.getChildCount(); i < childCount; i++) {
            if (radioGroup.getChoiceAt(i).isSelected()) {
                mAnswers.add(i + "");
            }
        }
        bundle.putInt("question_key", mQuestionItem.id);
        bundle.putStringArrayList("answer_key", mAnswers);
        WeldemexApp.app.sendMsgToTarget(TestPaperActivity.CHANGE_ANSWER, bundle, TestPaperActivity.class);
    }

    /**
     * Compares each option's index with the stored strings, so "1" selects the second option;
     * options stay selectable so the user can still change the answer.
     */
    @Override
    protected void restoreResult(List<String> list) {
        for (int i = 0, childCount = radioGroup.getChildCount(); i < childCount; i++) {
            ESRadioGroup.ESChoiceOption choiceAt = radioGroup.getChoiceAt(i);
            choiceAt.setSelectable(true);
            for (String value : list) {
                if (value.equals(String.valueOf(i))) {
                    choiceAt.select(true);
                }
            }
        }
    }

    @Override
    protected void invalidateData() {
        super.invalidateData();
        radioGroup = findViewById(R.id.question_choice_group);
        ArrayList<QuestionItem.Option> options = mQuestionItem.options;
        List<String> list = new ArrayList<>();
        // Null entries are removed from the question's own options list too, so option positions
        // keep matching the labels passed to the group.
        Iterator<QuestionItem.Option> iterator = options.iterator();
        while (iterator.hasNext()) {
            QuestionItem.Option next = iterator.next();
            if (null == next) {
                iterator.remove();
                continue;
            }
            list.add(next.content);
        }
        radioGroup.setMetas(list, new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMsgToTestpaper();
            }
        });
    }

    //展示结果和答案解析
    @Override
    protected void showAnalysis() {
        // Only practice mode gives feedback on the current selection.
        if (!getExamDoMode().equals(ExamLibraryEnum.DoMode.PRACTICE_MODE.name())) {
            return;
        }

        initResultAnalysis(mAnswers);
        showAnalysisView(true);
    }

    @Override
    protected void initResultMyAnswer() {
        initResultAnalysis(mAnswers);
    }

    /**
     * Returns early when no answer is stored for this question; otherwise it fills the analysis
     * and selects the stored indices, and canEdit decides whether they can still be changed.
     */
    private void showMyQuestionResult(boolean canEdit) {
        if (mMyTestpaperAnswers.get(mQuestionItem.id) == null) {
            return;
        }
        initResultAnalysis(mMyTestpaperAnswers.get(mQuestionItem.id));
        for (int i = 0, childCount = radioGroup.getChildCount(); i < childCount; i++) {
            ESRadioGroup.ESChoiceOption choiceAt = radioGroup.getChoiceAt(i);
            choiceAt.setSelectable(canEdit);
            for (String value : mMyTestpaperAnswers.get(mQuestionItem.id)) {
                if (value.equals(String.valueOf(i))) {
                    choiceAt.select(true);
                }
            }

        }
    }

    /**
     * Used when no answer is stored: it selects the question's own answer indices and locks every
     * option.
     */
    private void initQuestionResult() {
        for (int i = 0, childCount = radioGroup.getChildCount(); i < childCount; i++) {
            ESRadioGroup.ESChoiceOption choiceAt = radioGroup.getChoiceAt(i);
            choiceAt.setSelectable(false);
            for (String value : mQuestionItem.getAnswer()) {
                if (value.equals(String.valueOf(i))) {
                    choiceAt.select(true);
                }
            }
        }
    }

    @Override
    public void setData(QuestionItem answer, int position) {
        super.setData(answer, position);
        invalidateData();
        if (mMyTestpaperAnswers.get(mQuestionItem.id) != null) {
            restoreResult(mMyTestpaperAnswers.get(mQuestionItem.id));
        }

        // By this point restoreResult has already selected any stored answer; practice mode then
        // prepares the analysis view and shows that answer again, still editable.
        if (getExamDoMode().equals(ExamLibraryEnum.DoMode.PRACTICE_MODE.name())) {
            initAnalysisView();
            showMyQuestionResult(true);
        }
        initFavoriteBtn();
    }

    @Override
    public void showParsing() {
        // The stored list may be null here; the branch below then shows the question's answer
        // instead of the user's.
        initResultAnalysis(mMyTestpaperAnswers.get(mQuestionItem.id));
        showAnalysisView(true);
        initFavoriteBtn();
        if (mMyTestpaperAnswers.get(mQuestionItem.id) == null) {
            initQuestionResult();
        } else {
            showMyQuestionResult(false);
        }
    }
}
