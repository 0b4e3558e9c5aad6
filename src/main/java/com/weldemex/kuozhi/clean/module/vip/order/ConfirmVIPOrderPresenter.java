package com.weldemex.kuozhi.clean.module.vip.order;

import com.weldemex.kuozhi.clean.api.OrderApi;
import com.weldemex.kuozhi.clean.api.PluginsApi;
import com.weldemex.kuozhi.clean.bean.ErrorResult;
import com.weldemex.kuozhi.clean.bean.OrderListItem;
import com.weldemex.kuozhi.clean.http.HttpUtils;
import com.weldemex.kuozhi.clean.http.SubscriberProcessor;
import com.weldemex.kuozhi.clean.module.order.confirm.ConfirmOrderContract;
import com.weldemex.kuozhi.v3.WeldemexApp;
import com.weldemex.kuozhi.v3.model.bal.VipLevel;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The order of a VIP level for num months or years (unit "month" or "year").
 */
public class ConfirmVIPOrderPresenter implements ConfirmOrderContract.Presenter {
    private final ConfirmOrderContract.View mView;
    private final int mLevelId;
    private final int mNum;
    private final String mUnit;

    public ConfirmVIPOrderPresenter(ConfirmOrderContract.View view, int levelId, int num, String unit) {
        mView = view;
        mLevelId = levelId;
        mNum = num;
        mUnit = unit;
    }

    @Override
    public void subscribe() {
        request(HttpUtils.getInstance().addTokenHeader(WeldemexApp.app.token).createApi(PluginsApi.class).getVipLevel(mLevelId),
                new SubscriberProcessor<VipLevel>() {
                    @Override
                    public void onNext(VipLevel level) {
                        boolean month = "month".equals(mUnit);
                        mView.showOrderInfo(String.format("%s %d%s", level.getName(), mNum, month ? "个月" : "年"),
                                (month ? level.getMonthPrice() : level.getYearPrice()).getPriceWithUnit(mNum));
                    }
                });
    }

    @Override
    public void createOrder() {
        Map<String, String> params = new HashMap<>();
        params.put("targetType", "vip");
        params.put("targetId", String.valueOf(mLevelId));
        params.put("num", String.valueOf(mNum));
        params.put("unit", mUnit);
        request(HttpUtils.getInstance().addTokenHeader(WeldemexApp.app.token).createApi(OrderApi.class).createOrder(params),
                new SubscriberProcessor<OrderListItem>() {
                    @Override
                    public void onNext(OrderListItem order) {
                        mView.showPayments(order);
                    }
                });
    }

    private <T> void request(Observable<T> request, SubscriberProcessor<T> subscriber) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberProcessor<T>() {
                    @Override
                    public void onError(ErrorResult.Error error) {
                        mView.showError(error.message);
                    }

                    @Override
                    public void onNext(T t) {
                        subscriber.onNext(t);
                    }
                });
    }

    @Override
    public void unsubscribe() {
    }
}
