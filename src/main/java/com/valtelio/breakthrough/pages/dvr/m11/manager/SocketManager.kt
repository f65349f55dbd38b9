/*
 * Wraps one DeviceClient in an app-wide singleton and runs every device feature through it:
 * connection state, command requests, live preview, playback-based file download and video cover
 * thumbnails. connect() registers this object as both the notify listener and the connect-state
 * listener. Notifications then reach onNotify, which starts or stops the local SDPServer and
 * starts cover fetching, while onStateChanged reports to the single SocketListener. Downloads need
 * createDownloadService() before downloadFile(); received frames are written to an
 * AbsOutputStream, and its completion or failure is reported once through DownLoadListener. Cover
 * requests share a set of flags that getFileCover() sets, a device notification advances, and
 * finishCoverRequest() or closeCover() clears; most command methods only log or toast the result
 * code, treating 1 as success.
 */
package com.valtelio.breakthrough.pages.dvr.m11.manager

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.jieli.lib.dv.control.DeviceClient
import com.jieli.lib.dv.control.connect.listener.OnConnectStateListener
import com.jieli.lib.dv.control.json.bean.NotifyInfo
import com.jieli.lib.dv.control.json.bean.RequestCmd
import com.jieli.lib.dv.control.json.bean.SettingCmd
import com.jieli.lib.dv.control.player.IPlayerListener
import com.jieli.lib.dv.control.player.OnDownloadListener
import com.jieli.lib.dv.control.player.PlaybackStream
import com.jieli.lib.dv.control.player.RealtimeStream
import com.jieli.lib.dv.control.player.VideoThumbnail
import com.jieli.lib.dv.control.receiver.listener.OnNotifyListener
import com.jieli.media.codec.FrameCodec
import com.jieli.media.codec.bean.MediaMeta
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.pages.dvr.m11.media.AbsOutputStream
import com.valtelio.breakthrough.pages.dvr.m11.media.OnRecordStateListener
import com.valtelio.breakthrough.pages.dvr.m11.media.OutputStreamFactory
import com.valtelio.breakthrough.pages.dvr.m11.media.VideoUtil
import com.valtelio.breakthrough.pages.dvr.m11.protocol.File
import com.valtelio.breakthrough.pages.dvr.m11.ui.activity.M11FileActivity

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import dvr.files.LivePreviewFragment

import params.ParamMap

import utils.BitmapUtil
import app.settings2.DateUtils
import util.FileUtils

class SocketManager : OnNotifyListener, OnConnectStateListener<Int> {
    /**
     * Posts FileCoverListener callbacks to the main thread, whatever thread the codec callback
     * arrives on.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Read from the client on every access, which also creates the lazy client if needed; the
     * download and thumbnail connections are opened toward this address.
     */
    val ip: String get() = mDeviceClient.address

    /**
     * Set once per cover request when the thumbnail connection is started, so repeated cover
     * notifications do not open a second connection; finishCoverRequest() clears it.
     */
    private var isCoverConnectionCreated = false

    private var mRealtimeStream: RealtimeStream? = null

    private var mVideoThumbnail: VideoThumbnail? = null
    private var mFrameCodec: FrameCodec? = null

    private var mSocketListener: SocketListener? = null
    private var mDownLoadListener: DownLoadListener? = null

    /**
     * Created on first access with the application context; every device call in this class goes
     * through this one client.
     */
    private val mDeviceClient by lazy { DeviceClient(Utils.getApp(), 0) }
    // 视频流播放器
    private var mStreamPlayer: PlaybackStream? = null
    /**
     * The file being downloaded: its duration goes to the PlaybackStream, it selects the output
     * stream config, and it is the argument of the DownLoadListener callbacks.
     */
    private var mDownLoadFile: File? = null

    /**
     * At most one server exists: startSdpServer builds one only while this is null, and
     * stopSdpServer sets it back to null.
     */
    private var mSdpServer: SDPServer? = null
    /**
     * Counts received download frames whose type is not 1; a download error resets it to zero.
     */
    private var enoughFrames = 0

    /**
     * Output stream recording the current download; stopRecording() clears it before destroying
     * it, so a second stop finds null and returns false.
     */
    private var mRecordVideo: AbsOutputStream? = null
    /**
     * Path of the output file, kept so deleteBadFile() can still remove it after the stream is
     * gone; the deletion thread clears it.
     */
    private var mRecordVideoPath: String? = null
    /**
     * Ensures only one of success or failure is reported per recording: startRecording resets it,
     * and onCompletion or notifyDownloadFileFailed set it before reporting.
     */
    private var mRecordFinalizeNotified = false
    /**
     * Set by stopDownload() and reset when a download is prepared; if it is set when the recording
     * completes, the output file is deleted instead of reported.
     */
    private var mDownloadCanceled = false

    /**
     * True from sending a cover request until finishCoverRequest(); while it is set,
     * getFileCover() returns at once, so only one batch is in flight.
     */
    private var isCoverRequesting = false
    private var mCoverDisposable: Disposable? = null
    private var mCoverTimeoutDisposable: Disposable? = null
    /**
     * Held only between getFileCover() and finishCoverRequest(), for the thumbnail connection
     * started from the device notification.
     */
    private var mCoverListFile: List<File>? = null
    private var mFileCoverListener: FileCoverListener? = null

