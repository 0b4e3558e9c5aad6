package com.weldemex.v3.eslive.replay.data

import com.weldemex.v3.eslive.entity.CourseWare
import com.weldemex.v3.eslive.entity.PaintData
import com.weldemex.v3.eslive.event.Event

/**
 * A replay being played: its video pieces in play order, the piece playing, the times, and what
 * the signals so far have put on the blackboard and the documents.
 */
class Replay {
    var courseWares: List<CourseWare> = emptyList()
    var playList: List<String> = emptyList()
    var replayM3u8InfoListMap: Map<String, List<ReplayM3u8Info>> = emptyMap()
    var originEvents: List<Event> = emptyList()
    lateinit var currentVideo: ReplayVideo
    var currentTime = 0L
    var totalTime = 0L
        private set
    var currentBlackboardPage = 1
    var curCourseWare: CourseWare? = null
        private set
    private val blackboardPaintData = mutableMapOf<Int, MutableList<PaintData.Body>>()
    private val courseWarePaintData = mutableMapOf<String, MutableMap<Int, MutableList<PaintData.Body>>>()

    val curBlackboardPaintData: List<PaintData.Body>?
        get() = blackboardPaintData[currentBlackboardPage]

    fun setTime(total: Long) {
        totalTime = total
    }

    fun getCurReplayM3u8Info(): ReplayM3u8Info? =
        if (::currentVideo.isInitialized) replayM3u8InfoListMap[currentVideo.streamNo]?.getOrNull(currentVideo.position) else null

    /**
     * Moves on to the next piece of the stream, else to the first of the next stream.
     *
     * @return false after the last piece
     */
    fun nextReplayVideo(): Boolean {
        val next = replayM3u8InfoListMap[currentVideo.streamNo]?.getOrNull(currentVideo.position + 1)
            ?: playList.getOrNull(playList.indexOf(currentVideo.streamNo) + 1)?.let { replayM3u8InfoListMap[it]?.firstOrNull() }
            ?: return false
        currentVideo = ReplayVideo(next.url, next.useFor, next.streamNo, replayM3u8InfoListMap.getValue(next.streamNo).indexOf(next))
        return true
    }

    fun getCourseWare(no: String): CourseWare? = courseWares.firstOrNull { it.no == no }

    fun openCourseWare(no: String): CourseWare? {
        curCourseWare = getCourseWare(no)
        return curCourseWare
    }

    fun slideCourseWare(no: String, top: Float, bottom: Float): CourseWare? = getCourseWare(no)?.also {
        it.pageTopPos = top
        it.pageBottomPos = bottom
    }

    fun getCurCourseWarePaintData(page: Int): List<PaintData.Body>? = curCourseWare?.let { courseWarePaintData[it.no]?.get(page) }

    fun addBlackboardPaintDataBody(body: PaintData.Body) {
        blackboardPaintData.getOrPut(body.page) { mutableListOf() }.add(body)
    }

    fun undoBlackboardLastPaintDataBody(body: PaintData.Body) {
        blackboardPaintData[body.page]?.let { if (it.isNotEmpty()) it.removeAt(it.size - 1) }
    }

    /**
     * Clears the strokes of the page drawn up to the clear's time, which, strokes coming in time
     * order, are all of them.
     */
    fun clearBlackboardPaintDataBody(page: Int, timestamp: Long) {
        blackboardPaintData.remove(page)
    }

    fun addCourseWarePaintData(no: String, body: PaintData.Body) {
        courseWarePaintData.getOrPut(no) { mutableMapOf() }.getOrPut(body.page) { mutableListOf() }.add(body)
    }

    fun undoCourseWareLastPaintDataBody(no: String, body: PaintData.Body) {
        courseWarePaintData[no]?.get(body.page)?.let { if (it.isNotEmpty()) it.removeAt(it.size - 1) }
    }

    fun clearCourseWarePaintDataBody(no: String, page: Int, timestamp: Long) {
        courseWarePaintData[no]?.remove(page)
    }

    fun resetBlackboardPaintData() {
        blackboardPaintData.clear()
        currentBlackboardPage = 1
    }

    fun resetCourseWarePaintData() {
        courseWarePaintData.clear()
        curCourseWare = null
        courseWares.forEach {
            it.page = 1
            it.pageTopPos = 0f
            it.pageBottomPos = 0f
        }
    }
}
