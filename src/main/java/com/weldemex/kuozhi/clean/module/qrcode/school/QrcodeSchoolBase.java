/*
 * Stores a scanned school URL for subclasses in this package, which act on it in execute.
 */
package com.weldemex.kuozhi.clean.module.qrcode.school;

import android.support.v7.app.AppCompatActivity;

public abstract class QrcodeSchoolBase {
    protected String mUrl;
    QrcodeSchoolBase(String url) {
        mUrl = url;
    }
    public abstract void execute(AppCompatActivity activity);
}