    /**
     * There is a single listener slot: addSocketListener replaces any previous listener, and each
     * callback is skipped while the slot is null.
     */
    interface SocketListener {
        fun onNotify(info: NotifyInfo)
        fun onConnectTimeOut()
        fun onConnectSuccess()
        fun onConnectFailed()
        fun onDisConnect()
        fun onConnectAccessSuccess()
        fun stopDownload()

    }

    fun removeSocketListener() {
        this.mSocketListener = null
    }

    /**
     * onCompletedFileListener is posted to the main thread after a cover decoded from a .mov frame
     * has been saved.
     */
    interface FileCoverListener {
        fun onCompletedListener(allFile: List<File>)
        fun onCompletedFileListener(file: File)
    }


    /**
     * Kotlin initializes the holder object on first access, and with it the single shared
     * instance.
     */
    object InstanceHelper {
        val socketManager = SocketManager()
    }

    companion object {
        /**
         * Set by onStateChanged and checked by connect() to skip a second create(). It is separate
         * from isConnected(), which asks the client directly.
         */
        var isConnected = false
        /**
         * JvmName renames the property getter so it does not clash on the JVM with the explicit
         * getInstance() below; both return the same object.
         */
        @get:JvmName("instanceValue")
        val instance: SocketManager
            get() = InstanceHelper.socketManager
        fun getInstance() = instance
    }


    /**
     * On normal completion, success and finish are called together. onDownLoadFileFailed is used
     * when a failed recording was destroyed; onDownLoadFailed is used when it was not.
     */
    interface DownLoadListener {
        fun onDownLoadSuccess(file: File)
        fun onDownLoadFinish(file: File)
        fun onDownLoadFailed()
        fun onDownLoadProgress(progress: Float, file: File)
        fun onDownLoadFileFailed(file: File)
    }

    fun addSocketListener(socketListener: SocketListener) {
        this.mSocketListener = socketListener
    }

    /**
     * Maps connect-state codes. 0 marks the connection, reports success and then requests access
     * with the app version name. 3 and 4 report a timeout, and -1 and 1 report a disconnect; both
     * clear the flag and stop the SDP server. Any other code is only logged.
     */
    override fun onStateChanged(state: Int) {
        LogUtils.i("SocketManager>>>>>>>>>>>>>>>>>>>>" + state)
        when (state) {
            0 -> {
                isConnected = true
                mSocketListener?.onConnectSuccess()
                // Only an access result of 1 raises onConnectAccessSuccess; a failure is only
                // logged.
                mDeviceClient.tryToAccessDevice(AppUtils.getAppVersionName()) {
                    if (it != 1) {
                        LogUtils.i("SocketManager>>>>>>>>>>>>>>>>>>>>tryToAccessDevice=fail")
                    } else {
                        LogUtils.i("SocketManager>>>>>>>>>>>>>>>>>>>>tryToAccessDevice=success")
                        mSocketListener?.onConnectAccessSuccess()
                    }
                }
            }
            3,
            4 -> {
                mSocketListener?.onConnectTimeOut()
                isConnected = false
                stopSdpServer()
            }
            -1,
            1 -> {
                mSocketListener?.onDisConnect()
                isConnected = false
                stopSdpServer()
            }
        }
    }

    /**
     * Cover notifications are handled before the general error filter: an error ends the pending
     * cover request, and otherwise the thumbnail connection is opened. After that, any
     * notification with a non-zero errorType is dropped, and the rest go to the listener before
     * the SDP server is changed.
     */
    override fun onNotify(info: NotifyInfo?) {
        info?.let {
            if (it.topic == "MULTI_COVER_FIGURE") {
                if (it.errorType != 0) {
                    finishCoverRequest()
                    return
                } else {
                    createPendingCoverConnection()
                }
            }
            if (it.errorType != 0) return
            LogUtils.i("SocketManager>>>>>>>>>>>>>>>>>>>>" + it)
            mSocketListener?.onNotify(it)
            when (it.topic) {
                "OPEN_RT_STREAM",
                "OPEN_PULL_RT_STREAM" -> {
                    // Both stream-open topics start the local SDP server; a second notification
                    // reuses the running one.
                    startSdpServer()
                }
                "APP_ACCESS" -> {
                    // Stops any running server; a later stream-open notification builds a new one.
                    stopSdpServer()
                }
                "MULTI_COVER_FIGURE" -> {
                    M11FileActivity.coverFigure = it.errorType != 11
                }
            }
        }
    }

    /**
     * The RTP ports set here are the same 6666 and 1234 that createLiveStream passes to
     * RealtimeStream.configure.
     */
    private fun startSdpServer() {
        if (mSdpServer == null) {
            LogUtils.d("SocketManager>>>>>>>>>>>>>>>>>>>>startSdpServer")
            mSdpServer = SDPServer(6789, 1)
                .apply {
                    setFrameRate(25)
                    setSampleRate(8000)
                    setRtpVideoPort(6666)
                    setRtpAudioPort(1234)
                    start()
                }
        }
    }

    /**
     * Does nothing when no server is running. Clearing the field lets startSdpServer build a fresh
     * server later.
     */
    fun stopSdpServer() {
        mSdpServer?.let {
            LogUtils.d("SocketManager>>>>>>>>>>>>>>>>>>>>stopSdpServer")
            it.stopRunning()
            mSdpServer = null
        }
    }

    /**
     * Returns early while the companion flag says connected. Listeners are registered before
     * create(), so state changes from this attempt reach this object.
     */
    fun connect(ip: String, port: Int) {
        if (isConnected) return
        mDeviceClient.registerNotifyListener(this)
        mDeviceClient.registerConnectStateListener(this)
        mDeviceClient.create(ip, port)
        LogUtils.i("SocketManager>>>>>>>>>>>>>>>>>>>>mDeviceClient.create($ip, $port)")
    }

