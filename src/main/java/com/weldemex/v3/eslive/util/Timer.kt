/*
 * Wraps java.util.Timer so that a named background thread runs one runnable repeatedly. Calling
 * start replaces any running schedule, and stop cancels it so the wrapper can be started again.
 */
package com.weldemex.v3.eslive.util

import java.util.TimerTask

class Timer(private val name: String, private val runnable: Runnable) {

    @Volatile
    private var timer: java.util.Timer? = null

    fun start(delay: Long, period: Long) {
        if (timer != null) {
            stop()
        }
        timer = java.util.Timer(name)
        timer?.schedule(object : TimerTask() {
            override fun run() {
                runnable.run()
            }

        }, delay, period)
    }

    fun isRunning(): Boolean {
        return timer != null
    }

    fun stop() {
        timer?.cancel()
        timer = null
    }
}
