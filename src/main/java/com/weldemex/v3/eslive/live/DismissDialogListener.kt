/*
 * Shared dialog button handler that simply closes whichever dialog fragment's button was clicked.
 */
package com.weldemex.v3.eslive.live

import android.support.v4.app.DialogFragment

import com.weldemex.eslive.athena.util.ESAlertDialog

object DismissDialogListener : ESAlertDialog.DialogButtonClickListener {
    override fun onClick(fragment: DialogFragment) {
        fragment.dismiss()
    }
}
