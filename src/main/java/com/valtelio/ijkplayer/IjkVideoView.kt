/*
 * setVideoURI releases any previous player, builds a new IjkMediaPlayer, routes its events to the
 * listeners stored here and prepares it asynchronously. The prepared flag gates starting, seeking,
 * the duration and position readings, and the controls' enabled state. startWhenPrepared records
 * that start() was asked for, so a start called before preparation finishes plays once it does. A
 * realtime source starts as soon as it is prepared and reports that it cannot seek. The listener
 * setters only store callbacks that are read when an event fires, so they work before or after the
 * source is set.
 */
package com.valtelio.ijkplayer

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.MediaController
import tv.danmaku.ijk.media.player.IMediaPlayer
import com.valtelio.breakthrough.pages.dvr.m11.media.IMediaController
import tv.danmaku.ijk.media.player.IjkMediaPlayer

/**
 * The video view over an IjkMediaPlayer: opens a path or URI, plays it once prepared when start()
 * was asked for (a realtime stream plays as soon as it is prepared) and passes the player's events
 * on to the listeners set here.
 */
class IjkVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var player: IjkMediaPlayer? = null
    /**
     * True only from the player's prepared callback until the next release.
     */
    private var prepared = false
    /**
     * Set by start; cleared by pause, completion, error and release(true). release(false) keeps
     * it.
     */
    private var startWhenPrepared = false
    /**
     * Read when the player is prepared and each time the controls ask whether they may seek.
     */
    private var realtime = false
    private var onPrepared: IMediaPlayer.OnPreparedListener? = null
    private var onCompletion: IMediaPlayer.OnCompletionListener? = null
    private var onError: IMediaPlayer.OnErrorListener? = null
    private var onInfo: IMediaPlayer.OnInfoListener? = null
    private var onSeekComplete: IMediaPlayer.OnSeekCompleteListener? = null
    private var mediaController: IMediaController? = null

    /** This view's player, as playback controls drive it. */
    private val playerControl = object : MediaController.MediaPlayerControl {
        override fun start() = this@IjkVideoView.start()
        override fun pause() = this@IjkVideoView.pause()
        override fun getDuration(): Int = this@IjkVideoView.duration
        override fun getCurrentPosition(): Int = this@IjkVideoView.currentPosition
        override fun seekTo(pos: Int) {
            // Seeks requested before preparation are dropped.
            if (prepared) player?.seekTo(pos.toLong())
        }
        override fun isPlaying(): Boolean = this@IjkVideoView.isPlaying
        // No buffering level is reported.
        override fun getBufferPercentage() = 0
        override fun canPause() = true
        override fun canSeekBackward() = !realtime
        override fun canSeekForward() = !realtime
        override fun getAudioSessionId() = 0
    }

    val isPlaying: Boolean
        get() = player?.isPlaying == true

    /** In ms; -1 until prepared. */
    val duration: Int
        get() = if (prepared) player?.duration?.toInt() ?: -1 else -1

    val currentPosition: Int
        get() = if (prepared) player?.currentPosition?.toInt() ?: 0 else 0

    fun setVideoPath(path: String) {
        setVideoURI(Uri.parse(path))
    }

    fun setVideoURI(uri: Uri) {
        // Releasing with false keeps a pending start: start() followed by setVideoPath plays the
        // new source once it is prepared.
        release(false)
        val mp = IjkMediaPlayer()
        mp.setOnPreparedListener {
            prepared = true
            mediaController?.setEnabled(true)
            onPrepared?.onPrepared(it)
            // Starts only if start() is pending or the source is realtime; otherwise the video
            // waits prepared until start() is called.
            if (startWhenPrepared || realtime) it.start()
        }
        mp.setOnCompletionListener {
            // Clears the pending start so the finished video stays stopped until start() is called
            // again.
            startWhenPrepared = false
            onCompletion?.onCompletion(it)
        }
        mp.setOnErrorListener { p, what, extra ->
            startWhenPrepared = false
            // Without an error listener the error is reported as handled, true.
            onError?.onError(p, what, extra) ?: true
        }
        // Without an info listener the event is likewise answered with true.
        mp.setOnInfoListener { p, what, extra -> onInfo?.onInfo(p, what, extra) ?: true }
        mp.setOnSeekCompleteListener { onSeekComplete?.onSeekComplete(it) }
        mp.setDataSource(context, uri)
        // Returns at once; preparation finishes later in the prepared callback above.
        mp.prepareAsync()
        player = mp
    }

    fun start() {
        // Before preparation this only records the wish; the prepared callback starts the player.
        if (prepared) player?.start()
        startWhenPrepared = true
    }

    fun pause() {
        player?.pause()
        // Cleared so that a player still preparing does not start on its own.
        startWhenPrepared = false
    }

    fun stopPlayback() {
        player?.stop()
        // Also clears the pending start, so nothing plays until a new start().
        release(true)
    }

    /**
     * The player is dropped and prepared resets, so duration, position and seeks act as unprepared
     * until the next setVideoURI finishes preparing.
     */
    fun release(clearTargetState: Boolean) {
        player?.release()
        player = null
        prepared = false
        if (clearTargetState) startWhenPrepared = false
    }

    /** Drops the current player, so that the next path opens anew. */
    fun resetPlayer() {
        release(true)
    }

    /** Nothing plays in the background here. */
    fun stopBackgroundPlay() {
    }

    fun setRealtime(realtime: Boolean) {
        // Takes effect at the next prepare; the controls' seek permission changes at once.
        this.realtime = realtime
    }

    /** The player draws no frames (it decodes nothing), so there is no render view to choose. */
    fun setRender(render: Int) {
    }

    /** No frames, so nothing to fit. */
    fun setAspectRatio(aspectRatio: Int) {
    }

    /**
     * The controls get this view's player, are anchored on this view and enabled once the player
     * is prepared.
     */
    fun setMediaController(controller: IMediaController?) {
        // The old controls are hidden before they are replaced, so they do not stay on screen
        // unattached.
        mediaController?.hide()
        mediaController = controller
        controller?.setMediaPlayer(playerControl)
        controller?.setAnchorView(this)
        // Enabled only if a player is already prepared; otherwise the prepared callback enables
        // the controls later.
        controller?.setEnabled(prepared)
    }

    /** A tap on a prepared video shows or hides its controls. */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val controls = mediaController
        // Without controls, or before preparation, touches get the default handling.
        if (controls == null || !prepared) return super.onTouchEvent(event)
        if (event.action == MotionEvent.ACTION_DOWN) {
            // Only the down event toggles the controls; returning true consumes the rest of the
            // gesture here as well.
            if (controls.isShowing()) controls.hide() else controls.show()
        }
        return true
    }

    fun setOnPreparedListener(listener: IMediaPlayer.OnPreparedListener?) {
        onPrepared = listener
    }

    fun setOnCompletionListener(listener: IMediaPlayer.OnCompletionListener?) {
        onCompletion = listener
    }

    fun setOnErrorListener(listener: IMediaPlayer.OnErrorListener?) {
        onError = listener
    }

    fun setOnInfoListener(listener: IMediaPlayer.OnInfoListener?) {
        onInfo = listener
    }

    fun setOnSeekCompleteListener(listener: IMediaPlayer.OnSeekCompleteListener?) {
        onSeekComplete = listener
    }
}
