/*
 * Shows a note box with a submit button and passes the whole dialog to the listener from
 * setSubmitListener when that button is pressed. mEtContent is public so the listener can read the
 * typed note from the dialog it receives. The class neither checks the text nor dismisses itself.
 */
package com.weldemex.kuozhi.clean.module.exam.base.dialog;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.weldemex.kuozhi.R;

public class ExamTakeNoteDialog extends DialogFragment {

    private DialogButtonClickListener mSubmitListener;
    private TextView mSubmitBtn;
    public EditText mEtContent;

    public interface DialogButtonClickListener {
        void onClick(ExamTakeNoteDialog examTakeNoteDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_exam_take_note, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSubmitBtn = view.findViewById(R.id.tv_submit_btn);
        mEtContent = view.findViewById(R.id.et_note_content);
        init();
    }

    /**
     * Attached only if setSubmitListener ran before the view was created; otherwise the button has
     * no click handler.
     */
    void init() {
        if (mSubmitListener != null) {
            mSubmitBtn.setOnClickListener(v -> ExamTakeNoteDialog.this.mSubmitListener.onClick(ExamTakeNoteDialog.this));
        }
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

    public static ExamTakeNoteDialog newInstance(Bundle bundle) {
        ExamTakeNoteDialog dialog = new ExamTakeNoteDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public ExamTakeNoteDialog setSubmitListener(DialogButtonClickListener listener) {
        mSubmitListener = listener;
        return this;
    }
}
