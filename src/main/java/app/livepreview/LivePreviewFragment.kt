/*
 * Drives a live camera preview screen for a Wi-Fi dashcam. A connection flow runs from a Wi-Fi and
 * location check, through a network-name match, to a socket whose replies come back as messages on
 * previewHandler and set isDeviceConnected. Streaming is two steps: a camera-switch command goes
 * out first, and only its callback, onCameraSwitched, schedules refreshRunnable, which starts the
 * timer and the RTSP player. Portrait and landscape layouts swap the system bars, the orientation
 * and the preview size, and isFullScreen records which layout is showing. Location permission,
 * location fixes feeding a weather line, and an announcement banner run alongside this flow.
 */
package app.livepreview

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.Settings
import android.text.Html
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout

import com.amap.api.location.AMapLocation
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.RegeocodeResult
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.google.gson.Gson
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseFragment
import com.valtelio.breakthrough.network.ApiConstants
import com.valtelio.breakthrough.pages.AllFunctionActivity
import com.valtelio.breakthrough.pages.MainActivity
import com.valtelio.breakthrough.pages.device.activity.SwitchDeviceActivity
import com.valtelio.breakthrough.pages.dvr.m2.ui.activity.ConnectGuideActivity
import com.valtelio.breakthrough.pages.dvr.m2.ui.activity.FilesActivity
import com.valtelio.breakthrough.pages.dvr.m2.ui.activity.SettingsActivity
import com.valtelio.breakthrough.pojo.AnnouncementInfo
import com.valtelio.breakthrough.pojo.m2.DeviceStatusInfo
import com.valtelio.breakthrough.pojo.m2.M2CameraEvent
import com.valtelio.breakthrough.pojo.m2.M2VersionInfo
import com.valtelio.utils.GPSAndWIFIPresenter

import app.binding.M2MainBinding
import app.dialog.LoadingDialog
import app.device.SocketClient
import app.device.presenter.CameraPresenter
import app.view2.ProgressView
import app.navi.LocationHelper
import app.request.DeviceRequests
import app.settings2.ActivityLauncher
import app.settings2.DateUtils
import app.settings2.DeviceModels
import app.settings2.LocationUtils
import app.settings2.NetworkManager
import app.settings2.StatusCallback
import app.settings2.ToolbarHelper

import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

import map.Regeocoder
import map.WeatherFetcher

import net.ellazo.SilentObserver

import dialog.AlertDialog2

import util.ColorResolver
import util.DrawableResolver
import util.ViewUtils

import logging.Logger

import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask

/**
 * The fragment is its own callback for geocoding, weather, location, permission results and the
 * camera presenter's progress and status reports, so all of these land in this class's overrides.
 */
class LivePreviewFragment : BaseFragment<M2MainBinding>(), Regeocoder.GeocodeCallback, WeatherFetcher.WeatherListener, ProgressView, StatusCallback, LocationHelper.LocationCallback, EasyPermissions.PermissionCallbacks {
    private val TAG = LivePreviewFragment::class.java.simpleName
    private var loadingDialog: LoadingDialog? = null
    private var isWaitingConnect: Boolean = false
    private var alertDialog: AlertDialog? = null
    private var isWifiConnected: Boolean = false // WIFI是否已经连接
    private var isDeviceConnected: Boolean = false // 设备是否已经连接
    private var isNeedCheck = true // 获取焦点时需要检查
    private var lastClickTime: Long = 0
    private val clickIntervalMs = 3000L  // 控制 GPS和WiFi的刷新做防抖, 3秒内不重复请求
    private var gpsAndWifiPresenter: GPSAndWIFIPresenter? = null // 用于监听GPS及WIFI的变化
    private var currentCameraIndex = 0 // 摄像头 "0-前，1-后"
    /**
     * Timer ticks, one per second, allowed before the preview stops itself.
     */
    private val timeoutSeconds = 120
    /**
     * Replaced with a fresh Timer on every startRecordTimer and set to null by stopRecordTimer, so
     * it is non-null only while a timer exists.
     */
    private var recordTimer: Timer? = Timer("播放进度")

