/*
 * Shows one media item in one of three modes chosen in onCreate: a local video in an IjkVideoView,
 * a local photo loaded by Glide, or a camera-side file found by its type and handle. Remote photos
 * are downloaded on a background thread into a per-file disk cache and then shown. Remote videos
 * stream through a CameraStreamer handed to the binding's video player. The flags isLocalPreview
 * and isRemotePhotoPreview are set during onCreate and then steer the lifecycle callbacks,
 * configuration changes and back handling. Fullscreen state moves between the player's toggle, the
 * requested orientation and onConfigurationChanged.
 */
package com.valtelio.breakthrough.pages.dvr.m15.ui.activity

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.evsalor.reliant.customer.type.ICatchFile
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.pages.dvr.m15.camera.CameraManager
import com.valtelio.breakthrough.pages.dvr.m15.sdk.mobileapi.VideoStreamingControl
import com.valtelio.breakthrough.pages.dvr.m15.ui.file.M15RemoteFileHelper
import com.valtelio.ijkplayer.IjkVideoView
import com.pelnotix.libmediacomponent.R as MediaR
import com.pelnotix.libmediacomponent.components.media.VideoControlView

import app.binding.ActivityVideoRemoteBinding
import app.binding.LocalVideoBinding

import camera.stream.CameraStreamer
import camera.stream.StreamConfig

import app.media.ListenerRegistration
import app.media.FileInfo2

import app.settings2.ToolbarHelper
import statusbar.StatusBarHelper

import java.io.File

import tv.danmaku.ijk.media.player.IjkMediaPlayer

class M15VideoActivity : AppCompatActivity() {

    /**
     * A non-empty EXTRA_LOCAL_PATH selects local preview and the other extras are then ignored;
     * otherwise EXTRA_FILE_TYPE and EXTRA_FILE_HANDLE identify the remote file.
     */
    companion object {
        const val EXTRA_FILE_TYPE = "extra_file_type"
        const val EXTRA_FILE_HANDLE = "extra_file_handle"
        const val EXTRA_LOCAL_PATH = "extra_local_path"
        const val EXTRA_LOCAL_IS_VIDEO = "extra_local_is_video"
    }

