/*
 * Handles classroom QR codes by opening the ClassroomActivity plugin with the classroom id taken
 * from "classroom/<digits>" in the URL.
 */
package com.weldemex.kuozhi.clean.module.qrcode.learn;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.weldemex.kuozhi.v3.core.CoreEngine;
import com.weldemex.kuozhi.v3.listener.PluginRunCallback;

public class QrcodeClassroom extends QrcodeBase {

    public QrcodeClassroom(String qrcodeUrl) {
        super(qrcodeUrl);
    }

    @Override
    public void execute(AppCompatActivity activity) {
        CoreEngine.create(activity).runNormalPlugin("ClassroomActivity", activity, new PluginRunCallback() {
            @Override
            public void setIntentData(Intent startIntent) {
                // The id is parsed only when the plugin builds its start intent, and the
                // "classroom/" key below must match the case label in getTargetId exactly.
                startIntent.putExtra("Classroom_id", Integer.parseInt(getTargetId()));
            }
        });
    }

    @Override
    public String getTargetType() {
        return "classroom/";
    }
}
