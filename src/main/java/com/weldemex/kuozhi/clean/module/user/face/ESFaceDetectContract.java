/*
 * Pairs the face-detection screen with its presenter. The screen passes a picture file to
 * uploadFaceImage, and the presenter reports loading, code expiry, the detection result and
 * compare or register success back through View.
 */
package com.weldemex.kuozhi.clean.module.user.face;

import android.support.annotation.StringRes;

import com.weldemex.kuozhi.clean.bean.Session;
import com.weldemex.kuozhi.clean.module.base.BaseView;
import com.weldemex.kuozhi.v3.model.result.UserResult;

import java.io.File;

public interface ESFaceDetectContract {

    interface View extends BaseView<Presenter> {
        /**
         * messageId is a string resource id, which the screen resolves with getString.
         */
        void showLoadingDialog(@StringRes int messageId);

        void hideLoadingDialog();

        void onQrcodeExpired();

        void showFaceDetectResult(Session session);

        void onFaceCompareSuccess(UserResult login);

        void onFaceRegisterSuccess(UserResult login);

        void showToast(String message);

        void close();
    }

    interface Presenter {
        void uploadFaceImage(File faceImage);
    }
}