    /**
     * Inflated only on the remote path, so local-preview code must never touch it; that is why the
     * callbacks below test isLocalPreview before using it.
     */
    private lateinit var binding: ActivityVideoRemoteBinding
    /**
     * Assigned only in initPlayer when a remote video is streamed.
     */
    private var mediaStreamPlayer: CameraStreamer? = null
    /**
     * Written both by orientation changes and by the player's fullscreen listener, and read by
     * handleBack.
     */
    private var isFullScreen = false
    /**
     * Set by showRemotePhoto so that onPause and onResume skip the video player, which is not on
     * screen in that mode.
     */
    private var isRemotePhotoPreview = false
    private var isLocalPreview = false
    /**
     * Non-null only in local video mode; onDestroy releases it.
     */
    private var localVideoView: IjkVideoView? = null
    private var localIsVideo = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // An empty path counts as absent, so it falls through to the remote path.
        val localPath = intent.getStringExtra(EXTRA_LOCAL_PATH)
        if (!localPath.isNullOrEmpty()) {
            isLocalPreview = true
            // Defaults to true, so a local path without this extra is treated as a video.
            localIsVideo = intent.getBooleanExtra(EXTRA_LOCAL_IS_VIDEO, true)
            if (localIsVideo) {
                val localBinding = LocalVideoBinding.inflate(layoutInflater)
                setContentView(localBinding.root)
                initLocalStatusBar(localBinding.titleBar.titleBar)
                localBinding.titleBar.titleBar.tvTitle.text = getString(R.string.local_album)
                localBinding.titleBar.titleBar.setNavigationOnClickListener { finish() }
                localBinding.ijkVideoView.setAspectRatio(0)
                // The native player libraries are loaded before the URI is set and playback
                // starts.
                IjkMediaPlayer.loadLibrariesOnce(null)
                IjkMediaPlayer.native_profileBegin("libijkplayer.so")
                localBinding.ijkVideoView.setVideoURI(Uri.parse(localPath))
                localBinding.ijkVideoView.start()
                localVideoView = localBinding.ijkVideoView
            } else {
                val imageView = ImageView(this).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    setBackgroundColor(Color.BLACK)
                    scaleType = ImageView.ScaleType.FIT_CENTER
                }
                setContentView(imageView)
                initLocalStatusBar(null)
                Glide.with(this).load(localPath).into(imageView)
            }
            // Returning here skips all remote setup, which leaves binding uninitialized for the
            // life of this activity.
            return
        }

        binding = ActivityVideoRemoteBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Keeps the screen on during remote playback or photo viewing.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        initPlayer()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (isLocalPreview) return
        val orientation = newConfig.orientation
        // Portrait leaves fullscreen; every other orientation value, including undefined, turns
        // fullscreen on.
        if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            binding.videoPlayer.setFullScreenStatus(false)
            isFullScreen = false
        } else {
            binding.videoPlayer.setFullScreenStatus(true)
            isFullScreen = true
        }
    }

    /**
     * Local video pauses, remote video stops its player, and local or remote photos need nothing.
     */
    override fun onPause() {
        super.onPause()
        if (isLocalPreview) {
            if (localIsVideo) localVideoView?.pause()
        } else if (!isRemotePhotoPreview) {
            binding.videoPlayer.onStop()
        }
    }

    override fun onResume() {
        super.onResume()
        if (isLocalPreview) {
            if (localIsVideo) localVideoView?.start()
        } else if (!isRemotePhotoPreview) {
            binding.videoPlayer.onStart()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the local player is released here; the remote streamer is not touched.
        localVideoView?.release(true)
    }

    /**
     * The hardware back key goes through handleBack so that a fullscreen video first returns to
     * portrait instead of closing.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The toolbar is null for local photos, so those get only the status bar styling.
     */
    private fun initLocalStatusBar(toolbar: androidx.appcompat.widget.Toolbar?) {
        StatusBarHelper.setTransparent(this)
        StatusBarHelper.setLightStatusBar(this, false)
        toolbar?.let { ToolbarHelper.addStatusBarPadding(this, it) }
    }

    private fun initPlayer() {
        // Missing extras default to -1, which normally matches no file handle and ends in the
        // invalid-file toast.
        val type = intent.getIntExtra(EXTRA_FILE_TYPE, -1)
        val handle = intent.getIntExtra(EXTRA_FILE_HANDLE, -1)

        val list = M15RemoteFileHelper.getLocalFileList(type)
        // A null list or no entry with a matching handle leaves target null.
        val target = list?.firstOrNull { it.iCatchFile.fileHandle == handle }?.iCatchFile
        if (target == null) {
            Toast.makeText(this, "该文件无效", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // Only type 1 is shown as a still image; any other type is streamed as video.
        val isImageFile = type == 1
        if (isImageFile) {
            showRemotePhoto(target)
            return
        }

        // Any missing link in this chain (no camera, session, playback or control) closes the
        // activity with a not-connected toast.
        val camera = CameraManager.getInstance().getCurCamera()
        val session = camera?.getPanoramaSession()
        val videoPlayback = session?.getSession()?.videoPlayback
        val control = session?.getSession()?.control
        if (videoPlayback == null || control == null) {
            Toast.makeText(this, "设备未连接", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        val videoStreamer = VideoStreamingControl(videoPlayback, control)
        mediaStreamPlayer = CameraStreamer(this, videoStreamer, "")

        binding.videoPlayer.setRenderType(0)
        binding.videoPlayer.setStream(mediaStreamPlayer)
        binding.videoPlayer.setTitle(extractName(target))
        // The delete, download and more buttons are hidden, so only onBackClick below does
        // anything.
        hideRemoteVideoActionButtons()

        binding.videoPlayer.setControlBarClickListener(object : VideoControlView.OnControlBarClickListener {
            override fun onBackClick() {
                handleBack()
            }

            override fun onDeleteClick() {
                // 远程视频播放不提供删除操作
            }

            override fun onDownloadClick() {
                // 远程视频播放不提供下载操作
            }

            override fun onMoreClick() {
                // 远程视频播放不提供更多操作
            }
        })

        // The player's toggle only requests an orientation; the rotation that follows re-enters
        // onConfigurationChanged, which sets the player's fullscreen status again.
        binding.videoPlayer.setFullScreenModeChangedListener(object : VideoControlView.OnFullScreenModeChangedListener {
            override fun onFullScreenModeChanged(isFullScreen: Boolean) {
                this@M15VideoActivity.isFullScreen = isFullScreen
                if (isFullScreen) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                } else {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            }
        })

        // Copies the camera file's fields into FileInfo2, narrowing width and height to Int, so
        // the streamer can be configured with the selected file.
        val fileInfo = FileInfo2(
            target.fileHandle,
            target.fileType,
            target.filePath,
            target.fileName,
            target.fileSize,
            target.fileDate,
            target.frameRate,
            target.fileWidth.toInt(),
            target.fileHeight.toInt(),
            target.fileProtection,
            target.fileDuration
        )
        val listenerReg = ListenerRegistration(fileInfo, true)
        mediaStreamPlayer?.setStreamConfig(StreamConfig(listenerReg, false))
    }

    /**
     * Order matters: previews close at once; a fullscreen video only rotates back to portrait and
     * stays open; a portrait video closes.
     */
    private fun handleBack() {
        if (isLocalPreview || isRemotePhotoPreview) {
            finish()
            return
        }
        if (isFullScreen) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            return
        }
        finish()
    }

    /**
     * Builds a view tree in code with a placeholder image and a centred spinner, then shows either
     * the cached file or a fresh download.
     */
    private fun showRemotePhoto(file: ICatchFile) {
        isRemotePhotoPreview = true
        val container = android.widget.FrameLayout(this)
        val imageView = ImageView(this).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setBackgroundColor(Color.BLACK)
            scaleType = ImageView.ScaleType.FIT_CENTER
            setImageResource(R.mipmap.img_default)
        }
        val progressBar = ProgressBar(this)
        val progressParams = android.widget.FrameLayout.LayoutParams(
            android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
            android.widget.FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply { gravity = Gravity.CENTER }

        container.addView(imageView)
        container.addView(progressBar, progressParams)
        setContentView(container)

        val cacheFile = getRemotePhotoCacheFile(file)
        // A zero-length cache file counts as a miss, so the photo is downloaded again.
        if (cacheFile.exists() && cacheFile.length() > 0) {
            progressBar.visibility = android.view.View.GONE
            Glide.with(this).load(cacheFile).into(imageView)
            return
        }

        // Download the photo off the main thread, cache it, then show it on the UI thread
        Thread {
            // bitmap stays null when the camera, the file operation or the download is missing, or
            // when frameSize is 0; the UI step then shows the failure toast.
            var bitmap: android.graphics.Bitmap? = null
            val cam = CameraManager.getInstance().getCurCamera()
            val fileOperation = cam?.getFileOperation()
            val buffer = fileOperation?.downloadFile(file)
            if (buffer != null && buffer.frameSize > 0) {
                // Only the first frameSize bytes of the buffer are written and decoded.
                saveRemotePhotoCache(cacheFile, buffer.buffer, buffer.frameSize)
                bitmap = android.graphics.BitmapFactory.decodeByteArray(
                    buffer.buffer,
                    0,
                    buffer.frameSize
                )
            }
            val result = bitmap
            // Posting through the view returns to the UI thread, where the spinner is hidden and
            // the result or a toast is shown.
            imageView.post {
                progressBar.visibility = android.view.View.GONE
                if (result != null) {
                    imageView.setImageBitmap(result)
                } else {
                    Toast.makeText(this, "照片加载失败", Toast.LENGTH_SHORT).show()
                }
            }
        }.start()
    }

    /**
     * Posted so the lookup runs on a later UI-thread pass; safe calls skip any id the player does
     * not contain.
     */
    private fun hideRemoteVideoActionButtons() {
        binding.videoPlayer.post {
            binding.videoPlayer.findViewById<android.view.View>(MediaR.id.media_top_bar_delete)?.visibility =
                android.view.View.GONE
            binding.videoPlayer.findViewById<android.view.View>(MediaR.id.media_top_bar_download)?.visibility =
                android.view.View.GONE
            binding.videoPlayer.findViewById<android.view.View>(MediaR.id.media_top_bar_more)?.visibility =
                android.view.View.GONE
        }
    }

    private fun extractName(file: ICatchFile): String {
        val path = file.fileName ?: ""
        val idx = path.lastIndexOf('/')
        // Takes the text after the last slash only when something follows it: "DCIM/A.MP4" gives
        // "A.MP4", while "dir/" (idx 3 = length-1) and "A.MP4" (idx -1) come back unchanged, and a
        // null name gives "".
        return if (idx in 0 until path.length - 1) path.substring(idx + 1) else path
    }

    private fun getRemotePhotoCacheFile(file: ICatchFile): File {
        // The cache lives under the app's external files directory at M15/photo_cache, and the
        // directory is created on first use.
        val dir = File(getExternalFilesDir("M15"), "photo_cache")
        if (!dir.exists()) dir.mkdirs()
        val rawName = file.fileName ?: "${file.fileHandle}.jpg"
        // Replaces backslash, slash, colon, asterisk, question mark, quote, angle brackets and
        // pipe with underscores, so handle 12 with name "a:b.jpg" gives "12_a_b.jpg".
        val safeName = rawName.replace(Regex("[\\\\/:*?\"<>|]"), "_")
        // Prefixing the handle separates files with the same name; a null name with handle 12
        // gives "12_12.jpg".
        return File(dir, "${file.fileHandle}_$safeName")
    }

    private fun saveRemotePhotoCache(cacheFile: File, data: ByteArray, size: Int) {
        try {
            // Any write error is swallowed, and the caller still decodes and shows the downloaded
            // bytes.
            java.io.FileOutputStream(cacheFile).use { it.write(data, 0, size) }
        } catch (_: Exception) {
        }
    }
}