    /**
     * Closes only when the client reports a connection; the companion isConnected flag is not
     * changed here.
     */
    fun disConnect() {
        if (mDeviceClient.isConnected) {
            mDeviceClient.close()
        }
    }

    /**
     * Repeats the access handshake that onStateChanged runs after state 0, for callers that need
     * to retry it.
     */
    fun accessDevice() {
        mDeviceClient.tryToAccessDevice(AppUtils.getAppVersionName()) {
            if (it != 1) {
                LogUtils.i("SocketManager>>>>>>>>>>>>>>>>>>>>tryToAccessDevice=fail")
            } else {
                LogUtils.i("SocketManager>>>>>>>>>>>>>>>>>>>>tryToAccessDevice=success")
                mSocketListener?.onConnectAccessSuccess()
            }
        }
    }

    /**
     * 检查sd卡
     */
    fun checkSDCard() {
        // The callback only logs whether the request succeeded; no status value is read here.
        val cmd = RequestCmd()
        cmd.topic = "SD_STATUS"
        cmd.operation = "GET"
        mDeviceClient.tryToGet(cmd) {
            if (it != 1) {
                LogUtils.i("SocketManager>>>>>>>>>>>>>>>>>>>>tryToSD_STATUS=fail")
            } else {
                LogUtils.i("SocketManager>>>>>>>>>>>>>>>>>>>>tryToSD_STATUS=success")
            }
        }
    }
    /**
     * 开始直播
     */
    fun createLiveStream() {
        // Checks the client's own connection state, then takes the stream from LiveStreamManager
        // slot 0 and stops if there is none.
        if (!isConnected()) return
        mRealtimeStream = LiveStreamManager.getInstance(0)
        if (null == mRealtimeStream) {
            LogUtils.i("  RealtimeStream is null")
            return
        }
        // The error handler marks the preview as closed and closes the stream, so a later
        // createLiveStream sees it as not receiving.
        mRealtimeStream?.registerStreamListener(object : IPlayerListener {
            override fun onStateChanged(state: Int) {
                LogUtils.d("registerStreamListener onStateChanged!")
            }

            override fun onError(code: Int, message: String?) {
                LogUtils.d("registerStreamListener onError!")
                LivePreviewFragment.setStreamOpen(false)
                mRealtimeStream?.close()
            }

            override fun onVideo(type: Int, channel: Int, data: ByteArray?, timestamp: Long, sequence: Long) {}
            override fun onAudio(type: Int, channel: Int, data: ByteArray?, timestamp: Long, sequence: Long) {}
        })
        // A stream that is already receiving is left alone. Otherwise the client is created with a
        // 5000 ms socket timeout, device timestamps and the SDP server's RTP ports, and the device
        // is then asked to open the stream. If create fails, closeLiveStream tells the device to
        // close the stream and closes the local one.
        if (mRealtimeStream?.isReceiving == false) {
            if (mRealtimeStream?.create(2229, "192.168.1.1") == true) {
                LogUtils.i("createLiveStream true")
                mRealtimeStream?.setSoTimeout(5000) //超时时间，5秒
                mRealtimeStream?.useDeviceTimestamp(true)
                mRealtimeStream?.configure(6666, 1234)
                openRTS()
            } else {
                LogUtils.i("createLiveStream Create client failed")
                closeLiveStream()
            }
        } else {
            LogUtils.i("createLiveStream It's streaming")
        }
    }

    /**
     * Asks the device for a 1280 by 720 stream at 30; a null result counts as failure, just like
     * any code other than 1.
     */
    private fun openRTS() {
        LogUtils.i("开始openRTS")
        mDeviceClient.tryToOpenRTStream(0, 1, 1280, 720, 30) {
            if (it == null || it != 1) {
                LogUtils.i("SocketManager>>>>>>>>>>>>>>>>>>>>startLive=fail")
            } else {
                LogUtils.i("SocketManager>>>>>>>>>>>>>>>>>>>>startLive=success")
            }
        }
    }

    /**
     * Same device request as closeLiveStream, but the local RealtimeStream stays open.
     */
    fun tryToCloseRTStream() {
        mDeviceClient.tryToCloseRTStream(0) {
            if (it != 1) {
                LogUtils.i("SocketManager>>>>>>>>>>>>>>>>>>>>tryToCloseRTStream=fail")
            } else {
                LogUtils.i("SocketManager>>>>>>>>>>>>>>>>>>>>tryToCloseRTStream=success")
            }
        }
    }

    /**
     * 关闭直播
     */
    fun closeLiveStream() {
        // The device request is asynchronous, and the local stream is closed at once without
        // waiting for its result.
        mDeviceClient.tryToCloseRTStream(0) {
            if (it != 1) {
                LogUtils.i("SocketManager>>>>>>>>>>>>>>>>>>>>tryToCloseRTStream=fail")
            } else {
                LogUtils.i("SocketManager>>>>>>>>>>>>>>>>>>>>tryToCloseRTStream=success")
            }
        }
        mRealtimeStream?.close()
    }

    /**
     * 开始录像
     */
    fun startRecord() {
        mDeviceClient.tryToRecordVideo(true) {
            if (it != 1) {
                LogUtils.i("SocketManager>>>>>>>>>>>>>>>>>>>>tryToRecordVideo=fail")
            } else {
                LogUtils.i("SocketManager>>>>>>>>>>>>>>>>>>>>tryToRecordVideo=success")
            }
        }
    }

