/*
 * Switches the app to the school named by the scanned URL, passing the URL to SchoolChangeHandler
 * with a version parameter appended.
 */
package com.weldemex.kuozhi.clean.module.qrcode.school;

import android.support.v7.app.AppCompatActivity;

import com.weldemex.kuozhi.v3.ui.SearchSchoolActivity;

public class QrcodeSwitchSchool extends QrcodeSchoolBase {
    public QrcodeSwitchSchool(String url) {
        super(url);
    }

    @Override
    public void execute(AppCompatActivity activity) {
        new SearchSchoolActivity.SchoolChangeHandler(activity).change(mUrl + "&version=2");
    }
}
