/*
 * Keeps an order target fixed from construction; createOrder posts it to the order API and hands
 * the created order to the view's showPayments. Subclasses show what is bought through request, a
 * shared helper that runs a request on the io scheduler, delivers on the main thread, passes a
 * result to a Shown callback and turns an error into showError with its message.
 */
package com.weldemex.kuozhi.clean.module.order.confirm;

import com.weldemex.kuozhi.clean.api.OrderApi;
import com.weldemex.kuozhi.clean.bean.ErrorResult;
import com.weldemex.kuozhi.clean.bean.OrderListItem;
import com.weldemex.kuozhi.clean.http.HttpUtils;
import com.weldemex.kuozhi.clean.http.SubscriberProcessor;
import com.weldemex.kuozhi.v3.WeldemexApp;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Makes the order of num of unit of the target (targetType and targetId); a subclass shows what
 * is bought, on subscribe.
 */
public abstract class ConfirmOrderPresenter implements ConfirmOrderContract.Presenter {
    protected final ConfirmOrderContract.View mView;
    private final String mTargetType;
    private final int mTargetId;
    private final int mNum;
    private final String mUnit;

    protected ConfirmOrderPresenter(ConfirmOrderContract.View view, String targetType, int targetId, int num, String unit) {
        mView = view;
        mTargetType = targetType;
        mTargetId = targetId;
        mNum = num;
        mUnit = unit;
    }

    @Override
    public void createOrder() {
        // All four fields go as strings: course 42 from ConfirmCourseOrderPresenter sends
        // targetType course, targetId 42, num 1 and an empty unit.
        Map<String, String> params = new HashMap<>();
        params.put("targetType", mTargetType);
        params.put("targetId", String.valueOf(mTargetId));
        params.put("num", String.valueOf(mNum));
        params.put("unit", mUnit);
        request(HttpUtils.getInstance().addTokenHeader(WeldemexApp.app.token).createApi(OrderApi.class).createOrder(params),
                mView::showPayments);
    }

    /**
     * A one-method callback, so callers can pass a lambda or a method reference such as
     * mView::showPayments.
     */
    protected interface Shown<T> {
        void show(T data);
    }

    protected <T> void request(Observable<T> request, Shown<T> shown) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberProcessor<T>() {
                    @Override
                    public void onError(ErrorResult.Error error) {
                        mView.showError(error.message);
                    }

                    @Override
                    public void onNext(T data) {
                        shown.show(data);
                    }
                });
    }

    @Override
    public void unsubscribe() {
    }
}
