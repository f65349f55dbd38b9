/*
 * Plays one file through the IjkMediaPlayer-backed playerView and mirrors its position on a seek
 * bar and two time labels. initView reads the "file" extra into fileInfo, and addEvent wires the
 * player listeners and click handlers. The first onResume then sets the path and starts playback.
 * Once the player is prepared, a runnable reposts itself every 200 ms on the shared handler to
 * refresh progress, until completion or onDestroy removes it. Completion and error each show a
 * toast and finish after a short delay, and onDestroy stops the runnable before releasing the
 * player.
 */
package com.valtelio.breakthrough.pages.dvr.m2.ui.activity

import android.os.Handler
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.SeekBar
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.pages.dvr.m2.base.MvpActivity
import com.valtelio.breakthrough.pojo.m2.WifiRalraViaInfo
import app.view2.RalraViaView
import app.binding.ActivityVideoPlayerBinding
import logging.Logger
import app.device.presenter.FileListPresenter
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer

/**
 * Player screen for one WifiRalraViaInfo passed as the "file" extra. The video is opened on the
 * first resume and the activity finishes itself after playback completes or fails.
 */
class VideoPlayerActivity : MvpActivity<ActivityVideoPlayerBinding>(), RalraViaView {


    /**
     * True between native_profileBegin in initPlayer and native_profileEnd in releasePlayer, so
     * the profile is ended only if it was begun.
     */
    private var profileStarted = false
    private lateinit var fileInfo: WifiRalraViaInfo


    /**
     * Flips the status view and makes the title bar copy its new visibility, so the two always
     * show or hide together.
     */
    private fun toggleControls(view: View) {
        viewBinding.run {

            viewStatus.visibility = if (viewStatus.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            getTitleBar().visibility = viewStatus.visibility
        }
    }


    /**
     * Flips the button's selected state before switching the player, so selected means playing
     * only if both started out in step.
     */
    private fun togglePlayPause(view: View) {
        viewBinding.run {

            btnPlayPause.isSelected = !btnPlayPause.isSelected

            if (playerView.isPlaying) playerView.pause()
            else playerView.start()
        }
    }


    /**
     * These listener fields wrap the private handlers so setupPlayer can register them with
     * playerView in one place.
     */
    private val onPreparedListener = IMediaPlayer.OnPreparedListener {
        onPrepared(it)
    }


    private val onCompletionListener = IMediaPlayer.OnCompletionListener {
        onPlayCompletion(it)
    }


    private val onErrorListener = IMediaPlayer.OnErrorListener { mp, what, extra  ->
        onPlayError(mp, what, extra )
    }


    private val onSeekCompleteListener = IMediaPlayer.OnSeekCompleteListener {
        onSeekComplete(it)
    }


    /**
     * Guards onResume so the path is set and playback started only once, not on every return from
     * the background.
     */
    private var firstResume = true
    private var videoPath = ""

    private fun onPlayCompletion(mp: IMediaPlayer) {

        Logger.info("IMediaPlayer OnCompletionListener ...")
        handlePlayCompletion()
    }

    /**
     * Returning true reports the error as handled to the player, which then relies on
     * handlePlayError to close the screen.
     */
    private fun onPlayError(mp: IMediaPlayer, what: Int, extra : Int): Boolean {

        Logger.error("播放错误..." + mp.isPlaying + " ..." + what + "......" + extra)
        handlePlayError()
        return true
    }

    private fun onPrepared(mp: IMediaPlayer) {

        Logger.info("IMediaPlayer OnPreparedListener : " + mp.isPlaying + "  duration: " + mp.duration)
        viewBinding.run {

            // A non-positive duration leaves the labels and seek bar untouched and the loader
            // visible; only the button is marked as playing.
            if(mp.duration > 0) {

                tvProgress.setText(R.string.default_time)
                tvTotal.setText(R.string.default_time)
                viewSeekBar.progress = 0;
                viewSeekBar.max = (mp.duration).toInt()
                // The seek bar max stays in milliseconds while the label uses whole seconds: 90500
                // ms gives 90, shown as 1 and 30 through play_time_format.
                val duration = (mp.duration / 1000).toInt()
                tvTotal.text = java.lang.String.format(getString(R.string.play_time_format), duration / 60 , duration % 60)
                spinKit.visibility = View.GONE
                // Removing before posting keeps a repeated prepare from running two progress loops
                // on the same handler.
                handler.removeCallbacks(progressRunnable)
                handler.post(progressRunnable)
            }

            btnPlayPause.isSelected = true
        }
    }

    /**
     * Hides the loader once a seek has finished.
     */
    private fun onSeekComplete(mp: IMediaPlayer) {

        viewBinding.run {

            spinKit.visibility = View.GONE
        }
    }

    private fun finishAfterError() {

        finish()
    }

    private fun finishAfterCompletion() {

        finish()
    }

    /**
     * Waits 500 ms before finishing, so the toast appears before the activity closes.
     */
    private fun handlePlayError() {

        showToast(R.string.play_error)
        handler.postDelayed({
            finishAfterError()
        }, 500)
    }

    /**
     * Snaps the label and bar to the end and stops the progress loop, then finishes after one
     * second.
     */
    private fun handlePlayCompletion() {

        showToast(R.string.play_finish)
        viewBinding.run {

            btnPlayPause.isSelected = false
            tvProgress.text = tvTotal.text
            viewSeekBar.progress = viewSeekBar.max
            handler.removeCallbacks(progressRunnable)
            handler.postDelayed({
                finishAfterCompletion()
            }, 1000)
        }
    }

    private fun setupPlayer() {
        viewBinding.run {

            playerView.setAspectRatio(3)
            playerView.setOnPreparedListener(onPreparedListener)
            playerView.setOnCompletionListener(onCompletionListener)
            playerView.setOnErrorListener(onErrorListener)
            playerView.setOnSeekCompleteListener(onSeekCompleteListener)
        }
    }

    fun getTitleText(): String {
        return getString(R.string.app_name)
    }

    /**
     * Tears down the view's player, ends native profiling only if it was begun, and resets the
     * presenter only for remote files.
     */
    private fun releasePlayer() {
        viewBinding.run {

            playerView.stopPlayback()
            playerView.release(true)
            playerView.stopBackgroundPlay()

            if (profileStarted) IjkMediaPlayer.native_profileEnd()
            profileStarted = false

            if(fileInfo.isRemote) mPresenter.onReset()
        }
    }

    private val handler = Handler()
    /**
     * Reposts itself before updating, so the 200 ms cadence continues until removeCallbacks runs
     * in onPrepared, handlePlayCompletion or onDestroy.
     */
    private val progressRunnable: Runnable = Runnable { // 更新进度条
        handler.postDelayed(progressRunnable, 200)
        updateProgress()
    }

    private fun updateProgress() {

        viewBinding.run {

            // A position more than one second past the duration stops playback instead of moving
            // the bar. Otherwise the bar takes the position in milliseconds and the label takes
            // minutes and seconds; for example, 75400 ms gives 75, shown as 1 and 15.
            if(playerView.currentPosition > playerView.duration + 1000) {

                Log.d("jorin", "------播放结束")
                playerView.stopPlayback()
            } else {

                viewSeekBar.progress = playerView.currentPosition
                val curDuration = (playerView.currentPosition / 1000)
                tvProgress.text = java.lang.String.format(getString(R.string.play_time_format), curDuration / 60 , curDuration % 60)
                Logger.info("updateProgress : " + curDuration)
            }
        }
    }

    /**
     * Shows the loader, loads the native libraries once, begins profiling, then starts playback of
     * videoPath; the loader stays up until onPrepared or a seek completion hides it.
     */
    private fun initPlayer() {

        viewBinding.run {

            spinKit.visibility = View.VISIBLE
            IjkMediaPlayer.loadLibrariesOnce(null)
            IjkMediaPlayer.native_profileBegin("libijkplayer.so")
            profileStarted = true
            playerView.setVideoPath(videoPath)
            playerView.start()
        }
    }


    override fun initView() {
        getTitleBar().run {

            tvTitle.text = getTitleText()
            llBack.visibility = View.VISIBLE
            tvRight.visibility = View.INVISIBLE
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)


            // fileInfo taken from the "file" extra is read again by onResume for the path and by
            // releasePlayer for isRemote.
            val info = intent.getParcelableExtra<WifiRalraViaInfo?>("file")
            if (info != null) {

                fileInfo = info
            } else {

                finish()
            }
            tvTitle.text = fileInfo.name
        }

    }

