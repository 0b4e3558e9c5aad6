package com.weldemex.v3.eslive.replay.data

/**
 * The video piece to play: its url, and which piece of which stream it is.
 */
class ReplayVideo(val url: String, val useFor: String, val streamNo: String, val position: Int)
