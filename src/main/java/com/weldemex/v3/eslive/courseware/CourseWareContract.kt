/*
 * Pairs the document screen with its presenter. The view loads a page image, scrolls it, and draws
 * or clears strokes over it. The presenter supplies the page's strokes and the top and bottom of
 * the part in view, each of which may be null.
 */
package com.weldemex.v3.eslive.courseware

import com.weldemex.v3.eslive.entity.PaintData

interface CourseWareContract {
    interface View {
        fun requestLayout()

        fun hide()

        fun show()

        fun openCourseWare(url: String, top: Float, bottom: Float)

        fun slideCourseWare(bottom: Float)

        fun clearCourseWare()

        fun drawCourseWare(bodies: List<PaintData.Body>?)

        fun drawCourseWare(body: PaintData.Body)

        fun reset()
    }

    interface Presenter {
        fun getCourseWarePaintBodies(): List<PaintData.Body>?

        fun getCourseWareTopPos(): Float?

        fun getCourseWareBottomPos(): Float?
    }
}