    override fun initData() {
    }

    override fun onDestroy() {

        handler.removeCallbacks(progressRunnable)
        releasePlayer()
        super.onDestroy()
    }

    /**
     * Pauses only while playing; onResume never restarts playback after the first time, so the
     * user resumes with the button.
     */
    override fun onPause() {
        super.onPause()

        if(viewBinding.playerView.isPlaying) {

            viewBinding.playerView.pause()
        }
    }

    override fun onResume() {
        super.onResume()

        if(firstResume) {

            videoPath = fileInfo.path
            initPlayer()
            firstResume = false
        }
    }

    /**
     * The custom getter builds a new FileListPresenter on each access.
     */
    override val mPresenter get() = FileListPresenter(this)

    override fun getViewBing() = ActivityVideoPlayerBinding.inflate(layoutInflater)

    override fun addEvent() {

        setupPlayer()

        viewBinding.viewLayout.setOnClickListener(::toggleControls)
        viewBinding.btnPlayPause.setOnClickListener(::togglePlayPause)

        // Keeps the user-dragged progress in newPosition and logs it alongside the current
        // duration.
        viewBinding.viewSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            private var newPosition = 0

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    newPosition = progress
                    Log.d("jorin", "------newPosition==${newPosition}")
                    Log.d("jorin", "------duration==${viewBinding.playerView.duration}")
                    Logger.debug("setOnSeekBarChangeListener   progress: " + progress + "  max: " + seekBar?.max)
                }

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }

        })
    }


    override fun getTitleBar() = viewBinding.titleBar.titleBar
}
