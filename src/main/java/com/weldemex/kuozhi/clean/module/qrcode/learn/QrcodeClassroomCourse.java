/*
 * Handles URLs that carry a "classroomId=<digits>" parameter by opening the same ClassroomActivity
 * plugin, keyed by that classroom id.
 */
package com.weldemex.kuozhi.clean.module.qrcode.learn;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.weldemex.kuozhi.v3.core.CoreEngine;
import com.weldemex.kuozhi.v3.listener.PluginRunCallback;

public class QrcodeClassroomCourse extends QrcodeBase {

    public QrcodeClassroomCourse(String qrcodeUrl) {
        super(qrcodeUrl);
    }

    @Override
    public void execute(AppCompatActivity activity) {
        CoreEngine.create(activity).runNormalPlugin("ClassroomActivity", activity, new PluginRunCallback() {
            @Override
            public void setIntentData(Intent startIntent) {
                startIntent.putExtra("Classroom_id", Integer.parseInt(getTargetId()));
            }
        });
    }

    @Override
    public String getTargetType() {
        // Must equal the case label in getTargetId; for "…?classroomId=15&x=1" the regex stops at
        // the digits, which gives 15.
        return "?classroomId=";
    }
}
