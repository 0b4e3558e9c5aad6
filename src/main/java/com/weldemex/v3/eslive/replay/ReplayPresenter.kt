/*
 * Plays back a recorded live class. It fetches replay metadata and event signals over HTTP, then
 * builds the play order of the video streams and their segments, and keeps the video, progress
 * bar, blackboard and slides in step. A timer reads the player position on each tick, adds it to
 * the current segment's sync time and writes the sum to LiveStreamTimer. The event looper releases
 * each queued event whose syncTime has been reached, and the handler map routes it by op to the
 * drawing and layout methods. start() must finish loading before startReplay, pauseReplay or stop
 * do anything, since they return early while the state is IDLE or PREPARING. Seeking rebuilds the
 * event queue from the chosen point and swaps to the matching segment.
 */
package com.weldemex.v3.eslive.replay

import android.util.Log

import com.weldemex.eslive.R
import com.weldemex.eslive.athena.http.HttpUtils
import com.weldemex.eslive.athena.util.GsonUtil
import com.weldemex.v3.eslive.Api
import com.weldemex.v3.eslive.data.LiveStreamTimer
import com.weldemex.v3.eslive.entity.PaintData
import com.weldemex.v3.eslive.entity.Wall
import com.weldemex.v3.eslive.event.Event
import com.weldemex.v3.eslive.event.EventLooper
import com.weldemex.v3.eslive.replay.ReplayPresenter.ReplayState.IDLE
import com.weldemex.v3.eslive.replay.ReplayPresenter.ReplayState.PAUSED
import com.weldemex.v3.eslive.replay.ReplayPresenter.ReplayState.PLAYING
import com.weldemex.v3.eslive.replay.ReplayPresenter.ReplayState.PREPARED
import com.weldemex.v3.eslive.replay.ReplayPresenter.ReplayState.PREPARING
import com.weldemex.v3.eslive.replay.data.Replay
import com.weldemex.v3.eslive.replay.data.ReplayM3u8Info
import com.weldemex.v3.eslive.replay.data.ReplayMetadata
import com.weldemex.v3.eslive.replay.data.ReplayPlayInfo
import com.weldemex.v3.eslive.replay.data.ReplayPlayInfoSource
import com.weldemex.v3.eslive.replay.data.ReplayVideo
import com.weldemex.v3.eslive.util.DisplayMode
import com.weldemex.v3.eslive.util.Timer
import com.weldemex.v3.eslive.util.applySchedulerAndLifecycle
import com.trello.rxlifecycle.LifecycleProvider
import com.trello.rxlifecycle.android.ActivityEvent

import java.util.concurrent.TimeUnit

import retrofit2.HttpException

import rx.Observable

/**
 * token is sent both in the Auth-Token header and as the metadata request argument; httpUrl is the
 * API base.
 */
