/*
 * Callback taking one result of type T; CoreEngine passes null.
 */
package com.weldemex.kuozhi.v3.listener;

public interface NormalCallback<T> {
    void success(T obj);
}
