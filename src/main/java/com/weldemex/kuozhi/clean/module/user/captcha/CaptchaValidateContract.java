package com.weldemex.kuozhi.clean.module.user.captcha;

import com.weldemex.kuozhi.clean.bean.DragCaptcha;
import com.weldemex.kuozhi.clean.module.base.BaseView;

public interface CaptchaValidateContract {

    interface View extends BaseView<Presenter> {
        void onShowCaptcha(DragCaptcha dragCaptcha);

        void onValidateSuccess(String captchaToken);

        void showLoading(boolean show);

        void setEnableSlideView(boolean enabled);
    }

    interface Presenter {
        void onRequestCaptcha();

        /**
         * x is where the piece was let go, in pixels of the captcha's picture.
         */
        void onValidateCaptcha(String token, String x);
    }
}
