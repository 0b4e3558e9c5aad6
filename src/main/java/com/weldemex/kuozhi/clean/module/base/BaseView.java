/*
 * Views inherit showToast, which shows the message as a short toast.
 */
package com.weldemex.kuozhi.clean.module.base;

import utils.ToastUtils;

public interface BaseView<T> {
    default void showToast(String message) {
        ToastUtils.showShort(message);
    }
}
