package com.weldemex.kuozhi.clean.module.base;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * A presenter that keeps its requests' subscriptions.
 */
public class BaseRecyclePresenter {
    protected List<Subscription> mSubscriptions = new ArrayList<>();

    public void subscribe() {
    }

    /**
     * Drops the requests still running.
     */
    public void unsubscribe() {
        for (Subscription subscription : mSubscriptions) {
            subscription.unsubscribe();
        }
        mSubscriptions.clear();
    }
}
