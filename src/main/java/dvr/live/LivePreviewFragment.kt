/*
 * Drives a dash-camera live-view screen. It probes the device over HTTP on background threads,
 * mirrors connection and recording state into the buttons, plays the real-time stream in an ijk
 * video view, and sends capture, stop and camera-channel commands. Network work hops back through
 * runOnUiThread, and those callbacks check isAdded before touching views. A main-looper handler
 * runs two delayed tasks: a stall check 5 s after each stream start, and a restart 800 ms after a
 * camera switch. The flags playing, profileStarted, rendered and switching are shared by these
 * paths and cleared by releasePlayer, stopPlaybackIfActive and resetSwitching.
 */
package dvr.live

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.Gravity
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseFragment
import com.valtelio.breakthrough.pages.device.activity.SwitchDeviceActivity
import com.valtelio.breakthrough.pages.dvr.m1s.ui.activity.M1SFileActivity
import com.valtelio.breakthrough.pages.dvr.m1s.ui.activity.M1SLocalFileActivity
import com.valtelio.breakthrough.pages.dvr.m1s.ui.activity.M1SMoreActivity
import com.valtelio.breakthrough.pages.dvr.m1s.ui.activity.M1SSettingActivity
import app.binding.MainM1sBinding
import app.camera.CameraHttpClient
import app.camera.HisnetCgi
import app.camera.SocketServerManager
import app.settings2.ToolbarHelper
import dialog.AlertDialog2
import util.ColorResolver
import util.DrawableResolver
import util.ViewUtils
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 实时预览主界面
 * 负责：设备连接探测、直播拉流、拍照、录影、切换摄像机、设备切换。
 */
class LivePreviewFragment : BaseFragment<MainM1sBinding>() {

    /**
     * Written only by setConnectedUi. ensureConnected gates play, capture, camera switch, remote
     * files and settings on it, and updateRecordingStatus hides the status text while it is false.
     */
    private var connected = false

    companion object {
        fun create(): LivePreviewFragment = LivePreviewFragment()
    }

    /**
     * True from beginPlayback until stopPlaybackIfActive. checkStall and restartPlayback do
     * nothing while it is false, so a stop also disarms pending retries.
     */
    private var playing = false

    /**
     * Records that native_profileBegin was called, so releasePlayer calls native_profileEnd once
     * per begin. stopPlaybackIfActive also treats it as a sign that a player exists.
     */
    private var profileStarted = false

    /**
     * The channel used to build the stream URL. doSwitchCamera writes it on a background thread,
     * and only after the device accepts the new channel.
     */
    private var cameraIndex = 0

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Blocks overlapping camera switches. It is set in switchCamera and cleared by resetSwitching
     * on every success, failure, exception and detached path.
     */
    private var switching = false

    /**
     * Once true, syncDeviceTime skips. It is cleared on network loss or when there is no local IP,
     * so the next connection resyncs the clock.
     */
    private var timeSynced = false

    /**
     * Cleared at each stream start and set by the rendering-start info event. checkStall retries
     * only while it is still false.
     */
    private var rendered = false

    /**
     * Counts stall retries. It resets on the first rendered frame, in beginPlayback, and after the
     * third retry gives up.
     */
    private var retryCount = 0

    private var connectDialog: AlertDialog2? = null

    /**
     * Always at least 1 because it comes from parseCameraCount. A value of 1 hides the switch
     * button and turns switchCamera into a no-op.
     */
    private var cameraCount = 1

    /**
     * Kept as fields so removeCallbacks can cancel these exact Runnable instances.
     */
    private val startPlaybackTask = Runnable { restartPlayback() }

    private val stallCheckTask = Runnable { checkStall() }

    /**
     * On connect it re-probes the device. On disconnect it greys the UI, tears down the player,
     * stops the socket server off the main thread and forces a time resync.
     */
    private val networkListener = object : NetworkUtils.OnNetworkStatusChangedListener {
        override fun onConnected(networkType: NetworkUtils.NetworkType) = onNetworkConnected()
        override fun onDisconnected() {
            setConnectedUi(false)
            stopPlaybackIfActive()
            closeDeviceAsync()
            setTimeSynced(false)
        }
    }

