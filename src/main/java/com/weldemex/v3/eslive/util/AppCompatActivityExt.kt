/*
 * Adds an activity helper that replaces the fragment in a container view, making the change in one
 * committed support-library transaction.
 */
package com.weldemex.v3.eslive.util

import android.support.annotation.IdRes
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.support.v7.app.AppCompatActivity

fun AppCompatActivity.replaceFragmentInActivity(fragment: Fragment, @IdRes fragmentId: Int) {
    supportFragmentManager.transact {
        replace(fragmentId, fragment)
    }
}

private inline fun FragmentManager.transact(action: FragmentTransaction.() -> Unit) {
    beginTransaction().apply {
        // commit() schedules the transaction and does not run it immediately.
        action()
    }.commit()
}
