/*
 * Lists the two modes, DOC_MODE and VIDEO_MODE, that the replay view's switchDisplayMode takes.
 */
package com.weldemex.v3.eslive.util

enum class DisplayMode {
    DOC_MODE, VIDEO_MODE
}
