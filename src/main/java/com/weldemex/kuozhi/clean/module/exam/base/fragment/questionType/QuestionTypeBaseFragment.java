/*
 * Base for fragments that show exam questions inside a test paper activity. onAttach stores the
 * host activity, and the getters pass question, part, mode and score requests to it, so they only
 * work after attachment. initView binds the shared question header and part views from the layout,
 * and addButton fills a radio group with one button per part name. A "testpaper_refresh_data"
 * widget message makes invoke call refreshViewData, which each subclass implements to redraw its
 * content.
 */
package com.weldemex.kuozhi.clean.module.exam.base.fragment.questionType;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.examLibrary.QuestionItem;
import com.weldemex.kuozhi.clean.bean.test.QuestionType;
import com.weldemex.kuozhi.clean.module.exam.base.TestPaperBaseActivity;
import com.weldemex.kuozhi.clean.widget.ESFlowRadioGroup;
import com.weldemex.kuozhi.v3.model.sys.MessageType;
import com.weldemex.kuozhi.v3.model.sys.WidgetMessage;
import com.weldemex.kuozhi.v3.ui.base.TestpaperBaseFragment;
import com.weldemex.kuozhi.v3.util.AppUtil;

import java.util.List;

public abstract class QuestionTypeBaseFragment extends TestpaperBaseFragment {

    public static final int WINDOW_PIXEL = 720;
    protected TextView mQuestionNumber;
    protected TextView mQuestionType;
    protected RelativeLayout mQuestionLayout;
    protected ESFlowRadioGroup mRgParts;
    protected LinearLayout mLlParts;
    protected TextView mTvPartStatistics;
    protected int mCurrentQuestionIndexInType;
    protected int mPartsSelectPosition;

    /**
     * Set in onAttach and null until then, so every getter below that reads it fails with a
     * NullPointerException if called before attachment.
     */
    protected TestPaperBaseActivity mTestPaperActivity;

    protected void setQuestionTitle(String title) {
        mQuestionType.setText(title);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to any other kind of
        // activity.
        mTestPaperActivity = (TestPaperBaseActivity) activity;
    }

    @Override
    public MessageType[] getMsgTypes() {
        return new MessageType[]{
                new MessageType("testpaper_refresh_data")
        };
    }

    @Override
    public void invoke(WidgetMessage message) {
        // Calling equals on the constant keeps a null message.type.type from throwing.
        if ("testpaper_refresh_data".equals(message.type.type)) {
            refreshViewData();
        }
    }

    @Override
    protected void initView(View view) {
        // Each view is looked up by id in the inflated layout; setQuestionTitle relies on
        // mQuestionType being bound here first.
        super.initView(view);
        mQuestionNumber = view.findViewById(R.id.question_number);
        mQuestionType = view.findViewById(R.id.question_type);
        mQuestionLayout = view.findViewById(R.id.question_layout);
        mRgParts = view.findViewById(R.id.rg_parts);
        mLlParts = view.findViewById(R.id.ll_part);
        mTvPartStatistics = view.findViewById(R.id.tv_part_question_statistics);
    }

    @Override
    public String getTitle() {
        return "";
    }

    public List<QuestionItem> getQuestion(QuestionType type) {
        return mTestPaperActivity.getQuestions(type);
    }

    public List<QuestionItem> getAllQuestion() {
        return mTestPaperActivity.getAllQuestions();
    }

    public String getExamDoMode() {
        return mTestPaperActivity.getExamDoMode();
    }

    public String getExamDoTestType() {
        return mTestPaperActivity.getExamDoTestType();
    }

    public boolean getShowParsing() {
        return mTestPaperActivity.getShowParsing();
    }

    public List<String> getPartNames() {
        return mTestPaperActivity.getPartNames();
    }

    public List<String> getPartQuestionIds() {
        return mTestPaperActivity.getPartQuestionIds();
    }

    public int getTotalScore() {
        return mTestPaperActivity.getTotalScore();
    }

    /**
     * Appends one button per name in list order without removing existing children, so a second
     * call duplicates the parts. The button whose position equals mPartsSelectPosition is checked:
     * with names A, B, C and mPartsSelectPosition 1, B is checked, while a position outside 0 to
     * size-1 leaves none checked.
     */
    protected void addButton(RadioGroup radioGroup, List<String> partNames) {
        RadioButton radioButton;
        RadioGroup.LayoutParams lp;
        int index = 0;
        for (String name : partNames) {
            radioButton = new RadioButton(getActivity());
            radioButton.setGravity(Gravity.CENTER);
            lp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            // 设置外边距
            lp.setMargins(0, 0, AppUtil.dp2px(getActivity(), 10), AppUtil.dp2px(getActivity(), 10));
            radioButton.setLines(1);
            radioButton.setEllipsize(TextUtils.TruncateAt.END);
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            radioButton.setTextColor(getActivity().getResources().getColorStateList(R.drawable.exam_lib_checkbtn1));
            // A transparent button drawable hides the radio circle, so only the background
            // drawable shows whether a part is selected.
            radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            radioButton.setPadding(AppUtil.dp2px(getActivity(), 20), AppUtil.dp2px(getActivity(), 5), AppUtil.dp2px(getActivity(), 20), AppUtil.dp2px(getActivity(), 5));
            radioButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.exam_lib_checkbtn));
            // The fixed 110dp width, together with one line and end ellipsis, truncates long part
            // names instead of widening the button.
            radioButton.setWidth(AppUtil.dp2px(getActivity(), 110));
            radioButton.setText(name);
            radioGroup.addView(radioButton, lp);
            if (index == mPartsSelectPosition) {
                // Runs after addView, so the button already belongs to the group when it is
                // checked.
                radioGroup.check(radioButton.getId());
            }
            index++;
        }
    }

    /**
     * Called from invoke on each refresh message; subclasses reload their views from the
     * activity's data here.
     */
    protected abstract void refreshViewData();

}
