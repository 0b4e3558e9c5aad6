package com.weldemex.v3.eslive.util

import com.trello.rxlifecycle.LifecycleProvider
import com.trello.rxlifecycle.android.ActivityEvent

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Runs the work on the io threads, hands the results to the main thread, and ends with the
 * screen.
 */
fun <T> applySchedulerAndLifecycle(lifecycleProvider: LifecycleProvider<ActivityEvent>): Observable.Transformer<T, T> =
    Observable.Transformer { observable ->
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .compose(lifecycleProvider.bindToLifecycle<T>())
    }

/**
 * Milliseconds as "mm:ss", or "HH:mm:ss" from an hour on.
 */
fun timeStringFormat(millis: Long): String {
    val seconds = millis / 1000
    return if (seconds >= 3600) {
        String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
    } else {
        String.format("%02d:%02d", seconds / 60, seconds % 60)
    }
}
