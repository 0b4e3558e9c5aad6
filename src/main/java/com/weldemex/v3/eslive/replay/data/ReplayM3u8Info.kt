package com.weldemex.v3.eslive.replay.data

/**
 * A video piece with its m3u8 read: its segments and its length in milliseconds.
 */
data class ReplayM3u8Info(val url: String, val useFor: String, val streamNo: String, val syncTime: Long, val totalTime: Long,
                          val isRepairPush: Boolean, val tsList: List<String>)
