/*
 * Pairs the blackboard screen with its presenter. The view shows or hides an image view and draws
 * strokes on it, or clears them. The presenter supplies the strokes already on the board, or null,
 * and tells which screen the main area shows.
 */
package com.weldemex.v3.eslive.blackboard

import android.content.Context
import android.widget.ImageView

import com.weldemex.v3.eslive.entity.PaintData

interface BlackboardContract {
    interface View {
        val context: Context
        var imageView: ImageView
        var presenter: Presenter

        fun onCreate()

        fun hide()

        fun show()

        fun requestLayout()

        fun drawBlackboard(bodies: List<PaintData.Body>?)

        fun drawBlackboard(body: PaintData.Body)

        fun clearBlackboard()
    }

    interface Presenter {
        fun getBlackboardPaintBodies(): List<PaintData.Body>?

        /**
         * What the main screen shows: camera, document, share or blackboard.
         */
        fun getScreenType(): String
    }
}
