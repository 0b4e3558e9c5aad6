/*
 * Runs the same school switch as QrcodeSwitchSchool, appending "&version=2" and passing the URL to
 * SchoolChangeHandler.
 */
package com.weldemex.kuozhi.clean.module.qrcode.school;

import android.support.v7.app.AppCompatActivity;

import com.weldemex.kuozhi.v3.ui.SearchSchoolActivity;

public class QrcodeSwitchSchoolAndLogin extends QrcodeSchoolBase {
    public QrcodeSwitchSchoolAndLogin(String url) {
        super(url);
    }

    @Override
    public void execute(AppCompatActivity activity) {
        // The parameter is joined with "&", so the scanned URL is expected to already hold a query
        // string.
        new SearchSchoolActivity.SchoolChangeHandler(activity).change(mUrl + "&version=2");
    }
}
