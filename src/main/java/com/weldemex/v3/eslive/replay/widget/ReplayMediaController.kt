/*
 * Provides an overlay of playback controls for replayed video: play and pause buttons, a seek bar,
 * a time label, a speed button and a curtain checkbox. setAnchorView inflates the layout into this
 * FrameLayout, adds it to the anchor and binds every child view, so it must run before any method
 * that touches those lateinit views. Visibility is tracked in mShowing. show() schedules a delayed
 * FADE_OUT message on mHandler that calls hide(), and button clicks, touches and seeking restart
 * that timer. Progress is a 0–100 percentage of totalTime, and user actions go out only through
 * the nullable listener properties.
 */
package com.weldemex.v3.eslive.replay.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Message
import android.support.v4.content.ContextCompat
import android.support.v4.math.MathUtils
import android.support.v7.widget.AppCompatSeekBar
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.MediaController
import android.widget.SeekBar
import android.widget.TextView

import com.weldemex.eslive.R
import com.weldemex.eslive.athena.player.IMediaController
import com.weldemex.v3.eslive.util.timeStringFormat

/**
 *  desc : 回放播放器自定义MediaController
 */
class ReplayMediaController(private val appContext: Context) : FrameLayout(appContext), IMediaController {

    /**
     * Auto-hide delay in milliseconds, used by button clicks and touch events.
     */
    private val defaultTimeOut = 5000
    private val FADE_OUT = 1
    private var mShowing: Boolean = false
    /**
     * Speed in hundredths, so 100 means 1.0x; the speed button's click handler advances this
     * value.
     */
    private var playerSpeed: Int = 100
    private var mRootView: View? = null
    private var anchorView: View? = null
    private var player: MediaController.MediaPlayerControl? = null

    private lateinit var pauseBtn: ImageButton
    private lateinit var playBtn: ImageButton
    private lateinit var seekBar: AppCompatSeekBar
    private lateinit var speedBtn: TextView
    private var seekBarThumbPressed: Drawable? = null
    private var seekBarThumbNormal: Drawable? = null
    private lateinit var playTimeTextView: TextView
    private lateinit var videoCurtainBtn: CheckBox

    /** 播放总时长 */
    private var totalTime: Long = 0

    init {
        // Because mShowing starts true, the first show() skips its visibility block and only
        // schedules the fade.
        mShowing = true
    }

    var onStartSeekListener: (() -> Unit)? = null
    var onEndSeekListener: ((Int) -> Unit)? = null
    var onHiddenListener: IMediaController.OnHiddenListener? = null
    var onShownListener: IMediaController.OnShowListener? = null
    var onVideoCurtainListener: (() -> Unit)? = null
    var onVideoPauseBtnClickListener: (() -> Unit)? = null
    var onVideoPlayBtnClickListener: (() -> Unit)? = null
    var onScreenSwitchListener: (() -> Unit)? = null
    var onVideoSpeedBtnClickListener: ((Float) -> Unit)? = null

    override fun hide() {
        // Cancels any pending fade so a queued message cannot fire after the controller is already
        // hidden.
        mHandler.removeMessages(FADE_OUT)
        mRootView?.visibility = View.INVISIBLE
        mShowing = false
        onHiddenListener?.onHidden()
    }

    override fun isShowing() = mShowing

    override fun setAnchorView(view: View?) {
        // The old root is removed from the previous anchor first, because a view that already has
        // a parent cannot be added to another one.
        if (mRootView != null) {
            (anchorView as ViewGroup?)?.removeView(mRootView)
        }
        anchorView = view
        // Clears children from an earlier inflation so that re-anchoring does not stack duplicate
        // layouts.
        removeAllViews()
        // Inflating into this with attachToRoot returns this, so frameLayout and mRootView are
        // this controller itself.
        val frameLayout = makeControllerView()
        (anchorView as ViewGroup?)?.addView(frameLayout)
        initControllerView(frameLayout)
        mRootView = frameLayout
    }