class ReplayPresenter(
    private val token: String,
    private val httpUrl: String,
    private val replayView: ReplayContract.View,
    private val lifecycleProvider: LifecycleProvider<ActivityEvent>
) : ReplayContract.Presenter {

    companion object {
        const val TAG = "ReplayPresenter"
    }

    /**
     * Set inside loadReplay; stop, startReplay and resetReplayData read it, and reading it before
     * loading throws UninitializedPropertyAccessException.
     */
    private lateinit var replayMetadata: ReplayMetadata
    /**
     * Saved resume info for this replay, read in startReplay; it stays null until then, so
     * seekLastPlayTime does nothing before the first play.
     */
    private var replayPlayInfo: ReplayPlayInfo? = null
    override lateinit var replayPlayInfoSource: ReplayPlayInfoSource
    /**
     * Player position at the previous tick. The tick adds only the difference to
     * replay.currentTime, so this must follow every jump in position: 0 for a new video, the
     * offset after a seek.
     */
    private var videoLastTime: Long = 0
    /**
     * Offset inside the target segment, computed by seekToM3u8Info and kept until
     * videoSeekComplete zeroes it.
     */
    private var videoSeekTime: Long = 0
    /**
     * Passed as both arguments of playerTimer.start wherever the timer is started.
     */
    private val playerTimerMillis: Long = 500
    private val eventLooper = EventLooper()
    private var replay = Replay()
    /**
     * Keyed by event op; the looper listener skips any op with no entry.
     */
    private var eventHandlers = mutableMapOf<String, (Event) -> Unit>()
    /**
     * Holds the layout from the last room.changeScreen event; getScreenType returns it.
     */
    private var curPrimaryScreenType: String = "document"
    private var curSecondScreenType: String = "camera"
    /**
     * Moves IDLE → PREPARING (loadReplay) → PREPARED (prepareReplay) → PLAYING or PAUSED; the
     * setter logs each change.
     */
    private var curState: ReplayState = IDLE
        set(value) {
            Log.d(TAG, "current state: $value")
            field = value
        }
    // Dispatches the events emitted by the looper to the registered handlers
    private var eventLooperListener: (Observable<List<Event>>) -> Unit = { observable ->
        observable.compose(applySchedulerAndLifecycle(lifecycleProvider))
            .subscribe({ events ->
                events.forEach { event ->
                    eventHandlers[event.op]?.invoke(event)
                }
            }, {
                Log.e(TAG, Log.getStackTraceString(it))
            })
    }
    /**
     * Sent in the User-Agent header of every request.
     */
    private val version by lazy {
        "0.11.0"
    }

    enum class ReplayState {
        IDLE,
        PREPARING,
        PREPARED,
        PLAYING,
        PAUSED
    }

    /**
     * Runs on each timer tick. Example for the global clock: syncTime 60000, position 1500, not a
     * repair push gives 60000 + 1500 + 2000 = 63500 for LiveStreamTimer. Progress grows by deltas
     * instead: last position 1000 and now 1500 raise currentTime by 500, so it keeps counting
     * across segment and video changes.
     */
    private var playerTimerTask = Runnable {
        val curReplayM3u8Info = replay.getCurReplayM3u8Info()
        val tsList = replay.getCurReplayM3u8Info()?.tsList ?: return@Runnable

        if (curReplayM3u8Info != null) {
            // Segments not marked isRepairPush are read 2000 ahead of their position.
            val repairOffset = if (curReplayM3u8Info.isRepairPush) 0 else 2000
            val currentTime = curReplayM3u8Info.syncTime + replayView.getPlayerCurrentPosition() + repairOffset
            // 进度条的当前时长计算方式为当前时长的增量
            val delta = replayView.getPlayerCurrentPosition() - videoLastTime
            replay.currentTime = replay.currentTime + delta
            replayView.setCurrentTime(replay.currentTime)
            // Reports the end on every tick once progress reaches the total; the tick does not
            // stop the timer itself.
            if (replay.currentTime >= replay.totalTime) {
                replayView.showReplayFinished()
            }
            // Stored after the update so the next tick's delta starts from here.
            videoLastTime = replayView.getPlayerCurrentPosition().toLong()
            // The looper's trigger predicate compares event syncTime against this clock, so
            // drawing and layout events fire as the video reaches them.
            LiveStreamTimer.updateTime(currentTime, true)
        }
    }

    private val playerTimer: Timer = Timer("net.codeages.live.player timer", playerTimerTask)

    /**
     * The looper gets its listener and trigger rule before prepareReplay pushes any events.
     */
    init {
        eventLooper.listener = eventLooperListener
        // An event becomes due once its syncTime is at or below the shared LiveStreamTimer value;
        // the second lambda argument is ignored.
        eventLooper.setTriggerPredicate(LiveStreamTimer) { event: Event, _: Any ->
            event.syncTime <= LiveStreamTimer.getTime()
        }

        // Only these five ops reach a handler.
        eventHandlers["wall.goto"] = ::handleWallGotoEvent
        eventHandlers["wall.clear"] = ::handleWallClearEvent
        eventHandlers["wall.draw"] = ::handleWallDrawEvent
        eventHandlers["wall.opened"] = ::handleWallOpenEvent
        eventHandlers["room.changeScreen"] = ::handleRoomChangeLayoutEvent
    }

    /**
     * A getter without a backing field, so every access rebuilds the client through HttpUtils with
     * the same base URL and headers.
     */
    private val api: Api
        get() = HttpUtils.getInstance()
            .baseOnLiveApi(httpUrl, "3")
            .addHeader("Auth-Token", token)
            .addHeader("User-Agent", "ESLive Android SDK/$version")
            .createApi(Api::class.java)

    /**
     * Only a call made from IDLE loads anything; loadReplay switches the state to PREPARING at
     * once, so repeated calls return early.
     */
    override fun start() {
        if (curState != IDLE) {
            return
        }

        replayView.showLoading()

        // A timeout or error retries the whole metadata-to-prepare chain up to three more times,
        // each within a 20-second limit; each try queues the events anew.
        loadReplay().timeout(20, TimeUnit.SECONDS)
            .retry(3)
            .compose(applySchedulerAndLifecycle(lifecycleProvider))
            .subscribe({
                // Resets the shared clock to 0 before playback; startReplay then begins from
                // PREPARED.
                LiveStreamTimer.updateTime(0L, true)
                replayView.setTotalTime(replay.totalTime)
                replayView.setTitleText(replayMetadata.subject)
                replayView.hideLoading()
                eventLooper.requestStart()
                startReplay()
            }, {
                // For HTTP errors the response body is logged too; any failure left after the
                // retries ends in an error message on the view.
                if (it is HttpException) {
                    Log.e(TAG, "http error ${it.response().errorBody()?.string()}")
                }
                it.printStackTrace()
                replayView.showErrorMessage(R.string.load_replay_metadata_error)
            })
    }

    /**
     * Does nothing before loading finishes. It clears drawings and queued events and halts the
     * timer and video. It then saves replay.currentTime under the replay's no as the resume point,
     * which startReplay offers on the next play.
     */
    override fun stop() {
        if (curState == IDLE || curState == PREPARING) {
            return
        }

        resetReplayData()
        playerTimer.stop()
        replayView.stopVideo()
        LiveStreamTimer.updateTime(0L, true)
        eventLooper.clear()
        eventLooper.requestStop()
        replayPlayInfoSource.save(replayMetadata.no, ReplayPlayInfo(replay.currentTime))
    }

    /**
     * Fetches the metadata, then loads each signal's events. toList gathers the per-signal lists
     * and flatten merges them into one list for prepareReplay.
     */
    private fun loadReplay(): Observable<Unit> {
        curState = PREPARING

        return api.getReplayMetadata(token)
            .flatMap {
                replayMetadata = it
                Log.d(TAG, replayMetadata.toString())
                replay.courseWares = replayMetadata.documents

                // Throwing inside flatMap ends the stream with an error, which retry(3) in start
                // treats like any other failure.
                if (replayMetadata.signals.isEmpty()) {
                    throw ReplayEventNotFoundException()
                }

                EventAsyncProcessor.loadEvents(replayMetadata.signals)
            }.toList()
            .flatMap {
                prepareReplay(it.flatten())
            }
    }

    /**
     * Resolves the stream play order, then each stream's segment list, then the total time,
     * storing each in replay as it arrives. Playback begins at the first segment of the first
     * stream, so events before that segment's syncTime are filtered as in a seek.
     */
    private fun prepareReplay(events: List<Event>): Observable<Unit> {
        return EventAsyncProcessor.getVideoPlayList(events, replayMetadata.videos)
            .flatMap {
                replay.playList = it
                EventAsyncProcessor.getVideoTsMap(replay.playList, replayMetadata.videos)
            }.flatMap {
                replay.replayM3u8InfoListMap = it
                replay.originEvents = events

                // Needs a non-empty playList and a non-empty segment list for its first stream;
                // otherwise the !! or first() throws, and the chain fails into start's retry.
                val info = replay.replayM3u8InfoListMap[replay.playList.first()]!!.first()
                replay.currentVideo = ReplayVideo(info.url, info.useFor, info.streamNo, 0)
                val filtered = filterIgnoreExecuteEvent(replay.originEvents, info.syncTime)
                // A retry of start() runs this again, so what an earlier try queued goes first.
                eventLooper.clear()
                eventLooper.pushEvents(filtered)
                // The total time is derived from the segment map, not from the events.
                EventAsyncProcessor.getTotalTime(it)
            }.flatMap {
                replay.setTime(it)
                curState = PREPARED
                Observable.just(Unit)
            }
    }

    /**
     * Works from PREPARED or PAUSED, and again while PLAYING. It starts the timer, video and
     * looper together, and the resume hint appears only on a play that does not follow a pause.
     */
    override fun startReplay() {
        if (curState == IDLE || curState == PREPARING) {
            return
        }

        // Read before curState is overwritten below.
        val resumed = curState == PAUSED
        curState = PLAYING
        Log.d(TAG, "start replay")
        playerTimer.start(playerTimerMillis, playerTimerMillis)
        replayView.playVideo(replay.currentVideo)
        eventLooper.requestResume()

        replayPlayInfo = replayPlayInfoSource.get(replayMetadata.no)
        // This assumes replayPlayInfoSource.get never returns null. A resume time of 0 means there
        // is nothing to resume, and a play after a pause offers no jump back.
        replayPlayInfo!!.takeIf {
            !resumed && it.resumeTime != 0L
        }?.let {
            replayView.showResumeHint(it.resumeTime)
        }
    }

    /**
     * Halts the timer, looper and video together, so no events fire while the picture is still.
     */
    override fun pauseReplay() {
        if (curState == IDLE || curState == PREPARING) {
            return
        }

        curState = PAUSED
        Log.d(TAG, "pause replay")
        playerTimer.stop()
        eventLooper.requestPause()
        replayView.pauseVideo()
    }

    /**
     * Returns the blackboard and slides to their initial empty state and empties the event queue;
     * the player position baseline goes back to 0.
     */
    override fun resetReplayData() {
        replay.courseWares = replayMetadata.documents
        replay.resetBlackboardPaintData()
        replay.resetCourseWarePaintData()

        replayView.blackboardView.hide()
        replayView.courseWareView.hide()
        replayView.hideDesktopShareUI()
        replayView.blackboardView.clearBlackboard()
        replayView.courseWareView.clearCourseWare()

        eventLooper.clear()

        LiveStreamTimer.updateTime(0L, true)
        videoLastTime = 0
        // 这里不应该清除videoSeekTime
    }

    /**
     * progress is a fraction of the total: 0.25 with a totalTime of 400000 seeks to 100000.
     */
    override fun seekReplay(progress: Float) {
        val seekTime = (progress * replay.totalTime).toLong()
        seekPlay(seekTime)
    }

    /**
     * Jumps to the saved resume point; a zero resume time is ignored.
     */
    override fun seekLastPlayTime() {
        replayPlayInfo?.takeIf {
            it.resumeTime != 0L
        }?.let {
            seekPlay(it.resumeTime)
        }
    }

    /**
     * Timer, looper and video stop first so nothing advances while the state is rebuilt. Then the
     * method finds the segment, requeues events from the seek point and reloads the video.
     */
    private fun seekPlay(seekTime: Long) {
        replay.currentTime = seekTime
        replayView.setCurrentTime(seekTime)
        Log.d(TAG, "seek replay $seekTime")

        // 暂停计时器
        playerTimer.stop()
        eventLooper.requestPause()
        // 暂停网络视频
        replayView.pauseVideo()
        replayView.courseWareView.reset()
        // 清空课件信息
        resetReplayData()
        // 进入等待状态
        replayView.showLoading()

        Observable.just(seekTime)
            .flatMap {
                val replayM3u8Info = seekToM3u8Info(it)
                // The cut-off is the segment's syncTime plus the offset within it, so layout and
                // doc goto events up to the seek point are collapsed. Earlier drawing events stay
                // queued and fire as soon as the first tick moves the clock past them, which
                // redraws the blackboard and slides.
                val filteredEvents = filterIgnoreExecuteEvent(replay.originEvents, replayM3u8Info.syncTime + videoSeekTime)
                eventLooper.pushEvents(filteredEvents)
                eventLooper.requestResume()

                Observable.just(replayM3u8Info)
            }
            .compose(applySchedulerAndLifecycle(lifecycleProvider))
            .subscribe({
                Log.d(TAG, "seekReplay, 跳转到" + " $videoSeekTime")
                // The segment's index in its stream goes into ReplayVideo as its position.
                val replayM3u8List = replay.replayM3u8InfoListMap[it.streamNo]
                if (replayM3u8List != null) {
                    // Makes the first tick after the seek count only the playback beyond the seek
                    // offset toward progress.
                    videoLastTime = videoSeekTime
                    val position = replayM3u8List.indexOf(it)
                    replay.currentVideo = ReplayVideo(it.url, it.useFor, it.streamNo, position)
                    replayView.playVideo(replay.currentVideo)
                    // The timer restarts only in videoSeekComplete, which also zeroes
                    // videoSeekTime.
                    replayView.seekVideo(videoSeekTime)
                }
            }, {
                // Reached when seekToM3u8Info throws because the time lies past every segment.
                Log.e(TAG, Log.getStackTraceString(it))
                replayView.showErrorMessage("视频跳转出错，找不到相关m3u8信息")
            })
    }

    // 从全局时间转换为curReplay对应的m3u8列表，计算出合适该时间点的ReplayM3u8Info
    private fun seekToM3u8Info(globalSeekTime: Long): ReplayM3u8Info {
        // Running sum of segment lengths across all streams in play order. The lambda adds each
        // length before testing it, so on a match the sum ends at that segment's end. Example:
        // stream A has 30000 and 40000 and stream B has 50000. Seeking to 80000 gives 30000 and
        // 70000 in A with no match, then 120000 in B, so videoSeekTime = 80000 − (120000 − 50000)
        // = 10000.
        var totalTime = 0L
        var target: ReplayM3u8Info? = null

        for (streamNo in replay.playList) {
            val replayM3u8InfoList = replay.replayM3u8InfoListMap[streamNo]!!
            val found = replayM3u8InfoList.firstOrNull { replayM3u8Info ->
                totalTime += replayM3u8Info.totalTime
                totalTime >= globalSeekTime
            }

            if (found != null) {
                target = found
                break
            }
        }

        // A time beyond the sum of all segments finds no match.
        target ?: throw ReplayStreamM3U8NotFoundException()

        // Subtracts the start time of the target segment.
        videoSeekTime = globalSeekTime - (totalTime - target.totalTime)

        return target
    }

    /**
     * The event data must carry the string fields primary and secondary. Other primary values are
     * still stored but leave the display unchanged.
     */
    private fun handleRoomChangeLayoutEvent(event: Event) {
        // 全屏类型(PPT+视频、共享桌面+视频)
        curPrimaryScreenType = event.data.asJsonObject["primary"].asString

        // 右侧窗口类型(视频、课件)
        curSecondScreenType = event.data.asJsonObject["secondary"].asString

        when (curPrimaryScreenType) {
            "camera" -> {
                replayView.blackboardView.requestLayout()
                replayView.courseWareView.requestLayout()
                replayView.switchDisplayMode(DisplayMode.VIDEO_MODE)
            }
            "document" -> {
                replayView.switchDisplayMode(DisplayMode.DOC_MODE)
                replayView.courseWareView.requestLayout()
                replayView.blackboardView.hide()
                replayView.courseWareView.show()
                replayView.hideDesktopShareUI()
            }
            "share" -> {
                // When the playing video is itself the share stream, the display mode is left
                // alone.
                if (replay.currentVideo.useFor != "share") {
                    replayView.switchDisplayMode(DisplayMode.DOC_MODE)
                }
                replayView.showDesktopShareUI()
            }
            "blackboard" -> {
                replayView.switchDisplayMode(DisplayMode.DOC_MODE)
                replayView.blackboardView.requestLayout()
                replayView.blackboardView.show()
                replayView.courseWareView.hide()
                replayView.hideDesktopShareUI()
            }
        }
    }

    /**
     * Only doc walls open slides; when openCourseWare returns null, nothing is shown.
     */
    private fun handleWallOpenEvent(event: Event) {
        val wall: Wall = GsonUtil.parseJson(event.data.toString(), Wall::class.java)
        if (wall.act != "doc") {
            return
        }
        val courseWare = replay.openCourseWare(wall.no)
        if (courseWare != null) {
            replayView.courseWareView.openCourseWare(courseWare.curImageUrl, courseWare.pageTopPos, courseWare.pageBottomPos)
        }
    }

    private fun handleWallClearEvent(event: Event) {
        val wall: Wall = GsonUtil.parseJson(event.data.toString(), Wall::class.java)

        // The bb branch needs only a page, while other acts also need the courseware no. After
        // clearing, the page is redrawn from what replay now holds for it.
        if (wall.act == "bb") {
            val page = event.data.asJsonObject["page"].asInt
            val timestamp = event.timestamp
            replay.clearBlackboardPaintDataBody(page, timestamp)
            replayView.blackboardView.clearBlackboard()
            replayView.blackboardView.drawBlackboard(replay.curBlackboardPaintData)
        } else {
            val page = event.data.asJsonObject["page"].asInt
            val timestamp = event.timestamp
            val no = event.data.asJsonObject["no"].asString
            replay.clearCourseWarePaintDataBody(no, page, timestamp)
            replayView.courseWareView.clearCourseWare()
            replayView.courseWareView.drawCourseWare(replay.getCurCourseWarePaintData(page))
        }
    }

    /**
     * For bb, switches the page and redraws it. For other walls, the slide image is fully reopened
     * when the target courseware differs from the current one or when its bottom position
     * truncates to 0 after ×100. Otherwise, if the page is unchanged, the view only scrolls.
     */
    private fun handleWallGotoEvent(event: Event) {
        val wall: Wall = GsonUtil.parseJson(event.data.toString(), Wall::class.java)
        if (wall.act == "bb") {
            val page = event.data.asJsonObject["page"].asInt
            replay.currentBlackboardPage = page
            replayView.blackboardView.clearBlackboard()
            replayView.blackboardView.drawBlackboard(replay.curBlackboardPaintData)
        } else {
            val wall = GsonUtil.parseJson<Wall>(event.data.toString(), Wall::class.java)

            if (wall.no.isEmpty()) {
                return
            }

            val courseWare = replay.getCourseWare(wall.no) ?: return
            // For example, 0.005 * 100 = 0.5, which truncates to 0.
            var needOpenNewCourseWare = (courseWare.pageBottomPos * 100).toInt() == 0
            val curCourseWare = replay.curCourseWare
            if (curCourseWare != null) {
                if (curCourseWare.no != wall.no) {
                    replay.openCourseWare(wall.no)
                    needOpenNewCourseWare = true
                }
            } else {
                replay.openCourseWare(wall.no)
                needOpenNewCourseWare = true
            }

            // An empty wall.no, or a courseware that replay cannot find or slide, ends the event
            // without changes.
            val slideCourseWare = replay.slideCourseWare(wall.no, wall.pageTopPos, wall.pageBottomPos) ?: return

            if (slideCourseWare.page == wall.page && !needOpenNewCourseWare) {
                replayView.courseWareView.slideCourseWare(slideCourseWare.pageBottomPos)
            } else {
                slideCourseWare.page = wall.page
                Log.d(TAG, "handleWallGotoEvent: 课件当前页面 ${slideCourseWare.page}")
                replayView.courseWareView.openCourseWare(slideCourseWare.curImageUrl, slideCourseWare.pageTopPos, slideCourseWare.pageBottomPos)
            }
        }
    }

    /**
     * The same JSON is parsed twice: as a Wall for act and no, and as a PaintData.Body for the
     * shape and page.
     */
    private fun handleWallDrawEvent(event: Event) {
        val wall: Wall = GsonUtil.parseJson(event.data.toString(), Wall::class.java)

        val body: PaintData.Body = GsonUtil.parseJson(event.data.toString(), PaintData.Body::class.java)

        if (wall.act == "bb") {
            // 8: undo the last stroke
            if (body.shapeType == 8) {
                replay.undoBlackboardLastPaintDataBody(body)
                replayView.blackboardView.clearBlackboard()
                replayView.blackboardView.drawBlackboard(replay.curBlackboardPaintData)
            } else {
                replay.addBlackboardPaintDataBody(body)
                // Strokes for other pages are stored and drawn only once their page is shown.
                if (replay.currentBlackboardPage == body.page) {
                    replayView.blackboardView.drawBlackboard(body)
                }
            }
        } else {
            // Strokes for a courseware that replay does not know are dropped.
            val courseWare = replay.getCourseWare(wall.no) ?: return

            if (body.shapeType == 8) {
                replay.undoCourseWareLastPaintDataBody(courseWare.no, body)
                replayView.courseWareView.clearCourseWare()
                replayView.courseWareView.drawCourseWare(replay.getCurCourseWarePaintData(courseWare.page))
            } else {
                replay.addCourseWarePaintData(courseWare.no, body)
                // A stroke is drawn at once only when it belongs to the shown courseware and its
                // current page.
                val curCourseWare = replay.curCourseWare
                if (curCourseWare != null) {
                    if (courseWare.no == curCourseWare.no) {
                        if (curCourseWare.page == body.page) {
                            replayView.courseWareView.drawCourseWare(body)
                        }
                    }
                }
            }
        }
    }

    /**
     * Called when a video has loaded; progress ticks begin only now.
     */
    override fun videoPrepareComplete() {
        Log.d(TAG, "videoPrepareComplete, 当前视频载入完成 ${replay.currentVideo.url}")
        replayView.hideLoading()
        playerTimer.start(playerTimerMillis, playerTimerMillis)
    }

    /**
     * At the end of a segment the timer stops and videoLastTime goes to 0, since the next video's
     * position starts again at 0. When there is no next video, playback pauses and the finish
     * screen shows.
     */
    override fun videoPlayComplete() {
        Log.d(TAG, "videoPlayComplete, 当前视频播放完成 ${replay.currentVideo.url}")

        replayView.stopVideo()
        playerTimer.stop()
        videoLastTime = 0L
        if (replay.nextReplayVideo()) {
            replayView.playVideo(replay.currentVideo)
        } else {
            pauseReplay()
            replayView.showReplayFinished()
        }
    }

    /**
     * Clears the seek offset and restarts the tick. It pauses the video again when the state is
     * not PLAYING, because seekPlay starts the video even after a pause.
     */
    override fun videoSeekComplete() {
        Log.d(TAG, "videoSeekComplete, 当前视频跳转完成 ${replay.currentVideo.url}")

        videoSeekTime = 0L
        replayView.hideLoading()
        playerTimer.start(playerTimerMillis, playerTimerMillis)
        videoSeekTime = 0L

        if (curState != PLAYING) replayView.pauseVideo()
    }

    /**
     * Returns null when no courseware has been opened.
     */
    override fun getCourseWarePaintBodies(): List<PaintData.Body>? {
        val curCourseWare = replay.curCourseWare
        return if (curCourseWare != null) {
            replay.getCurCourseWarePaintData(curCourseWare.page)
        } else {
            null
        }
    }

    override fun getBlackboardPaintBodies(): List<PaintData.Body>? {
        return replay.curBlackboardPaintData
    }

    /**
     * Both positions are null without an open courseware.
     */
    override fun getCourseWareBottomPos(): Float? {
        return replay.curCourseWare?.pageBottomPos
    }

    override fun getCourseWareTopPos(): Float? {
        return replay.curCourseWare?.pageTopPos
    }

    override fun getScreenType(): String {
        return curPrimaryScreenType
    }

    /**
     * Screen-layout events and doc "goto" events before syncTime are dropped, except for the most
     * recent of each. Those survivors go to the front, as copies timed before the first event, so
     * that the looper's sort by time keeps them there and the restored layout and document apply
     * right away. The doc goto is added last, so it runs first, before the layout change.
     */
    private fun filterIgnoreExecuteEvent(events: List<Event>, syncTime: Long): List<Event> {
        // lastOrNull picks the latest match in list order.
        val lastChangeScreenEvent = events.lastOrNull { it.op == "room.changeScreen" && it.syncTime <= syncTime }

        val lastWallGotoDocEvent = events.lastOrNull { event ->
            event.op == "wall.goto" &&
                    event.syncTime <= syncTime &&
                    event.data.asJsonObject["act"].asString == "doc"
        }

        // Example: if the earliest event time is 5000, the layout copy gets 4999 and the doc goto
        // copy gets 4998.
        return events.toMutableList().also {
            it.removeAll { event -> event.op == "room.changeScreen" && event.syncTime <= syncTime }
            it.removeAll { event ->
                event.op == "wall.goto" &&
                        event.syncTime <= syncTime &&
                        event.data.asJsonObject["act"].asString == "doc"
            }
            // An empty event list falls back to 0, which gives the copies times −1 and −2.
            val firstTime = events.minOfOrNull { event -> event.time } ?: 0L
            lastChangeScreenEvent?.let { event ->
                it.add(0, Event(firstTime - 1, event.syncTime, event.type, event.clientId, event.data))
            }
            lastWallGotoDocEvent?.let { event ->
                it.add(0, Event(firstTime - 2, event.syncTime, event.type, event.clientId, event.data))
            }
        }
    }
}