    /**
     * The result is ignored; onResume re-probes the device when this screen returns.
     */
    private val switchDeviceLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
    }

    override fun getViewBing(): MainM1sBinding =
        MainM1sBinding.inflate(layoutInflater)

    private fun onNetworkConnected() = checkDeviceState()

    private fun setTimeSynced(synced: Boolean) {
        timeSynced = synced
    }

    /**
     * Toggles the stream. Passing false makes a failed connection check show a toast rather than
     * the Wi-Fi dialog.
     */
    private fun onPlayClick(view: View) {
        if (!ensureConnected(false)) return
        if (playing) {
            stopPlaybackIfActive()
        } else {
            beginPlayback()
        }
    }

    private fun onSwitchCameraClick(view: View) {
        if (!ensureConnected(false)) return
        if (!playing) {
            ToastUtils.showShort("请先打开直播")
            return
        }
        switchCamera()
    }

    private fun onSwitchDeviceClick(view: View) {
        switchDeviceLauncher.launch(Intent(requireContext(), SwitchDeviceActivity::class.java).apply {
            putExtra("bar_title", getString(R.string.switch_device))
        })
    }

    private fun onFileClick(view: View) {
        if (!ensureConnected(true)) return
        launchActivityAsync(M1SFileActivity::class.java)
    }

    private fun onLocalFileClick(view: View) {
        startActivity(Intent(requireContext(), M1SLocalFileActivity::class.java))
    }

    private fun onMoreClick(view: View) {
        startActivity(Intent(requireContext(), M1SMoreActivity::class.java))
    }

    private fun onSettingClick(view: View) {
        if (!ensureConnected(true)) return
        launchActivityAsync(M1SSettingActivity::class.java)
    }

    private fun onCaptureClick(view: View) {
        if (!ensureConnected(true)) return
        if (!playing) {
            ToastUtils.showShort("请先打开直播")
            return
        }
        capture()
    }

    /**
     * Unregistering first means repeated calls never leave the listener registered twice.
     */
    fun registerNetworkListener() {
        NetworkUtils.unregisterNetworkStatusChangedListener(networkListener)
        NetworkUtils.registerNetworkStatusChangedListener(networkListener)
    }

    /**
     * Sends the trigger work-mode command off the main thread. The toast is posted back only if
     * the fragment still has an activity.
     */
    fun capture() {
        Thread {
            val resp = CameraHttpClient.fetchText(HisnetCgi.buildWorkModeCmd("trigger"))
            activity?.runOnUiThread { showCaptureResult(resp) }
        }.start()
    }

    private fun showCaptureResult(resp: String?) {
        if (!isAdded) return
        ToastUtils.showShort(if (HisnetCgi.isSuccess(resp)) "抓拍成功" else "抓拍失败")
    }

    /**
     * Returning true marks the error as handled, so recovery is left to the pending stall check.
     */
    private fun onPlayerError(mp: IMediaPlayer?, what: Int, extra: Int): Boolean = true

    /**
     * The first rendered frame proves the stream works, so the pending stall check is cancelled
     * and the retry budget is restored.
     */
    private fun onPlayerInfo(mp: IMediaPlayer?, what: Int, extra: Int): Boolean {
        if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            rendered = true
            retryCount = 0
            handler.removeCallbacks(stallCheckTask)
        }
        return true
    }

    /**
     * Retry and switch path: it releases any current player, then opens the stream for
     * cameraIndex. Unlike beginPlayback it leaves playing, retryCount and the buttons untouched.
     * Every call arms a new stall check.
     */
    fun startPlayback() {
        releasePlayer()
        val url = CameraHttpClient.streamUrl(cameraIndex)
        val uri = Uri.parse(url)
        IjkMediaPlayer.loadLibrariesOnce(null)
        IjkMediaPlayer.native_profileBegin("libijkplayer.so")
        profileStarted = true
        viewBinding.viewVideo.setRealtime(true)
        viewBinding.viewVideo.setVideoURI(uri)
        viewBinding.viewVideo.start()
        scheduleStallCheck()
    }

    /**
     * User start path. playing is set first so the stall check armed at the end will act, and
     * retryCount is reset so each user start gets a full three retries.
     */
    fun beginPlayback() {
        playing = true
        retryCount = 0
        viewBinding.mainIvBtnStartStop.isSelected = true
        viewBinding.mainIvBg.visibility = View.GONE
        updateCameraLabel()
        val uri = Uri.parse(CameraHttpClient.streamUrl(cameraIndex))
        IjkMediaPlayer.loadLibrariesOnce(null)
        IjkMediaPlayer.native_profileBegin("libijkplayer.so")
        profileStarted = true
        viewBinding.viewVideo.setRealtime(true)
        viewBinding.viewVideo.setVideoURI(uri)
        viewBinding.viewVideo.start()
        scheduleStallCheck()
    }

    /**
     * Returns at once when idle, so the calls from setConnectedUi(false), network loss and onPause
     * cost nothing then. It cancels any pending post-switch restart and clears switching before
     * releasing.
     */
    fun stopPlaybackIfActive() {
        if (!playing && !profileStarted) return
        handler.removeCallbacks(startPlaybackTask)
        resetSwitching()
        releasePlayer()
        playing = false
        viewBinding.mainIvBtnStartStop.isSelected = false
        viewBinding.mainIvBg.visibility = View.VISIBLE
        updateCameraLabel()
    }

    // 画面迟迟未出现时重新拉流，最多重试 3 次
    private fun checkStall() {
        // Example: no frame within 5 s of beginPlayback gives retryCount 1 and startPlayback,
        // which arms another check. The fourth check toasts and resets the count, while playing
        // stays true and the view keeps its last attempt.
        if (!playing || rendered) return
        if (retryCount >= 3) {
            retryCount = 0
            ToastUtils.showShort("画面加载失败，请暂停后重新播放")
            return
        }
        retryCount++
        startPlayback()
    }

    fun closeDeviceAsync() {
        Thread { closeDevice() }.start()
    }

    /**
     * Unregisters the device before stopping the server. It runs only through closeDeviceAsync,
     * off the main thread.
     */
    private fun closeDevice() {
        SocketServerManager.unregisterDevice()
        SocketServerManager.stopServer()
    }

    fun checkDeviceState() {
        Thread { queryDeviceState() }.start()
    }

    private fun queryDeviceState() {
        // Without a local IP the device is marked disconnected and no HTTP request is made.
        if (!SocketServerManager.hasLocalIp()) {
            setTimeSynced(false)
            activity?.runOnUiThread { markDisconnected() }
            return
        }
        val stateText = CameraHttpClient.fetchText(HisnetCgi.buildGetWorkState())
        val workMode = HisnetCgi.extractAttr(stateText, "workmode")
        // The device counts as connected only when the work-state reply yields a non-blank
        // workmode attribute.
        val isConnected = !workMode.isNullOrBlank()
        var isRecording = isActiveState(stateText)
        // Only a reachable device gets the socket server started, its camera count read, its clock
        // synced and its recording auto-started. These calls run in sequence on this background
        // thread.
        if (isConnected) {
            SocketServerManager.startServer()
            SocketServerManager.registerDevice()
            SocketServerManager.isConnected()
            cameraCount = parseCameraCount(CameraHttpClient.fetchText(HisnetCgi.buildGetCamNum()))
            syncDeviceTime()
            // If the auto-start command succeeds the screen shows recording, even though the state
            // reply said it was stopped.
            if (needsAutoStart(stateText)) {
                isRecording = true
            }
        }
        activity?.runOnUiThread { applyState(isConnected, isRecording) }
    }

    private fun markDisconnected() {
        if (!isAdded) return
        setConnectedUi(false)
    }

    /**
     * setConnectedUi runs first because updateRecordingStatus reads connected to decide whether
     * the status text is visible.
     */
    private fun applyState(connectedNow: Boolean, recordingNow: Boolean) {
        if (!isAdded) return
        setConnectedUi(connectedNow)
        updateRecordingStatus(recordingNow)
    }

    /**
     * The device is recording if either the running or the emrrecord attribute equals "true".
     */
    fun isActiveState(stateText: String?): Boolean =
        HisnetCgi.extractAttr(stateText, "running") == "true" || HisnetCgi.extractAttr(stateText, "emrrecord") == "true"

    /**
     * The stall check is cancelled first so it cannot restart a stream that is being torn down.
     * Player exceptions are swallowed so the profile end and flag reset still happen.
     */
    fun releasePlayer() {
        handler.removeCallbacks(stallCheckTask)
        rendered = false
        try {
            viewBinding.viewVideo.pause()
            viewBinding.viewVideo.stopPlayback()
            viewBinding.viewVideo.release(true)
            viewBinding.viewVideo.stopBackgroundPlay()
        } catch (_: Throwable) {
        }
        if (profileStarted) {
            try { IjkMediaPlayer.native_profileEnd() } catch (_: Throwable) {}
            profileStarted = false
        }
    }

    /**
     * Runs from startPlaybackTask after a switch. If the fragment is detached or the user stopped
     * playback, it only clears switching.
     */
    private fun restartPlayback() {
        if (!isAdded || !playing) {
            resetSwitching()
            return
        }
        startPlayback()
        resetSwitching()
    }

    /**
     * Runs on a background thread. It blocks on the stop work-mode request and then opens the page
     * whatever the reply was.
     */
    private fun stopAndLaunchActivity(activityClass: Class<*>) {
        CameraHttpClient.fetchText(HisnetCgi.buildWorkModeCmd("stop"))
        activity?.runOnUiThread { launchActivityIfAdded(activityClass) }
    }

    private fun launchActivityIfAdded(activityClass: Class<*>) {
        if (!isAdded) return
        startActivity(Intent(requireContext(), activityClass))
    }

    /**
     * Example: with cameraCount 3 and cameraIndex 2, nextIndex is (2+1)%3 = 0. The button is
     * disabled and any earlier pending restart is cancelled before the request goes out.
     */
    fun switchCamera() {
        if (switching) return
        if (cameraCount <= 1) return
        val nextIndex = (cameraIndex + 1) % cameraCount
        switching = true
        viewBinding.tvCameraSwitch.isEnabled = false
        handler.removeCallbacks(startPlaybackTask)
        Thread { doSwitchCamera(nextIndex) }.start()
    }

    /**
     * The player is released on the UI thread while the channel request runs here. A non-null
     * reply that isSvrFuncResult rejects counts as success, and only then does cameraIndex change.
     */
    private fun doSwitchCamera(newIndex: Int) {
        try {
            activity?.runOnUiThread { releasePlayerIfAdded() }
            val resp = CameraHttpClient.fetchText(HisnetCgi.buildGetCamChannel(newIndex))
            if (resp != null && !HisnetCgi.isSvrFuncResult(resp)) {
                cameraIndex = newIndex
                activity?.runOnUiThread { restartPlaybackAfterSwitch() }
            } else {
                activity?.runOnUiThread { onSwitchFailed() }
            }
        } catch (_: Exception) {
            activity?.runOnUiThread { onSwitchException() }
        }
    }

    private fun releasePlayerIfAdded() {
        if (isAdded) releasePlayer()
    }

    /**
     * The stream restarts 800 ms later through startPlaybackTask, and restartPlayback clears
     * switching then.
     */
    private fun restartPlaybackAfterSwitch() {
        if (!isAdded) {
            resetSwitching()
            return
        }
        updateCameraLabel()
        handler.postDelayed(startPlaybackTask, 800)
    }

    /**
     * cameraIndex was not changed, so startPlayback reopens the previous channel.
     */
    private fun onSwitchFailed() {
        if (isAdded) {
            ToastUtils.showShort("切换失败")
            startPlayback()
        }
        resetSwitching()
    }

    private fun onSwitchException() {
        if (isAdded) {
            ToastUtils.showShort("切换失败")
            startPlayback()
        }
        resetSwitching()
    }

    /**
     * The flag is always cleared, while the button is re-enabled only when views are still
     * attached.
     */
    fun resetSwitching() {
        switching = false
        if (isAdded) viewBinding.tvCameraSwitch.isEnabled = true
    }

    // 向设备同步当前时间，成功后不再重复
    fun syncDeviceTime() {
        if (timeSynced) return
        // yyyyMMddHHmmss gives a 14-digit timestamp in the phone's local time. On failure
        // timeSynced stays false, so the next probe tries again.
        val sdf = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
        val time = sdf.format(Date())
        val resp = CameraHttpClient.fetchText(HisnetCgi.buildSetSysTime(time))
        if (HisnetCgi.isSuccess(resp)) setTimeSynced(true)
    }

    /**
     * Takes the first run of digits in the reply, so "camnum=2" gives 2. Null, no digits, a value
     * too large for Int, or 0 all give 1.
     */
    fun parseCameraCount(countText: String?): Int {
        val matches = Regex("(\\d+)").find(countText ?: "")
        val value = matches?.groupValues?.getOrNull(1)?.toIntOrNull() ?: 1
        return value.coerceAtLeast(1)
    }

    fun updateCameraLabel() {
        // The button shows only while playing with more than one camera. Index 1 is labelled back,
        // 2 inside, and any other index front.
        viewBinding.tvCameraSwitch.visibility = if (playing && cameraCount > 1) View.VISIBLE else View.GONE
        viewBinding.tvCameraSwitch.text = when (cameraIndex) {
            1 -> getString(R.string.pic_camera_back)
            2 -> getString(R.string.camera_inside)
            else -> getString(R.string.pic_camera_font)
        }
    }

    fun updateRecordingStatus(isRecording: Boolean) {
        viewBinding.tvRecordStatus.text = getString(if (isRecording) R.string.status_m11_open else R.string.status_m11_close)
        // Visibility follows connected, so this must run after setConnectedUi has updated it.
        viewBinding.tvRecordStatus.visibility = if (connected) View.VISIBLE else View.GONE
    }

    // 设备未在录像时尝试启动录像
    fun needsAutoStart(stateText: String?): Boolean {
        // Start is sent only when emrrecord is not "true" and running is exactly "false". A
        // missing running attribute sends nothing. The method returns true only if the start
        // command reports success.
        val emrRecording = HisnetCgi.extractAttr(stateText, "emrrecord") == "true"
        val running = HisnetCgi.extractAttr(stateText, "running")
        if (!emrRecording && running == "false") {
            val resp = CameraHttpClient.fetchText(HisnetCgi.buildWorkModeCmd("start"))
            return HisnetCgi.isSuccess(resp)
        }
        return false
    }

    /**
     * Removing first keeps at most one pending check. rendered is cleared so only a frame rendered
     * after this point cancels it.
     */
    fun scheduleStallCheck() {
        rendered = false
        handler.removeCallbacks(stallCheckTask)
        handler.postDelayed(stallCheckTask, 5000)
    }

    /**
     * Keeps the blocking stop request and the page launch off the main thread.
     */
    fun launchActivityAsync(activityClass: Class<*>) {
        Thread { stopAndLaunchActivity(activityClass) }.start()
    }

    /**
     * When disconnected, remote media and settings turn grey because they need the device. Local
     * media and more stay active because their handlers skip ensureConnected, and playback is
     * stopped.
     */
    fun setConnectedUi(isConnected: Boolean) {
        connected = isConnected
        if (isConnected) {
            viewBinding.mainBtnRemoteMedia.background = DrawableResolver.getDrawable(R.mipmap.bg_button)
            viewBinding.mainBtnLocalMedia.background = DrawableResolver.getDrawable(R.mipmap.bg_button)
            viewBinding.mainBtnSettings.background = DrawableResolver.getDrawable(R.mipmap.bg_button)
            viewBinding.mainBtnRemoteMedia.setTextColor(ColorResolver.getColor(R.color.black))
            viewBinding.mainBtnLocalMedia.setTextColor(ColorResolver.getColor(R.color.black))
            viewBinding.mainBtnSettings.setTextColor(ColorResolver.getColor(R.color.black))
        } else {
            viewBinding.mainBtnRemoteMedia.background = DrawableResolver.getDrawable(R.mipmap.bg_button_grey)
            viewBinding.mainBtnLocalMedia.background = DrawableResolver.getDrawable(R.mipmap.bg_button)
            viewBinding.mainBtnSettings.background = DrawableResolver.getDrawable(R.mipmap.bg_button_grey)
            viewBinding.mainBtnRemoteMedia.setTextColor(ColorResolver.getColor(R.color.color_gray))
            viewBinding.mainBtnLocalMedia.setTextColor(ColorResolver.getColor(R.color.black))
            viewBinding.mainBtnSettings.setTextColor(ColorResolver.getColor(R.color.color_gray))
            viewBinding.tvRecordStatus.visibility = View.GONE
            stopPlaybackIfActive()
        }
        viewBinding.mainBtnMore.background = DrawableResolver.getDrawable(R.mipmap.bg_button)
        viewBinding.mainBtnMore.setTextColor(ColorResolver.getColor(R.color.black))
    }

    /**
     * When not connected it starts a fresh probe and returns false. The tapped action is not
     * queued, so the user must tap again after the probe succeeds.
     */
    fun ensureConnected(showDialogIfNeed: Boolean): Boolean {
        if (connected) return true
        checkDeviceState()
        if (showDialogIfNeed) {
            showConnectDialog()
        } else {
            ToastUtils.showShort("请先连接记录仪")
        }
        return false
    }

    fun showConnectDialog() {
        // Any earlier dialog is dismissed so only one is kept. The confirm button opens the system
        // Wi-Fi settings.
        connectDialog?.dismiss()
        connectDialog = AlertDialog2.AlertDialogBuilder(context).setGravity(Gravity.CENTER)
            .setTitle(getString(R.string.tips))
            .setMessage(getString(R.string.wifi_m1s_tip))
            .setNegativeButton(getString(R.string.cancel)) { d -> d.dismiss() }
            .setPositiveButton(getString(R.string.confirm)) { d ->
                startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                d.dismiss()
            }
            .show()
    }

    override fun addEvents() {
        ViewUtils.setOnClick(viewBinding.tvCarInfo) { onSwitchDeviceClick(it) }
        ViewUtils.setOnClick(viewBinding.mainBtnRemoteMedia) { onFileClick(it) }
        ViewUtils.setOnClick(viewBinding.mainBtnLocalMedia) { onLocalFileClick(it) }
        ViewUtils.setOnClick(viewBinding.mainBtnMore) { onMoreClick(it) }
        ViewUtils.setOnClick(viewBinding.mainBtnSettings) { onSettingClick(it) }
        ViewUtils.setOnClick(viewBinding.mainIvBtnCapture) { onCaptureClick(it) }
        ViewUtils.setOnClick(viewBinding.mainIvBtnStartStop) { onPlayClick(it) }
        ViewUtils.setOnClick(viewBinding.tvCameraSwitch) { onSwitchCameraClick(it) }
        // Registered here and unregistered in onDestroyView.
        registerNetworkListener()
    }

    override fun initViews() {
        val context = requireContext()
        ToolbarHelper.addStatusBarPadding(context, viewBinding.layoutContent)
        viewBinding.viewVideo.setAspectRatio(3)
        // Listeners are attached before the first probe so any later stream reports its frames and
        // errors.
        viewBinding.viewVideo.setOnErrorListener { mp, what, extra -> onPlayerError(mp, what, extra) }
        viewBinding.viewVideo.setOnInfoListener { mp, what, extra -> onPlayerInfo(mp, what, extra) }
        checkDeviceState()
    }

    override fun onResume() {
        super.onResume()
        viewBinding.tvCarInfo.text = "${BreakthroughApp.currentCarInfo()?.carBrandName} ${BreakthroughApp.currentCarInfo()?.carSeriesName} ${BreakthroughApp.currentCarInfo()?.license}"
        // Re-probes on every resume, since the Wi-Fi connection may have changed while the screen
        // was away.
        checkDeviceState()
    }

    override fun onPause() {
        super.onPause()
        // Stops the stream so it does not keep running while the screen is not in the foreground.
        stopPlaybackIfActive()
        handler.removeCallbacks(startPlaybackTask)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both handler tasks are cancelled so neither runs against a destroyed view. The socket
        // server is then shut down off the main thread and the dialog reference is dropped.
        handler.removeCallbacks(startPlaybackTask)
        handler.removeCallbacks(stallCheckTask)
        NetworkUtils.unregisterNetworkStatusChangedListener(networkListener)
        closeDeviceAsync()
        connectDialog?.dismiss()
        connectDialog = null
    }

}
