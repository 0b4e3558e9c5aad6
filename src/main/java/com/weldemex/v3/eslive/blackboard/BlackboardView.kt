/*
 * Draws a presenter's paint bodies onto an off-screen bitmap that is shown in an ImageView.
 * imageView and presenter must be set before onCreate, which registers the layout listener. Each
 * layout change replaces the bitmap and canvas at the new size and redraws every body from the
 * presenter. Until the first layout the canvas is null, so draw and clear calls paint nothing.
 */
package com.weldemex.v3.eslive.blackboard

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import com.weldemex.eslive.R
import com.weldemex.v3.eslive.canvas.ShapeCreator
import com.weldemex.v3.eslive.entity.PaintData

class BlackboardView(val appContext: Context) : BlackboardContract.View
{
    override val context = appContext
    override lateinit var imageView: ImageView
    override lateinit var presenter: BlackboardContract.Presenter
    private val blackboardAspectRatio = 16f / 9

    private var blackboardBitmap: Bitmap? = null
    private var blackboardCanvas: Canvas? = null

    override fun onCreate()
    {
        imageView.addOnLayoutChangeListener(this.layoutChangeListener)
    }

    override fun hide()
    {
        imageView.visibility = View.INVISIBLE
    }

    override fun show()
    {
        imageView.visibility = View.VISIBLE
    }

    override fun requestLayout()
    {
        imageView.requestLayout()
    }

    // Example: a 1280x720 layout gives a 1280x720 bitmap; the new bitmap is blank, hence the full
    // redraw.
    private val layoutChangeListener: ((View, Int, Int, Int, Int, Int, Int, Int, Int) -> Unit) = { _: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int ->
        blackboardBitmap?.recycle()
        blackboardBitmap = Bitmap.createBitmap(right - left, bottom - top, Bitmap.Config.ARGB_4444)
        blackboardCanvas = Canvas(blackboardBitmap!!)
        imageView.setImageBitmap(blackboardBitmap)
        drawBlackboard(presenter.getBlackboardPaintBodies())
    }

    override fun drawBlackboard(bodies: List<PaintData.Body>?)
    {
        if (bodies != null)
        {
            bodies.forEach { drawBlackboard(it) }
        }
    }

    override fun drawBlackboard(body: PaintData.Body)
    {
        blackboardCanvas?.run {
            // body.thick is a fraction of view height: 0.01 on a 720 px view gives 7.2 px.
            val thick = imageView.height * body.thick
            val shape = ShapeCreator.create(body.shapeType, imageView.width, imageView.height)
            // A null shape from ShapeCreator skips the body silently.
            shape?.draw(body, this, thick)
            imageView.setImageBitmap(blackboardBitmap)
        }
    }

    override fun clearBlackboard()
    {
        // Paints the whole canvas with the board colour; earlier bodies are not kept.
        blackboardCanvas?.drawColor(ContextCompat.getColor(context, R.color.blackboard_color))
        imageView.setImageBitmap(blackboardBitmap)
    }
}
