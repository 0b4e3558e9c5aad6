/*
 * Holds one shared stream clock: updateTime snapshots a reported time and stopped flag, and
 * getTime adds the wall-clock time elapsed since that snapshot unless stopped.
 */
package com.weldemex.v3.eslive.data

/**
 * Signal 直播流计时器
 * */
object LiveStreamTimer {
    private val timer = Timer()

    @Synchronized
    fun getTime(): Long {
        return if (timer.stop) {
            timer.time
        } else {
            // For example, time 5000 set 2000 ms ago while running gives 7000.
            timer.time + System.currentTimeMillis() - timer.updateTime
        }
    }

    @Synchronized
    fun updateTime(time: Long, stop: Boolean) {
        timer.time = time
        timer.stop = stop
        timer.updateTime = System.currentTimeMillis()
    }

    data class Timer(var time: Long = 0L, var updateTime: Long = System.currentTimeMillis(), var stop: Boolean = true)
}
