/*
 * Plays one recorded device file in an ijkplayer video view, with a seek bar, position text, back
 * and fullscreen controls. readIntent takes the file from the "file" extra, and setupViews uses it
 * to set the title and start playback. Starting playback loads the ijk native libraries, begins
 * profiling and hands the file path to the view. Player events go to the listener objects held as
 * fields. Lifecycle methods pause, resume and finally release the player. isFullscreen, hideTimer
 * and profileStarted are shared by the control methods, and profileStarted makes releasePlayer end
 * profiling only if it was begun.
 */
package com.valtelio.breakthrough.pages.dvr_wifi.m2.activity

import android.content.pm.ActivityInfo
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.app.dvr.model.DvrFileInfo
import com.app.main.databinding.TabBarBinding
import com.app.main.databinding.VideoPlayerBinding
import com.app.main.pages.dvr.m2.ui.BackClickListener
import com.app.main.pages.dvr.m2.ui.CompletionListenerImpl
import com.app.main.pages.dvr.m2.ui.ErrorListenerImpl
import com.app.main.pages.dvr.m2.ui.FullscreenClickListener
import com.app.main.pages.dvr.m2.ui.PlayClickListener
import com.app.main.pages.dvr.m2.ui.PreparedListenerImpl
import com.app.main.pages.dvr.m2.ui.SeekCompleteListenerImpl
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseActivity
import com.valtelio.ijkplayer.IjkVideoView
import com.wang.avi.AVLoadingIndicatorView
import d.u.s
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer

class M2VideoPlayerActivity : BaseActivity() {

    companion object {
        const val ZERO = 0
    }

    /**
     * Null when the intent has no "file" extra; startPlayback then does nothing and the title gets
     * a null name.
     */
    var videoInfo: DvrFileInfo? = null
    /**
     * While true, a back press leaves fullscreen instead of closing the screen.
     */
    var isFullscreen = false
    var pathSet = false

    /**
     * Cancelled and cleared by exitFullscreen so no pending timer outlives fullscreen mode.
     */
    var hideTimer: CountDownTimer? = null

    /**
     * Each listener is created with this activity when the activity object is constructed, before
     * any view exists.
     */
    val preparedListener: IMediaPlayer.OnPreparedListener = PreparedListenerImpl(this)
    val completionListener: IMediaPlayer.OnCompletionListener = CompletionListenerImpl(this)
    val errorListener: IMediaPlayer.OnErrorListener = ErrorListenerImpl(this)
    val seekCompleteListener: IMediaPlayer.OnSeekCompleteListener = SeekCompleteListenerImpl(this)

