/*
 * Plays one local video in an IjkPlayer video view, with the file path passed in the "path" extra.
 * Playback starts in initViews, pauses in onPause, and the player is released in onDestroy.
 */
package com.valtelio.breakthrough.pages.dvr.m11.ui.activity

import android.net.Uri
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseActivity
import app.binding.LocalVideoBinding
import tv.danmaku.ijk.media.player.IjkMediaPlayer

class M11LocalVideoActivity : BaseActivity<LocalVideoBinding>() {

    private var path: String? = ""

    override fun getViewBing(): LocalVideoBinding =
        LocalVideoBinding.inflate(layoutInflater)

    override fun initViews() {
        viewBinding.titleBar.tvTitle.text = getString(R.string.local_album)
        path = intent.getStringExtra("path")

        viewBinding.ijkVideoView.setAspectRatio(0)
        // The native player libraries are loaded before the URI is set and playback starts.
        IjkMediaPlayer.loadLibrariesOnce(null)
        IjkMediaPlayer.native_profileBegin("libijkplayer.so")
        // The path is parsed as a URI, so a plain file path is used as the URI string.
        viewBinding.ijkVideoView.setVideoURI(Uri.parse(path))
        viewBinding.ijkVideoView.start()
    }

    override fun initData() {}

    override fun onDestroy() {
        super.onDestroy()
        // Frees the player when the screen closes.
        viewBinding.ijkVideoView.release(true)
    }

    override fun addEvents() {}

    override fun onPause() {
        super.onPause()
        viewBinding.ijkVideoView.pause()
    }

    override fun onResume() {
        super.onResume()
    }
}
