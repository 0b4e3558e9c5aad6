package com.weldemex.kuozhi.clean.module.base;

public interface BaseView<T> {
}
