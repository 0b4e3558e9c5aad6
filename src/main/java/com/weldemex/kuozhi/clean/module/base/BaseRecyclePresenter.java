package com.weldemex.kuozhi.clean.module.base;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * A presenter that keeps its requests' subscriptions.
 */
public class BaseRecyclePresenter {
    protected List<Subscription> mSubscriptions = new ArrayList<>();
}