    /**
     * 停止录像
     */
    fun stopRecord() {
        mDeviceClient.tryToRecordVideo(false) {
            if (it != 1) {
                LogUtils.i("SocketManager>>>>>>>>>>>>>>>>>>>>tryToRecordVideo=fail")
            } else {
                LogUtils.i("SocketManager>>>>>>>>>>>>>>>>>>>>tryToRecordVideo=success")
                // The toast appears only after a successful stop.
                ToastUtils.showShort("录像已停止")
            }
        }
    }

    /**
     * 拍照
     */
    fun tryToTakePhoto() {
        mDeviceClient.tryToTakePhoto {
            if (it != 1) {
                LogUtils.i("SocketManager>>>>>>>>>>>>>>>>>>>>tryToTakePhoto=fail")
                ToastUtils.showShort("抓拍失败")
            } else {
                LogUtils.i("SocketManager>>>>>>>>>>>>>>>>>>>>tryToTakePhoto=success")
                ToastUtils.showShort("抓拍成功")
            }
        }
    }

    /**
     * 同步时间
     */
    fun synchronousTime() {
        // Sends the phone's current time, formatted by DateUtils, as the date parameter of a
        // DATE_TIME PUT.
        val cmd = SettingCmd()
        cmd.topic = "DATE_TIME"
        cmd.operation = "PUT"
        val params = ParamMap()
        params["date"] = DateUtils.format(DateUtils.getDate("yyyyMMddHHmmss"))
        cmd.params = params
        LogUtils.i("----------->" + DateUtils.format(DateUtils.getDate("yyyyMMddHHmmss")))
        mDeviceClient.tryToPut(cmd) {
            if (it != 1) {
                LogUtils.i("SocketManager>>>>>>>>>>>>>>>>>>>>DATE_TIME=fail")
            } else {
                LogUtils.i("SocketManager>>>>>>>>>>>>>>>>>>>>DATE_TIME=success")
            }
        }
    }

    /**
     * 获取设备文件列表
     */
    fun getFileList() {
        mDeviceClient.tryToRequestMediaFiles(0) {
            if (it != 1) {
                LogUtils.i("SocketManager>>>>>>>>>>>>>>>>>>>>tryToRequestMediaFiles=fail")
            } else {
                LogUtils.i("SocketManager>>>>>>>>>>>>>>>>>>>>tryToRequestMediaFiles=success")
            }
        }
    }

    /**
     * 删除文件
     */
    fun deleteFiles(list: List<String>) {
        mDeviceClient.tryToDeleteFile(list) {
            if (it != 1) {
                LogUtils.i("SocketManager>>>>>>>>>>>>>>>>>>>>tryToDeleteFile=fail")
            } else {
                LogUtils.i("SocketManager>>>>>>>>>>>>>>>>>>>>tryToDeleteFile=success")
            }
        }
    }

    /**
     * 格式化
     */
    fun formatTFCard() {
        // After a successful format, the device is asked to start recording through startRecord().
        mDeviceClient.tryToFormatTFCard {
            if (it != 1) {
                LogUtils.i("SocketManager>>>>>>>>>>>>>>>>>>>>tryToFormatTFCard=fail")
                ToastUtils.showShort("格式化失败")
            } else {
                LogUtils.i("SocketManager>>>>>>>>>>>>>>>>>>>>tryToFormatTFCard=success")
                ToastUtils.showShort("格式化成功")
                startRecord()
            }
        }
    }

    /**
     * 恢复出厂设置
     */
    fun factoryReset() {
        // As with formatting, a successful reset is followed by a start-recording request.
        mDeviceClient.tryToFactoryReset {
            if (it != 1) {
                LogUtils.i("SocketManager>>>>>>>>>>>>>>>>>>>>tryToFactoryReset=fail")
                ToastUtils.showShort("恢复出厂设置失败")
            } else {
                LogUtils.i("SocketManager>>>>>>>>>>>>>>>>>>>>tryToFactoryReset=success")
                ToastUtils.showShort("恢复出厂设置成功")
                startRecord()
            }
        }
    }

    /**
     * 音频设置
     */
    fun setMic(mic: Boolean) {
        mDeviceClient.tryToSetVideoMic(mic) {
            if (it != 1) {
                LogUtils.i("SocketManager>>>>>>>>>>>>>>>>>>>>tryToSetVideoMic=fail")
                ToastUtils.showShort("设置失败")
            } else {
                LogUtils.i("SocketManager>>>>>>>>>>>>>>>>>>>>tryToSetVideoMic=success")
                ToastUtils.showShort("设置成功")
            }
        }
    }

    /**
     * 视频循环录像时间设置
     */
    fun setCyc(cyc: Int) {
        val cmd = SettingCmd()
        cmd.topic = "VIDEO_LOOP"
        cmd.operation = "PUT"
        val params = ParamMap()
        params["cyc"] = cyc.toString()
        cmd.params = params
        mDeviceClient.tryToPut(cmd) {
            if (it != 1) {
                LogUtils.i("SocketManager>>>>>>>>>>>>>>>>>>>>tryToVIDEO_LOOP=fail")
                ToastUtils.showShort("设置失败")
            } else {
                LogUtils.i("SocketManager>>>>>>>>>>>>>>>>>>>>tryToVIDEO_LOOP=success")
                ToastUtils.showShort("设置成功")
            }
        }
    }

