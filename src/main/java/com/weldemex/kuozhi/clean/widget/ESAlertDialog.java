/*
 * A DialogFragment that keeps its four texts in its arguments and builds an AlertDialog with
 * confirm and cancel buttons from them each time onCreateDialog runs. The button actions come from
 * listeners set through chained setters, and each receives the fragment.
 */
package com.weldemex.kuozhi.clean.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * Asks the user to confirm: a title (none when null), a message and the two buttons' labels.
 */
public class ESAlertDialog extends DialogFragment {
    private DialogButtonClickListener mConfirmListener;
    private DialogButtonClickListener mCancelListener;

    public interface DialogButtonClickListener {
        void onClick(DialogFragment fragment);
    }

    /**
     * Any text may be null; a null title shows none.
     */
    public static ESAlertDialog newInstance(String title, String message, String confirm, String cancel) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("confirm", confirm);
        args.putString("cancel", cancel);
        ESAlertDialog dialog = new ESAlertDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public ESAlertDialog setConfirmListener(DialogButtonClickListener listener) {
        mConfirmListener = listener;
        return this;
    }

    public ESAlertDialog setCancelListener(DialogButtonClickListener listener) {
        mCancelListener = listener;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The buttons are built with null listeners; their real click handling is attached once
        // the dialog is shown.
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("title"))
                .setMessage(getArguments().getString("message"))
                .setPositiveButton(getArguments().getString("confirm"), null)
                .setNegativeButton(getArguments().getString("cancel"), null)
                .create();
        // The buttons exist only after show. Replacing their click listeners stops AlertDialog
        // from dismissing itself on a tap, so each listener must dismiss the fragment itself when
        // it is done.
        dialog.setOnShowListener(shown -> {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> mConfirmListener.onClick(this));
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> mCancelListener.onClick(this));
        });
        return dialog;
    }
}
