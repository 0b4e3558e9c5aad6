/*
 * Owns a MediaPlayer and its surface, and lets the presenter drive them. The presenter asks to
 * play, pause, seek or stop pieces of video. It hears back when a piece is prepared, when a seek
 * ends and when a piece finishes. The prepared flag guards player calls that need a prepared
 * player, and a seek asked for earlier waits in pendingSeek until preparation ends. Controller
 * buttons and the resume hint go back to the presenter, and the blackboard and document views
 * built here share that presenter.
 */
package com.weldemex.v3.eslive.replay

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.media.PlaybackParams
import android.os.Bundle
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.trello.rxlifecycle.components.support.RxAppCompatActivity
import com.weldemex.eslive.R
import com.weldemex.v3.eslive.blackboard.BlackboardContract
import com.weldemex.v3.eslive.blackboard.BlackboardView
import com.weldemex.v3.eslive.courseware.CourseWareContract
import com.weldemex.v3.eslive.courseware.CourseWareView
import com.weldemex.v3.eslive.replay.data.ReplayPlayInfoPreferences
import com.weldemex.v3.eslive.replay.data.ReplayVideo
import com.weldemex.v3.eslive.replay.widget.ReplayMediaController
import com.weldemex.v3.eslive.util.DisplayMode
import com.weldemex.v3.eslive.util.timeStringFormat

/**
 * The replay of a recorded class: its video with the controls, and the blackboard or the
 * document beside it as the class's signals had them.
 */
class ReplayActivity : RxAppCompatActivity(), ReplayContract.View {

    companion object {
        private const val TOKEN = "token"
        private const val URL = "url"

        @JvmStatic
        fun launch(context: Context, token: String, url: String) {
            context.startActivity(Intent(context, ReplayActivity::class.java).putExtra(TOKEN, token).putExtra(URL, url))
        }
    }