    /**
     * 打开关闭水印
     */
    fun setTimeWatermark(timeWatermark: Boolean) {
        mDeviceClient.tryToSetTimeWatermark(timeWatermark) {
            if (it != 1) {
                LogUtils.i("SocketManager>>>>>>>>>>>>>>>>>>>>tryToSetTimeWatermark=fail")
                ToastUtils.showShort("设置失败")
            } else {
                LogUtils.i("SocketManager>>>>>>>>>>>>>>>>>>>>tryToSetTimeWatermark=success")
                ToastUtils.showShort("设置成功")
            }
        }
    }

    /**
     * 设置分辩率
     */
    fun setVideoParams(params: String) {
        // Only the exact string "1080P" selects 1920 by 1080; any other value, such as "720P" or
        // "1080p", falls back to 1280 by 720.
        var width = 0
        var height = 0
        when (params) {
            "1080P" -> {
                height = 1080
                width = 1920
            }
            else -> {
                height = 720
                width = 1280
            }
        }
        LogUtils.i("设置h=$height&w=$width")
        mDeviceClient.tryToSetFrontVideoParams(width, height, 1, 30) {
            if (it != 1) {
                LogUtils.i("SocketManager>>>>>>>>>>>>>>>>>>>>tryToSetFrontVideoParams=fail")
                ToastUtils.showShort("设置失败")
            } else {
                LogUtils.i("SocketManager>>>>>>>>>>>>>>>>>>>>tryToSetFrontVideoParams=success")
                ToastUtils.showShort("设置成功")
            }
        }
    }

    /**
     * 播放视频
     */
    fun startPlayback(path: String?) {
        // The path is forwarded unchanged, including null.
        mDeviceClient.tryToStartPlayback(path, 0) {
            if (it != 1) {
                LogUtils.i("SocketManager>>>>>>>>>>>>>>>>>>>>tryToStartPlayback=fail")
            } else {
                LogUtils.i("SocketManager>>>>>>>>>>>>>>>>>>>>tryToStartPlayback=success")
            }
        }
    }

    /**
     * 下载停止
     */
    private fun stopDownload() {
        // The flag is set before the device command, so a recording that completes afterwards
        // deletes its partial file instead of reporting success.
        mDownloadCanceled = true
        mDeviceClient.tryToChangePlaybackState(2) {
            if (it != 1) {
                LogUtils.i("SocketManager>>>>>>>>>>>>>>>>>>>>tryToChangePlaybackState=fail")
            } else {
                LogUtils.i("SocketManager>>>>>>>>>>>>>>>>>>>>tryToChangePlaybackState=success")
            }
        }
    }

    /**
     * 文件下载 初始化
     */
    fun createDownloadService(downLoadListener: DownLoadListener) {
        // Must run before downloadFile(), because the download listener is attached and the
        // player's create() is called only here. It also clears any earlier cancel.
        mDownLoadListener = downLoadListener
        mDownloadCanceled = false
        // An existing player is reused. The duration is applied here only when a new player is
        // built and a file was already chosen.
        if (mStreamPlayer == null) {
            mStreamPlayer = PlaybackStream()

            mDownLoadFile?.let { file ->
                mStreamPlayer!!.setDownloadDuration(file.d)
            }
        }
        mStreamPlayer?.setOnDownloadListener(object : OnDownloadListener() {
            override fun onStart() {
                super.onStart()
                LogUtils.i("-------------------->onStart")
                // Recording begins only when the stream starts, so the output file exists only
                // once data flows.
                startRecording(downLoadListener)
            }

            @SuppressLint("CheckResult")
            override fun onStop() {
                super.onStop()
                LogUtils.i("-------------------->onStop")
                // Passing false skips the playback-state command. The open recording is still
                // destroyed and reported as failed, and the player is dropped.
                release(false)
            }

            override fun onError(code: Int, msg: String?) {
                super.onError(code, msg)
                LogUtils.i("-------------------->onError")
                // If destroying the recording succeeds, notifyDownloadFileFailed deletes the file
                // and reports a file failure. If it fails or nothing was recording, the file is
                // deleted and onDownLoadFailed fires. The following release(false) then finds no
                // recording.
                enoughFrames = 0
                if (stopRecording(false)) {
                    notifyDownloadFileFailed()
                } else {
                    deleteBadFile()
                    downLoadListener.onDownLoadFailed()
                }
                release(false)
            }

            override fun onProgress(progress: Float) {
                super.onProgress(progress)
                mDownLoadFile?.let {
                    downLoadListener.onDownLoadProgress(progress, it)
                }
            }

            override fun onReceived(type: Int, data: ByteArray?) {
                // Type 1 frames are not counted, but every frame goes to the output stream; with
                // no recording, write is skipped and nothing is logged.
                if (type != 1) {
                    enoughFrames++
                }
                if (mRecordVideo?.write(type, data) == false) {
                    LogUtils.d("Write failed")
                }
            }
        })
        // Opens the player toward the device address read from ip.
        mStreamPlayer?.create(2223, ip, 2)
    }

