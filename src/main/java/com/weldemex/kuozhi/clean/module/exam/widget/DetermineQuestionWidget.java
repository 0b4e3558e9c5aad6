/*
 * Renders a judgement question as a two-option ESRadioGroup with fixed labels, and reports the
 * choice to TestPaperActivity as a one-entry list holding the option index as a string. setData
 * builds the group and reselects any answer stored in mMyTestpaperAnswers for this question id. In
 * practice mode it also opens the analysis and shows that stored result. Each click rebuilds the
 * answer, refreshes the practice analysis and then sends it. showParsing is the read-only review
 * path: it marks the stored answer or, when there is none, flags the question's own answer as
 * right.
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

public class DetermineQuestionWidget extends BaseQuestionWidget {

    protected ESRadioGroup radioGroup;

    public DetermineQuestionWidget(Context context) {
        super(context);
    }

    public DetermineQuestionWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Holds at most one index string: "0" for the first label or "1" for the second.
     */
    ArrayList<String> mAnswer = new ArrayList<>(1);

    /**
     * Each option is selected if its index matches a stored string; options are left selectable so
     * the answer can still be changed.
     */
    @Override
    protected void restoreResult(List<String> list) {
        for (int i = 0, childCount = radioGroup.getChildCount(); i < childCount; i++) {
            ESRadioGroup.ESChoiceOption choiceAt = radioGroup.getChoiceAt(i);
            choiceAt.setSelectable(true);
            for (String value : list) {
                if (value.equals(String.valueOf(i))) {
                    choiceAt.select(true);
                    break;
                }
            }
        }
    }

    /**
     * Stops at the first selected option, so at most one index is sent; with nothing selected the
     * list is empty. showAnalysis runs before the message goes out, so practice feedback already
     * reflects the new choice.
     */
    protected void sendMsgToTestpaper() {
        Bundle bundle = new Bundle();
        mAnswer.clear();
        for (int i = 0, childCount = radioGroup.getChildCount(); i < childCount; i++) {
            if (radioGroup.getChoiceAt(i).isSelected()) {
                mAnswer.add(i + "");
                break;
            }
        }

        showAnalysis();
        bundle.putInt("question_key", mQuestionItem.id);
        bundle.putStringArrayList("answer_key", mAnswer);
        WeldemexApp.app.sendMsgToTarget(TestPaperActivity.CHANGE_ANSWER, bundle, TestPaperActivity.class);
    }


    @Override
    protected void invalidateData() {
        super.invalidateData();
        radioGroup = findViewById(R.id.question_result_radio);
        // Labels come from getDetermineOptions rather than from the question, so there are exactly
        // two positions, 0 and 1.
        ArrayList<String> options = getDetermineOptions();
        List<String> list = new ArrayList<>();

        Iterator<String> iterator = options.iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            if (null == next) {
                iterator.remove();
            }
            list.add(next);
        }
        radioGroup.setMetas(list, new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMsgToTestpaper();
            }
        });
    }

    /**
     * Builds a new list on each call; its order fixes which label each answer index refers to.
     */
    private ArrayList<String> getDetermineOptions() {
        ArrayList<String> options = new ArrayList<>();
        options.add("正确");
        options.add("错误");
        return options;
    }

    //展示结果和答案解析
    @Override
    protected void showAnalysis() {
        if (!getExamDoMode().equals(ExamLibraryEnum.DoMode.PRACTICE_MODE.name())) {
            return;
        }

        initResultAnalysis(mAnswer);
        showAnalysisView(true);

    }

    @Override
    protected void initResultMyAnswer() {
        initResultAnalysis(mAnswer);
    }

    /**
     * Returns early when no answer is stored; otherwise it fills the analysis and selects the
     * matching option, and canEdit decides whether it stays changeable.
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
                    break;
                }
            }
        }
    }

    /**
     * Used when no user answer exists: it locks both options and flags the question's own answer
     * with signRightAnswer instead of selecting it.
     */
    private void initQuestionResult() {
        for (int i = 0, childCount = radioGroup.getChildCount(); i < childCount; i++) {
            ESRadioGroup.ESChoiceOption choiceAt = radioGroup.getChoiceAt(i);
            choiceAt.setSelectable(false);
            for (String value : mQuestionItem.getAnswer()) {
                if (value.equals(String.valueOf(i))) {
                    choiceAt.signRightAnswer();
                    break;
                }
            }
        }
    }

    @Override
    public void setData(QuestionItem question, int position) {
        super.setData(question, position);
        invalidateData();

        if (mMyTestpaperAnswers.get(mQuestionItem.id) != null) {
            restoreResult(mMyTestpaperAnswers.get(mQuestionItem.id));
        }
        if (getExamDoMode().equals(ExamLibraryEnum.DoMode.PRACTICE_MODE.name())) {
            initAnalysisView();
            showMyQuestionResult(true);
        }
        initFavoriteBtn();
    }

    /**
     * The options are marked before the analysis is filled; the stored list passed to
     * initResultAnalysis may be null when the question was not answered.
     */
    @Override
    public void showParsing() {
        if (mMyTestpaperAnswers.get(mQuestionItem.id) == null) {
            initQuestionResult();
        } else {
            showMyQuestionResult(false);
        }
        initResultAnalysis(mMyTestpaperAnswers.get(mQuestionItem.id));
        showAnalysisView(true);
        initFavoriteBtn();
    }

}
