/*
 * Loads one page of the user's money cards or coupons and reports the outcome to the view.
 * getCards chooses the endpoint, and each fetch shows the progress dialog, makes the call with the
 * user's token on an IO thread and handles the reply on the main thread. Every subscriber is
 * registered in mSubscriptions, which this presenter inherits. On success the view gets either the
 * empty state or the page; on error the user sees a toast. The dialog is hidden in both cases.
 */
package com.weldemex.kuozhi.clean.module.main.mine.moneyCard;

import com.weldemex.kuozhi.clean.api.ExamLibraryApi;
import com.weldemex.kuozhi.clean.bean.ErrorResult;
import com.weldemex.kuozhi.clean.bean.examLibrary.DataResult;
import com.weldemex.kuozhi.clean.bean.examLibrary.MyMoneyCard;
import com.weldemex.kuozhi.clean.http.HttpUtils;
import com.weldemex.kuozhi.clean.http.SubscriberProcessor;
import com.weldemex.kuozhi.clean.module.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.v3.WeldemexApp;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import utils.ToastUtils;

public class MyMoneyCardPresenter extends BaseRecyclePresenter implements MyMoneyCardContract.Presenter {
    MyMoneyCardContract.View mView;

    public MyMoneyCardPresenter(MyMoneyCardContract.View view) {
        // The view is held for the presenter's lifetime and is called from the main thread only.
        mView = view;
    }

    @Override
    public void getCards(String cardType, int offset) {
        // Any value other than the money constant fetches coupons, and the type filter is always
        // sent empty.
        if (cardType.equals(MyMoneyCardActivity.CARD_TYPE_MONEY)) {
            getMyMoneyCards("", offset);
        } else {
            getMyCoupons("", offset);
        }

    }

    /**
     * The inherited unsubscribe cancels the requests still in flight when the view goes away.
     */
    @Override
    public void subscribe() {
    }

    /**
     * offset is passed straight to the API; in this file type is always the empty string.
     */
    public void getMyMoneyCards(String type, int offset) {
        mView.showProcessDialog(true);
        HttpUtils.getInstance()
                .addTokenHeader(WeldemexApp.app.token)
                .createApi(ExamLibraryApi.class)
                .getMyMoneyCards(type, offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberProcessor<DataResult<MyMoneyCard>>(mSubscriptions) {
                    @Override
                    public void onError(ErrorResult.Error error) {
                        // Only a toast is shown, and the view's list and empty state are left as
                        // they were.
                        ToastUtils.showLong(error.message);
                        mView.showProcessDialog(false);
                    }

                    @Override
                    public void onNext(DataResult<MyMoneyCard> result) {
                        // A user with no cards gets the empty view; every other page, the last
                        // empty one included, goes to the list.
                        if (result.paging.getTotal() == 0) {
                            mView.showEmpty(true);
                        } else {
                            mView.showEmpty(false);
                            mView.showMoneyCardList(result);
                        }
                        // The dialog is hidden last, after the view has its data, whichever branch
                        // ran.
                        mView.showProcessDialog(false);
                    }
                });
    }

    /**
     * Same flow as getMyMoneyCards, against the coupon endpoint.
     */
    public void getMyCoupons(String type, int offset) {
        mView.showProcessDialog(true);
        HttpUtils.getInstance()
                .addTokenHeader(WeldemexApp.app.token)
                .createApi(ExamLibraryApi.class)
                .getMyCoupons(type, offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberProcessor<DataResult<MyMoneyCard>>(mSubscriptions) {
                    @Override
                    public void onError(ErrorResult.Error error) {
                        ToastUtils.showLong(error.message);
                        mView.showProcessDialog(false);
                    }

                    @Override
                    public void onNext(DataResult<MyMoneyCard> result) {
                        // A paging total of 0 means the user has no coupons at all; a later page
                        // that comes back empty still goes to showMoneyCardList.
                        if (result.paging.getTotal() == 0) {
                            mView.showEmpty(true);
                        } else {
                            mView.showEmpty(false);
                            mView.showMoneyCardList(result);
                        }
                        mView.showProcessDialog(false);
                    }
                });
    }
}