    /**
     * Creates a bare PlaybackStream if none exists, without a listener or create(). The file and
     * duration are set before playback is requested, so the output stream built in onStart uses
     * this file.
     */
    fun downloadFile(file: File) {
        if (mStreamPlayer == null) {
            mStreamPlayer = PlaybackStream()
        }
        mDownloadCanceled = false
        mDownLoadFile = file
        mStreamPlayer?.setDownloadDuration(file.d)
        mDeviceClient.tryToStartPlayback(file.f, 0) {
            if (it != 1) {
                LogUtils.i("SocketManager>>>>>>>>>>>>>>>>>>>>tryToStartPlayback=fail")
            } else {
                LogUtils.i("SocketManager>>>>>>>>>>>>>>>>>>>>tryToStartPlayback=success")
            }
        }
    }

    /**
     * The config comes from the current download file and is bound to the current player; if the
     * factory returns null, start and writes are skipped.
     */
    private fun createLocalOutputStream(): AbsOutputStream? {
        val config = VideoUtil.getDownloadStreamConfig(mDownLoadFile)
        return OutputStreamFactory.createOutputStream(mStreamPlayer, config)
    }

    /**
     * Teardown order: device recording stop, SDP server, cover connection, then client close and
     * release, and finally the local live stream.
     */
    fun onDestroy() {
        stopRecord()
        stopSdpServer()
        closeCover()
        mDeviceClient.close()
        mDeviceClient.release()
        mRealtimeStream?.close()
    }

    fun onFileClose() {
        closeCover()
    }

    fun onLiveClose() {
        mRealtimeStream?.close()
    }

    /**
     * Always yields a fresh server, even if one was already running.
     */
    fun restartSdpServer() {
        stopSdpServer()
        startSdpServer()
    }

    fun getRealtimeStream(): RealtimeStream? {
        return mRealtimeStream
    }

    /**
     * Asks the client directly, unlike the companion flag that the state callback maintains.
     */
    fun isConnected(): Boolean {
        return mDeviceClient.isConnected
    }

    /**
     * 下载开始 + 录像初始化
     */
    fun startRecording(downLoadListener: DownLoadListener) {
        // The reset lets the new recording report once. The path is read after start() so
        // deleteBadFile can find the file; if no stream was created, the path becomes null.
        mRecordFinalizeNotified = false
        mRecordVideo = createLocalOutputStream()
        mRecordVideo?.setOnRecordStateListener(object : OnRecordStateListener {
            override fun onPrepared() {}
            // Ignored after the first report. A cancelled download deletes its file. Otherwise
            // success and finish both fire for the current file, and nothing fires if no file is
            // set.
            override fun onCompletion(filePath: String) {
                if (mRecordFinalizeNotified) return
                if (mDownloadCanceled) {
                    mRecordFinalizeNotified = true
                    deleteBadFile()
                    return
                }
                mRecordFinalizeNotified = true
                LogUtils.i("RecordVideo filePath=$filePath")
                mDownLoadFile?.let {
                    downLoadListener.onDownLoadSuccess(it)
                    downLoadListener.onDownLoadFinish(it)
                }
            }

            override fun onStop() {}
            override fun onError(message: String?) {
                LogUtils.i("RecordVideo onError=$message")
            }
        })
        mRecordVideo?.start()
        mRecordVideoPath = mRecordVideo?.path
    }

    /**
     * Synchronized so two callers cannot destroy the same stream: the field is taken and cleared
     * in one step. Returns destroy's result, or false when nothing is recording; with
     * notifyFailure, a successful destroy reports a file failure unless completion was already
     * reported.
     */
    @Synchronized
    private fun stopRecording(notifyFailure: Boolean): Boolean {
        val output = mRecordVideo ?: return false
        mRecordVideo = null
        val result = output.destroy()
        if (result && notifyFailure) {
            notifyDownloadFileFailed()
        }
        return result
    }

    /**
     * 通知文件下载失败
     */
    private fun notifyDownloadFileFailed() {
        // Shares the guard flag with onCompletion. The file is deleted whether or not a listener
        // and file are available to notify.
        if (mRecordFinalizeNotified) return
        mRecordFinalizeNotified = true
        val listener = mDownLoadListener
        val downloaded = mDownLoadFile
        if (listener != null && downloaded != null) {
            deleteBadFile()
            listener.onDownLoadFileFailed(downloaded)
        } else {
            deleteBadFile()
        }
    }

    /**
     * 删除异常文件
     */
    private fun deleteBadFile() {
        // Deletion runs on a new thread and reads mRecordVideoPath when the thread runs; a missing
        // file is skipped, and the path is cleared afterwards.
        Thread {
            mRecordVideoPath?.let { path ->
                if (TextUtils.isEmpty(path)) return@Thread
                val file = java.io.File(path)
                if (file.exists()) {
                    if (!file.delete()) {
                        LogUtils.e("Delete failed:" + file.absolutePath)
                    }
                }
                mRecordVideoPath = null
            }
        }.start()
    }

    /**
     * 释放资源
     */
    fun release(stopPlayback: Boolean = true) {
        // The default true also sends the playback-state command; stream callbacks pass false.
        // stopRecording(true) reports any still-open recording as a failed file.
        LogUtils.i("---------------->release")
        if (stopPlayback) {
            stopDownload()
        }
        stopRecording(true)
        mStreamPlayer?.release()
        mStreamPlayer = null
    }

    /**
     * 释放资源
     */
    fun downloadRelease() {
        // Behaves the same as release(true).
        stopDownload()
        stopRecording(true)
        mStreamPlayer?.release()
        mStreamPlayer = null
    }

