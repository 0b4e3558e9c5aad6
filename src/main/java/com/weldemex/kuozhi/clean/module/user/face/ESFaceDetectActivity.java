/*
 * Gets a picture, copies it into the app cache and hands the file to ESFaceDetectPresenter, then
 * reacts to the presenter's callbacks. launch stores the session, scan host and face-login token
 * as extras, and onCreate passes them to the presenter before any picture can be picked. A
 * successful compare or register posts the UserResult as a sticky EventBus event and closes the
 * screen. An expired code opens DetectResultActivity with no session instead.
 */
package com.weldemex.kuozhi.clean.module.user.face;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.MessageEvent;
import com.weldemex.kuozhi.clean.bean.Session;
import com.weldemex.kuozhi.clean.module.base.ToolbarBaseActivity;
import com.weldemex.kuozhi.v3.model.result.UserResult;
import com.weldemex.kuozhi.v3.view.dialog.LoadDialog;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import utils.ToastUtils;

/**
 * Takes the picture of a face session and hands it to the session. The camera is a device this
 * program does not drive: the picture is one the user picks, standing in for the camera's shot.
 */
public class ESFaceDetectActivity extends ToolbarBaseActivity<ESFaceDetectContract.Presenter> implements ESFaceDetectContract.View {
    /**
     * These intent extra keys are shared by launch, onCreate and onQrcodeExpired.
     */
    private static final String SESSION = "session";
    private static final String SCAN_HOST = "scan_host";
    private static final String FACE_LOGIN_TOKEN = "face_login_token";
    /**
     * This request code ties the picker's answer in onActivityResult back to the tv_take_picture
     * click.
     */
    private static final int PICK_PICTURE = 1;
    /**
     * Created on the first showLoadingDialog and reused after that. It stays null until then,
     * which hideLoadingDialog checks.
     */
    private LoadDialog mLoadDialog;

    public static void launch(Context context, Session session, String host, String faceToken) {
        Intent intent = new Intent(context, ESFaceDetectActivity.class);
        intent.putExtra(SESSION, session);
        intent.putExtra(SCAN_HOST, host);
        intent.putExtra(FACE_LOGIN_TOKEN, faceToken);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_detect);
        setTitle("人脸识别");
        mPresenter = new ESFaceDetectPresenter(this, (Session) getIntent().getSerializableExtra(SESSION),
                getIntent().getStringExtra(FACE_LOGIN_TOKEN), getIntent().getStringExtra(SCAN_HOST));
        findViewById(R.id.tv_take_picture).setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PICTURE));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Skips other request codes, a cancelled picker and a missing result intent, so no upload
        // starts without a picture.
        if (requestCode != PICK_PICTURE || resultCode != RESULT_OK || data == null) {
            return;
        }
        // The same cache file is used every time, so each pick overwrites the previous picture.
        File picture = new File(getCacheDir(), "face.jpg");
        // The content stream is copied to a file because the presenter takes a File.
        // try-with-resources closes both streams on every path, including failure.
        try (InputStream in = getContentResolver().openInputStream(data.getData()); OutputStream out = new FileOutputStream(picture)) {
            byte[] buffer = new byte[8192];
            // The loop ends when read returns -1 at end of stream, and it writes only the n bytes
            // just read, not the whole buffer.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // A failed copy may leave a partial file, so the upload is skipped.
            showToast("无法读取照片");
            return;
        }
        mPresenter.uploadFaceImage(picture);
    }

    @Override
    public void showLoadingDialog(int messageId) {
        if (mLoadDialog == null) {
            mLoadDialog = LoadDialog.create(this);
        }
        mLoadDialog.setMessage(getString(messageId));
        mLoadDialog.show();
    }

    @Override
    public void hideLoadingDialog() {
        if (mLoadDialog != null) {
            mLoadDialog.dismiss();
        }
    }

    @Override
    public void onQrcodeExpired() {
        // Passes a null session, which DetectResultActivity shows as an expired code. Finishing
        // means back does not return here.
        DetectResultActivity.launch(this, null, getIntent().getStringExtra(SCAN_HOST), getIntent().getStringExtra(FACE_LOGIN_TOKEN));
        finish();
    }

    /**
     * Compares the status with the literal successed. Any other status, including null, shows the
     * retry text.
     */
    @Override
    public void showFaceDetectResult(Session session) {
        ((TextView) findViewById(R.id.tv_face_result)).setText("successed".equals(session.getStatus()) ? "识别成功" : "识别失败，请重试");
    }

    @Override
    public void onFaceCompareSuccess(UserResult login) {
        // Sticky, so a subscriber that registers after this screen finishes still receives the
        // login. Register success posts the same event.
        EventBus.getDefault().postSticky(new MessageEvent<>(login, 27));
        finish();
    }

    @Override
    public void onFaceRegisterSuccess(UserResult login) {
        EventBus.getDefault().postSticky(new MessageEvent<>(login, 27));
        finish();
    }

    @Override
    public void showToast(String message) {
        ToastUtils.show(this, message);
    }

    @Override
    public void close() {
        finish();
    }
}
