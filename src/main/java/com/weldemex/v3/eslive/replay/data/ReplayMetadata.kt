package com.weldemex.v3.eslive.replay.data

import com.weldemex.v3.eslive.entity.CourseWare

/**
 * A recorded class: its number and subject, its documents, the urls of its signal files and the
 * m3u8 lists of its video pieces.
 */
data class ReplayMetadata(val no: String = "", val subject: String = "", val documents: List<CourseWare> = emptyList(),
                          val signals: List<String> = emptyList(), val videos: List<ReplayM3u8> = emptyList())

/**
 * One piece of a stream's video: the m3u8 list at url, starting at syncTime on the class's clock;
 * a repair push is a piece pushed again after the class.
 */
data class ReplayM3u8(val streamNo: String = "", val useFor: String = "", val syncTime: Long = 0L, val url: String = "",
                      val repairPush: Boolean = false)
