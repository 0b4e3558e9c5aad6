/*
 * Shows how a face login ended on a plain detail layout. The only extra read is the session, and a
 * missing session selects the expired-code text; otherwise the screen shows that recognition has
 * finished.
 */
package com.weldemex.kuozhi.clean.module.user.face;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.Session;
import com.weldemex.kuozhi.clean.module.base.ToolbarBaseActivity;

/**
 * How a face login ended: with no session, the scanned code has expired.
 */
public class DetectResultActivity extends ToolbarBaseActivity {

    /**
     * host and faceToken are accepted, but only the session goes into the intent.
     */
    public static void launch(Context context, Session session, String host, String faceToken) {
        Intent intent = new Intent(context, DetectResultActivity.class);
        intent.putExtra("session", session);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_detail);
        setTitle("人脸识别");
        // This is null when the caller passed a null session, which is how
        // ESFaceDetectActivity.onQrcodeExpired reports an expired code.
        Session session = (Session) getIntent().getSerializableExtra("session");
        ((TextView) findViewById(R.id.tv_detail_title)).setText(session == null ? "二维码已过期，请重新扫码" : "识别结束");
    }
}
