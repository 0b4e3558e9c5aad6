/*
 * Runs the drag-captcha round trip for a view. onRequestCaptcha fetches a captcha of mType on an
 * IO thread and delivers it on the main thread. onValidateCaptcha sends the token and drop
 * position, and on success passes the response's token member to the view. A failed check shows
 * the error and calls onRequestCaptcha, so the user gets a new captcha. Both calls disable the
 * slide view first, and this class never turns it back on; that is left to the view.
 */
package com.weldemex.kuozhi.clean.module.user.captcha;

import com.google.gson.JsonObject;
import com.weldemex.kuozhi.clean.api.CommonApi;
import com.weldemex.kuozhi.clean.bean.DragCaptcha;
import com.weldemex.kuozhi.clean.bean.ErrorResult;
import com.weldemex.kuozhi.clean.http.HttpUtils;
import com.weldemex.kuozhi.clean.http.SubscriberProcessor;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import utils.ToastUtils;

/**
 * A slide captcha of the server's for an action (type): a piece let go at the right place gives
 * the captcha token; a wrong place brings a new captcha.
 */
public class CaptchaValidatePresenter implements CaptchaValidateContract.Presenter {
    private final CaptchaValidateContract.View mView;
    private final String mType;

    public CaptchaValidatePresenter(CaptchaValidateContract.View view, String type) {
        mView = view;
        mType = type;
    }

    @Override
    public void onRequestCaptcha() {
        // Loading is cleared here only on error. On success, onShowCaptcha receives the captcha
        // while loading is still shown.
        mView.showLoading(true);
        mView.setEnableSlideView(false);
        HttpUtils.getInstance().createApi(CommonApi.class)
                .getDragCaptcha(mType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberProcessor<DragCaptcha>() {
                    @Override
                    public void onError(ErrorResult.Error error) {
                        mView.showLoading(false);
                        ToastUtils.showShort(error.message);
                    }

                    @Override
                    public void onNext(DragCaptcha dragCaptcha) {
                        mView.onShowCaptcha(dragCaptcha);
                    }
                });
    }

    @Override
    public void onValidateCaptcha(String token, String x) {
        // Validation shows no loading state. Only the slide view is locked, so the piece can't be
        // dropped again while the check is in flight.
        mView.setEnableSlideView(false);
        HttpUtils.getInstance().createApi(CommonApi.class)
                .validateDragCaptcha(token, x)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberProcessor<JsonObject>() {
                    @Override
                    public void onError(ErrorResult.Error error) {
                        ToastUtils.showShort(error.message);
                        // Chains into a fresh request, which shows loading and keeps the slide
                        // view locked until the new captcha arrives.
                        onRequestCaptcha();
                    }

                    @Override
                    public void onNext(JsonObject result) {
                        // The captcha token handed on is the token member of the response body,
                        // not the token that was sent.
                        mView.onValidateSuccess(result.get("token").getAsString());
                    }
                });
    }
}
