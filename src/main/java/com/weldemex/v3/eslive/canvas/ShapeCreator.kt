/*
 * Paints one stroke of the whiteboard data on a canvas. create picks a painter for shape codes 1
 * to 4 and gives null for any other code. The painter turns the stroke's fractional points into
 * pixels of the view's width and height, then draws outlines in the stroke's colour and thickness.
 */
package com.weldemex.v3.eslive.canvas

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path

import com.weldemex.v3.eslive.entity.PaintData

/**
 * The painters of the drawn shapes, scaled to the view they draw on: 1 a pen stroke through its
 * points, 2 a line, 3 a rectangle, 4 an ellipse from the first to the last point.
 */
object ShapeCreator {
    const val PEN = 1
    const val LINE = 2
    const val RECT = 3
    const val ELLIPSE = 4

    /**
     * Codes outside 1..4, such as the undo code 8, give null, so callers skip them.
     */
    fun create(shapeType: Int, width: Int, height: Int): Shape? =
        if (shapeType in PEN..ELLIPSE) Shape(shapeType, width, height) else null

    class Shape(private val type: Int, private val width: Int, private val height: Int) {
        fun draw(body: PaintData.Body, canvas: Canvas, thick: Float) {
            if (body.points.size < 2) return
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.color = Color.parseColor(body.color)
            paint.strokeWidth = thick
            paint.style = Paint.Style.STROKE
            // Even indices are x and odd indices are y. For example, points [0.1, 0.2, 0.5, 0.6]
            // on a 1000 by 500 view give xs [100, 500] and ys [100, 300].
            val xs = body.points.filterIndexed { i, _ -> i % 2 == 0 }.map { it * width }
            val ys = body.points.filterIndexed { i, _ -> i % 2 == 1 }.map { it * height }
            when (type) {
                PEN -> {
                    val path = Path()
                    path.moveTo(xs[0], ys[0])
                    for (i in 1 until xs.size) path.lineTo(xs[i], ys[i])
                    canvas.drawPath(path, paint)
                }
                LINE -> canvas.drawLine(xs.first(), ys.first(), xs.last(), ys.last(), paint)
                // min and max put the first and last points in order, so a drag toward the upper
                // left still gives a proper rectangle.
                RECT -> canvas.drawRect(minOf(xs.first(), xs.last()), minOf(ys.first(), ys.last()),
                        maxOf(xs.first(), xs.last()), maxOf(ys.first(), ys.last()), paint)
                ELLIPSE -> canvas.drawOval(minOf(xs.first(), xs.last()), minOf(ys.first(), ys.last()),
                        maxOf(xs.first(), xs.last()), maxOf(ys.first(), ys.last()), paint)
            }
        }
    }
}
