/*
 * Pairs the account-input screen with its presenter: the presenter checks face registration,
 * registers faces and lists saved usernames, and the view receives the answers through callbacks.
 */
package com.weldemex.kuozhi.clean.module.user.face;

import android.support.annotation.StringRes;

import com.weldemex.kuozhi.clean.bean.Session;
import com.weldemex.kuozhi.clean.module.base.BasePresenter;
import com.weldemex.kuozhi.clean.module.base.BaseView;
import com.weldemex.kuozhi.v3.model.result.UserResult;

public interface InputAccountContract {

    public interface View extends BaseView<Presenter> {
        /**
         * The activity treats only the value 1 as registered.
         */
        public void setFaceRegistered(int hasFaceRegistered);

        public void showFaceDetectActivity(Session session);

        public void saveUser(UserResult result);

        public void showLoadingDialog(@StringRes int messageId);

        public void hideLoadingDialog();

        public void onQrcodeExpired();
    }

    public interface Presenter extends BasePresenter {
        public void checkUserFaceRegistered(String username);

        public void registerFace(String username, String password);

        /**
         * The activity calls this once, during setup, to fill the username dropdown.
         */
        public String[] getUsernameLists();
    }

}
