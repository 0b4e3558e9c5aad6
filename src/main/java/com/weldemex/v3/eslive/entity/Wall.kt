package com.weldemex.v3.eslive.entity

/**
 * Where a wall signal acts: the blackboard ("bb") or a document ("doc") by its number, on which
 * page and which part of it, top and bottom in heights of the view showing it (0 to 1 is the
 * first screen).
 */
class Wall(val act: String = "", val no: String = "", val page: Int = 1, val pageTopPos: Float = 0f, val pageBottomPos: Float = 0f)