    /**
     * Touches lateinit views, so calling it before setAnchorView throws. The seek bar is left out
     * here and has its own setSeekbarEnabled.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        pauseBtn.isEnabled = enabled
        playBtn.isEnabled = enabled
        videoCurtainBtn.isEnabled = enabled
    }

    override fun setMediaPlayer(player: MediaController.MediaPlayerControl?) {
        this.player = player
    }

    override fun show(timeout: Int) {
        if (!mShowing) {
            val anchorToken = anchorView?.windowToken
            if (anchorView != null && anchorToken != null) {
                // Assigning View.VISIBLE (0) clears every system UI flag on the anchor.
                anchorView!!.systemUiVisibility = View.VISIBLE
            }
            // Focus goes to whichever of pause or play is currently displayed.
            if (pauseBtn.isShown) {
                pauseBtn.requestFocus()
            } else {
                playBtn.requestFocus()
            }

            visibility = View.VISIBLE
            mShowing = true
            onShownListener?.onShown()
        }
        // A timeout of 0 keeps the controls shown until hide() is called. Any other value replaces
        // the pending fade with a new one.
        if (timeout != 0) {
            mHandler.removeMessages(FADE_OUT)
            val m = mHandler.obtainMessage(FADE_OUT)
            mHandler.sendMessageDelayed(m, timeout.toLong())
        }
    }

    override fun showOnce(view: View?) {

    }

    /////////////////////////////////////////   public /////////////////////////////////////////

    /** 设置播放时间的event事件 */
    fun setPlayTime(time: Long) {
        updatePlayTimeUI(time)
        // Example: time 30000 with totalTime 120000 gives 25. If totalTime is 0, time 0 yields
        // NaN, which becomes 0, while a positive time yields Infinity, which is clamped to 100.
        val progress = MathUtils.clamp((time.toFloat() / totalTime * 100).toInt(), 0, 100)
        seekBar.progress = progress
    }

    /** 设置总时长 */
    fun setTotalTime(time: Long) {
        totalTime = time
        // Resets the label to zero elapsed time against the new total.
        playTimeTextView.text = "${timeStringFormat(0)}/${timeStringFormat(totalTime)}"
    }

    /** 触发视频幕布按钮的点击事件 */
    fun videoCurtainPerformClick() {
        // Toggles the checkbox, which fires the checked-change handler and so
        // onVideoCurtainListener.
        videoCurtainBtn.performClick()
    }

    /** 触发暂停按钮的点击事件 */
    fun pauseBtnPerformClick() {
        // Runs the same handler as a real tap: the buttons swap, the listener fires and the fade
        // timer restarts.
        pauseBtn.performClick()
    }

    /** 控制进度条是否可以移动 */
    fun setSeekbarEnabled(enable: Boolean) {
        seekBar.isEnabled = enable
        if (enable) {
            seekBar.alpha = 1.0f
        } else {
            // A dimmed alpha marks the disabled seek bar.
            seekBar.alpha = 0.34f
        }
    }

    /** 控制视频幕布按钮是否可点击 */
    fun setVideoCurtainEnabled(enable: Boolean) {
        // Only clickability changes, not isEnabled, so this works independently of setEnabled.
        videoCurtainBtn.isClickable = enable
        if (enable) {
            videoCurtainBtn.alpha = 1.0f
        } else {
            videoCurtainBtn.alpha = 0.34f
        }
    }

    /** 设置视频幕布按钮是否可见 */
    fun setVideoCurtainVisible(visibility: Int) {
        videoCurtainBtn.visibility = visibility
    }

    fun setScreenSwitchEnabled(enable: Boolean) {

    }

    fun screenSwitchPerformClick() {

    }

