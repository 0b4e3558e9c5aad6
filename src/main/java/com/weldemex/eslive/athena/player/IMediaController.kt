package com.weldemex.eslive.athena.player

import android.view.View
import android.widget.MediaController

/**
 * The controls of a player, shown over the view they are anchored on.
 */
interface IMediaController {
    fun hide()

    fun isShowing(): Boolean

    fun setAnchorView(view: View?)

    fun setEnabled(enabled: Boolean)

    fun setMediaPlayer(player: MediaController.MediaPlayerControl?)

    /**
     * Shows the controls for three seconds, as Android's MediaController does.
     */
    fun show() = show(3000)

    fun show(timeout: Int)

    fun showOnce(view: View?)

    interface OnHiddenListener {
        fun onHidden()
    }

    interface OnShowListener {
        fun onShown()
    }
}