    /**
     * 获取视频封面
     */
    @SuppressLint("CheckResult")
    fun getFileCover(listFile: List<File>, fileCoverListener: FileCoverListener) {
        // Only .MOV files (any case) are picked if they have a non-empty image path whose file is
        // absent and are not yet marked, capped at 10. For example, 15 such files give a request
        // for the first 10, and the other 5 wait for a later call. With nothing pending, no state
        // changes.
        if (isCoverRequesting) return
        val pendingPaths = mutableListOf<String>()
        listFile.forEach { file ->
            if (file.f.isNotEmpty() && file.f.endsWith(".MOV", true)) {
                val hasImagePath = file.image?.isNotEmpty() == true
                if (hasImagePath && !FileUtils.isFileExists(file.image) && pendingPaths.size < 10 && !file.isGet) {
                    pendingPaths.add(file.f)
                    // Marking the file means it is never requested again, even if its cover never
                    // arrives.
                    file.isGet = true
                }
            }
        }
        if (pendingPaths.isEmpty()) return
        LogUtils.i("RecorderFilePresenter>>>>>>>>>>$pendingPaths")

        // State is set before the request so the device notification can find the files and
        // listener.
        isCoverRequesting = true
        isCoverConnectionCreated = false
        mCoverListFile = listFile
        mFileCoverListener = fileCoverListener
        startCoverTimeout()
        mDeviceClient.tryToRequestVideoCover(pendingPaths.toMutableList()) {
            if (it != 1) {
                LogUtils.i("SocketManager>>>>>>>>>>>>>>>>>>>>tryToRequestVideoCover=fail")
                // A rejected request only clears state, because no thumbnail connection was opened
                // yet.
                finishCoverRequest()
            } else {
                LogUtils.i("SocketManager>>>>>>>>>>>>>>>>>>>>tryToRequestVideoCover=success")
            }
        }
    }

    /**
     * Runs once per request and does nothing if the request has already finished. The connection
     * is built on an RxJava io thread, and an exception ends the request.
     */
    private fun createPendingCoverConnection() {
        if (isCoverConnectionCreated) return
        val files = mCoverListFile ?: return
        val listener = mFileCoverListener ?: return
        isCoverConnectionCreated = true
        mCoverDisposable?.dispose()
        mCoverDisposable = Observable.fromCallable {
            createConnection(files, listener)
            true
        }
            .subscribeOn(Schedulers.io())
            .subscribe({}, {
                LogUtils.i("获取封面图异常" + it.message)
                finishCoverRequest()
            })
    }

