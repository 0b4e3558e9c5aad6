/*
 * Builds the view for one exam question by choosing a layout from the question's type, inflating
 * it and giving it the question and its index. The three choice types share one layout, while
 * single choice, essay, determine and fill each get their own. The inflated root is cast to
 * BaseQuestionWidget, so each layout's root must be that class or a subclass. Everything is done
 * in the constructor, and getView returns the result.
 */
package com.weldemex.kuozhi.clean.module.exam.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.examLibrary.QuestionItem;

public class QuestionWidget {
    private Context mContext;
    private QuestionItem mQuestionItem;
    private BaseQuestionWidget mWidget;
    private int mIndex;

    public QuestionWidget(Context context, QuestionItem questionItem, int index) {
        mIndex = index;
        mContext = context;
        mQuestionItem = questionItem;
        init();
    }

    private void init() {
        int layoutId = 0;
        switch (mQuestionItem.type) {
            case choice:
            case multiple_choice:
            case uncertain_choice:
                layoutId = R.layout.exam_lib_choice_viewpager_item;
                break;
            case single_choice:
                layoutId = R.layout.exam_lib_singlechoice_viewpager_item;
                break;
            case essay:
                layoutId = R.layout.exam_lib_essay_viewpager_item;
                break;
            case determine:
                layoutId = R.layout.exam_lib_determine_list_item;
                break;
            case fill:
                layoutId = R.layout.exam_lib_fill_list_item;
                break;
        }

        // Inflating with a null root means the layout's own root layout parameters are not applied
        // until a parent adds the view.
        mWidget = (BaseQuestionWidget) LayoutInflater.from(mContext).inflate(layoutId, null);
        mWidget.setData(mQuestionItem, mIndex);
    }

    public View getView() {
        return mWidget;
    }
}
