/*
 * Builds in code a dialog with a spinner and a message text to its right. Instances come only from
 * create.
 */
package com.weldemex.kuozhi.v3.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A plain loading dialog with a spinner, and a message when one is set.
 */
public class LoadDialog extends Dialog {
    private final TextView mMessage;

    private LoadDialog(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.addView(new ProgressBar(context));
        mMessage = new TextView(context);
        // The text stays empty until setMessage is called.
        content.addView(mMessage);
        setContentView(content);
        // The back key and taps outside do not close it, so the caller has to dismiss it.
        setCancelable(false);
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }

    public static LoadDialog create(Context context) {
        return new LoadDialog(context);
    }
}
