/*
 * Drives the M15 recording page: it watches Wi‑Fi through a broadcast receiver and a NetworkUtils
 * listener, and sends every change to handleWifiChanged, which decides whether to start a
 * background camera connection with a bounded retry loop. Blocking presenter calls (connecting,
 * switching modes, toggling recording, starting live preview, stopping recording before file
 * browsing) run on plain threads. Their results are posted back through the main-looper handler
 * and dropped if the fragment is no longer added. The flags isLiving, isRecording, isVideoMode and
 * isDeviceConnected drive button styles and visibility. clickFunction gates most buttons on
 * location permission, Wi‑Fi and an active camera session.
 */
package com.valtelio.breakthrough.pages.dvr.m15.ui.fragment

import android.Manifest
import android.content.Intent
import android.content.SharedPreferences
import android.net.wifi.WifiManager
import android.os.Looper
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseFragment
import com.valtelio.breakthrough.pages.device.activity.SwitchDeviceActivity
import com.valtelio.breakthrough.pages.dvr.m15.base.MvpActivity
import com.valtelio.breakthrough.pages.dvr.m15.mvp.contract.M15RecordContract
import com.valtelio.breakthrough.pages.dvr.m15.mvp.presenter.M15RecordPresenter
import com.valtelio.breakthrough.pages.dvr.m15.ui.activity.M15FileActivity
import com.valtelio.breakthrough.pages.dvr.m15.ui.activity.M15LocalFileActivity
import com.valtelio.breakthrough.pages.dvr.m15.ui.activity.M15MoreActivity
import com.valtelio.breakthrough.pages.dvr.m15.ui.activity.M15SettingActivity
import com.valtelio.breakthrough.pages.dvr.m15.utils.M15ConnectionHelper
import app.binding.FragmentRecordBinding
import app.settings2.ToolbarHelper
import camera.stream.CameraStreamer
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest
import dialog.AlertDialog2
import util.ColorResolver
import util.DrawableResolver
import util.ViewUtils

/**
 * Acts as the view for M15RecordPresenter, which calls back into showConnect, showNotConnect,
 * showPreview, initPreviewPlayerView and the loading methods. It also receives EasyPermissions
 * callbacks, which are forwarded from onRequestPermissionsResult.
 */
