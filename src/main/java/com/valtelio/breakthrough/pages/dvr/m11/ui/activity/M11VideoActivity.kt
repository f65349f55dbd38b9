/*
 * Plays back one recorded file from a camera by relaying its stream through a local server into an
 * IJK video view. initData reads the file path from the "extra_file" extra and asks SocketManager
 * to start playback. A socket listener waits for a "TIME_AXIS_PLAY" notification and then creates
 * and configures the shared playback stream against the device IP. When that stream reports state
 * 1, startPlayback2 starts an SDPServer on port 5678 and points the video view at the loopback
 * address on the same port. onDestroy tears down the stream listener, the stream, the video view
 * and the server.
 */
package com.valtelio.breakthrough.pages.dvr.m11.ui.activity

import android.net.Uri
import android.view.View
import android.widget.MediaController
import com.blankj.utilcode.util.LogUtils
import com.jieli.lib.dv.control.json.bean.NotifyInfo
import com.jieli.lib.dv.control.model.MediaInfo
import com.jieli.lib.dv.control.player.IPlayerListener
import com.jieli.lib.dv.control.player.PlaybackStream
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseActivity
import com.valtelio.breakthrough.pages.dvr.m11.manager.SDPServer
import com.valtelio.breakthrough.pages.dvr.m11.manager.SocketManager
import com.valtelio.breakthrough.pages.dvr.m11.media.IMediaController
import com.valtelio.breakthrough.pages.dvr.m11.media.PlaybackManager
import app.binding.M11VideoBinding
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer

class M11VideoActivity : BaseActivity<M11VideoBinding>() {
    private var sdpServer: SDPServer? = null
    /**
     * Pairs native_profileBegin with native_profileEnd, so stopPlayback ends profiling only after
     * startPlayback2 has begun it.
     */
    private var playbackStarted: Boolean = false
    /**
     * A single PlaybackManager instance taken when the activity is constructed; onDestroy closes
     * and releases it and then calls PlaybackManager.release().
     */
    private val playbackStream: PlaybackStream = PlaybackManager.getInstance()

    private var retryLimit = 5
    private var filePath: String? = ""

    override fun getViewBing(): M11VideoBinding {
        return M11VideoBinding.inflate(layoutInflater)
    }

    /**
     * 回放流监听
     */
    private val playerListener = object : IPlayerListener {
        override fun onError(errorId: Int, msg: String) {

        }

        override fun onStateChanged(state: Int) {
            // Only state 1 starts playback; every other state is ignored. The port 5678 in this
            // URI must match the port that startPlayback2 gives SDPServer.
            if (state == 1) {
                startPlayback2("tcp://127.0.0.1:5678")
            }
        }

        override fun onAudio(
            codec: Int,
            sampleRate: Int,
            data: ByteArray,
            offset: Long,
            count: Long,

            ) {
        }

        override fun onVideo(
            codec: Int,
            fps: Int,
            data: ByteArray,
            offset: Long,
            count: Long,
        ) {
        }
    }
    private val mediaController = object : IMediaController {
        override fun show() {
        }

        override fun show(timeout: Int) {
        }

        override fun hide() {
        }

        override fun isShowing(): Boolean {
            return false
        }

        override fun setAnchorView(view: View) {
        }

        override fun showOnce(view: View) {
        }

        override fun setMediaPlayer(control: MediaController.MediaPlayerControl) {
        }

        // Enabling hides the loading overlay that initViews made visible; passing false leaves the
        // overlay as it is.
        override fun setEnabled(enabled: Boolean) {
            if (enabled) {
                viewBinding.playbackLoading.visibility = View.GONE
            }
        }
    }

    /**
     * Only logs the player. Returning true reports the error as handled, following the MediaPlayer
     * error-listener contract.
     */
    private fun logPlayerError(mp: IMediaPlayer?, what: Int, extra: Int): Boolean {
        LogUtils.i("setOnErrorListener->$mp")
        return true
    }


    private fun startPlayback2(rtsPlay: String) {
        // A new server is built on each call, listening on the port that the tcp URI passed in
        // must name.
        sdpServer = SDPServer(
            5678,
            1
        )
        // Frame and sample rates are copied only when the stream already has media info; otherwise
        // neither setter is called before start.
        val frameInfo: MediaInfo? = playbackStream.getCurrentMediaInfo()
        if (frameInfo != null) {
            sdpServer?.setFrameRate(frameInfo.getFrameRate())
            sdpServer?.setSampleRate(frameInfo.getSampleRate())
        }
        sdpServer?.start()
        val uri = Uri.parse(rtsPlay)
        // The IJK native libraries are loaded before profiling begins and before the view is given
        // its URI.
        IjkMediaPlayer.loadLibrariesOnce(null)
        IjkMediaPlayer.native_profileBegin("libijkplayer.so")
        playbackStarted = true
        viewBinding.ijkVideoView.setVideoURI(uri)
        viewBinding.ijkVideoView.start()
    }

    private fun startSocketPlayback() {
        // A null or empty path sends no playback request, so no notification or stream will
        // follow.
        if (!filePath.isNullOrEmpty()) {
            SocketManager.getInstance().startPlayback(filePath)
        }
    }

    private fun stopPlayback() {
        viewBinding.ijkVideoView.stopPlayback()
        viewBinding.ijkVideoView.release(true)
        if (playbackStarted) {
            IjkMediaPlayer.native_profileEnd()
            playbackStarted = false
        }
    }


    //sdp 地址: tcp://127.0.0.1:5678
    override fun initData() {
        filePath = intent.getStringExtra("extra_file")

        startSocketPlayback()

        //协议通道监听
        SocketManager.getInstance().addSocketListener(object : SocketManager.SocketListener {
            override fun onNotify(notify: NotifyInfo) {
                // Only this topic is handled: the stream is created on port 2223 at the socket's
                // current IP, then configured.
                when (notify.getTopic()) {
                    "TIME_AXIS_PLAY" -> {
                        playbackStream.create(
                            2223, SocketManager.getInstance()
                                .ip
                        )
                        playbackStream.configure(
                            6666,
                            1234
                        )
                    }
                }
            }

            override fun onConnectFailed() {
            }

            override fun onConnectSuccess() {
            }

            override fun onConnectTimeOut() {
            }

            override fun onDisConnect() {
            }

            override fun onConnectAccessSuccess() {
            }

            override fun stopDownload() {
            }
        })
    }

    override fun initViews() {
        viewBinding.apply {
            titleBar.tvTitle.text = getString(R.string.album)
            // The overlay stays visible until the media controller's setEnabled(true) hides it.
            playbackLoading.visibility = View.VISIBLE
            //视频流监听
            playbackStream.registerStreamListener(playerListener)

            ijkVideoView.apply {
                setAspectRatio(0)
                setOnErrorListener { mp, what, extra ->
                    logPlayerError(mp, what, extra)
                }
                setMediaController(mediaController)
            }
        }
    }

    override fun addEvents() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener is removed before the stream is closed. The server is stopped last and its
        // reference is cleared, so a second pass skips it.
        playbackStream.unregisterStreamListener(playerListener)
        playbackStream.close()
        playbackStream.release()
        PlaybackManager.release()
        stopPlayback()

        if (sdpServer != null) {
            sdpServer?.stopRunning()
            sdpServer = null
        }
    }

    override fun onStop() {
        super.onStop()
    }

}