    override lateinit var presenter: ReplayContract.Presenter
    override lateinit var blackboardView: BlackboardContract.View
    override lateinit var courseWareView: CourseWareContract.View
    /**
     * One player serves every piece, and playVideo resets it instead of making a new one.
     */
    private val player = MediaPlayer()
    /**
     * True from onPrepared until the next reset or stop. MediaPlayer throws IllegalStateException
     * for many calls outside the prepared states.
     */
    private var prepared = false
    /**
     * The piece in the player, compared by url so that the same piece resumes instead of
     * reloading.
     */
    private var playing: ReplayVideo? = null
    /**
     * The milliseconds to seek to once the player is prepared, where 0 means none.
     */
    private var pendingSeek = 0L
    private lateinit var controller: ReplayMediaController
    private lateinit var loading: ProgressBar
    private lateinit var resumeHint: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_replay)
        loading = findViewById(R.id.pb_replay_loading)
        resumeHint = findViewById(R.id.tv_resume_hint)
        findViewById<SurfaceView>(R.id.sv_video).holder.addCallback(object : SurfaceHolder.Callback {
            // The player draws only while the surface exists, and its display is cleared when the
            // surface goes away.
            override fun surfaceCreated(holder: SurfaceHolder) = player.setDisplay(holder)

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) = player.setDisplay(null)
        })
        player.setOnPreparedListener {
            prepared = true
            it.start()
            // A pending seek to 0 is skipped, because playback already starts at the beginning.
            if (pendingSeek > 0) {
                it.seekTo(pendingSeek.toInt())
                pendingSeek = 0
            }
            presenter.videoPrepareComplete()
        }
        player.setOnSeekCompleteListener { presenter.videoSeekComplete() }
        player.setOnCompletionListener { presenter.videoPlayComplete() }

        // Both extras that launch sets must be present, or the !! throws.
        presenter = ReplayPresenter(intent.getStringExtra(TOKEN)!!, intent.getStringExtra(URL)!!, this, this)
        presenter.replayPlayInfoSource = ReplayPlayInfoPreferences(this)
        blackboardView = BlackboardView(applicationContext)
        blackboardView.imageView = findViewById(R.id.iv_blackboard)
        blackboardView.presenter = presenter
        blackboardView.onCreate()
        courseWareView = CourseWareView(findViewById(R.id.iv_courseware), findViewById(R.id.iv_courseware_paint), presenter)

        controller = ReplayMediaController(this)
        controller.setAnchorView(findViewById(R.id.fl_controller))
        // As a video view does for its media controller, a tap on the video shows the controls.
        findViewById<View>(R.id.sv_video).setOnClickListener { controller.show() }
        controller.onVideoPauseBtnClickListener = { presenter.pauseReplay() }
        controller.onVideoPlayBtnClickListener = { presenter.startReplay() }
        // The controller gives the seek end as a percentage, and the presenter takes a fraction,
        // so 25 becomes 0.25.
        controller.onEndSeekListener = { presenter.seekReplay(it / 100f) }
        controller.onVideoSpeedBtnClickListener = { speed ->
            if (prepared) player.playbackParams = PlaybackParams().setSpeed(speed)
        }
        val curtain = findViewById<View>(R.id.v_video_curtain)
        controller.onVideoCurtainListener = {
            curtain.visibility = if (curtain.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        resumeHint.setOnClickListener {
            it.visibility = View.GONE
            // The hint hides itself, then the presenter jumps to the saved position.
            presenter.seekLastPlayTime()
        }
        presenter.start()
    }

    override fun onDestroy() {
        presenter.stop()
        // After release the player accepts no further calls.
        player.release()
        super.onDestroy()
    }

    override fun showResumeHint(resumeTime: Long) {
        // Shows the saved position through timeStringFormat as a tap-to-continue hint.
        resumeHint.text = "上次看到 ${timeStringFormat(resumeTime)}，点击继续"
        resumeHint.visibility = View.VISIBLE
    }

    override fun setTitleText(title: String) {
        findViewById<TextView>(R.id.tv_replay_title).text = title
    }

    override fun setTotalTime(millisTime: Long) = controller.setTotalTime(millisTime)

    /**
     * Called from the presenter's timer thread too, so the controls change on the main thread.
     */
    override fun setCurrentTime(millisTime: Long) = runOnUiThread { controller.setPlayTime(millisTime) }

    override fun showLoading() {
        loading.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        loading.visibility = View.GONE
    }

    /**
     * The piece already loaded goes on from where it is; another one is loaded.
     */
    override fun playVideo(replayVideo: ReplayVideo) {
        // For the same url on a prepared player, playback resumes from its current position
        // without loading again.
        if (prepared && playing?.url == replayVideo.url) {
            player.start()
            return
        }
        playing = replayVideo
        prepared = false
        // reset returns the player to idle so a new source can be set, and prepared stays false
        // until onPrepared.
        player.reset()
        player.setDataSource(replayVideo.url)
        player.prepareAsync()
    }

    override fun pauseVideo() {
        if (prepared && player.isPlaying) player.pause()
    }

    override fun stopVideo() {
        // A stopped player needs a new prepare, so the flag is cleared either way.
        if (prepared) player.stop()
        prepared = false
    }

    override fun seekVideo(time: Long) {
        // Before preparation the time is stored for onPrepared, and a later call replaces an
        // earlier one.
        if (prepared) player.seekTo(time.toInt()) else pendingSeek = time
    }

    override fun showDesktopShareUI() {
        findViewById<View>(R.id.tv_desktop_share).visibility = View.VISIBLE
    }

    override fun hideDesktopShareUI() {
        findViewById<View>(R.id.tv_desktop_share).visibility = View.GONE
    }

    /**
     * Called from the presenter's timer thread too.
     */
    override fun showReplayFinished() = runOnUiThread {
        findViewById<View>(R.id.tv_replay_finished).visibility = View.VISIBLE
    }

    override fun showErrorMessage(messageId: Int) = showErrorMessage(getString(messageId))

    override fun showErrorMessage(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

    /**
     * Reports not playing while unprepared, without asking the player.
     */
    override fun isPlaying() = prepared && player.isPlaying

    /**
     * Gives 0 while unprepared.
     */
    override fun getPlayerCurrentPosition() = if (prepared) player.currentPosition else 0

    /**
     * The document side shows in document mode; in video mode the video has the screen.
     */
    override fun switchDisplayMode(displayMode: DisplayMode) {
        findViewById<View>(R.id.fl_doc).visibility = if (displayMode == DisplayMode.DOC_MODE) View.VISIBLE else View.GONE
    }
}