    /////////////////////////////////////////   private /////////////////////////////////////////
    private fun initControllerView(view: View) {
        pauseBtn = view.findViewById(R.id.replay_controller_pause_ib)
        playBtn = view.findViewById(R.id.replay_controller_play_ib)
        playTimeTextView = view.findViewById(R.id.replay_controller_play_time_tv)
        seekBar = view.findViewById(R.id.replay_controller_seek_bar)
        videoCurtainBtn = view.findViewById(R.id.replay_controller_video_curtain_cb)
        speedBtn = view.findViewById(R.id.replay_controller_video_speed_tv)

        // The thumb drawables are reloaded every time the controller is re-anchored.
        seekBarThumbPressed = ContextCompat.getDrawable(appContext, R.drawable.replay_seek_bar_thumb_pressed)
        seekBarThumbNormal = ContextCompat.getDrawable(appContext, R.drawable.replay_seek_bar_thumb_normal)

        // Any touch on the controller is consumed and hides the controls if they are showing.
        view.setOnTouchListener(mStatusChangeListener)
        seekBar.setOnSeekBarChangeListener(seekListener)
        // Fires on every checked-state change, including the programmatic one from
        // videoCurtainPerformClick, and ignores the new state.
        videoCurtainBtn.setOnCheckedChangeListener { _, _ -> onVideoCurtainListener?.invoke() }

        pauseBtn.setOnClickListener {
            // Pause and play swap visibility, so only one of them is displayed at a time.
            pauseBtn.visibility = View.INVISIBLE
            playBtn.visibility = View.VISIBLE
            onVideoPauseBtnClickListener?.invoke()
            show(defaultTimeOut)
        }
        playBtn.setOnClickListener {
            pauseBtn.visibility = View.VISIBLE
            playBtn.visibility = View.INVISIBLE
            onVideoPlayBtnClickListener?.invoke()
            show(defaultTimeOut)
        }
        // cycles 1.0x -> 1.25x -> 1.5x -> 2.0x -> 0.5x -> 0.75x -> 1.0x
        speedBtn.setOnClickListener {
            // A speed outside the five handled values falls to else and resets to 1.0x.
            when (playerSpeed) {
                100 -> {
                    playerSpeed = 125
                    speedBtn.text = "1.25x"
                    onVideoSpeedBtnClickListener?.invoke(1.25f)
                }
                125 -> {
                    playerSpeed = 150
                    speedBtn.text = "1.5x"
                    onVideoSpeedBtnClickListener?.invoke(1.5f)
                }
                150 -> {
                    playerSpeed = 200
                    speedBtn.text = "2.0x"
                    onVideoSpeedBtnClickListener?.invoke(2f)
                }
                200 -> {
                    playerSpeed = 50
                    speedBtn.text = "0.5x"
                    onVideoSpeedBtnClickListener?.invoke(0.5f)
                }
                50 -> {
                    playerSpeed = 75
                    speedBtn.text = "0.75x"
                    onVideoSpeedBtnClickListener?.invoke(0.75f)
                }
                else -> {
                    playerSpeed = 100
                    speedBtn.text = "1.0x"
                    onVideoSpeedBtnClickListener?.invoke(1.0f)
                }
            }
        }
    }

    private fun makeControllerView(): View {
        val inflater = appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        return inflater.inflate(R.layout.athena_replay_media_controller_layout, this)
    }

    private val mStatusChangeListener = View.OnTouchListener { _, _ ->
        if (mShowing) {
            hide()
        }
        true
    }

    private val seekListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            // Progress set by setPlayTime is ignored here, so playback updates do not rewrite the
            // label twice.
            if (!fromUser) {
                return
            }
            // Example: progress 40 with totalTime 120000 gives 0.4 × 120000 = 48000.
            val percent = progress / 100.0f
            val time = (percent * totalTime).toLong()
            updatePlayTimeUI(time)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            // A 360000 ms timeout keeps the controls up while the thumb is dragged, and
            // onStopTrackingTouch then restores the normal show().
            show(360000)
            onStartSeekListener?.invoke()
            // The offset and the pressed thumb drawable apply only while dragging and are reset on
            // release.
            seekBar.setThumbOffset(15)
            seekBar.thumb = seekBarThumbPressed
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            show()
            seekBar.setThumbOffset(0)
            seekBar.thumb = seekBarThumbNormal
            // Reports the 0–100 percentage, not a time, so the listener must convert it using the
            // total duration.
            onEndSeekListener?.invoke(seekBar.progress)
        }
    }

    private fun updatePlayTimeUI(time: Long) {
        playTimeTextView.text = "${timeStringFormat(time)}/${timeStringFormat(totalTime)}"
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Restarts the fade timer and consumes the event.
        show(defaultTimeOut)
        return true
    }

    override fun onTrackballEvent(ev: MotionEvent): Boolean {
        show(defaultTimeOut)
        // Returning false leaves the trackball event unconsumed, so it still propagates after the
        // timer restarts.
        return false
    }


    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the delayed hide()
     * runs on that thread.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                FADE_OUT -> hide()
            }
        }
    }
}
