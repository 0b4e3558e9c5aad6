package com.weldemex.kuozhi.v3.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A plain loading dialog with a spinner.
 */
public class LoadDialog extends Dialog {

    private LoadDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }

    public static LoadDialog create(Context context) {
        return new LoadDialog(context);
    }
}
