package com.weldemex.v3.eslive.entity

/**
 * What is drawn on a blackboard or a courseware page.
 */
class PaintData {
    /**
     * One stroke: its shape (8 undoes the last stroke of the page), page, colour, thickness as a
     * fraction of the view's height, and its points as x, y pairs in fractions of the view.
     */
    class Body(val shapeType: Int = 0, val page: Int = 1, val color: String = "#FFFFFF", val thick: Float = 0.005f,
               val points: List<Float> = emptyList())
}
