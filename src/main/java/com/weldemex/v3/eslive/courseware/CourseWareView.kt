/*
 * Shows a document page in one image view and its strokes in a second image view laid over it. The
 * strokes are drawn into a bitmap sized to the page picture on screen. The page view's layout sets
 * the paint view's size, and the paint view's layout then makes a new bitmap and canvas and
 * redraws the presenter's strokes. Pages move by scrolling the page view in fractions of its
 * height.
 */
package com.weldemex.v3.eslive.courseware

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.RectF
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.weldemex.v3.eslive.canvas.ShapeCreator
import com.weldemex.v3.eslive.entity.PaintData

/**
 * A document page: its image scrolled to the part in view, and the strokes drawn on it over it.
 */
class CourseWareView(private val pageView: ImageView, private val paintView: ImageView,
                     private val presenter: CourseWareContract.Presenter) : CourseWareContract.View {
    private var bitmap: Bitmap? = null
    private var canvas: Canvas? = null

    init {
        // The strokes are drawn over the page picture's own rectangle, where the page view puts it;
        // the paint view takes its size once this layout is done.
        pageView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            val page = pageView.drawable ?: return@addOnLayoutChangeListener
            // The picture's own size, mapped through the image matrix, gives its size on screen.
            // For example, a 1000 by 2000 picture scaled by 0.5 gives 500 by 1000.
            val rect = RectF(0f, 0f, page.intrinsicWidth.toFloat(), page.intrinsicHeight.toFloat())
            pageView.imageMatrix.mapRect(rect)
            val params = paintView.layoutParams
            if (params.width != rect.width().toInt() || params.height != rect.height().toInt()) {
                params.width = rect.width().toInt()
                params.height = rect.height().toInt()
                // Posting applies the new size after the current layout pass. The size check above
                // stops the layout it causes from setting the size again.
                paintView.post { paintView.layoutParams = params }
            }
        }
        paintView.addOnLayoutChangeListener { _, left, top, right, bottom, _, _, _, _ ->
            if (right > left && bottom > top) {
                // Each new size replaces the bitmap and its strokes, so the strokes are redrawn
                // below at the new scale.
                bitmap = Bitmap.createBitmap(right - left, bottom - top, Bitmap.Config.ARGB_8888)
                canvas = Canvas(bitmap!!)
                paintView.setImageBitmap(bitmap)
                drawCourseWare(presenter.getCourseWarePaintBodies())
            }
        }
    }

    override fun requestLayout() = pageView.requestLayout()

    override fun hide() {
        pageView.visibility = View.INVISIBLE
        paintView.visibility = View.INVISIBLE
    }

    override fun show() {
        pageView.visibility = View.VISIBLE
        paintView.visibility = View.VISIBLE
    }

    override fun openCourseWare(url: String, top: Float, bottom: Float) {
        Glide.with(pageView.context).load(url).into(pageView)
        // top is in view heights, so 1.5 on an 800-pixel view scrolls 1200 pixels.
        pageView.scrollTo(0, (top * pageView.height).toInt())
        clearCourseWare()
        drawCourseWare(presenter.getCourseWarePaintBodies())
    }

    override fun slideCourseWare(bottom: Float) {
        // bottom minus one is the top of a one-screen window that ends at bottom. For example, 1.8
        // on 800 pixels scrolls 640 pixels, and anything up to 1 stays at 0.
        pageView.scrollTo(0, ((bottom - 1f).coerceAtLeast(0f) * pageView.height).toInt())
    }

    override fun clearCourseWare() {
        canvas?.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        paintView.setImageBitmap(bitmap)
    }

    override fun drawCourseWare(bodies: List<PaintData.Body>?) {
        bodies?.forEach { drawCourseWare(it) }
    }

    override fun drawCourseWare(body: PaintData.Body) {
        // Before the paint view has a size there is no canvas, and nothing is drawn.
        canvas?.let {
            // Thickness is a fraction of the view's height, so 0.005 on 600 pixels gives a 3-pixel
            // line.
            ShapeCreator.create(body.shapeType, paintView.width, paintView.height)?.draw(body, it, paintView.height * body.thick)
            paintView.setImageBitmap(bitmap)
        }
    }

    override fun reset() {
        clearCourseWare()
        pageView.setImageDrawable(null)
        pageView.scrollTo(0, 0)
    }
}
