/*
 * Declares the replay screen's contract as a pair of interfaces: a Presenter that takes play,
 * pause and seek commands plus player callbacks, and a View it drives to show times, loading,
 * errors and finish, and to control the video. The presenter also takes on the courseware and
 * blackboard presenter duties, and the view holds the matching sub-views.
 */
package com.weldemex.v3.eslive.replay

import android.support.annotation.StringRes

import com.weldemex.v3.eslive.BasePresenter
import com.weldemex.v3.eslive.BaseView
import com.weldemex.v3.eslive.blackboard.BlackboardContract
import com.weldemex.v3.eslive.courseware.CourseWareContract
import com.weldemex.v3.eslive.replay.data.ReplayPlayInfoSource
import com.weldemex.v3.eslive.replay.data.ReplayVideo
import com.weldemex.v3.eslive.util.DisplayMode

interface ReplayContract {
    interface Presenter : BasePresenter, CourseWareContract.Presenter, BlackboardContract.Presenter {
        fun startReplay()
        fun pauseReplay()
        fun seekLastPlayTime()
        fun seekReplay(progress: Float)
        /**
         * The three ...Complete methods are how the view's player reports that it has prepared,
         * finished seeking or reached the end.
         */
        fun videoPrepareComplete()
        fun videoSeekComplete()
        fun videoPlayComplete()
        fun resetReplayData()
        var replayPlayInfoSource: ReplayPlayInfoSource
    }

    interface View: BaseView<Presenter> {
        fun showResumeHint(resumeTime: Long)
        fun setTitleText(title: String)
        fun setTotalTime(millisTime: Long)
        fun setCurrentTime(millisTime: Long)
        fun showLoading()
        fun hideLoading()
        fun playVideo(replayVideo: ReplayVideo)
        fun pauseVideo()
        fun stopVideo()
        fun seekVideo(time: Long)
        fun showDesktopShareUI()
        fun hideDesktopShareUI()
        fun showReplayFinished()
        fun showErrorMessage(@StringRes messageId: Int)
        fun showErrorMessage(message: String)
        fun isPlaying(): Boolean
        /**
         * Returns Int, while setCurrentTime and seekVideo take Long, so callers must widen the
         * value.
         */
        fun getPlayerCurrentPosition(): Int
        fun switchDisplayMode(displayMode: DisplayMode)
        /**
         * Both sub-views are declared var, so implementations must provide setters as well as
         * getters.
         */
        var blackboardView: BlackboardContract.View
        var courseWareView: CourseWareContract.View
    }
}
