/*
 * The contract of a presenter that can be started and stopped.
 */
package com.weldemex.v3.eslive

interface BasePresenter {
    fun start()

    fun stop()
}
