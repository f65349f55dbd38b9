/*
 * Shows one camera file full screen, using three intent extras: a title for the title bar, a flag
 * that picks video or image, and a path that CameraHttpClient.resolveUrl turns into the address to
 * load. Videos play in playView with a loading indicator that the prepared and error listeners
 * hide, and images go through Glide into photoView. Player controls reach the platform
 * MediaController through controllerAdapter, and onDestroy tears the player down.
 */
package com.valtelio.breakthrough.pages.dvr.m1s.ui.activity

import android.net.Uri
import android.view.View
import android.widget.MediaController
import app.binding.M1sPreviewBinding
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.Glide
import com.valtelio.breakthrough.base.BaseActivity
import com.bumptech.glide.load.engine.DiskCacheStrategy
import app.camera.CameraHttpClient
import com.valtelio.breakthrough.pages.dvr.m11.media.IMediaController
import tv.danmaku.ijk.media.player.IjkMediaPlayer
import com.bumptech.glide.request.RequestOptions

class M1SPreviewActivity : BaseActivity<M1sPreviewBinding>() {

    /**
     * Built lazily, so the MediaController, which needs this activity as its context, is only
     * created on the first controller call and not during construction.
     */
    private val mediaControllerLazy = lazy { MediaController(this) }
    private val mediaController by mediaControllerLazy

    override fun getViewBing(): M1sPreviewBinding {
        return M1sPreviewBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        viewBinding.titleBar.tvTitle.text = intent.getStringExtra(EXTRA_TITLE) ?: ""
        // A missing flag defaults to true, so callers that omit it get the video branch.
        val isVideo = intent.getBooleanExtra(EXTRA_IS_VIDEO, true)
        val filePath = intent.getStringExtra(EXTRA_PATH).orEmpty()

        if (isVideo) {
            // 显示视频播放器
            viewBinding.photoView.visibility = View.GONE
            viewBinding.playView.visibility = View.VISIBLE
            viewBinding.playbackLoading.visibility = View.VISIBLE

            // Native player libraries must be loaded before the view creates a player;
            // native_profileBegin is paired with native_profileEnd in onDestroy.
            IjkMediaPlayer.loadLibrariesOnce(null)
            IjkMediaPlayer.native_profileBegin("libijkplayer.so")

            viewBinding.playView.setAspectRatio(0)
            viewBinding.playView.setMediaController(controllerAdapter)

            // 绑定监听器
            viewBinding.playView.setOnPreparedListener {
                viewBinding.playbackLoading.visibility = View.GONE
            }
            // Returning true marks the error as handled; the only visible effect here is that the
            // loading indicator disappears.
            viewBinding.playView.setOnErrorListener { it, framework_err, impl_err ->
                viewBinding.playbackLoading.visibility = View.GONE
                true
            }

            viewBinding.playView.setVideoURI(Uri.parse(CameraHttpClient.resolveUrl(filePath)))
            // Playback is requested at once; the loading indicator stays visible until one of the
            // listeners above hides it.
            viewBinding.playView.start()
        } else {
            // 显示图片预览
            viewBinding.playView.visibility = View.GONE
            viewBinding.playbackLoading.visibility = View.GONE
            viewBinding.photoView.visibility = View.VISIBLE

            // One default image covers both loading and failure, and RGB_565 uses 2 bytes per
            // pixel instead of 4, so a 1920x1080 photo takes about 4.1 MB rather than 8.3 MB but
            // loses alpha.
            Glide.with(this)
                .load(CameraHttpClient.resolveUrl(filePath))
                .apply(
                    // request options with the default image and RGB_565 decoding
                    RequestOptions()
                        .placeholder(com.valtelio.breakthrough.R.mipmap.img_default)
                        .error(com.valtelio.breakthrough.R.mipmap.img_default)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .format(DecodeFormat.PREFER_RGB_565)
                )
                .into(viewBinding.photoView)
        }
    }

    override fun addEvents() {
    }

    override fun initData() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // This teardown also runs in image mode, where playback never started; runCatching keeps
        // any exception inside onDestroy, though a throwing step skips the steps after it.
        runCatching {
            viewBinding.playView.stopPlayback()
            viewBinding.playView.release(true)
            viewBinding.playView.stopBackgroundPlay()
            IjkMediaPlayer.native_profileEnd()
        }
    }

    /**
     * Adapts the player view's IMediaController interface to the platform MediaController by
     * forwarding each call, and keeps the anchor view and player it was given.
     */
    private val controllerAdapter = object : IMediaController {
        private var anchorView: View? = null
        private var mediaPlayer: MediaController.MediaPlayerControl? = null

        override fun hide() {
            mediaController.hide()
        }

        override fun isShowing() = mediaController.isShowing

        override fun setAnchorView(view: View) {
            anchorView = view
            mediaController.setAnchorView(view)
        }

        override fun setEnabled(enabled: Boolean) {
            mediaController.isEnabled = enabled
        }

        override fun setMediaPlayer(mediaPlayer: MediaController.MediaPlayerControl) {
            this.mediaPlayer = mediaPlayer
            mediaController.setMediaPlayer(mediaPlayer)
        }

        override fun show(timeout: Int) {
            mediaController.show(timeout)
        }

        override fun show() {
            mediaController.show()
        }

        // Makes the given view visible before showing the controller with its default timeout.
        override fun showOnce(view: View) {
            view.visibility = View.VISIBLE
            mediaController.show()
        }
    }

    companion object {
        const val EXTRA_TITLE = "extra_title"
        const val EXTRA_IS_VIDEO = "extra_is_video"
        const val EXTRA_PATH = "extra_path"
    }
}