class M15RecordFragment : BaseFragment<FragmentRecordBinding>(), M15RecordContract.IView,
    EasyPermissions.PermissionCallbacks {
    /**
     * Created on first access through the mPresenter getter, with this fragment passed in as its
     * view.
     */
    private val presenter by lazy { M15RecordPresenter(this) }
    /**
     * Reassigned by showConnectDialog and showWifiDialog, so the permission callbacks dismiss
     * whichever of those two was stored last. showDeniedDialog does not store its dialog here.
     */
    private var dialog = AlertDialog2()
    /**
     * Main-looper handler with two jobs: it carries background-thread results back to the UI
     * thread, and it holds the delayed wifiReconnectRunnable. clearPendingRetry cancels the queued
     * retry through it.
     */
    private val wifiConnectHandler = android.os.Handler(Looper.getMainLooper())
    private var isLiving = false
    private var isRecording = false
    /**
     * Written only by updateModeUI. While it is true, the remote media and settings buttons first
     * ask to switch to still mode.
     */
    private var isVideoMode = false
    /**
     * Set only in showConnect and cleared only in showNotConnect. It is part of the clickFunction
     * gate and of the recordStatusText visibility rule.
     */
    private var isDeviceConnected = false

    // 记录最近一次已经处理过的 M15 SSID，防止相同网络重复连接。
    private var lastHandledWifiSsid: String? = null

    // 记录当前还需要重连的 M15 SSID，网络抖动后靠它恢复连接。
    private var pendingRetrySsid: String? = null

    // 记录当前连续重试次数，避免无限后台轮询。
    private var connectRetryCount = 0

    // 标记当前是否已经准备好播放器，避免每次重新进入都重复初始化。
    private var playerReady = false

    /**
     * Both location permissions are checked together, in requestPermission (request code 101) and
     * in clickFunction.
     */
    private val perms = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
    )

    /**
     * 清理待重试状态，避免运行中的回调继续拿旧 SSID 做操作。
     */
    private fun clearPendingRetry() {
        // Clearing the SSID makes a retry that is already queued return early, and removeCallbacks
        // cancels it outright. A connect thread that is already running is not stopped; its posted
        // result still runs.
        pendingRetrySsid = null
        connectRetryCount = 0
        wifiConnectHandler.removeCallbacks(wifiReconnectRunnable)
    }

    /**
     * 把 M15 连接放到后台线程执行，避免阻塞主线程。
     */
    private fun connectCameraAsync(targetSsid: String, resetRetry: Boolean) {
        // Only one connect thread runs at a time. A call made while one is running is dropped,
        // even for a different SSID, and it does not reset the retry state.
        if (connectRunning) {
            return
        }
        // A fresh attempt from handleWifiChanged passes true: it records the target, zeroes the
        // counter and shows loading. Retries from wifiReconnectRunnable pass false, so the counter
        // keeps growing and loading stays up from the first attempt.
        if (resetRetry) {
            pendingRetrySsid = targetSsid
            connectRetryCount = 0
            showLoading(null, null)
        }
        // Set on the calling thread before the worker starts and cleared inside the posted block.
        // The guard therefore covers both the blocking call and the hop back to the main thread.
        connectRunning = true
        Thread {
            val success = mPresenter.startToConnect()
            wifiConnectHandler.post {
                connectRunning = false
                // When the fragment is detached the result is ignored and no retry is scheduled.
                // connectRunning has already been cleared, so a later attach can connect again.
                if (!isAdded) {
                    return@post
                }
                if (success) {
                    // Remembering the SSID lets handleWifiChanged(false) skip reconnecting while
                    // the same hotspot stays up and the session is alive.
                    lastHandledWifiSsid = targetSsid
                    clearPendingRetry()
                    hideLoading()
                    return@post
                }
                // Forgetting the SSID makes the next handleWifiChanged reconnect even when the
                // hotspot has not changed.
                lastHandledWifiSsid = null
                // The counter is checked before it is incremented. Failures at counts 0, 1, 2 and
                // 3 schedule a retry, and the failure at count 4 gives up. That makes five
                // attempts at most (the first plus four retries), each retry 1200 ms after the
                // previous failure, unless a fresh handleWifiChanged resets the count.
                if (connectRetryCount >= 4) {
                    clearPendingRetry()
                    hideLoading()
                    return@post
                }
                connectRetryCount++
                pendingRetrySsid = targetSsid
                // Removing before posting keeps at most one reconnect queued. The runnable reads
                // pendingRetrySsid, so that value must be set before the post.
                wifiConnectHandler.removeCallbacks(wifiReconnectRunnable)
                wifiConnectHandler.postDelayed(wifiReconnectRunnable, 1200)
            }
        }.start()
    }

    /**
     * 根据设备连接状态切换按钮样式
     */
    private fun deviceConnectStateChangeUI(state: Boolean) {
        // The connected branch only enables the two buttons; the placeholder image is hidden
        // later, by showPreview. The disconnected branch also restores the placeholder and resets
        // and hides the record label.
        if (state) {
            viewBinding.remoteMediaButton.background = DrawableResolver.getDrawable(R.mipmap.bg_button)
            viewBinding.remoteMediaButton.setTextColor(ColorResolver.getColor(R.color.black))
            viewBinding.settingsButton.background = DrawableResolver.getDrawable(R.mipmap.bg_button)
            viewBinding.settingsButton.setTextColor(ColorResolver.getColor(R.color.black))
        } else {
            viewBinding.remoteMediaButton.background = DrawableResolver.getDrawable(R.mipmap.bg_button_grey)
            viewBinding.remoteMediaButton.setTextColor(ColorResolver.getColor(R.color.color_gray))
            viewBinding.settingsButton.background = DrawableResolver.getDrawable(R.mipmap.bg_button_grey)
            viewBinding.settingsButton.setTextColor(ColorResolver.getColor(R.color.color_gray))
            viewBinding.backgroundImage.visibility = View.VISIBLE
            viewBinding.recordStatusText.text = getString(R.string.m15_start_record)
            viewBinding.recordStatusText.visibility = View.GONE
        }
    }

    /**
     * 统一处理 Wi‑Fi 切换后的恢复逻辑。
     *
     * 这里不只看 SSID 是否变化，还要看相机会话是否真的在线。只要会话失效，就继续恢复。
     */
    private fun handleWifiChanged(forceReconnect: Boolean) {
        // There are three outcomes. With no Wi‑Fi, the camera is torn down and no SSID is
        // remembered. On a network that is not M15, it is torn down but the current SSID is
        // remembered. On an M15 hotspot, a connect may start.
        val wifiSsid = M15ConnectionHelper.getCurrentWifiSsid()
        if (wifiSsid == null) {
            clearPendingRetry()
            lastHandledWifiSsid = null
            hideLoading()
            mPresenter.disconnectCamera()
            showNotConnect()
            return
        }
        val targetSsid = M15ConnectionHelper.getCurrentM15Ssid()
        if (targetSsid == null) {
            clearPendingRetry()
            // Storing the non-M15 SSID means a later switch to an M15 hotspot always differs from
            // it, so a reconnect follows.
            lastHandledWifiSsid = wifiSsid
            hideLoading()
            mPresenter.disconnectCamera()
            showNotConnect()
            return
        }
        // 包含 forceReconnect 标记，强制重连。
        val shouldReconnect = forceReconnect ||
                targetSsid != lastHandledWifiSsid || !mPresenter.isCameraConnected()

        if (shouldReconnect) {
            // Passing true resets the retry counter. If a connect is already running, the guard in
            // connectCameraAsync drops this call.
            connectCameraAsync(targetSsid, true)
        }
    }

    /**
     * 停止直播和录像后打开远程媒体浏览页。
     */
    private fun openRemoteMedia() {
        // Live preview is stopped synchronously on the main thread before loading is shown.
        // Stopping any recording may block, so it runs on the worker.
        if (isLiving) {
            mPresenter.stopLive()
            isLiving = false
            viewBinding.startStopButton.isSelected = false
            viewBinding.backgroundImage.visibility = View.VISIBLE
        }
        showLoading(null, null)
        // Set before the worker starts and not reset by this method.
        M15ConnectionHelper.fileBrowsing = true
        Thread {
            mPresenter.stopRecordingIfNeeded()
            // M15FileActivity opens once the worker finishes, without checking what
            // stopRecordingIfNeeded did.
            wifiConnectHandler.post {
                if (!isAdded) {
                    return@post
                }
                hideLoading()
                startActivity(Intent(requireContext(), M15FileActivity::class.java))
            }
        }.start()
    }

    /**
     * 刷新 M15 模式状态，保持界面按钮文字和当前硬件模式一致。
     */
    private fun refreshModeUI() {
        // A null snapshot leaves the UI and the mode flags as they were. It is called on the main
        // thread from showConnect and onResume.
        val snapshot = mPresenter.queryVideoMode()
        if (snapshot != null) {
            updateModeUI(snapshot, mPresenter.isMovieRecording())
        }
    }

    /**
     * Overridden as null; nothing in this fragment reads it.
     */
    override val mPreferences: SharedPreferences? = null

    /**
     * 注册 Wi‑Fi 状态广播。
     */
    private fun registerWifiReceiver() {
        // Both actions are handled by wifiStateReceiver. It is registered in initViews and
        // unregistered in onDestroyView, which ties it to the view's lifetime.
        val filter = android.content.IntentFilter().apply {
            addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
            addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        }
        requireContext().registerReceiver(wifiStateReceiver, filter)
    }

    /**
     * 申请权限
     */
    private fun requestPermission() {
        // A request is made only when a permission is missing. The outcome arrives through
        // onRequestPermissionsResult, which passes it to EasyPermissions, which in turn calls
        // onPermissionsGranted or onPermissionsDenied.
        if (!EasyPermissions.hasPermissions(requireContext(), *perms)) {
            EasyPermissions.requestPermissions(
                PermissionRequest.Builder(this, 101, *perms)
                    .setRationale(R.string.rationale_for_location)
                    .setPositiveButtonText(R.string.confirm)
                    .setNegativeButtonText(R.string.cancel)
                    .build()
            )
        }
    }

    /**
     * 展示连接设备弹窗
     */
    private fun showConnectDialog() {
        // Shown by clickFunction when Wi‑Fi is up but no camera session exists. Confirming opens
        // the system Wi‑Fi settings.
        dialog =
            AlertDialog2.AlertDialogBuilder(context).setGravity(Gravity.CENTER).setTitle(getString(R.string.tips))
                .setMessage(getString(R.string.wifi_m15_tip))
                .setNegativeButton(getString(R.string.cancel)) { dialog.dismiss() }
                .setPositiveButton(getString(R.string.confirm)) {
                    startActivity(android.content.Intent(android.provider.Settings.ACTION_WIFI_SETTINGS))
                    dialog.dismiss()
                }.show()
    }

    /**
     * 展示拒绝定位权限弹窗
     */
    private fun showDeniedDialog() {
        // Shown by clickFunction when location permission is missing. Confirming opens this app's
        // system details page, where the permission can be granted by hand.
        AlertDialog2.AlertDialogBuilder(context).setGravity(Gravity.CENTER).setTitle(getString(R.string.tips))
            .setMessage(getString(R.string.request_background_location))
            .setNegativeButton(getString(R.string.cancel)) { dialog -> dialog.dismiss() }
            .setPositiveButton(getString(R.string.confirm)) { dialog ->
                com.blankj.utilcode.util.AppUtils.launchAppDetailsSettings()
                dialog.dismiss()
            }.show()
    }

    /**
     * 远程浏览和设置页需要静帧模式，视频模式下提示是否切换。
     */
    private fun showStillModeRequiredDialog(onConfirmed: () -> Unit) {
        // onConfirmed runs only after a successful switch. The remote media button passes an empty
        // lambda, so the user taps it again once in still mode. The settings button passes the
        // launch of M15SettingActivity.
        AlertDialog2.AlertDialogBuilder(context)
            .setGravity(Gravity.CENTER)
            .setTitle(getString(R.string.tips))
            .setMessage(getString(R.string.m15_switch_to_browse_tip))
            .setNegativeButton(getString(R.string.cancel)) { dialog -> dialog.dismiss() }
            .setPositiveButton(getString(R.string.confirm)) { dialog ->
                dialog.dismiss()
                //切换相机模式走后台线程，避免主线程阻塞
                Thread {
                    // isLiving is read on the worker thread at the moment of the call.
                    val success = mPresenter.switchToStillMode(isLiving)
                    wifiConnectHandler.post {
                        if (!isAdded) {
                            return@post
                        }
                        if (success) {
                            // The UI is set to still mode and not recording directly, without
                            // reading the state back from the presenter.
                            updateModeUI(false, false)
                            ToastUtils.showShort(
                                getString(
                                    R.string.m15_switch_mode_success,
                                    getString(R.string.m15_browse_mode)
                                )
                            )
                            onConfirmed.invoke()
                        } else {
                            ToastUtils.showShort(R.string.m15_switch_mode_failed)
                        }
                    }
                }.start()
            }.show()
    }

    /**
     * 显示WiFi设置弹窗
     */
    private fun showWifiDialog() {
        dialog =
            AlertDialog2.AlertDialogBuilder(context).setGravity(Gravity.CENTER).setTitle(getString(R.string.tips))
                .setMessage(getString(R.string.wifi_tip))
                .setNegativeButton(getString(R.string.cancel)) { dialog.dismiss() }
                .setPositiveButton(getString(R.string.confirm)) {
                    startActivity(android.content.Intent(android.provider.Settings.ACTION_WIFI_SETTINGS))
                    dialog.dismiss()
                }.show()
    }

    /**
     * 切换相机模式。
     */
    private fun switchCameraMode(videoMode: Boolean) {
        // The requested mode comes from the caller as the opposite of isVideoMode. This method
        // shows no loading while the switch runs.
        Thread {
            val success = if (videoMode) {
                mPresenter.switchToVideoMode(isLiving)
            } else {
                mPresenter.switchToStillMode(isLiving)
            }
            wifiConnectHandler.post {
                if (!isAdded) {
                    return@post
                }
                if (success) {
                    // After success, the mode is read back from the presenter instead of trusting
                    // the requested value, so the UI and toast show the mode actually in effect.
                    val switchedVideoMode = mPresenter.isVideoMode()
                    updateModeUI(switchedVideoMode, mPresenter.isMovieRecording())
                    ToastUtils.showShort(
                        getString(
                            R.string.m15_switch_mode_success, getString(
                                if (switchedVideoMode) R.string.m15_video_mode else R.string.m15_browse_mode
                            )
                        )
                    )
                } else {
                    ToastUtils.showShort(R.string.m15_switch_mode_failed)
                }
            }
        }.start()
    }

    /**
     * 开关录像。
     */
    private fun toggleRecording() {
        // The target is fixed from isRecording before the worker starts. On failure the flags stay
        // untouched, and the toast wording depends on that target.
        val targetRecording = !isRecording
        showLoading(null, null)
        Thread {
            val success =
                if (targetRecording) mPresenter.startRecording() else mPresenter.stopRecording()
            wifiConnectHandler.post {
                if (!isAdded) {
                    return@post
                }
                hideLoading()
                if (success) {
                    // On success, both mode and recording state are read back from the presenter
                    // rather than taken from targetRecording.
                    updateModeUI(mPresenter.isVideoMode(), mPresenter.isMovieRecording())
                } else {
                    ToastUtils.showShort(
                        if (targetRecording) R.string.m15_start_record_failed else R.string.m15_stop_record_failed
                    )
                }
            }
        }.start()
    }

    /**
     * 同步相机模式与录像状态到界面。
     */
    private fun updateModeUI(videoMode: Boolean, recording: Boolean) {
        // This is the only writer of isVideoMode and isRecording. Example: connected, video mode,
        // recording → the capture button is gone and the label reads "stop record" and is visible.
        // Still mode, or disconnected → the label is hidden.
        isVideoMode = videoMode
        isRecording = recording
        viewBinding.captureButton.visibility = if (videoMode) View.GONE else View.VISIBLE
        viewBinding.recordStatusText.text =
            getString(if (recording) R.string.m15_stop_record else R.string.m15_start_record)
        viewBinding.recordStatusText.visibility =
            if (isDeviceConnected && videoMode) View.VISIBLE else View.GONE
    }

    /**设置点击事件*/
    override fun addEvents() {
        ViewUtils.setOnClick(viewBinding.carInfoText) {
            val intent = Intent(requireContext(), SwitchDeviceActivity::class.java).apply {
                putExtra("bar_title", getString(R.string.switch_device))
            }
            // The launcher's result callback is empty; the car info text is refreshed when
            // onResume runs after returning.
            switchResultLauncher.launch(intent)
        }
        ViewUtils.setOnClick(viewBinding.remoteMediaButton) {
            if (clickFunction()) {
                if (isVideoMode) {
                    // The empty callback means confirming only switches to still mode; remote
                    // media is not opened automatically.
                    showStillModeRequiredDialog { }
                } else {
                    openRemoteMedia()
                }
            }
        }
        ViewUtils.setOnClick(viewBinding.modeButton) {
            if (clickFunction()) {
                switchCameraMode(!isVideoMode)
            }
        }
        ViewUtils.setOnClick(viewBinding.recordStatusText) {
            // The label is visible only in video mode, and this check also ignores taps outside
            // it.
            if (clickFunction() && isVideoMode) {
                toggleRecording()
            }
        }
        ViewUtils.setOnClick(viewBinding.startStopButton) {
            if (clickFunction()) {
                // Stopping is synchronous on the main thread; only starting uses a worker thread.
                if (isLiving) {
                    mPresenter.stopLive()
                    isLiving = false
                    viewBinding.startStopButton.isSelected = false
                    viewBinding.backgroundImage.visibility = View.VISIBLE
                } else {
                    // The session checks of a start block, so it runs on a plain background thread,
                    // as switchCameraMode does.
                    val activity = requireActivity()
                    Thread {
                        // playerReady is set here on the worker and reset on the main thread by
                        // onPause, showConnect and showNotConnect. initPlayer therefore runs once
                        // after each of those resets.
                        if (!playerReady) {
                            mPresenter.initPlayer(activity)
                            playerReady = true
                        }
                        val started = mPresenter.startLive()
                        wifiConnectHandler.post {
                            if (!isAdded) {
                                return@post
                            }
                            // The button tracks the result of startLive. The placeholder is hidden
                            // by the showPreview callback, not here; on failure it is made visible
                            // again.
                            isLiving = started
                            viewBinding.startStopButton.isSelected = isLiving
                            if (!isLiving) {
                                viewBinding.backgroundImage.visibility = View.VISIBLE
                            }
                        }
                    }.start()
                }
            }
        }
        ViewUtils.setOnClick(viewBinding.captureButton) {
            if (clickFunction()) {
                // Capture needs an active live preview; otherwise only a toast is shown.
                if (!isLiving) {
                    ToastUtils.showShort("请先打开直播")
                } else {
                    mPresenter.takePhoto()
                }
            }
        }
        // The more and local media buttons skip clickFunction, so they work without permission,
        // Wi‑Fi or a camera.
        ViewUtils.setOnClick(viewBinding.moreButton) {
            startActivity(Intent(requireContext(), M15MoreActivity::class.java))
        }
        ViewUtils.setOnClick(viewBinding.settingsButton) {
            if (clickFunction()) {
                // Settings, like remote media, requires still mode. Here the page opens only after
                // a successful switch.
                if (isVideoMode) {
                    showStillModeRequiredDialog {
                        startActivity(Intent(requireContext(), M15SettingActivity::class.java))
                    }
                } else {
                    startActivity(Intent(requireContext(), M15SettingActivity::class.java))
                }
            }
        }
        ViewUtils.setOnClick(viewBinding.localMediaButton) {
            startActivity(Intent(requireContext(), M15LocalFileActivity::class.java))
        }
    }

    /**
     * Delegates to the host activity. If the host is not an MvpActivity, nothing happens;
     * showLoading follows the same rule.
     */
    override fun hideLoading() {
        (activity as? MvpActivity<*>)?.hideLoading()
    }

    /**
     * The UI starts in the disconnected state. Both network listeners are registered before
     * handleWifiChanged(true), so a phone already on the M15 hotspot connects right away and later
     * changes are still caught.
     */
    override fun initViews() {
        ToolbarHelper.addStatusBarPadding(requireContext(), viewBinding.contentLayout)
        deviceConnectStateChangeUI(false)
        requestPermission()
        viewBinding.recordStatusText.visibility = View.GONE
        updateModeUI(false, false)
        NetworkUtils.registerNetworkStatusChangedListener(networkStatusChangedListener)
        registerWifiReceiver()
        //进入录播首页后如果当前已连上设备热点，直接优先尝试自动连接。
        handleWifiChanged(true)
    }

    /**
     * Called by the presenter. The player is stopped, then removed and re-added at the same child
     * index, so its place among its siblings does not change.
     */
    override fun initPreviewPlayerView(mediaStreamPlayer: CameraStreamer?, enableRender: Boolean) {
        viewBinding.previewPlayer.onStop()
        // 把播放器 View 从父布局移除后放回原来的位置。
        val previewPlayerParent = viewBinding.previewPlayer.parent as? ViewGroup
        if (previewPlayerParent != null) {
            val index = previewPlayerParent.indexOfChild(viewBinding.previewPlayer)
            previewPlayerParent.removeView(viewBinding.previewPlayer)
            previewPlayerParent.addView(viewBinding.previewPlayer, index)
        }
        viewBinding.previewPlayer.setAlwaysHideBar(true)
        // Passes 1 when rendering is disabled and 0 otherwise. The stream is attached last, after
        // the bar and render settings.
        viewBinding.previewPlayer.setRenderType(if (!enableRender) 1 else 0)
        viewBinding.previewPlayer.setAlwaysHideBars(true)

        viewBinding.previewPlayer.setStream(mediaStreamPlayer)
    }

    /**
     * Retry cancellation and listener removal happen here. A connect or mode thread still running
     * will find isAdded false when it posts, and will stop there.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearPendingRetry()
        NetworkUtils.unregisterNetworkStatusChangedListener(networkStatusChangedListener)
        unregisterWifiReceiver()
        M15ConnectionHelper.unbindProcessNetwork(requireContext())
    }

    /**
     * Live preview stops whenever the page is paused. The player is marked for re-initialisation
     * before the next start.
     */
    override fun onPause() {
        super.onPause()
        //离开页面时停止直播。
        if (isLiving) {
            mPresenter.stopLive()
            isLiving = false
            viewBinding.startStopButton.isSelected = false
            viewBinding.backgroundImage.visibility = View.VISIBLE
        }
        //下次开启直播时重新初始化一次播放器。
        playerReady = false
    }

    /**
     * Granted and denied are handled the same way: the last stored dialog is dismissed, whatever
     * the request code.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        dialog.dismiss()
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        dialog.dismiss()
    }

    /** 把权限申请结果转交权限回调处理。*/
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Each return to the page forces a connection check, even when the SSID has not changed.
     */
    override fun onResume() {
        super.onResume()
        // 回到页面时重新校验一次网络连接。
        handleWifiChanged(true)
        viewBinding.carInfoText.text = BreakthroughApp.appState.carInfo?.license.toString()
        //已经连上设备时刷新一次模式。
        if (isDeviceConnected) {
            refreshModeUI()
        }
    }

    /**
     * Called by the presenter once a session is up. The connected styling is applied only on the
     * transition from disconnected, but the mode is refreshed on every call.
     */
    override fun showConnect() {
        //设备连通时重新初始化播放器。
        playerReady = false
        if (!isDeviceConnected) {
            isDeviceConnected = true
            deviceConnectStateChangeUI(true)
        }
        //同步一次模式，确保拍照和录像入口与当前硬件状态一致。
        refreshModeUI()
    }

    override fun showLoading(loadingStr: String?, loadingSrcId: Int?) {
        (activity as? MvpActivity<*>)?.showLoading(loadingStr, loadingSrcId)
    }

    /**
     * Resets every connection-related flag and the UI. It does not stop the preview player itself;
     * stopPreview does that.
     */
    override fun showNotConnect() {
        isDeviceConnected = false
        isLiving = false
        playerReady = false
        viewBinding.startStopButton.isSelected = false
        updateModeUI(false, false)
        deviceConnectStateChangeUI(false)
    }

    override fun showPreview() {
        viewBinding.previewPlayer.onStart()
        viewBinding.backgroundImage.visibility = View.GONE
    }

    /**
     * A non-empty msg takes priority over msgId.
     */
    override fun showToast(msgId: Int, msg: String?) {
        if (msg.isNullOrEmpty()) {
            ToastUtils.showShort(msgId)
        } else {
            ToastUtils.showShort(msg)
        }
    }

    override fun stopPreview() {
        viewBinding.previewPlayer.onStop()
        viewBinding.backgroundImage.visibility = View.VISIBLE
    }

    override val mPresenter: M15RecordPresenter
        get() = presenter

    /**
     * Overrides the base class hook as spelled, inflating with the fragment's layoutInflater.
     */
    override fun getViewBing(): FragmentRecordBinding {
        return FragmentRecordBinding.inflate(layoutInflater)
    }

    companion object {
        @JvmStatic
        fun newInstance(): M15RecordFragment {
            return M15RecordFragment()
        }
    }

    // 防止错误的重复 connectCamera() 触发。
    @Volatile
    private var connectRunning = false
    /**
     * Registered as a field initializer, because AndroidX requires the launcher to be registered
     * before the fragment starts. The result callback does nothing.
     */
    private val switchResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {}

    /**
     * 网络状态变化监听。
     */
    private val networkStatusChangedListener = object : NetworkUtils.OnNetworkStatusChangedListener {
        override fun onConnected(networkType: NetworkUtils.NetworkType?) {
            // Only Wi‑Fi reconnections act, and they pass false, so a connect starts only if the
            // SSID changed or the session dropped.
            if (NetworkUtils.isWifiConnected()) {
                /** 手机重新连上 Wi‑Fi 后再走一次统一恢复逻辑。*/
                handleWifiChanged(false)
            }
        }

        override fun onDisconnected() {
            clearPendingRetry()
            lastHandledWifiSsid = null
            hideLoading()
            // Retry state is cleared on every disconnect, but the camera is only torn down when
            // NetworkUtils.isWifiConnected() returns false.
            if (!NetworkUtils.isWifiConnected()) {
                mPresenter.disconnectCamera()
                showNotConnect()
            }
        }
    }

    /**
     * 当前 M15 热点仍是待重试的 SSID 时重新连接相机。
     */
    private val wifiReconnectRunnable = Runnable {
        // Nothing happens when no retry is pending. If the phone is now on a different M15 SSID,
        // or on none, retrying stops; otherwise the connect is repeated without resetting the
        // counter. Example: pending "A" and current "B" → cleared.
        val ssid = pendingRetrySsid ?: return@Runnable
        val currentSsid = M15ConnectionHelper.getCurrentM15Ssid()
        if (currentSsid != ssid) {
            clearPendingRetry()
            return@Runnable
        }
        connectCameraAsync(currentSsid, false)
    }

    /**
     * 注销 Wi‑Fi 广播监听。
     */
    private fun unregisterWifiReceiver() {
        // Any throwable is swallowed, including Android's exception when the receiver is not
        // registered.
        try {
            requireContext().unregisterReceiver(wifiStateReceiver)
        } catch (_: Throwable) {
        }
    }

    /**
     * Wi‑Fi 状态广播监听。
     */
    private val wifiStateReceiver = object : android.content.BroadcastReceiver() {
        override fun onReceive(context: android.content.Context?, intent: android.content.Intent?) {
            when (intent?.action) {
                WifiManager.NETWORK_STATE_CHANGED_ACTION -> {
                    // The extra is read as a Parcelable and cast; a missing or non-NetworkInfo
                    // extra gives null, which falls into the else branch.
                    val networkInfo =
                        intent.getParcelableExtra<Parcelable>(WifiManager.EXTRA_NETWORK_INFO) as? android.net.NetworkInfo
                    when (networkInfo?.state) {
                        android.net.NetworkInfo.State.CONNECTED -> {
                            // A CONNECTED broadcast forces a reconnect check regardless of the
                            // remembered SSID.
                            handleWifiChanged(true)
                        }

                        android.net.NetworkInfo.State.DISCONNECTED -> {
                            // Same teardown as the no-Wi‑Fi branch of handleWifiChanged.
                            // Intermediate states such as connecting are ignored by the else
                            // branch.
                            clearPendingRetry()
                            lastHandledWifiSsid = null
                            hideLoading()
                            mPresenter.disconnectCamera()
                            showNotConnect()
                        }

                        else -> Unit
                    }
                }

                WifiManager.WIFI_STATE_CHANGED_ACTION -> {
                    // A missing state extra defaults to WIFI_STATE_DISABLED, so the teardown below
                    // also runs in that case. Enabling and other states are ignored.
                    val wifiState = intent.getIntExtra(
                        WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED
                    )
                    if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
                        clearPendingRetry()
                        lastHandledWifiSsid = null
                        hideLoading()
                        mPresenter.disconnectCamera()
                        showNotConnect()
                    }
                }
            }
        }
    }

    /**
     * 点击功能，检查权限、网络状态和设备连接状态。
     */
    private fun clickFunction(): Boolean {
        // The checks run in order (permission, then Wi‑Fi, then camera session), and the first one
        // that fails shows its dialog and returns false. The session check needs both the local
        // flag and the presenter's live connection.
        if (!EasyPermissions.hasPermissions(requireContext(), *perms)) {
            showDeniedDialog()
            return false
        }
        if (!NetworkUtils.isWifiConnected()) {
            showWifiDialog()
            return false
        }
        if (!isDeviceConnected || !mPresenter.isCameraConnected()) {
            showConnectDialog()
            return false
        }
        return true
    }
}
