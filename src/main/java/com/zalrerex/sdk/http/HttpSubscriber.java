package com.zalrerex.sdk.http;

/**
 * The answer of an HTTP request, on the main thread: its body, or what failed.
 */
public abstract class HttpSubscriber<T> {
    public abstract void onError(Throwable t);

    public abstract void onNext(T t);
}
