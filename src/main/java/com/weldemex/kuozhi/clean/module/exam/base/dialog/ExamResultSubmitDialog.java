/*
 * Asks the user to confirm handing in an exam while some questions are still unanswered. The count
 * arrives as the "un_answer_count" argument and appears inside a fixed sentence with the number
 * coloured. The continue and confirm buttons pass the dialog to listeners set by the caller, and
 * the close icon dismisses it. onResume closes the dialog by itself once TestPaperActivity reports
 * getShowParsing().
 */
package com.weldemex.kuozhi.clean.module.exam.base.dialog;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.module.exam.base.TestPaperActivity;

public class ExamResultSubmitDialog extends DialogFragment {

    private ImageView mIvClose;
    private TextView mKeepDoExam;
    private TextView mConfirmPostExam;
    private TextView mHintComment;

    private DialogButtonClickListener mCancelListener;
    private int mUnAnswerCount;
    private DialogButtonClickListener mConfirmListener;

    public interface DialogButtonClickListener {
        void onClick(ExamResultSubmitDialog examResultSubmitDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_exam_result_submit, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIvClose = view.findViewById(R.id.iv_close);
        mKeepDoExam = view.findViewById(R.id.tv_keep_do_exam);
        mConfirmPostExam = view.findViewById(R.id.tv_confirm_post_exam);
        mHintComment = view.findViewById(R.id.tv_hint_comment);
        init();
    }

    /**
     * Both listeners are read only once, here, so setConfirmListener and setCancelListener must
     * run before the view is created; a listener that is still unset leaves its button without a
     * click handler. If the argument is missing, the count stays 0.
     */
    void init() {
        if (getArguments() != null) {
            mUnAnswerCount = getArguments().getInt("un_answer_count");
        }
        setQuestionNumber();
        mIvClose.setOnClickListener(v -> ExamResultSubmitDialog.this.dismiss());
        if (mCancelListener != null) {
            mKeepDoExam.setOnClickListener(v -> ExamResultSubmitDialog.this.mCancelListener.onClick(ExamResultSubmitDialog.this));
        }
        if (mConfirmListener != null) {
            mConfirmPostExam.setOnClickListener(v -> ExamResultSubmitDialog.this.mConfirmListener.onClick(ExamResultSubmitDialog.this));
        }
    }

    /**
     * The number always starts at index 4, after the three characters and the space that open the
     * sentence, so the span runs from 4 to 4 plus the digit count. For 12 unanswered questions
     * getNumberLength gives 2 and the span covers indexes 4 to 6, exactly "12".
     */
    protected void setQuestionNumber() {
        String text = String.format("你还有 %d 道题未作答，是否确定交卷!", mUnAnswerCount);
        SpannableString spannableString = new SpannableString(text);
        int color = getResources().getColor(R.color.exam_font_yellow1);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        int endIndex = getNumberLength(mUnAnswerCount);
        spannableString.setSpan(span, 4, 4 + endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mHintComment.setText(spannableString);
    }

    /**
     * Counts decimal digits by dividing by 10 until the value is below 10: 305 becomes 30 and then
     * 3, giving 3, while 0 to 9 give 1.
     */
    private int getNumberLength(int num) {
        int nextNum = num;
        int len = 1;
        while (nextNum >= 10) {
            nextNum = nextNum / 10;
            len++;
        }
        return len;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    public static ExamResultSubmitDialog newInstance(Bundle bundle) {
        ExamResultSubmitDialog dialog = new ExamResultSubmitDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public ExamResultSubmitDialog setConfirmListener(DialogButtonClickListener listener) {
        mConfirmListener = listener;
        return this;
    }

    public ExamResultSubmitDialog setCancelListener(DialogButtonClickListener listener) {
        mCancelListener = listener;
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (TestPaperActivity.getInstance() != null && TestPaperActivity.getInstance().getShowParsing()) {
            this.dismiss();
        }
    }
}
