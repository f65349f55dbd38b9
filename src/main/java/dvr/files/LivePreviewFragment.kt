/*
 * Drives the live preview screen of a recording device. It watches Wi‑Fi and a socket link to the
 * device, saves settings and status text from device notifications, and plays the live stream in a
 * video view. Events from SocketManager, NetworkUtils and NetworkBinder each lead either to
 * LiveStreamPresenter.onViewReady or to a disconnect, and link changes flip isDeviceConnected and
 * restyle the buttons. The shared isStreamOpen flag ties these together: an open-stream
 * notification sets it and starts the player two seconds later, while stopPlayer, onPause and
 * player errors clear it. Buttons that talk to the device first pass clickFunction, which checks
 * location permission, Wi‑Fi and the device link in that order.
 */
package dvr.files

import android.Manifest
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
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.jieli.lib.dv.control.json.bean.NotifyInfo
import com.jieli.lib.dv.control.player.RealtimeStream
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseFragment
import com.valtelio.breakthrough.pages.device.activity.SwitchDeviceActivity
import com.valtelio.breakthrough.pages.dvr.m11.manager.SocketManager
import com.valtelio.breakthrough.pages.dvr.m11.ui.activity.M11FileActivity
import com.valtelio.breakthrough.pages.dvr.m11.ui.activity.M11LocalFileActivity
import com.valtelio.breakthrough.pages.dvr.m11.ui.activity.M11SettingActivity
import connect.ConnectView
import app.binding.FragmentM11MainBinding
import dialog.AlertDialog2
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest
import app.settings2.NetworkBinder
import app.settings2.ToolbarHelper
import io.reactivex.Observable
import dvr.presenter.LiveStreamPresenter
import tv.danmaku.ijk.media.player.IjkMediaPlayer
import util.ColorResolver
import util.DrawableResolver
import util.ViewUtils
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Implements ConnectView, whose showConnect and showNotConnect report the device link, and the
 * EasyPermissions callbacks, which onRequestPermissionsResult feeds.
 */
