/*
 * Shows a pause notice that cannot be closed with the back key, a touch outside or a cancel. Its
 * only action is the keep-going button, which hands the dialog to the listener from
 * setCancelListener. Nothing in this class dismisses the dialog, so that listener has to.
 */
package com.weldemex.kuozhi.clean.module.exam.base.dialog;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldemex.kuozhi.R;

public class ExamPauseDialog extends DialogFragment {

    private TextView mKeepDoExam;
    private ImageView mIvClose;
    private DialogButtonClickListener mCancelListener;

    public interface DialogButtonClickListener {
        void onClick(ExamPauseDialog examPauseDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_exam_pause, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mKeepDoExam = view.findViewById(R.id.tv_keep_do_exam);
        init();
    }

    /**
     * The click handler is attached only if setCancelListener was called before the view was
     * created; a listener set later leaves the button inert.
     */
    void init() {
        if (mCancelListener != null) {
            mKeepDoExam.setOnClickListener(v -> ExamPauseDialog.this.mCancelListener.onClick(ExamPauseDialog.this));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Full-width, centred window with a transparent background, applied in onStart once the
        // dialog window exists.
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Both flags make the dialog ignore cancel requests; the key listener below also consumes
        // the back key before the dialog acts on it.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        // Swallow the back key so the pause dialog cannot be dismissed with it
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Returning true consumes both the down and the up event of the back key, while
                // every other key returns false and is handled normally.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

    }

    public static ExamPauseDialog newInstance(Bundle bundle) {
        ExamPauseDialog dialog = new ExamPauseDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    public ExamPauseDialog setCancelListener(DialogButtonClickListener listener) {
        mCancelListener = listener;
        return this;
    }
}
