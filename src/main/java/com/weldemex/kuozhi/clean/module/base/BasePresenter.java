/*
 * A presenter's pair of lifecycle calls, subscribe and unsubscribe, taking no arguments.
 */
package com.weldemex.kuozhi.clean.module.base;

public interface BasePresenter {
    void subscribe();

    void unsubscribe();
}
