/*
 * Stand-in of the live SDK (com.baijiahulian), a vendor SDK that no registry serves.
 */
package com.baijiahulian.livecore.utils;

import rx.Subscriber;

/** A subscriber that prints an error instead of throwing it. */
public abstract class LPErrorPrintSubscriber extends Subscriber<Object> {
    public abstract void call(Object o);

    @Override
    public void onNext(Object o) {
        call(o);
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onCompleted() {
    }
}