    private var isPreviewPlaying = false
    private var isFullScreen = false
    private var mainActivity: MainActivity? = null
    private var regeocoder: Regeocoder? = null //高德地理编码
    private var weatherFetcher: WeatherFetcher? = null //高德天气
    /**
     * Set by onFinished and cleared whenever the fragment is shown again; setLoading passes it on
     * as the "show dialogs" flag.
     */
    private var isPendingShow = false
    /**
     * Stays true until the first weather result arrives, so location fixes before that each ask
     * for weather.
     */
    private var weatherPending = true
    var permissionDialog = AlertDialog2()
    private val locationPermissions: Array<String> = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
    )
    private var locationHelper: LocationHelper? = null
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Posted by onCameraSwitched and removed in onDestroyView, so it only runs after a camera
     * switch and while the view exists.
     */
    private val refreshRunnable = Runnable {
        startPreviewFlow()
    }
    override fun getViewBing(): M2MainBinding = M2MainBinding.inflate(layoutInflater)

    /**
     * The permission request runs before the presenters are created; it starts location updates
     * only if permission is already held.
     */
    override fun initViews() {
        registerBackPress()
        ToolbarHelper.addStatusBarPadding(requireContext(), viewBinding.layoutContent)
        requestLocationPermission() // 请求定位权限
        initPresenters()
    }

    /**
     * The callback is tied to viewLifecycleOwner, so it is removed along with the view and is not
     * added twice when the view is recreated.
     */
    private fun registerBackPress() {
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            private var lastBackPressTime: Long = 0
            private val exitIntervalMs = 3000L

            // In full screen the first back press only restores portrait; exit handling starts
            // from portrait.
            override fun handleOnBackPressed() {
                Log.d(TAG, "------返回键监听")
                Log.d(TAG, "------全屏：$isFullScreen")
                if (isFullScreen) {
                    setPortraitLayout()
                } else {
                    handleExitPress()
                }
            }

            // 两次返回间隔小于 exitIntervalMs 时退出应用
            private fun handleExitPress() {
                // Example: a press at 10,000 ms stores the time and shows a toast; a second press
                // at 12,000 ms is 2,000 ms later, under 3,000, so every activity is finished.
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastBackPressTime < exitIntervalMs) {
                    ActivityUtils.finishAllActivities()
                } else {
                    lastBackPressTime = currentTime
                    ToastUtils.showShort(getString(R.string.press_again_to_exit) + getString(
                        R.string.app_name
                    ))
                }
            }
        })
    }

    private fun initGpsPresenter() {
        // The first call builds the presenter; every later call, such as one after the fragment is
        // shown again, re-registers the receiver that onHiddenChanged took off.
        if (gpsAndWifiPresenter == null) {
            gpsAndWifiPresenter = GPSAndWIFIPresenter(BreakthroughApp.context2, this)
        } else {
            gpsAndWifiPresenter!!.registerReceiver()
        }
    }

    private fun requestLocationPermission() {
        checkLocationPermission()
    }

    private fun initPresenters() {
        regeocoder = Regeocoder(requireContext(), this)
        weatherFetcher = WeatherFetcher(this)
    }

    /**
     * Runs after initViews, so the location check here comes after the permission request.
     */
    override fun addEvents() {
        createControlPresenter().loadAnnouncements()
        bindClickListeners()
        initGpsPresenter()
        // With no dialog allowed, a Wi-Fi or location failure here just leaves the device shown as
        // unconnected.
        if (checkLocationReady(false)) {
            isWifiConnected = true
            updateConnectedStatus(false)
            alertDialog?.dismiss() // 清空之前的提示
            // Replaces any earlier dialog with a new one that is never shown, so later dismiss
            // calls have an object to act on.
            alertDialog = AlertDialog.Builder(requireContext()).create()
            DeviceStatusInfo.isTFCardOnline = true // 设备初始化时设置SD卡为已插入
        }
    }
    private fun bindClickListeners() {
        ViewUtils.setOnClick(viewBinding.tvCarInfo) { switchDevice(it) }
        viewBinding.mainFlPreview.setOnClickListener { toggleOverlay(it) }
        viewBinding.mainLlBtnChange.setOnClickListener { toggleCameraChannel(it) }
        viewBinding.mainIvBtnZoom.setOnClickListener { toggleOrientation(it) }
        viewBinding.mainIvBtnCapture.setOnClickListener { takePhoto2(it) }
        viewBinding.mainIvBtnStartStop.setOnClickListener { togglePreview(it) }
        // Sets the clock once; the record timer updates it every second while a preview runs.
        viewBinding.mainTvTime.text = String.format(DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"))
        viewBinding.mainBtnRemoteMedia.setOnClickListener { openRemoteMedia(it) }
        viewBinding.mainBtnLocalMedia.setOnClickListener { openLocalMedia(it) }
        viewBinding.mainBtnSettings.setOnClickListener { openSettings(it) }
        viewBinding.mainBtnMore.setOnClickListener { openAllFunctions(it) }
        // 关闭公告
        ViewUtils.setOnClick(viewBinding.ivCloseAnnouncement) { hideAnnouncement(it) }
    }

    fun switchDevice(view: View?) {
        val intent = Intent(requireContext(), SwitchDeviceActivity::class.java)
        intent.putExtra("bar_title", getString(R.string.switch_device))
        settingsLauncher.launch(intent)
    }
    fun toggleOverlay(view: View?) {
        // Each of the three views flips on its own, between VISIBLE and INVISIBLE, so they keep
        // their layout space while hidden.
        viewBinding.mainLlControl.visibility = if (viewBinding.mainLlControl.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
        viewBinding.mainLlBtnChange.visibility = if (viewBinding.mainLlBtnChange.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
        viewBinding.mainIvBtnZoom.visibility = if (viewBinding.mainIvBtnZoom.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
    }
    /**
     * Device-only actions below share a pattern: with no device, checkLocationReady(true) may show
     * a guide dialog, and only when it passes does updateConnectedStatus(true) try to connect.
     */
    fun toggleCameraChannel(view: View?) {
        if (isDeviceConnected) {
            // The front label's background holds the current channel: non-null means front (index
            // 0), so a click moves to rear (index 1), and the reverse.
            if ((viewBinding.mainTvFront.background != null)) {
                viewBinding.mainTvFront.background = null
                viewBinding.mainTvAfter.background = DrawableResolver.getDrawable(R.drawable.bg_button_red_right)
                currentCameraIndex = 1
            } else {
                viewBinding.mainTvFront.background = DrawableResolver.getDrawable(R.drawable.bg_button_red_left)
                viewBinding.mainTvAfter.background = null
                currentCameraIndex = 0
            }
            // The switch command also restarts a running stream, because the presenter's
            // onCameraSwitched callback reschedules refreshRunnable.
            createControlPresenter().switchCamera(currentCameraIndex)
        } else if (checkLocationReady(true)) {
            updateConnectedStatus(true)
        }
    }
    fun toggleOrientation(view: View?) {
        if (isDeviceConnected) {
            if (isFullScreen) {
                setPortraitLayout()
            } else {
                setLandscapeLayout()
            }
        } else if (checkLocationReady(true)) {
            updateConnectedStatus(true)
        }
    }
    fun takePhoto2(view: View?) {
        if (isDeviceConnected) {
            createControlPresenter().takePhoto()
        } else if (checkLocationReady(true)) {
            updateConnectedStatus(true)
        }
    }
    fun togglePreview(view: View?) {
        if (isDeviceConnected) {
            // stopPreview stops at once; starting is asynchronous and the button is marked
            // selected before any video arrives.
            if (isPreviewPlaying) stopPreview()
            else {
                Log.d(TAG, "------开始播放")
                viewBinding.mainIvBtnStartStop.isSelected = true
                // Only sends the switch command. The stream starts later, through onCameraSwitched and
                // refreshRunnable.
                createControlPresenter().switchCamera(currentCameraIndex) // 直播是在通知设备摄像头切换成功后再播放
            }
        } else if (checkLocationReady(true)) {
            updateConnectedStatus(true)
        }
    }
    fun openRemoteMedia(view: View?) {
        if (isDeviceConnected) {
            val bundle = Bundle()
            bundle.putInt("bar_title", R.string.remote_media_title)
            ActivityLauncher.startActivity(requireActivity(), FilesActivity::class.java, bundle)
        } else if (checkLocationReady(true)) {
            updateConnectedStatus(true)
        }
    }
    fun openLocalMedia(view: View?) {
        val bundle = Bundle()
        bundle.putInt("bar_title", R.string.local_media_title)
        ActivityLauncher.startActivity(requireActivity(), FilesActivity::class.java, bundle)
    }
    fun openSettings (view: View?) {
        if (isDeviceConnected) {
            val bundle = Bundle()
            bundle.putInt("bar_title", R.string.setting_title)
            ActivityLauncher.startActivity(requireActivity(), SettingsActivity::class.java, bundle)
        } else if (checkLocationReady(true)) {
            updateConnectedStatus(true)
        }
    }
    fun openAllFunctions(view: View?) {
        val bundle = Bundle()
        bundle.putInt("bar_title", R.string.more_title)
        ActivityLauncher.startActivity(requireActivity(), AllFunctionActivity::class.java, bundle)
    }
    fun hideAnnouncement(view: View?) {
        viewBinding.llAnnouncement.visibility = View.GONE
    }
    // 控制摄像头
    private fun createControlPresenter(): CameraPresenter = CameraPresenter(this)

    override val mPresenter get() = createControlPresenter()
    // 设备是否已经连接
    private fun deviceConnectStateChangeUI(state: Boolean) {
        Log.d(TAG, "------设备${if (state) "已" else "未"}连接")
        if (state) {
            viewBinding.mainBtnSettings.background = DrawableResolver.getDrawable(R.mipmap.bg_button)
            viewBinding.mainBtnRemoteMedia.background = DrawableResolver.getDrawable(R.mipmap.bg_button)
            viewBinding.mainBtnSettings.setTextColor(ColorResolver.getColor(R.color.black))
            viewBinding.mainBtnRemoteMedia.setTextColor(ColorResolver.getColor(R.color.black))
        } else { // 设备未连接
            viewBinding.mainBtnSettings.background = DrawableResolver.getDrawable(R.mipmap.bg_button_grey)
            viewBinding.mainBtnRemoteMedia.background = DrawableResolver.getDrawable(R.mipmap.bg_button_grey)
            viewBinding.mainBtnSettings.setTextColor(ColorResolver.getColor(R.color.color_gray))
            viewBinding.mainBtnRemoteMedia.setTextColor(ColorResolver.getColor(R.color.color_gray))
            viewBinding.mainIvBg.visibility = View.VISIBLE // 未连接时默认封面
            // Only the timer stops here; the player and isPreviewPlaying are left as they are.
            if (isPreviewPlaying) stopRecordTimer() // 直播中则停止计时
        }
    }
    private val previewHandler = PreviewHandler(Looper.getMainLooper())
    /**
     * Registered as a field initializer, so it exists before the fragment is created, as the
     * Activity Result API requires.
     */
    private val settingsLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                onDeviceSwitched()
            }
        }

    // 切换设备成功后的回调
    fun onDeviceSwitched() {}

    /**
     * Runs on the main looper, so socket events reach the views on the UI thread. Every message
     * first dismisses the prompt dialog and clears the waiting flag, then branches on msg.what.
     */
    inner class PreviewHandler(looper: Looper) : Handler(looper) {
        private val activityRef = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            Log.d(TAG, "------msg.what[${msg.what}]------")
            alertDialog?.dismiss()
            setConnecting(false)
            when (msg.what) {
                // Code 1 is sent by the record timer once timeoutSeconds have passed.
                1 -> stopPreview()
                10001 -> onDeviceDisconnected()
                10002 -> {
                    alertDialog?.dismiss()
                    onDeviceResponseSuccess()
                }
                10003 -> onDeviceResponseFail()
                10004 -> {
                    val rawMessage = msg.obj as String
                    Log.d(TAG, "------接收数据:$rawMessage")
                    // Gson returns null for empty input, and that case returns without updating
                    // any status.
                    val event = Gson().fromJson(rawMessage, M2CameraEvent::class.java) ?: return
                    when (event.event) {
                        // A status of 1 sets the flag; any other value clears it. Events other
                        // than 5001 and 5002 are ignored.
                        5001 -> DeviceStatusInfo.isRecording = event.status == 1 // 设备录制状态
                        5002 -> { DeviceStatusInfo.isTFCardOnline = event.status == 1  }// 设备TF卡状态
                        else -> { }
                    }
                }
            }
        }
    }
    /**
     * Built lazily, on the first connectDeviceSocket. It reports back through previewHandler.
     */
    private val socketClient: SocketClient by lazy { SocketClient(previewHandler) } // 初始化

    // 检查是否超过最小更新时间
    private fun shouldRefresh(): Boolean {
        // Example: with lastClickTime at 10,000, a call at 11,500 is 1,500 ms later and returns
        // false; a call at 14,000 returns true. Every call, even a rejected one, stores now, so
        // frequent calls keep pushing the window back.
        val now = System.currentTimeMillis()
        val shouldFetch = (now - lastClickTime) >= clickIntervalMs
        lastClickTime = now
        return shouldFetch
    }
    // 更新连接状态或提示连接设备
    private fun updateConnectedStatus(isNeedDialog: Boolean) {
        // The only check for the device network is the Wi-Fi name prefix; any name that starts
        // with none of the four listed prefixes counts as not connected.
        Logger.log("updateConnectedStatus  isConnected ${isWifiConnected}  isDeviceConnected: $isDeviceConnected")
        val wifiName = NetworkManager.getWifiName(BreakthroughApp.context2)
        Log.d("wifi", "------wifi：$wifiName  ip: ${NetworkManager.getWifiIpAddress()}")
        if (!isWifiConnected) deviceConnectStateChangeUI(isDeviceConnected) // 如果wifi未连接那设备应该是未连接状态
        if (!wifiName.startsWith("M2") && !wifiName.startsWith("M12") && !wifiName.startsWith("M16") && !wifiName.startsWith("M19")) {
            // isNeedCheck is cleared by checkLocationReady and set again by onPause, so the toast
            // only shows after a check has run.
            if (isAdded && !isNeedCheck) {
                ToastUtils.showShort(getString(R.string.device_disconnect))
            }
            deviceConnectStateChangeUI(isDeviceConnected)
            if (isNeedDialog) showRationaleDialog("请打开手机WLAN设置，在列表中选择以“${DeviceModels.modelName(BreakthroughApp.deviceInfo?.type)}”开头的设备进行连接。", ConnectGuideActivity::class.java)
            if(isPreviewPlaying){ // 直播中则停止直播
                Log.d(TAG, "------直播中：${isPreviewPlaying}")
                stopPreview()
            }
        } else {
            // 判断设备是否连接
            if (!isDeviceConnected) {
                if (shouldRefresh()) connectDeviceSocket()
            } else deviceConnectStateChangeUI(isDeviceConnected)
        }
    }
    override fun onFinished() {
        isPendingShow = true
    }
    override fun onRegeocodeResult(result: RegeocodeResult) {}
    override fun onGeocodeResult(result: GeocodeResult) {}
    override fun onWeatherResult(result: String?) {
        // A null result is shown as empty text and still counts as received.
        weatherPending = false // 已获取天气，定位更新时不再请求
        showTipText(result.orEmpty())
    }
    override fun onLocationSuccess(aMapLocation: AMapLocation?) {
        if (aMapLocation == null) return
        weatherFetcher?.let {
            // Only the first successful weather response stops these requests; failures leave
            // weatherPending true.
            if (weatherPending) it.requestWeatherForLocation(aMapLocation)
        }
    }
    override fun onLocationError(errCode: Int?, errorInfo: String?) {}
    override fun onSearchFailed() {}
    override fun requestResponseError() {}
    override fun showToast(msgId: Int, msg: String?) {
        if (msg.isNullOrEmpty()) Toast.makeText(requireContext(), msgId, Toast.LENGTH_SHORT).show()
        else Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Message precedence: the default text, then loadingStr, then loadingSrcId. If both are given,
     * the resource string is the one shown.
     */
    override fun showLoading(loadingStr: String?, loadingSrcId: Int?) {
        alertDialog?.dismiss() // 关闭提示连接弹窗
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(requireContext()) // 在需要时初始化
        }
        loadingDialog?.let {
            it.setMessage(getString(R.string.moment_please))
        }
        if (!loadingStr.isNullOrEmpty()) loadingDialog?.setMessage(loadingStr)
        if (loadingSrcId != null) loadingDialog?.setMessage(getString(loadingSrcId))
        loadingDialog?.showDialog()
    }
    override fun hideLoading() { loadingDialog?.dismissDialog() }
    override fun showError() {
        Log.d(TAG, "------操作失败")
        ToastUtils.showShort(R.string.operation_failed)
    }
    override fun onPhotoTaken() {
        ToastUtils.showShort(R.string.capture_success)
    }
    /**
     * Items that are not AnnouncementInfo are skipped; each remaining item adds its title and then
     * its content, parsed as HTML, to one text.
     */
    override fun showAnnouncements(announcementInfoList: List<*>) {
        if (announcementInfoList.isEmpty()) {
            viewBinding.llAnnouncement.visibility = View.GONE
            return
        }
        viewBinding.llAnnouncement.visibility = View.VISIBLE
        val builder = StringBuilder()
        for (listItem in announcementInfoList.filterIsInstance<AnnouncementInfo>()) {
            builder.append(Html.fromHtml(listItem.title + listItem.content))
        }
        viewBinding.tvAnnouncement.text = builder
    }
    /**
     * Returns at once when the fragment is detached, because the steps below use the binding and
     * getString.
     */
    override fun setLoading(gpsAndWifiOpen: Boolean) {
        if (!isAdded) return
        // 检查wifi是否已连接
        isWifiConnected = gpsAndWifiOpen
        Logger.log("wifi是否已连接： ${isWifiConnected}  ip: ${NetworkManager.getWifiIpAddress()}")
        // A false value also clears the device flag, so the device can never show as connected
        // without Wi-Fi.
        if (!isWifiConnected) isDeviceConnected = isWifiConnected // 如果wifi未连接，设备当然无连接
        alertDialog?.dismiss() // 关闭提示连接弹窗
        // Dialogs are shown only if onFinished has fired since the fragment was last shown again,
        // because onHiddenChanged resets isPendingShow.
        if (checkLocationReady(isPendingShow)) {
            // Reaching here means checkLocationReady found Wi-Fi up, which overrides the flag
            // passed in.
            isWifiConnected = true
            val isEnabled = gpsAndWifiPresenter!!.isGpsOrNetworkEnabled(BreakthroughApp.context2)
            Log.d(TAG, "------开启GPS-$isEnabled")
            // With GPS and network location both off, this returns without changing any state or
            // UI.
            if (!isEnabled) {
                return
            } else updateConnectedStatus(isPendingShow) // GPS已开启后更新连接状态(是否提示连接设备)
        } else {
            isDeviceConnected = false
            deviceConnectStateChangeUI(false) // 检查不通过时设备未连接
        }
    }
    override fun onDestroyView() {
        // The timer and mainHandler callbacks are cleared before the view goes away, so a pending
        // refreshRunnable or clock update cannot touch a destroyed binding.
        stopRecordTimer()
        mainHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
        stopLocationUpdates()
        // Nulling the geocoder and weather fetcher turns any later callback's safe-call use of
        // them into a no-op.
        regeocoder?.release()
        regeocoder = null
        weatherFetcher = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            LogUtils.d(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>onHiddenChanged>>>>>>>>>>>>>>>>>>>>>hidden")
            // While hidden, no GPS or Wi-Fi change reaches setLoading; showing the fragment again
            // re-registers the receiver through initGpsPresenter.
            gpsAndWifiPresenter?.unregisterReceiver() // 不显示时注销广播
        } else {
            LogUtils.d(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>onHiddenChanged>>>>>>>>>>>>>>>>>>>>>show")
            // Dialogs stay off until onFinished fires again after the fragment is shown.
            isPendingShow = false
            initGpsPresenter() // 切换回来重新注册监听
        }
    }
    override fun onPause() {
        super.onPause()
        // Lets the next status pass treat the screen as freshly returned to.
        isNeedCheck = true
    }
    override fun onResume() {
        super.onResume()
        Log.d(TAG, "------未显示：${isHidden}")
        // Refreshed on every resume, so a car picked elsewhere shows as soon as the fragment is
        // visible again.
        viewBinding.tvCarInfo.text = StringBuilder().append(BreakthroughApp.carInfo?.carBrandName).append(" ")
            .append(BreakthroughApp.carInfo?.carSeriesName).append(" ")
            .append(BreakthroughApp.carInfo?.license)
        if (isHidden) alertDialog?.dismiss() // 如果不可见就关闭
    }

    // region 权限
    private fun checkLocationPermission() {
        // With permission already held, location updates start at once; otherwise nothing starts
        // here, and onPermissionsGranted only dismisses the explanation dialog.
        if (EasyPermissions.hasPermissions(requireContext(), *locationPermissions)) {
            startLocationUpdates()
        } else {
            showPermissionRationale(getString(R.string.permission_description_location))
        }
    }
    private fun showPermissionRationale(permissionDescription: String) {
        // 101 is the request code the permission callbacks get back.
        val requestBuilder = PermissionRequest.Builder(
            this@LivePreviewFragment,
            101,
            *locationPermissions
        )
            .setRationale(R.string.rationale_for_location)
            .setPositiveButtonText(R.string.confirm)
            .setNegativeButtonText(R.string.cancel)
            .build()
        EasyPermissions.requestPermissions(requestBuilder)
        // The explanation dialog at the top is shown only when somePermissionDenied is false; it
        // is kept in permissionDialog so the grant and deny callbacks can dismiss it.
        if (!EasyPermissions.somePermissionDenied(this, *locationPermissions)) {
            permissionDialog = AlertDialog2.AlertDialogBuilder(context)
                .setGravity(Gravity.TOP)
                .setTitle("权限使用说明")
                .setMessage(permissionDescription)
                .show()
        }
    }
    // 获取权限后走此回调
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        permissionDialog.dismiss()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        permissionDialog.dismiss()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passing the result to EasyPermissions is what makes onPermissionsGranted or
        // onPermissionsDenied fire.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }
    // endregion


    // region dialog
    // 提示连接设备的弹窗
    private fun showRationaleDialog(message: String, clazz: Class<*>? = null, settings: String? = null) {
        if (!isAdded) return  // 仅在Fragment已添加时才进行弹窗
        Log.d("dialog", "------showRationaleDialogToSetting")
        // Only one prompt is open at a time, since the previous one is dismissed first.
        alertDialog?.dismiss()
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(getString(R.string.tips))
        builder.setMessage(message)
        // 用户可取消
        builder.setCancelable(true)
        builder.setPositiveButton(getString(if (clazz != null) R.string.see_connection_guide else R.string.open_positioning_settings)) { dialog, _ ->
            // 跳转到连接指引或系统设置
            val bundle = Bundle()
            bundle.putInt("bar_title", R.string.connect_wifi_title)
            clazz?.let {
                ActivityLauncher.startActivity(requireActivity(), it, bundle)
            }
            settings?.let {
                startActivity(Intent(it))
            }
            dialog.dismiss()
        }
        alertDialog = builder.create()
        alertDialog?.show()
    }
    // endregion

    // region 位置信息
    fun startLocationUpdates() {
        if (locationHelper == null) {
            locationHelper = LocationHelper(requireContext())
        }
        locationHelper?.setListener(this)
        locationHelper?.start()
    }

    private fun stopLocationUpdates() {
        locationHelper?.stop()
    }
    /**
     * Wi-Fi is checked before location services, so a phone with both off only gets the Wi-Fi
     * prompt. Returns true only when both pass, and always clears isNeedCheck.
     */
    private fun checkLocationReady(isNeedDialog: Boolean): Boolean {
        isNeedCheck = false
        // 检查是否已连接到Wi-Fi
        if (!NetworkManager.isWifiConnected(BreakthroughApp.context2)) {
            if (isNeedDialog) showRationaleDialog(getString(R.string.wifi_rationale_for_location), ConnectGuideActivity::class.java)
            return false
        }

        // 检查位置服务是否启用
        if (!LocationUtils.isLocationEnabled(BreakthroughApp.context2)) {
            if (isNeedDialog) showRationaleDialog(getString( R.string.GPS_rationale_for_location), settings = Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            return false
        }
        return true
    }
    // endregion

    private fun connectDeviceSocket() {
        // The flag is cleared again by setConnecting(false) when any socket message arrives.
        isWaitingConnect = true
        socketClient.connect()
   }

    private fun startPreviewFlow () {
        startRecordTimer()
        viewBinding.mainIvBg.visibility = View.GONE // 播放时默认封面隐藏
        startRtspPreview()
    }
    private fun startRtspPreview() {
        Log.d(TAG, "------开启直播")
        // Index 0 selects channel ch01; any other index, in practice 1, selects ch13, both on port
        // 8554 of the device host.
        val rtspUrl = if (currentCameraIndex == 0) "rtsp://${ApiConstants.M2_HOST}:8554/ch01" //前置
        else "rtsp://${ApiConstants.M2_HOST}:8554/ch13"
        // The player is reset before the new path is set, so a camera switch during playback
        // replaces the old stream rather than adding to it.
        viewBinding.viewVideo.resetPlayer()
        viewBinding.viewVideo.setRealtime(true)
        viewBinding.viewVideo.setVideoPath(rtspUrl)
        isPreviewPlaying = true
    }
    fun stopPreview() {
        Log.d(TAG, "------停止直播")
        Logger.log("stopPreview  isPreviewPlaying: $isPreviewPlaying")
        // Calls while not playing return here, so repeated stop messages from the timer do nothing
        // after the first.
        if (!isPreviewPlaying) return
        viewBinding.mainIvBtnStartStop.isSelected = false
        viewBinding.mainIvBg.visibility = View.VISIBLE
        viewBinding.viewVideo.pause() // 停止直播
        stopRecordTimer()
        isPreviewPlaying = false
    }
    fun setConnecting(connecting: Boolean) { isWaitingConnect = connecting }
    private fun logConnectionState() { Log.d(TAG, "------Wifi连接:${isWifiConnected}+设备连接:${isDeviceConnected}") }
    /**
     * Runs on the main looper from previewHandler. The version request is sent on each successful
     * connection.
     */
    private fun onDeviceResponseSuccess() {
        alertDialog?.dismiss()
        isDeviceConnected = true
        logConnectionState()
        deviceConnectStateChangeUI(isDeviceConnected)
        subscribeVersion() // 订阅版本信息: 用于获取补丁版本
        hideLoading()
        showToast3(R.string.device_rsp_success)
    }

    private fun subscribeVersion() { //订阅版本信息
        DeviceRequests.fetchInfo2001().subscribe(object : SilentObserver<Any>() {

            override fun onNext(item: Any) {
                // The cast expects every item from fetchInfo2001 to be an M2VersionInfo; any other
                // type throws inside onNext.
                onVersionReceived(item as M2VersionInfo)
            }
            private fun onVersionReceived(item: M2VersionInfo) {
                LogUtils.i("版本信息"+item)
                val patch = item.patch
                // 补丁号，为空时不保存
                if (!patch.isNullOrEmpty()) {
                    // A null or empty patch leaves any saved value unchanged.
                    BreakthroughApp.prefs2.edit().putString( "device_patch", patch).apply()
                }
            }

            override fun onError(e: Throwable) {
            }
        })
    }

    /**
     * The connection-guide dialog is shown before the state is cleared; hideLoading then closes
     * any spinner left from the attempt.
     */
    private fun onDeviceResponseFail() {
        alertDialog?.dismiss()
        showRationaleDialog(getString(R.string.device_rsp_fail), ConnectGuideActivity::class.java)
        isDeviceConnected = false
        Log.d(TAG, "------${getString(R.string.device_rsp_fail)}")
        logConnectionState()
        deviceConnectStateChangeUI(isDeviceConnected)
        hideLoading()
    }
    /**
     * Only the flag changes; the buttons keep their connected look until
     * deviceConnectStateChangeUI runs again.
     */
    private fun onDeviceDisconnected() { isDeviceConnected = false }
    /**
     * Any running timer is cancelled first, so only one tick loop and one count exist at a time.
     */
    private fun startRecordTimer() {
        recordTimer?.cancel() // 取消当前定时器
        recordTimer = null // 释放引用
        recordTimer = Timer("播放进度")

        recordTimer?.scheduleAtFixedRate(object : TimerTask() {
            var count = 0

            override fun run() {
                // The tick runs at once and then every 1,000 ms. Once count reaches 120, after
                // about 120 seconds, each tick sends message 1 until stopPreview cancels the
                // timer.
                if (count >= timeoutSeconds) {
                    previewHandler.sendMessage(Message().apply { what = 1 })
                }
                count++
                Log.d(TAG, "------直播计时：${if (count / 60 > 0) "${count / 60}m" else ""}${count % 60}s")
                // Timer ticks run on a background thread, so the clock text is posted to the main
                // thread.
                mainHandler.post {
                    viewBinding.mainTvTime.text = String.format(DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"))
                }
            }
        }, 0, 1000)
    }

    private fun stopRecordTimer() {
        recordTimer?.cancel() // 取消当前定时器
        recordTimer = null // 释放引用
        Log.d("player", "<---结束计时--->")
    }
    fun showToast3(msgId: Int) {
        if (!isAdded) return
        Toast.makeText(requireContext(), msgId, Toast.LENGTH_SHORT).show()
    }
    /**
     * Undoes setLandscapeLayout: it shows the system bars, locks portrait, shows the tab icon and
     * info lines, and gives the preview a 16:9 height.
     */
    private fun setPortraitLayout() {
        ToolbarHelper.addStatusBarPadding(requireContext(), viewBinding.layoutContent)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            requireActivity().window.insetsController?.show(WindowInsets.Type.navigationBars() or WindowInsets.Type.statusBars())
        } else {
            @Suppress("DEPRECATION")
            requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // requireViewById throws if iv_tab is missing from the host; the older branch uses
            // findViewById instead.
            requireActivity().requireViewById<ImageView>(R.id.iv_tab).visibility = View.VISIBLE
            viewBinding.tvCarInfo.visibility = View.VISIBLE
            viewBinding.tvWeatherInfo.visibility = View.VISIBLE
        } else {
            requireActivity().findViewById<ImageView>(R.id.iv_tab).visibility = View.VISIBLE
            viewBinding.tvCarInfo.visibility = View.VISIBLE
            viewBinding.tvWeatherInfo.visibility = View.VISIBLE
        }
        viewBinding.mainIvBtnZoom.setImageResource(R.mipmap.ic_zoom_out)
        val layoutParams: ConstraintLayout.LayoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0)
        // Height is derived from width: on a 1080 px wide screen the preview is 1080 × 9 / 16 =
        // 607.5 px tall.
        layoutParams.dimensionRatio = "h,16:9"
        viewBinding.mainFlPreview.layoutParams = layoutParams
        viewBinding.viewVideo.setRender(2)
        mainActivity?.setTabBarHidden(false)
        // Set last, so back handling and toggleOrientation only see portrait after the whole
        // layout has changed.
        isFullScreen = false
    }

    private fun setLandscapeLayout() {
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        val sdkInt = Build.VERSION.SDK_INT
        Log.d(TAG, "------当前SDK version: $sdkInt")
        if (sdkInt >= Build.VERSION_CODES.R) {
            // On API 30 and above, content is laid out under the hidden bars, and a swipe shows
            // them only for a moment.
            requireActivity().window.setDecorFitsSystemWindows(false)
            val controller = requireActivity().window.insetsController
            if (controller != null) {
                controller.hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
                controller.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            @Suppress("DEPRECATION")
            requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            requireActivity().requireViewById<ImageView>(R.id.iv_tab).visibility = View.GONE
            viewBinding.tvCarInfo.visibility = View.GONE
            viewBinding.tvWeatherInfo.visibility = View.GONE
        } else {
            requireActivity().findViewById<ImageView>(R.id.iv_tab).visibility = View.GONE
            viewBinding.tvCarInfo.visibility = View.GONE
            viewBinding.tvWeatherInfo.visibility = View.GONE
        }
        viewBinding.mainIvBtnZoom.setImageResource(R.mipmap.ic_zoom_in)
        // The preview fills the whole screen in both directions, with no ratio constraint.
        val layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
        ToolbarHelper.removeStatusBarPadding(requireContext(), viewBinding.layoutContent)
        viewBinding.mainFlPreview.layoutParams = layoutParams
        viewBinding.viewVideo.setRender(1)
        mainActivity?.setTabBarHidden(true)
        isFullScreen = true
    }

    private fun showTipText(text: String) {
        // Weather can arrive after the fragment is detached, and that case is ignored.
        if (!isAdded) return
        viewBinding.tvWeatherInfo.visibility = View.VISIBLE
        viewBinding.tvWeatherInfo.text = text
    }

    fun hideTipText() {
        viewBinding.tvWeatherInfo.visibility = View.INVISIBLE
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a MainActivity; any other host throws ClassCastException here.
        mainActivity = context as MainActivity
    }

    override fun onCameraSwitched() {
        Log.d(TAG, "------摄像头切换成功")
        // Any pending start is removed first, so switches less than 500 ms apart lead to a single
        // stream start.
        mainHandler.removeCallbacks(refreshRunnable)
        mainHandler.postDelayed(refreshRunnable, 500)
    }

    companion object {
        fun newInstance(): LivePreviewFragment = LivePreviewFragment()
    }
}