    /**
     * Replaces any earlier timer. After 5 seconds, closeCover tears down whatever is open, unless
     * finishCoverRequest disposed the timer first.
     */
    private fun startCoverTimeout() {
        mCoverTimeoutDisposable?.dispose()
        mCoverTimeoutDisposable = Observable.timer(5, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .subscribe {
                closeCover()
            }
    }

    /**
     * Returns all cover state to idle so getFileCover accepts a new batch; the thumbnail and codec
     * are not closed here.
     */
    private fun finishCoverRequest() {
        mCoverTimeoutDisposable?.dispose()
        mCoverTimeoutDisposable = null
        mCoverDisposable?.dispose()
        mCoverDisposable = null
        isCoverRequesting = false
        isCoverConnectionCreated = false
        mCoverListFile = null
        mFileCoverListener = null
    }

    /**
     * Full teardown, reached from thumbnail completion, the timeout, a second connection failure,
     * onFileClose and onDestroy.
     */
    private fun closeCover() {
        mVideoThumbnail?.close()
        mFrameCodec?.destroy()
        mVideoThumbnail = null
        mFrameCodec = null
        finishCoverRequest()
    }

    @SuppressLint("CheckResult")
    private fun createConnection(listFile: List<File>, listener: FileCoverListener) {
        if (mVideoThumbnail == null) mVideoThumbnail = VideoThumbnail()
        if (mFrameCodec == null) mFrameCodec = FrameCodec()
        if (mVideoThumbnail!!.create(2226, ip)) {
            mVideoThumbnail!!.setOnFrameListener { bytes, info ->
                LogUtils.d("setOnFrameListener=$info")
                // Frames that arrive after teardown are ignored, because the codec is null by
                // then.
                val frameCodec = mFrameCodec ?: return@setOnFrameListener
                val path = info.path
                // For a .mov frame, the codec listener is replaced and the frame is converted to a
                // 400 by 300 JPG; the result arrives in onCompleted, keyed by mediaMeta.path.
                if (!TextUtils.isEmpty(path) && path.lowercase().endsWith(".mov")) {
                    frameCodec.setOnFrameCodecListener(object : FrameCodec.OnFrameCodecListener {
                        override fun onError(message: String?) {
                            LogUtils.i("mFrameCodec=onError$message")
                        }

                        override fun onCompleted(fileByteArray: ByteArray?, mediaMeta: MediaMeta?) {
                            if (null != mediaMeta && null != fileByteArray) {
                                val filePath = mediaMeta.path
                                val width = mediaMeta.width
                                val height = mediaMeta.height
                                // A result with an empty path or a zero width or height is
                                // dropped.
                                if (filePath.isEmpty()) return
                                if (width == 0) return
                                if (height == 0) return
                                LogUtils.i("mFrameCodec=" + mediaMeta.path)
                                // Matches on the file's f value; the image goes to
                                // loopFolderName/image/ named by the file's t value, and an
                                // existing image skips both the save and the callback.
                                listFile.forEach {
                                    if (it.f == filePath) {
                                        val imagePath = BreakthroughApp.loopFolderName + java.io.File.separator + "image" + java.io.File.separator + it.t + ".jpg"
                                        if (FileUtils.isFileExists(imagePath)) return
                                        val bitmap = BitmapFactory.decodeByteArray(fileByteArray, 0, fileByteArray.size)
                                        BitmapUtil.save(bitmap, imagePath, Bitmap.CompressFormat.JPEG)
                                        mainHandler.post {
                                            listener.onCompletedFileListener(it)
                                        }
                                    }
                                }
                            }
                        }
                    })
                    LogUtils.d("准备convertToJPG=$info")
                    if (info.width != 0 && info.height != 0) {
                        if (null != path && null != bytes) {
                            LogUtils.d("开始convertToJPG$bytes")
                            if (!frameCodec.convertToJPG(bytes, 400, 300, path)) {
                                LogUtils.i("-convertToJPG- fail!!")
                                return@setOnFrameListener
                            }
                            LogUtils.i("-convertToJPG- success = $path")
                        }
                    }
                    return@setOnFrameListener
                }
                // A .jpg frame is saved straight from the received bytes, skipping images that
                // already exist; no listener callback is made for it.
                if (!TextUtils.isEmpty(path) && path.lowercase().endsWith(".jpg")) {
                    if (info.width != 0 && info.height != 0) {
                        for (i in listFile.indices) {
                            if (listFile[i].f == path) {
                                val imagePath = BreakthroughApp.loopFolderName + java.io.File.separator + "image" + java.io.File.separator + listFile[i].t + ".jpg"
                                if (FileUtils.isFileExists(imagePath)) continue
                                val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                                BitmapUtil.save(bitmap, imagePath, Bitmap.CompressFormat.JPEG)
                            }
                        }
                    }
                }
            }
            // The thumbnail transfer finishing ends the request through full teardown.
            mVideoThumbnail!!.setOnCompletedListener {
                LogUtils.i("setOnCompletedListener=")
                closeCover()
            }
        } else {
            // Second attempt after the first create failed, with the same listeners as above.
            LogUtils.d("mVideoThumbnail>>>>      >>>>>>>>>>>>>Close again")
            mVideoThumbnail!!.close()
            if (mVideoThumbnail!!.create(2226, ip)) {
                mVideoThumbnail!!.setOnFrameListener { bytes, info ->
                    LogUtils.d("setOnFrameListener=$info")
                    val frameCodec = mFrameCodec ?: return@setOnFrameListener
                    val path = info.path
                    if (!TextUtils.isEmpty(path) && path.lowercase().endsWith(".mov")) {
                        frameCodec.setOnFrameCodecListener(object : FrameCodec.OnFrameCodecListener {
                            override fun onError(message: String?) {
                                LogUtils.i("mFrameCodec=onError$message")
                            }

                            override fun onCompleted(
                                fileByteArray: ByteArray?,
                                mediaMeta: MediaMeta?
                            ) {
                                if (null != mediaMeta && null != fileByteArray) {
                                    val filePath = mediaMeta.path
                                    val width = mediaMeta.width
                                    val height = mediaMeta.height
                                    if (filePath.isEmpty()) return
                                    if (width == 0) return
                                    if (height == 0) return
                                    LogUtils.i("mFrameCodec=" + mediaMeta.path)
                                    listFile.forEach {
                                        if (it.f == filePath) {
                                            val imagePath = BreakthroughApp.loopFolderName + java.io.File.separator + "image" + java.io.File.separator + it.t + ".jpg"
                                            if (FileUtils.isFileExists(imagePath)) return
                                            val bitmap = BitmapFactory.decodeByteArray(fileByteArray, 0, fileByteArray.size)
                                            BitmapUtil.save(bitmap, imagePath, Bitmap.CompressFormat.JPEG)
                                            mainHandler.post {
                                                listener.onCompletedFileListener(it)
                                            }
                                        }
                                    }
                                }
                            }
                        })
                        LogUtils.d("准备convertToJPG=$info")
                        if (info.width != 0 && info.height != 0) {
                            if (null != path && null != bytes) {
                                LogUtils.d("开始convertToJPG$bytes")
                                if (!frameCodec.convertToJPG(bytes, 400, 300, path)) {
                                    LogUtils.i("-convertToJPG- fail!!")
                                    return@setOnFrameListener
                                }
                                LogUtils.i("-convertToJPG- success = $path")
                            }
                        }
                        return@setOnFrameListener
                    }
                    if (!TextUtils.isEmpty(path) && path.lowercase().endsWith(".jpg")) {
                        if (info.width != 0 && info.height != 0) {
                            for (i in listFile.indices) {
                                if (listFile[i].f == path) {
                                    val imagePath = BreakthroughApp.loopFolderName + java.io.File.separator + "image" + java.io.File.separator + listFile[i].t + ".jpg"
                                    if (FileUtils.isFileExists(imagePath)) continue
                                    val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                                    BitmapUtil.save(bitmap, imagePath, Bitmap.CompressFormat.JPEG)
                                }
                            }
                        }
                    }
                }
                mVideoThumbnail!!.setOnCompletedListener {
                    LogUtils.i("setOnCompletedListener=")
                    closeCover()
                }
            } else {
                // The second create also failed, so everything is torn down.
                closeCover()
            }
        }
    }

    /**
     * A failed keep-alive only raises onDisConnect; unlike the state callback, it leaves the
     * companion flag and the SDP server unchanged.
     */
    fun sendHeartBeat() {
        mDeviceClient.tryToKeepAlive {
            if (it != 1) {
                mSocketListener?.onDisConnect()
            }
        }
    }

}
