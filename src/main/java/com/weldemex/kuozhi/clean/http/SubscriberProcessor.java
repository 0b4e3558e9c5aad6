/*
 * A subclass can handle errors at any of three levels: the Throwable, the parsed error, or just
 * its message; the other callbacks do nothing.
 */
package com.weldemex.kuozhi.clean.http;

import com.google.gson.Gson;
import com.weldemex.kuozhi.clean.bean.ErrorResult;

import java.util.List;

import retrofit2.HttpException;
import rx.Subscriber;
import rx.Subscription;

/**
 * A subscriber that turns a failed request into the server's error, or a plain one, for
 * onError(ErrorResult.Error).
 */
public class SubscriberProcessor<T> extends Subscriber<T> {

    public SubscriberProcessor() {
    }

    /**
     * Adds itself to the list, so whoever holds the list can unsubscribe it.
     */
    public SubscriberProcessor(List<Subscription> subscriptions) {
        subscriptions.add(this);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        ErrorResult.Error error = null;
        if (e instanceof HttpException) {
            try {
                // A body that is not JSON, or has no error in it, falls through to the plain
                // error.
                ErrorResult result = new Gson().fromJson(((HttpException) e).response().errorBody().string(), ErrorResult.class);
                error = result == null ? null : result.error;
            } catch (Exception ignored) {
                // not the server's error body: the plain error below
            }
        }
        if (error == null) {
            error = new ErrorResult.Error();
            // A 502 without a usable body gets the server error message with 502; a failure with
            // no HTTP reply gets the connection message.
            error.message = e instanceof HttpException ? "服务器错误(" + ((HttpException) e).code() + ")" : "网络连接失败";
        }
        onError(error);
    }

    public void onError(ErrorResult.Error error) {
        onError(error.message);
    }

    public void onError(String message) {
    }
}
