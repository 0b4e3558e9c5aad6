package com.weldemex.v3.eslive.entity

/**
 * A document of the class: the images of its pages, the page shown and the part of it in view.
 */
class CourseWare(val no: String = "", val pages: List<String> = emptyList(), var page: Int = 1,
                 var pageTopPos: Float = 0f, var pageBottomPos: Float = 0f) {
    val curImageUrl: String
        get() = pages[(page - 1).coerceIn(0, pages.size - 1)]
}
