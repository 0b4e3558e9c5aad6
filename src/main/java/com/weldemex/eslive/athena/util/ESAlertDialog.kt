package com.weldemex.eslive.athena.util

import android.support.v4.app.DialogFragment

/**
 * An alert of the live room, whose buttons each call a listener.
 */
class ESAlertDialog : DialogFragment() {
    interface DialogButtonClickListener {
        fun onClick(fragment: DialogFragment)
    }
}
