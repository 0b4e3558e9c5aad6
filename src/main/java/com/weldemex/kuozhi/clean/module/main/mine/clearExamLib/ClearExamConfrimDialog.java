/*
 * Shows a centred, full-width confirmation dialog with a close icon, a cancel button and a confirm
 * button. Callers build it with newInstance, chain setCancelListener and setConfirmListener, then
 * show it. The listeners are read once in init, after the layout is inflated, so they must be set
 * before the dialog's view is created. The close icon always dismisses the dialog. Cancel and
 * confirm hand the dialog itself to their listener, which decides whether to dismiss it.
 */
package com.weldemex.kuozhi.clean.module.main.mine.clearExamLib;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldemex.kuozhi.R;

public class ClearExamConfrimDialog extends DialogFragment {
    private ImageView mIvClose;
    private TextView mCancelBtn;
    private TextView mConfirmBtn;

    private DialogButtonClickListener mCancelListener;
    private DialogButtonClickListener mConfirmListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_exam_clear_confirm, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIvClose = view.findViewById(R.id.iv_close);
        mCancelBtn = view.findViewById(R.id.tv_cancel);
        mConfirmBtn = view.findViewById(R.id.tv_confirm);

        init();
    }

    /**
     * Wires clicks once each time the view is created; a button whose listener is still null at
     * this point gets no click handler and does nothing when tapped.
     */
    void init() {
        mIvClose.setOnClickListener(view -> dismiss());
        if (mCancelListener != null) {
            mCancelBtn.setOnClickListener((View v) -> mCancelListener.onClick(ClearExamConfrimDialog.this));
        }
        if (mConfirmListener != null) {
            mConfirmBtn.setOnClickListener((View v) -> mConfirmListener.onClick(ClearExamConfrimDialog.this));
        }
    }

    /**
     * Runs each time the dialog starts, after its window exists, so the layout params set here
     * replace the default dialog size; the transparent background leaves only the inflated
     * layout's own drawing visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static ClearExamConfrimDialog newInstance(Bundle args)
    {
        ClearExamConfrimDialog fragment = new ClearExamConfrimDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public ClearExamConfrimDialog setConfirmListener(DialogButtonClickListener listener) {
        mConfirmListener = listener;
        return this;
    }

    public ClearExamConfrimDialog setCancelListener(DialogButtonClickListener listener) {
        mCancelListener = listener;
        return this;
    }

    public interface DialogButtonClickListener {
        void onClick(ClearExamConfrimDialog dialog);
    }
}