@Suppress("DEPRECATION")
class LivePreviewFragment : BaseFragment<FragmentM11MainBinding>(), ConnectView,
    EasyPermissions.PermissionCallbacks {

    companion object {
        /**
         * Held in the companion object, so every instance of this fragment shares one flag and it
         * outlives a recreated fragment. It is set true only by an OPEN_RT_STREAM or
         * OPEN_PULL_RT_STREAM notification, and cleared by stopPlayer or an error of the live stream.
         */
        private var isStreamOpen = false

        /**
         * Public so code outside this fragment can change the shared flag; inside this file only
         * the player error listener and the open-stream notification call it.
         */
        fun setStreamOpen(open: Boolean) {
            Companion.isStreamOpen = open
        }

        fun newInstance(): LivePreviewFragment = LivePreviewFragment()
    }

    /**
     * Inflates the binding with no parent view; every later method reaches the views through the
     * resulting viewBinding.
     */
    override fun getViewBing(): FragmentM11MainBinding =
        FragmentM11MainBinding.inflate(layoutInflater)

    /**
     * The player listeners are attached before the presenter's onViewReady runs, so an error on
     * any later stream still resets the flag and the start/stop button.
     */
    override fun initViews() {
        ToolbarHelper.addStatusBarPadding(requireContext(), this.viewBinding.llContent)

        this.requestPermission()
        this.viewBinding.viewVideo.setAspectRatio(3)
        this.viewBinding.viewVideo.setOnPreparedListener { player ->
            LogUtils.i("setOnPreparedListener=$player")
        }
        // Any playback error puts the screen back in the stopped state: the flag is cleared, the
        // start/stop button is deselected and the background image covers the video view again.
        this.viewBinding.viewVideo.setOnErrorListener { player, code1, code2 ->
            LogUtils.i("setOnErrorListener=$player code1=$code1 code2=$code2")
            setStreamOpen(false)
            this.viewBinding.ivBtnStartStop.isSelected = false
            this.viewBinding.ivMainBg.visibility = View.VISIBLE
            // the error is reported as handled
            true
        }

        // The presenter is built here only to call onViewReady; no reference to it is kept.
        this.createPresenter().onViewReady()
        this.registerForegroundListener()
    }

    override fun addEvents() {
        ViewUtils.setOnClick(
            view = this.viewBinding.tvCarInfo,
            action = {
                val intent =
                    Intent(requireContext(), SwitchDeviceActivity::class.java).apply {
                        putExtra("bar_title", getString(R.string.switch_device))
                    }
                switchResultLauncher.launch(intent)
            },
        )

        // Remote media and settings need a live device link, so they go through clickFunction; the
        // local media button further down does not.
        ViewUtils.setOnClick(
            view = this.viewBinding.btnRemoteMedia,
            action = {
                if (clickFunction()) {
                    ActivityUtils.startActivity(M11FileActivity::class.java)
                }
            },
        )

        ViewUtils.setOnClick(
            view = this.viewBinding.ivBtnCapture,
            action = {
                if (clickFunction()) {
                    // Taking a photo needs both the clickFunction checks and an open stream;
                    // otherwise only a short toast is shown and nothing is sent to the device.
                    if (isStreamOpen) {
                        SocketManager.instance.tryToTakePhoto()
                    } else {
                        ToastUtils.showShort("请先打开直播")
                    }
                }
            },
        )

        ViewUtils.setOnClick(
            view = this.viewBinding.ivBtnStartStop,
            action = {
                if (clickFunction()) {
                    // Three cases, checked in order: button selected with the stream open asks to
                    // pause; button not selected with the stream open asks to resume; with no
                    // stream open the click falls to togglePlayback. Because both dialog branches
                    // return, togglePlayback is reached from here only while isStreamOpen is
                    // false, so it always asks the presenter for a new stream.
                    if (this.viewBinding.ivBtnStartStop.isSelected && isStreamOpen) {
                        AlertDialog2.AlertDialogBuilder(context)
                            .gravity(17)
                            .title("提示")
                            .message("是否暂停直播")
                            .positiveButton("确定") {
                                it.dismiss()
                                this.viewBinding.ivBtnStartStop.isSelected = false
                                // Pausing keeps the stream and the flag, so the resume branch
                                // below can restart the same view with start().
                                this.viewBinding.viewVideo.pause()
                            }
                            .negativeButton("取消") {
                                it.dismiss()
                            }.show()
                        return@setOnClick
                    }
                    if (this.viewBinding.ivBtnStartStop.isSelected.not() && isStreamOpen) {
                        AlertDialog2.AlertDialogBuilder(context)
                            .gravity(17)
                            .title("提示")
                            .message("是否重新开始直播")
                            .positiveButton("确定") {
                                it.dismiss()
                                this.viewBinding.ivBtnStartStop.isSelected = true
                                this.viewBinding.viewVideo.start()
                            }
                            .negativeButton("取消") {
                                it.dismiss()
                            }.show()
                        return@setOnClick
                    }
                    this.togglePlayback()
                }
            },
        )

        ViewUtils.setOnClick(
            view = this.viewBinding.btnLocalMedia,
            action = {
                ActivityUtils.startActivity(M11LocalFileActivity::class.java)
            },
        )

        ViewUtils.setOnClick(
            view = this.viewBinding.btnMore,
            action = {
                if (clickFunction()) {
                    ActivityUtils.startActivity(M11SettingActivity::class.java)
                }
            },
        )

        // Paired with the unregister in onDestroyView, which also drops the stored reference.
        this.registerNetworkListener()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The socket is closed as soon as the view goes; SocketManager.onDestroy and stopping
        // NetworkBinder wait for onDestroy.
        SocketManager.instance.disConnect()
        networkListener?.let { NetworkUtils.unregisterNetworkStatusChangedListener(it) }
        networkListener = null
    }

    override fun onDestroy() {
        super.onDestroy()
        SocketManager.instance.onDestroy()
        NetworkBinder.getInstance().stopListening()
    }

    /**
     * Each call returns a new presenter bound to this view, so onResume, the network callbacks and
     * the socket listener each work on their own instance.
     */
    fun createPresenter(): LiveStreamPresenter = LiveStreamPresenter(this)

    /**
     * Reading mPresenter also builds a new presenter on every access rather than returning a
     * stored one.
     */
    override val mPresenter get() = createPresenter()

    /**
     * When NetworkBinder reports it is bound, the presenter's onViewReady runs again; onUnbound
     * does nothing.
     */
    fun registerForegroundListener() {
        NetworkBinder.getInstance().startListening(object : NetworkBinder.BindCallback {
            override fun onBound() {
                this@LivePreviewFragment.createPresenter().onViewReady()
            }

            override fun onUnbound() {
            }
        })
    }

    private var networkListener: NetworkUtils.OnNetworkStatusChangedListener? = null

    /**
     * On any connected network type the presenter re-runs onViewReady; on loss of network the
     * socket is closed at once. The listener is kept in networkListener so onDestroyView can
     * unregister the same instance.
     */
    fun registerNetworkListener() {
        val listener = object : NetworkUtils.OnNetworkStatusChangedListener {
            override fun onConnected(networkType: NetworkUtils.NetworkType) {
                createPresenter().onViewReady()
            }

            override fun onDisconnected() {
                SocketManager.instance.disConnect()
            }
        }
        networkListener = listener
        NetworkUtils.registerNetworkStatusChangedListener(listener)
    }

    /**
     * Hiding stops NetworkBinder listening and showing registers a fresh callback, so bind events
     * reach this fragment only while it is visible.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        LogUtils.i("当前状态" + hidden)
        when (hidden) {
            true -> NetworkBinder.getInstance().stopListening()
            else -> registerForegroundListener()
        }
    }

    override fun onResume() {
        super.onResume()

        this.createPresenter().onViewReady()

        // Each part is appended even when null, so with no carInfo at all the text reads "null
        // null null".
        viewBinding.tvCarInfo.text =
            buildString {
                append(BreakthroughApp.carInfo?.carBrandName)
                append(' ')
                append(BreakthroughApp.carInfo?.carSeriesName)
                append(' ')
                append(BreakthroughApp.carInfo?.license)
            }

        registerSocketListener()
    }

    override fun onPause() {
        super.onPause()
        // After this block isStreamOpen is false, so resuming needs a fresh stream rather than
        // videoView.start().
        if (isStreamOpen) {
            viewBinding.viewVideo.pause()
            viewBinding.ivBtnStartStop.isSelected = false
            this.viewBinding.ivMainBg.visibility = View.VISIBLE
            // closeLiveStream and stopPlayer run while isStreamOpen is still true; stopPlayer
            // checks that flag and would skip its cleanup if the flag were cleared first.
            SocketManager.instance.closeLiveStream()
            stopPlayer()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passing this lets EasyPermissions route the result to onPermissionsGranted or
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(
        requestCode: Int,
        perms: MutableList<String>,
    ) {
        // Dismisses whatever dialog was last stored in the dialog field; after
        // showPermissionRationale has shown its note, that note is the one closed.
        dialog.dismiss()
        LogUtils.i("=====onPermissionsGranted")
    }

    override fun onPermissionsDenied(
        requestCode: Int,
        perms: MutableList<String>,
    ) {
        dialog.dismiss()
        LogUtils.i("=====onPermissionsDenied")
    }

    /**
     * When both location permissions are already held, nothing is shown or requested.
     */
    fun requestPermission() {
        if (!EasyPermissions.hasPermissions(requireContext(), *locationPermissions)) {
            val rationale = getString(R.string.permission_description_location)
            this.showPermissionRationale(rationale)
        }
    }

    /**
     * Set by showConnect and onDeviceConnected, cleared by showNotConnect; clickFunction reads it
     * as the last of its checks.
     */
    var isDeviceConnected = false
    /**
     * Starts as a plain AlertDialog2 so the permission callbacks can dismiss it before any dialog
     * has been shown; the connect, Wi‑Fi and rationale dialogs replace it.
     */
    var dialog = AlertDialog2()

    /**
     * The buttons dismiss through the dialog field, which by then holds the result of show(); the
     * confirm button opens the system Wi‑Fi settings first.
     */
    fun showConnectDialog() {
        dialog =
            AlertDialog2.AlertDialogBuilder(context)
                .gravity(17)
                .title(getString(R.string.tips))
                .message(getString(R.string.wifi_m11_tip))
                .negativeButton(getString(R.string.cancel)) {
                    dialog.dismiss()
                }.positiveButton(getString(R.string.confirm)) {
                    startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                    dialog.dismiss()
                }.show()
    }

    /**
     * Same layout as showConnectDialog with a different message; clickFunction shows it when Wi‑Fi
     * is off.
     */
    fun showWifiDialog() {
        dialog =
            AlertDialog2.AlertDialogBuilder(context)
                .gravity(17)
                .title(getString(R.string.tips))
                .message(getString(R.string.wifi_tip))
                .negativeButton(getString(R.string.cancel)) {
                    dialog.dismiss()
                }.positiveButton(getString(R.string.confirm)) {
                    startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                    dialog.dismiss()
                }.show()
    }

    /**
     * Unlike the two dialogs above, it is not stored in the dialog field and its buttons dismiss
     * it directly; confirm opens this app's details page in system settings.
     */
    fun showDeniedDialog() {
        AlertDialog2.AlertDialogBuilder(context)
            .gravity(17)
            .title(getString(R.string.tips))
            .message(getString(R.string.request_background_location))
            .negativeButton(getString(R.string.cancel)) {
                it.dismiss()
            }.positiveButton(getString(R.string.confirm)) {
                AppUtils.launchAppDetailsSettings()
                it.dismiss()
            }.show()
    }

    /**
     * Acts only on a change of state, so repeated connected reports do not restyle the buttons
     * again; showNotConnect below likewise acts only on a change to not connected.
     */
    override fun showConnect() {
        if (!isDeviceConnected) {
            isDeviceConnected = true
            deviceConnectStateChangeUI(true)
        }
    }

    override fun showNotConnect() {
        if (isDeviceConnected) {
            isDeviceConnected = false
            deviceConnectStateChangeUI(false)
        }
    }

    /**
     * Connected: the settings, remote media and more buttons get the normal background and black
     * text. Not connected: they turn grey, the background image is shown again and the record
     * status reads closed. The connected branch leaves ivMainBg and the status text as they are.
     */
    fun deviceConnectStateChangeUI(state: Boolean) {
        LogUtils.i("------设备${if (state) "已" else "未"}连接")
        if (state) {
            this.viewBinding.btnSettings.background = DrawableResolver.resolve(R.mipmap.bg_button)

            this.viewBinding.btnRemoteMedia.background =
                DrawableResolver.resolve(R.mipmap.bg_button)

            this.viewBinding.btnSettings.setTextColor(ColorResolver.resolve(R.color.black))
            this.viewBinding.btnRemoteMedia.setTextColor(ColorResolver.resolve(R.color.black))

            this.viewBinding.btnMore.background = DrawableResolver.resolve(R.mipmap.bg_button)

            this.viewBinding.btnMore.setTextColor(ColorResolver.resolve(R.color.black))
        } else {
            this.viewBinding.btnSettings.background =
                DrawableResolver.resolve(R.mipmap.bg_button_grey)

            this.viewBinding.btnRemoteMedia.background =
                DrawableResolver.resolve(R.mipmap.bg_button_grey)

            this.viewBinding.btnSettings.setTextColor(ColorResolver.resolve(R.color.color_gray))
            this.viewBinding.btnRemoteMedia.setTextColor(ColorResolver.resolve(R.color.color_gray))

            this.viewBinding.ivMainBg.visibility = View.VISIBLE

            this.viewBinding.btnMore.background =
                DrawableResolver.resolve(R.mipmap.bg_button_grey)

            this.viewBinding.btnMore.setTextColor(ColorResolver.resolve(R.color.color_gray))

            this.viewBinding.tvRecordStatus.text = getString(R.string.status_m11_close)
        }
    }

    /**
     * The checks stop at the first failure: missing location permission shows showDeniedDialog, no
     * Wi‑Fi shows showWifiDialog, and no device link shows showConnectDialog. For example, with
     * permission granted but Wi‑Fi off, it returns false after the Wi‑Fi dialog and never checks
     * the device.
     */
    fun clickFunction(): Boolean {
        if (!EasyPermissions.hasPermissions(requireContext(), *locationPermissions)) {
            this.showDeniedDialog()
            return false
        }
        if (!NetworkUtils.isWifiConnected()) {
            this.showWifiDialog()
            return false
        }
        if (!this.isDeviceConnected) {
            this.showConnectDialog()
            return false
        }
        return true
    }

    private fun registerSocketListener() {
        SocketManager.instance.addSocketListener(
            object : SocketManager.SocketListener {
                override fun onConnectSuccess() {}

                // Once access succeeds, the heartbeat starts, the UI switches to connected, and
                // two seconds later time sync and recording are requested. Observable.timer emits
                // on RxJava's computation scheduler by default, so those two calls run off the
                // main thread.
                override fun onConnectAccessSuccess() {
                    this@LivePreviewFragment.createPresenter().startHeartBeat()
                    this@LivePreviewFragment.onDeviceConnected()
                    Observable.timer(2, TimeUnit.SECONDS).subscribe {
                        SocketManager.instance.synchronousTime()
                        SocketManager.instance.startRecord()
                    }
                }

                override fun onConnectFailed() {
                    SocketManager.instance.disConnect()
                }

                // Timeout and disconnect are handled alike: the heartbeat stops and the UI drops
                // to not connected. A failed connect above only closes the socket.
                override fun onConnectTimeOut() {
                    this@LivePreviewFragment.createPresenter().stopHeartBeat()
                    this@LivePreviewFragment.showNotConnect()
                }

                override fun onDisConnect() {
                    this@LivePreviewFragment.createPresenter().stopHeartBeat()

                    this@LivePreviewFragment.showNotConnect()
                }

                override fun onNotify(notifyInfo: NotifyInfo) {
                    LogUtils.d(">>>>>>>>>>>>>>onNotify$notifyInfo")
                    // Each case reads string params and returns from onNotify; topics not listed
                    // fall through and do nothing. A param that is present but not a String would
                    // make its cast throw.
                    when (notifyInfo.topic) {
                        "VIDEO_CTRL" -> {
                            val status = notifyInfo.params["status"].run { this as String? }

                            // Only the status "1" counts as recording; any other value, including
                            // a missing one, shows the closed status.
                            if (status == "1") {
                                this@LivePreviewFragment.viewBinding.tvRecordStatus.text =
                                    getString(R.string.status_m11_open)
                                return
                            }
                            this@LivePreviewFragment.viewBinding.tvRecordStatus.text =
                                getString(R.string.status_m11_close)
                            return
                        }

                        "VIDEO_DATE" -> {
                            val cyc = notifyInfo.params["dat"].run { this as String? }
                            this@LivePreviewFragment.myPreferences.edit()
                                .putString("VIDEO_DATE", cyc).apply()
                            return
                        }

                        "VIDEO_LOOP" -> {
                            val cyc = notifyInfo.params["cyc"].run { this as String? }
                            this@LivePreviewFragment.myPreferences.edit()
                                .putString("VIDEO_LOOP", cyc).apply()
                            return
                        }

                        "VIDEO_MIC" -> {
                            val mic = notifyInfo.params["mic"].run { this as String? }

                            this@LivePreviewFragment.myPreferences.edit()
                                .putString("VIDEO_MIC", mic).apply()
                            return
                        }

                        "VIDEO_SIZE" -> {
                            val str = notifyInfo.params["str"].run { this as String? }
                            val value = notifyInfo.params["val"].run { this as String? }
                            // Both values are joined with ';' under one key, so str "a" and val
                            // "b" are stored as "a;b".
                            this@LivePreviewFragment.myPreferences.edit()
                                .putString("m11_size", "$str;$value").apply()
                            return
                        }

                        "VIDEO_PARAM" -> {
                            val hRecv = notifyInfo.params["h"].run { this as String? }
                            this@LivePreviewFragment.myPreferences.edit()
                                .putString(
                                    "m11_resolution",
                                    hRecv,
                                ).apply()
                            return
                        }

                        "AP_SSID_INFO" -> {
                            val ssid = notifyInfo.params["ssid"].run { this as String? }
                            this@LivePreviewFragment.myPreferences.edit()
                                .putString("m11_ssid", ssid).apply()
                            return
                        }

                        "TF_CAP" -> {
                            val left = notifyInfo.params["left"].run { this as String? }
                            val total = notifyInfo.params["total"].run { this as String? }

                            // The non-short-circuit or evaluates both sides; if either value is
                            // null or empty, the update is skipped and the stored size stays
                            // unchanged.
                            if (left.isNullOrEmpty() or total.isNullOrEmpty()) {
                                return
                            }
                            // Both values are parsed as floats and passed through formatSize; for
                            // left "512" and total "30000" the stored text is "512MB/29.30GB".
                            val tfLeft = left!!.toFloatOrNull()?.let { formatSize(it) }
                            val tfTotal = total!!.toFloatOrNull()?.let { formatSize(it) }

                            // no value is stored when the free space could not be parsed
                            this@LivePreviewFragment.myPreferences.edit()
                                .putString(
                                    "m11_sd_size",
                                    tfLeft?.let { "$it/$tfTotal" },
                                ).apply()
                            return
                        }

                        "PRODUCT_INFO" -> {
                            val version = notifyInfo.params["version"].run { this as String? }
                            this@LivePreviewFragment.myPreferences.edit()
                                .putString(
                                    "m11_version",
                                    version,
                                ).apply()
                            return
                        }

                        "CLOSE_RT_STREAM" -> {
                            // Closing the stream is ignored here, so isStreamOpen stays as it was.
                            return
                        }

                        "OPEN_PULL_RT_STREAM", "OPEN_RT_STREAM" -> {
                            LogUtils.i(">>>>>>>>>>>>>>>>打开了直播流")
                            // The flag is set before playback actually starts, so capture and the
                            // start/stop dialogs treat the stream as open during the two-second
                            // wait.
                            setStreamOpen(true)
                            val realtimeStream: RealtimeStream? = SocketManager.instance.getRealtimeStream()
                            // Frame and sample rate are set on the stream object, when
                            // SocketManager returns one, before the player connects.
                            realtimeStream?.setFrameRate(25)
                            realtimeStream?.setSampleRate(8000)
                            // startPlayer touches views, so it is posted to the main looper and
                            // runs two seconds after the notification.
                            Handler(Looper.getMainLooper()).postDelayed({
                                this@LivePreviewFragment.startPlayer()
                            }, 2000)

                            return
                        }
                    }
                }

                override fun stopDownload() {
                }
            },
        )
    }

    /**
     * Works by range: a value above 1024 is divided by 1024 and printed with two decimals and GB
     * (2048.5 gives "2.00GB" in locales using a dot). A value below 0.01, negatives included,
     * gives "0MB". Anything else is truncated to whole MB, so 500.7 gives "500MB" and exactly 1024
     * gives "1024MB".
     */
    fun formatSize(tfCap: Float): String {
        val size =
            if (tfCap > 1024) {
                String.format(Locale.getDefault(), "%.2f", tfCap / 1024) + "GB"
            } else if (tfCap < 0.01f) {
                "0MB"
            } else {
                "${tfCap.toInt()}MB"
            }
        return size
    }

    /**
     * Pairs native_profileBegin in startPlayer with native_profileEnd in stopPlayer, so the end
     * call runs only after a begin and at most once per start.
     */
    private var profilingStarted = false
    private fun startPlayer() {
        LogUtils.i("RecorderFragment", "开始直播")
        // Hides the background image first so that the video view shows once frames arrive.
        this.viewBinding.ivMainBg.visibility = View.GONE
        // The player reads from the loopback address, port 6789, on this phone.
        val dt = "tcp://127.0.0.1:6789"
        val url = Uri.parse(dt)

        // The native libraries are loaded before any profiling or player call uses them.
        IjkMediaPlayer.loadLibrariesOnce(null)
        IjkMediaPlayer.native_profileBegin("libijkplayer.so")
        profilingStarted = true
        viewBinding.viewVideo.setRealtime(true)
        viewBinding.viewVideo.setVideoURI(url)
        LogUtils.i("开始播放$url")
        viewBinding.viewVideo.start()
    }

    private fun stopPlayer() {
        // Does nothing unless a stream is open. It clears isStreamOpen at the end, so the next
        // press of start/stop asks the presenter for a new stream.
        if (isStreamOpen) {
            // Playback is stopped, the player released and background play ended, in that order;
            // then profiling is closed and the background image returns.
            viewBinding.viewVideo.stopPlayback()
            viewBinding.viewVideo.release(true)
            viewBinding.viewVideo.stopBackgroundPlay()

            if (profilingStarted) {
                IjkMediaPlayer.native_profileEnd()
                profilingStarted = false
            }
            this.viewBinding.ivMainBg.visibility = View.VISIBLE
            isStreamOpen = false
        }
    }

    /**
     * Unlike showConnect, this restyles the buttons even when already connected; the socket
     * listener calls it after access succeeds.
     */
    fun onDeviceConnected() {
        isDeviceConnected = true
        deviceConnectStateChangeUI(true)
    }

    /**
     * With no stream open, it marks the button as playing and asks the presenter to open a stream;
     * the view itself starts later, on the open-stream notification. With a stream open, it
     * toggles the view between pause and start according to isPlaying.
     */
    private fun togglePlayback() {
        if (!isStreamOpen) {
            this.viewBinding.ivBtnStartStop.isSelected = true
            this@LivePreviewFragment.createPresenter().startLiveStream()
        } else {
            if (viewBinding.viewVideo.isPlaying) {
                this.viewBinding.ivBtnStartStop.isSelected = false
                viewBinding.viewVideo.pause()
            } else {
                this.viewBinding.ivBtnStartStop.isSelected = true
                viewBinding.viewVideo.start()
            }
        }
    }

    /**
     * Registered as a property so that registerForActivityResult runs during construction, before
     * the fragment is created, as AndroidX requires. The result callback is empty, so the switch
     * screen's result is ignored.
     */
    private val switchResultLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) {
        }

    /**
     * Both coarse and fine location must be held; hasPermissions in requestPermission and
     * clickFunction checks them together.
     */
    private val locationPermissions =
        arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
        )

    /**
     * Requests the permissions under request code 101 with the library's rationale string. Then,
     * when somePermissionDenied reports none denied, it shows the passed description in a
     * top-aligned dialog. That dialog is stored in the dialog field so that either permission
     * callback closes it.
     */
    private fun showPermissionRationale(permissionDescription: String) {
        EasyPermissions.requestPermissions(
            PermissionRequest.Builder(
                this,
                101,
                *locationPermissions,
            ).setRationale(R.string.rationale_for_location)
                .setPositiveButtonText(R.string.confirm)
                .setNegativeButtonText(R.string.cancel)
                .build(),
        )

        if (!EasyPermissions.somePermissionDenied(this, *locationPermissions)) {
            dialog =
                AlertDialog2.AlertDialogBuilder(context)
                    .gravity(Gravity.TOP)
                    .title("权限使用说明")
                    .message(permissionDescription)
                    .show()
        }
    }
}