    // UI manipulation //
    override fun inflateBinding(): ViewBinding {
        // Same pattern as other bindings: id tracks the view currently being looked up, so a
        // missing child produces an exception with that view's resource name; the title bar is
        // bound as a nested binding.
        val view = layoutInflater.inflate(2131492916, null, false)
        var id = 2131296393
        val ivBack = view.findViewById<ImageView>(2131296393)
        if (ivBack != null) {
            id = 2131296384
            val ivFullscreen = view.findViewById<ImageView>(2131296384)
            if (ivFullscreen != null) {
                id = 2131296742
                val videoView = view.findViewById<IjkVideoView>(2131296742)
                if (videoView != null) {
                    id = 2131296838
                    val loadingView = view.findViewById<AVLoadingIndicatorView>(2131296838)
                    if (loadingView != null) {
                        id = 2131296911
                        val titleBarView = view.findViewById<View>(2131296911)
                        if (titleBarView != null) {
                            val titleBar = TabBarBinding.bind(titleBarView)
                            id = 2131296999
                            val tvPosition = view.findViewById<TextView>(2131296999)
                            if (tvPosition != null) {
                                id = 2131297003
                                val tvDuration = view.findViewById<TextView>(2131297003)
                                if (tvDuration != null) {
                                    id = 2131297027
                                    val videoContainer = view.findViewById<FrameLayout>(2131297027)
                                    if (videoContainer != null) {
                                        id = 2131297030
                                        val seekBar = view.findViewById<SeekBar>(2131297030)
                                        if (seekBar != null) {
                                            id = 2131297031
                                            val controlBar = view.findViewById<LinearLayout>(2131297031)
                                            if (controlBar != null) {
                                                return VideoPlayerBinding(
                                                    view as ConstraintLayout, ivBack, ivFullscreen, videoView,
                                                    loadingView, titleBar, tvPosition, tvDuration, videoContainer,
                                                    seekBar, controlBar
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initListeners() {
        (binding as VideoPlayerBinding).videoView.setAspectRatio(3)
        (binding as VideoPlayerBinding).videoView.setOnPreparedListener(preparedListener)
        (binding as VideoPlayerBinding).videoView.setOnCompletionListener(completionListener)
        (binding as VideoPlayerBinding).videoView.setOnErrorListener(errorListener)
        (binding as VideoPlayerBinding).videoView.setOnSeekCompleteListener(seekCompleteListener)
        s.N((binding as VideoPlayerBinding).videoContainer, FullscreenClickListener(this))
        s.N((binding as VideoPlayerBinding).ivBack, BackClickListener(this))
        s.N((binding as VideoPlayerBinding).ivFullscreen, PlayClickListener(this))
        (binding as VideoPlayerBinding).seekBar.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener {
            // Holds the last position the user dragged to; only user changes update it, so
            // progress set from code is never taken as a seek target.
            var seekProgress = ZERO
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) seekProgress = progress
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            // The seek happens once when the drag ends, not on every step, and the loading view is
            // shown while the player seeks.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                if (seekBar != null) {
                    (binding as VideoPlayerBinding).videoView.seekTo(seekProgress)
                    (binding as VideoPlayerBinding).loadingView.visibility = View.VISIBLE
                }
            }
        })
    }

    // initial datas //
    override fun readIntent() {
        // Returns null if the extra is absent, which leaves videoInfo null.
        videoInfo = this.intent.getParcelableExtra("file")
    }

    // bind data //
    override fun setupViews() {
        setTitleText(videoInfo?.name)
        startPlayback()
    }

    val handler = Handler(Looper.getMainLooper())
    var progressRunnable: Runnable = object : Runnable {
        override fun run() {
            // Reposts itself before updating, so while posted the display refreshes every 500 ms.
            handler.postDelayed(this, 500)
            (binding as VideoPlayerBinding).seekBar.progress = (binding as VideoPlayerBinding).videoView.currentPosition
            // Example: a position of 125400 passes 2 and 5 to play_time_format, since 125400 /
            // 1000 = 125 seconds, 125 / 60 = 2 and 125 % 60 = 5.
            val time = (binding as VideoPlayerBinding).videoView.currentPosition / 1000
            (binding as VideoPlayerBinding).tvPosition.text = String.format(
                getString(R.string.play_time_format),
                time / 60,
                time % 60
            )
        }
    }

    // ijk player ctl //
    var profileStarted = false

    override fun onBackPressed() {
        if (isFullscreen) exitFullscreen()
        else super.onBackPressed()
    }

    override fun onDestroy() {
        // Removes the progress refresh first so it cannot run against the player after it is
        // released below.
        handler.removeCallbacks(progressRunnable)
        super.onDestroy()
        releasePlayer()
    }

    override fun onPause() {
        super.onPause()
        // Pauses only if playing, so pausing a stopped or unprepared view is skipped.
        if ((binding as VideoPlayerBinding).videoView.isPlaying) {
            (binding as VideoPlayerBinding).videoView.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        (binding as VideoPlayerBinding).videoView.start()
    }

    fun exitFullscreen() {
        isFullscreen = false
        (binding as VideoPlayerBinding).controlBar.visibility = View.VISIBLE
        (binding as VideoPlayerBinding).titleBar.root.visibility = View.VISIBLE
        (binding as VideoPlayerBinding).ivFullscreen.setImageResource(R.mipmap.ic_fullscreen)
        (binding as VideoPlayerBinding).titleBar.root.setBackgroundResource(R.drawable.bg_video_player_control)
        // Forces portrait again, undoing the fullscreen orientation.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        val layoutParam = (binding as VideoPlayerBinding).videoContainer.layoutParams as ConstraintLayout.LayoutParams
        // A height of 0 in a ConstraintLayout means match constraints, so the container takes its
        // size from its constraints again.
        layoutParam.height = ZERO
        (binding as VideoPlayerBinding).videoContainer.layoutParams = layoutParam
        // disable hide timer
        hideTimer?.let {
            // Cancels and drops the timer so a pending hide cannot fire after leaving fullscreen.
            it.cancel()
            hideTimer = null
        }
    }

    fun startPlayback() {
        videoInfo?.let {
            (binding as VideoPlayerBinding).loadingView.visibility = View.VISIBLE
            // Loads the native libraries at most once per process; null means no custom library
            // loader.
            IjkMediaPlayer.loadLibrariesOnce(null)
            IjkMediaPlayer.native_profileBegin("libijkplayer.so")
            // Lets releasePlayer know profiling was begun and must be ended.
            profileStarted = true
            (binding as VideoPlayerBinding).videoView.setVideoPath(it.path)
            // Reset after each new path is set.
            pathSet = false
        }
    }

    fun releasePlayer() {
        (binding as VideoPlayerBinding).videoView.stopPlayback()
        (binding as VideoPlayerBinding).videoView.release(true)
        (binding as VideoPlayerBinding).videoView.stopBackgroundPlay()
        if (profileStarted) {
            IjkMediaPlayer.native_profileEnd()
        }
        // Cleared so a second release does not end profiling again.
        profileStarted = false
    }

}
