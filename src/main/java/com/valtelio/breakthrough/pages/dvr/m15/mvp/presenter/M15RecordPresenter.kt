/*
 * Drives a camera's live preview, video recording, mode switching and still capture for a record
 * screen, and reports results back to the view on the main thread. Most commands first pass
 * through ensureCameraReadyForCommand or ensureCameraSessionHealthy, which may reconnect the
 * camera and refresh mCurrentCamera and cameraProperties before any command is sent. Preview
 * starts in two hops: startLive or resumePreview reach startPreview on the main thread, and
 * startPreview re-runs itself on a new worker thread to read the stream format. It then hands the
 * configured player to the view on the main thread, but only while previewWanted is set. The fixed
 * sleeps and mode polling block whichever thread calls them. startToConnect stamps the connect
 * time that safeTakePhoto uses to hold off captures.
 */
package com.valtelio.breakthrough.pages.dvr.m15.mvp.presenter

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.evsalor.pancam.customer.ICatchPancamConfig
import com.evsalor.reliant.customer.exception.IchInvalidSessionException
import com.evsalor.reliant.customer.type.ICatchH264StreamParam
import com.evsalor.reliant.customer.type.ICatchJPEGStreamParam
import com.evsalor.reliant.customer.type.ICatchStreamParam
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BasePresenter
import com.valtelio.breakthrough.pages.dvr.m15.camera.CameraManager
import com.valtelio.breakthrough.pages.dvr.m15.camera.MyCamera
import com.valtelio.breakthrough.pages.dvr.m15.mvp.contract.M15RecordContract
import com.valtelio.breakthrough.pages.dvr.m15.sdk.CameraAction
import com.valtelio.breakthrough.pages.dvr.m15.sdk.CameraProperties
import com.valtelio.breakthrough.pages.dvr.m15.sdk.mobileapi.PreviewStreamingControl
import com.valtelio.breakthrough.pages.dvr.m15.utils.M15ConnectionHelper
import com.valtelio.breakthrough.pages.dvr.m15.utils.StreamInfoConvert
import camera.stream.CameraStreamer
import camera.stream.StreamConfig
import camera.stream.StreamEngine
import app.media.VideoFrame
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class M15RecordPresenter(val view: M15RecordContract.IView) :
    BasePresenter(view), M15RecordContract.IPresenter {

    companion object {
        /**
         * Pause after a successful capture trigger, before the preview is restarted.
         */
        private const val CAPTURE_FINISH_WAIT_DURATION = 1500L
        /**
         * Pause between confirming the target mode in switchToVideoMode and starting the movie
         * record.
         */
        private const val MODE_SWITCH_WAIT_DURATION = 1200L
        /**
         * Pause after the stream is stopped in switchPreviewMode, before the preview mode is
         * changed.
         */
        private const val STOP_PREVIEW_WAIT_DURATION = 300L
        /**
         * Pause after a successful stopVideoCapture, before the next command is sent.
         */
        private const val STOP_RECORD_WAIT_DURATION = 800L
        /**
         * Captures are refused for this long after lastConnectSuccessTime.
         */
        private const val CAPTURE_GUARD_DURATION = 3_000L
        /**
         * waitCameraModeReady polls every 150 ms for up to 3000 ms, which gives about 20 reads
         * before it gives up.
         */
        private const val MODE_CONFIRM_TIMEOUT = 3_000L
        private const val MODE_CONFIRM_INTERVAL = 150L
        /**
         * Property id passed to hasFuction in captureStillPhoto; when it is supported, the stream
         * is left running during the trigger.
         */
        private const val KEEP_PREVIEW_DURING_CAPTURE = 55044
    }

    /**
     * Taken from CameraManager when the object is built. It is refreshed whenever a connect or
     * reconnect may have replaced the camera instance.
     */
    private var mCurrentCamera: MyCamera? = CameraManager.getInstance().curCamera
    /**
     * Both player objects are rebuilt together by initPlayer and read by startLive to decide
     * whether a rebuild is needed.
     */
    private var iStreamingControl: StreamEngine? = null
    private var mediaStreamPlayer: CameraStreamer? = null
    private var cameraProperties: CameraProperties? = null
    private var defaultStreamParam: ICatchStreamParam? = null
    private var playerInited = false
    /**
     * Set when startToConnect reuses an already connected camera, so the next startLive rebuilds
     * the player against the current session.
     */
    private var reinitPlayerNeeded = false
    /**
     * Measured in elapsedRealtime, so changes to the wall clock do not shorten the capture guard.
     */
    private var lastConnectSuccessTime = 0L
    /**
     * Written on the caller's thread and cleared on the capture worker thread, so it is volatile
     * to make the clear visible to the next tap.
     */
    @Volatile
    private var captureInProgress = false
    /**
     * Set by startLive and cleared by stopLive: startPreview ends on a worker thread, and a start
     * that ends after live view was stopped (stop tap, pause, disconnect) leaves the view alone.
     */
    @Volatile
    private var previewWanted = false
    /**
     * Kept so startLive can rebuild the player later without being handed an Activity again.
     */
    private var lastActivity: Activity? = null
    /**
     * Used by runOnMain and runOnMainSync to move view and player work onto the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Runs on the worker thread started by takePhoto. Each guard returns false before any capture
     * command is sent, and an unhealthy session also tears down the connection and updates the
     * view.
     */
    private fun safeTakePhoto(camera: MyCamera): Boolean {
        if (!camera.isConnected()) {
            return false
        }
        // Example: a connect at 10000 ms and a tap at 11500 ms gives 1500 ms, which is below 3000,
        // so the capture is refused.
        if (SystemClock.elapsedRealtime() - lastConnectSuccessTime < CAPTURE_GUARD_DURATION) {
            LogUtils.i("M15 capture blocked: connect not stable yet")
            return false
        }
        if (!ensureCameraSessionHealthy(false)) {
            disconnectCamera()
            notifyConnectState(false)
            LogUtils.i("M15 capture blocked: session unhealthy")
            return false
        }
        val cameraAction = camera.cameraAction ?: return false
        // If the mode cannot be read it falls back to 0, which passes the busy-mode check below.
        val currentMode = runCatching { cameraAction.currentCameraMode }.getOrNull() ?: 0x00

        // Camera modes in which a capture must not be triggered
        if (currentMode == 7
            || currentMode == 8
            || currentMode == 10
        ) {
            LogUtils.i("M15 capture blocked: camera mode busy mode=$currentMode")
            return false
        }
        // A mode that needs recording stopped first must stop successfully, or the capture is
        // abandoned.
        if (!stopRecordIfNeeded(camera, currentMode)) {
            return false
        }

        return captureStillPhoto(cameraAction)
    }

    /**
     * Only mode 17 triggers a stop. Any other mode passes straight through. A stop that fails or
     * throws blocks the capture.
     */
    private fun stopRecordIfNeeded(camera: MyCamera, currentMode: Int): Boolean {
        if (currentMode != 17) {
            return true
        }
        val stopSuccess = runCatching { camera.cameraAction?.stopVideoCapture() ?: false }
            .getOrDefault(false)
        if (!stopSuccess) {
            LogUtils.i("M15 capture blocked: stop video capture failed")
            return false
        }
        SystemClock.sleep(STOP_RECORD_WAIT_DURATION)
        return true
    }

    /**
     * Fixed sequence: preview mode 2, stop capture, then preview mode 1, each followed by a pause.
     * Errors in these steps are ignored, so only triggerCapturePhoto decides the result. The
     * preview stream, if stopped for the trigger, is restarted afterwards.
     */
    private fun captureStillPhoto(cameraAction: CameraAction): Boolean {
        runCatching { cameraAction.changePreviewMode(2) }
        SystemClock.sleep(200)
        runCatching { cameraAction.stopVideoCapture() }
        SystemClock.sleep(300)
        runCatching { cameraAction.changePreviewMode(1) }
        SystemClock.sleep(300)

        // A failed property lookup counts as unsupported, so the stream is stopped around the
        // trigger.
        val keepsPreview = runCatching {
            cameraProperties?.hasFuction(KEEP_PREVIEW_DURING_CAPTURE) == true
        }.getOrDefault(false)

        if (!keepsPreview) {
            // Stopping the stream and the view must finish on the main thread before the trigger,
            // so the call waits for it, up to its one-second limit.
            runOnMainSync {
                iStreamingControl?.stop()
                (mView.get() as M15RecordContract.IView?)?.stopPreview()
            }
            SystemClock.sleep(300)
        }

        val success = runCatching { cameraAction.triggerCapturePhoto() }.getOrDefault(false)
        if (success) {
            // The wait runs only after a successful trigger; a failed trigger restarts the preview
            // at once.
            SystemClock.sleep(CAPTURE_FINISH_WAIT_DURATION)
        }
        if (!keepsPreview) {
            resumePreview()
        }
        return success
    }

    /**
     * When keepPreview is true the running stream and view are stopped first and the caller later
     * calls resumePreview. When it is false the stream is left alone. The result is whatever
     * changePreviewMode returns.
     */
    private fun switchPreviewMode(
        cameraAction: CameraAction, targetMode: Int, keepPreview: Boolean
    ): Boolean {
        if (keepPreview) {
            runOnMainSync {
                iStreamingControl?.stop()
                (mView.get() as M15RecordContract.IView?)?.stopPreview()
            }
            SystemClock.sleep(STOP_PREVIEW_WAIT_DURATION)
        }
        return cameraAction.changePreviewMode(targetMode)
    }

    /**
     * Returns true as soon as the current mode matches any target. A read that throws or returns
     * null counts as not ready, so polling continues until MODE_CONFIRM_TIMEOUT.
     */
    private fun waitCameraModeReady(vararg targetModes: Int): Boolean {
        val end = SystemClock.elapsedRealtime() + MODE_CONFIRM_TIMEOUT
        while (SystemClock.elapsedRealtime() < end) {
            val currentMode = runCatching { mCurrentCamera?.cameraAction?.currentCameraMode }.getOrNull()
            if (currentMode != null && currentMode in targetModes) {
                return true
            }
            SystemClock.sleep(MODE_CONFIRM_INTERVAL)
        }
        LogUtils.i("waitCameraModeReady timeout target=${targetModes.joinToString()}")
        return false
    }

    /**
     * Sets the date and then the time zone, each only when the camera reports support for it.
     * Missing properties, a failed set or any exception gives false, which startToConnect treats
     * as a failed connect.
     */
    private fun syncCameraDateTime(): Boolean {
        val props = cameraProperties ?: return false
        return try {
            if (props.hasFuction(CameraProperties.PROPERTY_DATE_TIME)) {
                if (!props.setCameraDate()) {
                    LogUtils.i("M15 sync time failed:set camera date failed")
                    return false
                }
            }
            if (props.hasFuction(CameraProperties.PROPERTY_TIME_ZONE)) {
                if (!props.setCameraDateTimeZone()) {
                    LogUtils.i("M15 sync time failed:set camera timezone failed")
                    return false
                }
            }
            true
        } catch (e: Exception) {
            LogUtils.i("M15 sync time failed:${e.message}")
            false
        }
    }

    override fun disconnectCamera() {
        try {
            // Live view is stopped on the main thread before the camera is disconnected, and
            // errors from stopLive are swallowed inside the posted block.
            runOnMainSync { runCatching { stopLive() } }
            mCurrentCamera?.disconnect()
        } catch (e: Exception) {
            // disconnect errors are ignored
        }
        // The process stays bound to the camera's Wi-Fi no longer than the camera.
        M15ConnectionHelper.unbindProcessNetwork(Utils.getApp())
    }

    /**
     * Runs inline on the main thread. Otherwise it posts the action and blocks for at most one
     * second; after that the caller continues even if the action has not finished.
     */
    private fun runOnMainSync(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action()
            return
        }
        val latch = CountDownLatch(1)
        mainHandler.post {
            try {
                action()
            } finally {
                // The latch is released in finally so a throwing action does not hold the waiting
                // thread for the full second.
                latch.countDown()
            }
        }
        latch.await(1, TimeUnit.SECONDS)
    }

    /**
     * Fire-and-forget variant used for view callbacks whose completion the caller does not need.
     */
    private fun runOnMain(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action()
            return
        }
        mainHandler.post { action() }
    }

    private fun notifyConnectState(connected: Boolean) {
        runOnMain {
            if (connected) {
                (mView.get() as M15RecordContract.IView?)?.showConnect()
            } else {
                (mView.get() as M15RecordContract.IView?)?.showNotConnect()
            }
        }
    }

    /**
     * Needs a healthy session including the preview session. If the control client cannot be read
     * because of an invalid session, the streaming control is built with a null client rather than
     * aborting.
     */
    override fun initPlayer(activity: Activity) {
        lastActivity = activity
        if (!ensureCameraSessionHealthy(true)) {
            notifyConnectState(false)
            return
        }
        // The old player pair is cleared before rebuilding, so startLive's null checks fail if
        // construction throws part way.
        mediaStreamPlayer = null
        iStreamingControl = null
        val iCatchIPancamPreview = mCurrentCamera?.panoramaSession?.session?.preview
        val controlClient = try {
            mCurrentCamera?.getSDKsession()?.session?.controlClient
        } catch (e: IchInvalidSessionException) {
            e.printStackTrace()
            null
        }
        val streamingControl = PreviewStreamingControl(iCatchIPancamPreview, controlClient)
        iStreamingControl = streamingControl
        mediaStreamPlayer = CameraStreamer(activity, streamingControl, "")
        playerInited = true
    }

    override fun isCameraConnected(): Boolean {
        return mCurrentCamera?.isConnected() == true
    }

    /**
     * Any exception reading the camera state is reported as not recording.
     */
    override fun isMovieRecording(): Boolean {
        return runCatching { mCurrentCamera?.cameraState?.isMovieRecording() == true }
            .getOrElse { false }
    }

    /**
     * Modes 42, 1 and 17 count as video. An unreadable mode gives false here, while queryVideoMode
     * returns null for the same case.
     */
    override fun isVideoMode(): Boolean {
        val mode = runCatching { mCurrentCamera?.cameraAction?.currentCameraMode }.getOrNull()
        return mode?.let {
            it == 42 ||
                    it == 1 ||
                    it == 17
        } ?: false
    }

    /**
     * Returns null when the mode cannot be read, so callers can tell an unknown mode apart from
     * still mode.
     */
    override fun queryVideoMode(): Boolean? {
        val mode = runCatching { mCurrentCamera?.cameraAction?.currentCameraMode }.getOrNull()
        LogUtils.i("M15 queryVideoMode mode=$mode")
        return mode?.let {
            it == 42 ||
                    it == 1 ||
                    it == 17
        }
    }

    /**
     * Returns true once the preview start is scheduled, not when frames appear. The player is
     * rebuilt when it was never built, when either half is missing, or when reinitPlayerNeeded is
     * set.
     */
    override fun startLive(): Boolean {
        LogUtils.i("M15 startLive begin")
        if (!isCameraConnected()) {
            notifyConnectState(false)
            LogUtils.i("M15 startLive: camera not connected")
            return false
        }
        if (!ensureCameraSessionHealthy(true)) {
            disconnectCamera()
            notifyConnectState(false)
            LogUtils.i("M15 startLive: session unhealthy")
            return false
        }

        // Prefers the Activity saved by initPlayer and falls back to the view itself if the view
        // is an Activity.
        val activity = lastActivity ?: view as? Activity
        if (!playerInited || mediaStreamPlayer == null || iStreamingControl == null || reinitPlayerNeeded) {
            if (activity == null) {
                mView.get()?.showToast(message = "请先打开直播")
                LogUtils.i("M15 startLive: activity null")
                return false
            }
            initPlayer(activity)
            reinitPlayerNeeded = false
            if (!playerInited || mediaStreamPlayer == null || iStreamingControl == null) {
                mView.get()?.showToast(message = "请先打开直播")
                LogUtils.i("M15 startLive: initPlayer failed")
                return false
            }
        }

        // Set before the post so the worker started by startPreview sees live view as wanted when
        // it reaches the view update.
        previewWanted = true
        Handler(Looper.getMainLooper()).post {
            startPreview()
        }
        LogUtils.i("M15 startLive: success")
        return true
    }

    /**
     * Clearing previewWanted first makes any startPreview still running on a worker skip its view
     * update. A stream stop that throws is swallowed.
     */
    override fun stopLive() {
        previewWanted = false
        runCatching { iStreamingControl?.stop() }
        (mView.get() as M15RecordContract.IView?)?.stopPreview()
    }

    //设置预览
    override fun startPreview() {
        // startPreview reads camera state and may block, so on the main thread it re-runs itself
        // on a new thread and returns at once.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Thread { startPreview() }.start()
            return
        }
        LogUtils.i("M15 startPreview begin")
        if (!ensureCameraSessionHealthy(true)) {
            disconnectCamera()
            notifyConnectState(false)
            LogUtils.i("M15 startPreview: session unhealthy")
            return
        }
        // Sets the preview cache before the stream format is read and the player is configured.
        ICatchPancamConfig.getInstance().setPreviewCacheParam(400, 200)
        val streamParam = getStreamParam()

        val videoframe = VideoFrame(streamParam.codec, streamParam.width, streamParam.height,
            streamParam.bitRate,streamParam.frameRate)
        var config = StreamConfig(videoframe,true)
        runOnMainSync {
            // Re-checked on the main thread because stopLive may have run while the worker was
            // reading stream info. resumePreview does not set the flag, so after a capture or mode
            // switch the preview only comes back if live view was already on.
            if (!previewWanted) return@runOnMainSync
            mediaStreamPlayer?.setStreamConfig(config)
            (mView.get() as M15RecordContract.IView?)?.initPreviewPlayerView(mediaStreamPlayer, true)
            (mView.get() as M15RecordContract.IView?)?.showPreview()
        }
    }

    /**
     * Returns true without a command when the camera already reports recording. An exception from
     * the start call becomes false.
     */
    override fun startRecording(): Boolean {
        val camera = ensureCameraReadyForCommand() ?: return false
        val cameraAction = camera.cameraAction ?: return false
        try {
            if (isMovieRecording()) {
                return true
            }
            return cameraAction.startMovieRecord()
        } catch (e: Exception) {
            LogUtils.i("M15 startRecording error:${e.message}")
            return false
        }
    }

    /**
     * Runs three cases. While a firmware upgrade is running nothing is attempted. Without a camera
     * SSID the connection is torn down. If the connected camera's name matches the SSID it is
     * reused without a time sync and the player is flagged for rebuild; otherwise the helper
     * reconnects and the clock is synced, and a failed sync disconnects again.
     */
    override fun startToConnect(): Boolean {
        if (M15ConnectionHelper.firmwareUpgrading) {
            LogUtils.i("M15 connect skipped: firmware upgrading")
            return false
        }
        val currentSsid = M15ConnectionHelper.getCurrentM15Ssid()
        if (currentSsid == null) {
            disconnectCamera()
            notifyConnectState(false)
            return false
        }
        mCurrentCamera = CameraManager.getInstance().curCamera
        val sameCamera = mCurrentCamera?.cameraName == currentSsid
        if (sameCamera && mCurrentCamera != null && mCurrentCamera!!.isConnected()) {
            cameraProperties = mCurrentCamera!!.cameraProperties
            reinitPlayerNeeded = true
            // Each successful path restamps the connect time, which restarts the capture guard.
            lastConnectSuccessTime = SystemClock.elapsedRealtime()
            notifyConnectState(true)
            return true
        }
        val ok = M15ConnectionHelper.ensureCameraConnected(Utils.getApp())
        if (!ok) {
            notifyConnectState(false)
            LogUtils.i("M15 connect failed")
            return false
        }
        mCurrentCamera = CameraManager.getInstance().curCamera
        cameraProperties = mCurrentCamera?.cameraProperties
        if (!syncCameraDateTime()) {
            disconnectCamera()
            notifyConnectState(false)
            LogUtils.i("M15 connect failed: sync time failed")
            return false
        }
        lastConnectSuccessTime = SystemClock.elapsedRealtime()
        notifyConnectState(true)
        return true
    }

    /**
     * Best-effort stop used without the readiness checks; any failure is swallowed and nothing is
     * reported.
     */
    override fun stopRecordingIfNeeded() {
        val camera = mCurrentCamera ?: return
        runCatching {
            val recording = camera.cameraState?.isMovieRecording() == true
            LogUtils.i("M15 stopRecordingIfNeeded recording=$recording")
            if (recording) {
                camera.cameraAction?.stopVideoCapture()
                SystemClock.sleep(STOP_RECORD_WAIT_DURATION)
            }
        }
    }

    /**
     * Returns true when nothing is recording. After a successful stop it waits before returning so
     * the next command is not sent too early.
     */
    override fun stopRecording(): Boolean {
        val camera = ensureCameraReadyForCommand() ?: return false
        val cameraAction = camera.cameraAction ?: return false
        try {
            if (!isMovieRecording()) {
                return true
            }
            val success = cameraAction.stopVideoCapture()
            if (success) {
                SystemClock.sleep(STOP_RECORD_WAIT_DURATION)
            }
            return success
        } catch (e: Exception) {
            LogUtils.i("M15 stopRecording error:${e.message}")
            return false
        }
    }

    /**
     * Recording is stopped first when the camera reports recording or mode 17. A failed stop
     * aborts the switch. It then changes preview mode to 1 and waits until the camera reports mode
     * 3.
     */
    override fun switchToStillMode(keepPreview: Boolean): Boolean {
        val camera = ensureCameraReadyForCommand() ?: return false
        val cameraAction = camera.cameraAction ?: return false
        return try {
            val mode = runCatching { cameraAction.currentCameraMode }.getOrNull()
            val recording = runCatching { camera.cameraState?.isMovieRecording() == true }.getOrDefault(false)
            val needStop = recording || mode == 17
            LogUtils.i("M15 switchToStillMode mode=$mode recording=$recording needStop=$needStop")
            if (needStop) {
                val stopSuccess = cameraAction.stopVideoCapture()
                if (!stopSuccess) {
                    LogUtils.i("M15 switchToStillMode blocked: stop video capture failed")
                    return false
                }
                SystemClock.sleep(STOP_RECORD_WAIT_DURATION)
            }
            if (!switchPreviewMode(cameraAction, 1, keepPreview)) {
                return false
            }
            if (!waitCameraModeReady(
                    3,
                )
            ) {
                return false
            }
            // The preview is restarted only on full success; on any earlier false return it stays
            // stopped.
            if (keepPreview) {
                resumePreview()
            }
            true
        } catch (e: Exception) {
            LogUtils.i("switchToStillMode error:${e.message}")
            false
        }
    }

    /**
     * Returns true without switching when the camera is already recording or in mode 17. Otherwise
     * it changes preview mode to 2, waits for mode 42, 1 or 17, pauses, and then starts a movie
     * record. The preview is resumed only if that start succeeds.
     */
    override fun switchToVideoMode(keepPreview: Boolean): Boolean {
        val camera = ensureCameraReadyForCommand() ?: return false
        val cameraAction = camera.cameraAction ?: return false
        return try {
            val mode = runCatching { cameraAction.currentCameraMode }.getOrNull()
            val recording = runCatching { camera.cameraState?.isMovieRecording() == true }.getOrDefault(false)
            LogUtils.i("M15 switchToVideoMode mode=$mode recording=$recording")
            if (recording || mode == 17) {
                return true
            }
            if (!switchPreviewMode(cameraAction, 2, keepPreview)) {
                return false
            }
            if (!waitCameraModeReady(
                    42,
                    1,
                    17
                )
            ) {
                return false
            }
            SystemClock.sleep(MODE_SWITCH_WAIT_DURATION)
            val success = cameraAction.startMovieRecord()
            if(success && keepPreview){
                resumePreview()
            }
            success
        } catch (e: Exception) {
            LogUtils.i("switchToVideoMode error:${e.message}")
            false
        }
    }

    /**
     * Only one capture runs at a time. A second tap while one is in progress is rejected with the
     * failure toast instead of being queued.
     */
    override fun takePhoto() {
        val camera = mCurrentCamera ?: return
        if (captureInProgress) {
            mView.get()?.showToast(R.string.capture_failed, null)
            return
        }
        captureInProgress = true
        Thread {
            val success = try {
                safeTakePhoto(camera)
            } finally {
                captureInProgress = false
            }
            runOnMain {
                mView.get()?.showToast(if (success) R.string.capture_success else R.string.capture_failed, null)
            }
        }.start()
    }

    /**
     * Goes through the main thread so startPreview's re-dispatch puts the work on a fresh worker.
     * The call therefore returns before the preview is actually running.
     */
    private fun resumePreview() {
        runOnMainSync {
            startPreview()
        }
    }

    /**
     * Builds a JPEG or H264 parameter from the camera's reported width, height, fps and bitrate.
     * Unreadable info falls back to defaultStreamParam, or to H264 1280x720 at 30 fps when that is
     * null. An unrecognised codec always uses the H264 1280x720 at 30 fps fallback.
     */
    private fun getStreamParam(): ICatchStreamParam {
        val streamInfo = try {
            cameraProperties?.getCurrentStreamInfo()
        } catch (e: Exception) {
            LogUtils.i("M15 get stream info failed: ${e.message}")
            null
        }
        val streamInfoBean = streamInfo?.let { StreamInfoConvert.convertToStreamInfoBean(it) }
        if (streamInfoBean == null) {
            return defaultStreamParam ?: ICatchH264StreamParam(1280, 720, 30)
        }
        return when (streamInfoBean.mediaCodecType) {
            "MJPG" -> ICatchJPEGStreamParam(
                streamInfoBean.width,
                streamInfoBean.height,
                streamInfoBean.fps,
                streamInfoBean.bitrate
            )
            "H264" -> ICatchH264StreamParam(
                streamInfoBean.width,
                streamInfoBean.height,
                streamInfoBean.fps,
                streamInfoBean.bitrate
            )
            else -> ICatchH264StreamParam(1280, 720, 30)
        }
    }

    /**
     * Reuses the cached camera when it is connected and its command session passes the health
     * check. Otherwise it reconnects through M15ConnectionHelper and re-checks the new camera.
     * Returns null when it fails.
     */
    private fun ensureCameraReadyForCommand(): MyCamera? {
        val camera = mCurrentCamera ?: CameraManager.getInstance().curCamera
        if (camera != null) {
            mCurrentCamera = camera
            if (camera.isConnected() && ensureCameraSessionHealthy(false)) {
                cameraProperties = camera.cameraProperties
                return camera
            }
        }
        if (!M15ConnectionHelper.ensureCameraConnected(Utils.getApp())) {
            LogUtils.i("M15 command blocked: reconnect failed")
            return null
        }
        val ready = CameraManager.getInstance().curCamera ?: return null
        mCurrentCamera = ready
        cameraProperties = ready.cameraProperties
        if (!ensureCameraSessionHealthy(false)) {
            LogUtils.i("M15 command blocked: session unhealthy after reconnect")
            return null
        }
        return ready
    }

    /**
     * Checks run in order: connected, command session ready, SDK session, control client, property
     * client, Wi-Fi link, and optionally the preview session. The first failure returns false.
     * Only the Wi-Fi check attempts recovery.
     */
    private fun ensureCameraSessionHealthy(checkPreviewSession: Boolean): Boolean {
        val camera = mCurrentCamera ?: return false
        if (!camera.isConnected()) {
            return false
        }
        if (!camera.ensureCommandSessionReady()) {
            LogUtils.i("M15 session unhealthy: command session reconnect failed")
            return false
        }
        val session = runCatching { camera.sdKsession?.session }.getOrNull()
        if (session == null) {
            LogUtils.i("M15 session unhealthy: command session null")
            return false
        }
        if (runCatching { session.controlClient }.getOrNull() == null) {
            LogUtils.i("M15 session unhealthy: control client invalid")
            return false
        }
        if (runCatching { session.propertyClient }.getOrNull() == null) {
            LogUtils.i("M15 session unhealthy: property client invalid")
            return false
        }
        val wifiConnected = runCatching { camera.sdKsession?.checkWifiConnection() == true }
            .getOrDefault(false)
        if (!wifiConnected) {
            LogUtils.i("M15 wifi connection check failed, trigger reconnect to avoid session invalid later")
            // A failed Wi-Fi check drops and reconnects the camera after an 800 ms pause, then
            // refreshes the cached properties. The earlier client checks are not run again after
            // that reconnect.
            camera.disconnect()
            SystemClock.sleep(800)
            if (!camera.connect(true)) {
                LogUtils.i("M15 session unhealthy: reconnect after wifi check failed")
                return false
            }
            mCurrentCamera = camera
            cameraProperties = camera.cameraProperties
        }
        // Only preview paths pass true; capture and command paths skip this check so they still
        // work without a preview session.
        if (checkPreviewSession) {
            val previewSession = runCatching { camera.panoramaSession?.session?.preview }.getOrNull()
            if (previewSession == null) {
                LogUtils.i("M15 session unhealthy: preview session invalid")
                return false
            }
        }
        return true
    }

}
