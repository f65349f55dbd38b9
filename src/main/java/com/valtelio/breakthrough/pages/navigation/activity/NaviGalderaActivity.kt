/*
 * Hosts a landscape screen whose render container can move between the phone layout and a remote
 * display supplied by GaldeRaLink. initViews sets up the fragments, location permission, a device
 * lookup and the link, and it starts CastService. Display callbacks from the link then call
 * showPresentation, which detaches the render layout through renderToRemote and shows it inside a
 * MainPresentation. Display removal or a disconnect brings the layout back through renderToLocal.
 * The presentation, the known Display and the remoteRendered flag are shared by these paths, which
 * are posted with runOnUiThread; the navigation flag in the companion is answered to the link's
 * queries and published through NaviState and a content URI.
 */
package com.valtelio.breakthrough.pages.navigation.activity

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Display
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import app.galdera.ui.GalderaSwitchFragment
import app.galdera.ui.LaunchChoiceFragment
import com.amap.api.location.AMapLocationClient
import com.baidu.carlifelink.GaldeRaLink
import com.baidu.carlifelink.base.MainPresentation
import com.baidu.carlifelink.listener.ConnectChangeListener
import com.baidu.carlifelink.listener.DisplayListener
import com.baidu.carlifelink.listener.OnBizListener
import com.baidu.carlifelink.presentation.RemoteRenderable
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.AppUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseActivity
import com.valtelio.breakthrough.pages.navigation.p2p.CastService
import com.valtelio.breakthrough.pojo.BaseResponse
import com.valtelio.breakthrough.pojo.MyCarDevice
import com.valtelio.utils.provider.NaviStatusProvider
import app.binding.NaviGalderaBinding
import dialog.AlertDialog2
import app.event.Event
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import navi.NaviState
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe
import java.io.IOException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import com.valtelio.breakthrough.network.ApiConstants

/**
 * Serves as its own DisplayListener and RemoteRenderable for GaldeRaLink and as the
 * EasyPermissions callback target, so the link reaches it through the registration in
 * initGaldeRaLink2.
 */
class NaviGalderaActivity :
    BaseActivity<NaviGalderaBinding>(),
    DisplayListener,
    RemoteRenderable,
    EasyPermissions.PermissionCallbacks {
    companion object {
        /**
         * Kept in the companion, so it is shared by every instance and survives recreation of the
         * activity; the biz listener, the delayed UI sync and notifyNaviStatus all read it.
         */
        private var naviActive: Boolean = false

        /** CarLife是否处于导航态
         * */
        fun isNaviActive(): Boolean = naviActive
        /**
         * Rounds to the nearest dp by adding 0.5 before truncating: 1920 px at density 2.0 gives
         * 960.5, which becomes 960; 1921 px gives 961.0, which becomes 961.
         */
        fun pxToDp(px: Int, density: Float): Int = (px / density + 0.5f).toInt()
        fun setNaviActive(value: Boolean) {
            naviActive = value
        }
    }

    /**
     * Presentation on the remote display; showPresentation replaces it, and dismissPresentation
     * and releaseGaldeRaLink set it back to null.
     */
    private var presentation: MainPresentation? = null
    /**
     * Last remote Display given to applyDisplayMetrics; once set, onConfigurationChanged
     * re-applies its metrics instead of passing newConfig through, and nothing here clears it.
     */
    private var display: Display? = null
    /**
     * True while renderLayout is detached for remote use; only renderToLocal sets it back to
     * false.
     */
    private val remoteRendered: AtomicBoolean = AtomicBoolean(false)

    override fun getViewBing(): NaviGalderaBinding = NaviGalderaBinding.inflate(layoutInflater)

    /**
     * Created once with the activity, so later selectNaviMode and refreshEntryButtons calls reach
     * the same attached instances.
     */
    private val renderFragment = GalderaSwitchFragment()
    private val maskFragment = LaunchChoiceFragment()


    // 权限申请相关参数
    private val locationPermissions = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
    )
    /**
     * Replaced when the rationale dialog is built; both permission callbacks dismiss whichever
     * instance is current, which is the initial one if no dialog was built.
     */
    private var permissionDialog = AlertDialog2()

    override fun isRegisterEventBus(): Boolean = true

    /**
     * Privacy flags for the location client are set before anything else runs, and
     * initGaldeRaLink2 comes after the fragment transactions because its biz listener calls into
     * both fragments.
     */
    override fun initViews() {
        viewBinding.titleBar.titleBar.tvTitle.let {
            it.text = "CarLife投屏"
        }
        LogUtils.i("==================initViews")
        AMapLocationClient.updatePrivacyShow(this, true, true)
        AMapLocationClient.updatePrivacyAgree(this, true)
        requestLocationPermission()
        requestMyDevices()

        // commit() is asynchronous, so the fragments are attached only after these lines return,
        // not during them.
        supportFragmentManager.beginTransaction().replace(R.id.render_layout, renderFragment).commit()
        supportFragmentManager.beginTransaction().replace(R.id.mask_layout, maskFragment).commit()
        initGaldeRaLink2()
        // 延迟2秒后把导航状态同步到界面
        Observable.timer(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            renderFragment.selectNaviMode(isNaviActive())
        }
        // Publishes the current flag at once, while the fragment update above waits two seconds.
        notifyNaviStatus(naviActive)
        val ser = Intent(this, CastService::class.java)
        // From API 26 (O) a service started from here goes through startForegroundService, which
        // obliges the service to call startForeground soon; older versions use startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(ser)
        } else {
            startService(ser)
        }
    }

    override fun addEvents() {

    }

    /**
     * Paired with unregisterReceiver in onDestroy, which must unregister this same instance.
     */
    override fun initData() {
        val filter = IntentFilter()
        filter.addAction("com.baidu.galdera.notify.CONNECT_VEHICLE")
        registerReceiver(vehicleReceiver, filter)
    }

    /**
     * Only display events that carry exactly this name are acted on by showPresentation and
     * dismissPresentation.
     */
    override fun getDisplayName(): String = "galdera_rcc_display"

    override fun getIdentity(): String = "galdera_rcc_identity"

    override fun onDisplayActivated(displayName: String) {
        super.onDisplayActivated(displayName)
        LogUtils.i("VehicleActivityTag", "onDisplayActivated(), displayName: $displayName")
    }

    override fun onRestart(displayName: String, json: String) {
        super<DisplayListener>.onRestart(displayName, json)
        LogUtils.i("VehicleActivityTag", "onRestart(), displayName: $displayName")
    }

    override fun onDisplayStop(displayName: String) {
        super.onDisplayStop(displayName)
        LogUtils.i("VehicleActivityTag", "onDisplayStop(), displayName: $displayName")
    }

    override fun onDisplayChanged(
        displayName: String,
        oldDisplay: Display,
        newDisplay: Display,
        tag: String
    ) {
        super.onDisplayChanged(displayName, oldDisplay, newDisplay, tag)
        LogUtils.i(
            "VehicleActivityTag",
            "onDisplayChanged(), displayName: $displayName, oldDisplay: $oldDisplay, newDisplay: $newDisplay, tag: $tag"
        )
        // A changed display is treated like a new one: the presentation is rebuilt on newDisplay.
        showPresentation(displayName, newDisplay)
    }

    override fun onDisplayAdded(displayName: String, display: Display, tag: String) {
        LogUtils.i(
            "onDisplayAdded(), displayName: $displayName, display: $display, tag: $tag"
        )
        showPresentation(displayName, display)
    }

    override fun onDisplayRemoved(displayName: String) {
        LogUtils.i("VehicleActivityTag", "onDisplayRemoved(), displayName: $displayName")
        dismissPresentation(displayName)
    }

    override fun renderToRemote(): View {
        LogUtils.i("VehicleActivityTag", "renderToRemote()")
        // remoteRendered is true while renderLayout is out of containerLayout, so repeated calls
        // detach it only once and always return the same view.
        if (!remoteRendered.get()) {
            // A View can have only one parent, so renderLayout has to leave containerLayout before
            // MainPresentation can take it as content.
            viewBinding.containerLayout.removeView(viewBinding.renderLayout)
            // The mask covers the local area while the render content is shown remotely.
            viewBinding.maskLayout.visibility = View.VISIBLE
            remoteRendered.set(true)
        }
        return viewBinding.renderLayout
    }

    /**
     * Undoes renderToRemote whatever the flag holds. It takes renderLayout out of its current
     * parent, either a presentation's container or containerLayout, and adds it back to
     * containerLayout at full size.
     */
    override fun renderToLocal() {
        LogUtils.i("VehicleActivityTag", "renderToLocal()")
        val parent = viewBinding.renderLayout.parent as ViewGroup
        parent.removeView(viewBinding.renderLayout)
        viewBinding.containerLayout.addView(
            viewBinding.renderLayout, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        viewBinding.maskLayout.visibility = View.GONE
        remoteRendered.set(false)
    }

    /**
     * Acts only for this activity's display name; on the UI thread it applies the display's
     * metrics, detaches the render view, dismisses any showing presentation and then shows a new
     * one with the view.
     */
    private fun showPresentation(displayName: String, display: Display) {
        if (displayName != getDisplayName()) {
            LogUtils.i("showPresentation(), displayName not match, return")
            return
        }
        runOnUiThread {
            try {
                // 现在UI线程上，所以我们可以安全地操作视图
                applyDisplayMetrics(display)
                val view = renderToRemote()
                // On a repeated call renderToRemote returns the view while it still sits in the
                // previous presentation, so the view is removed here before that presentation is
                // dismissed and a new one adopts it.
                val parent = view.parent as? ViewGroup
                parent?.removeView(view)
                presentation?.let {
                    if (it.isShowing) {
                        it.dismiss()
                    }
                }
                presentation = MainPresentation(application, display, view)
                presentation?.show()
            } catch (e: Exception) {
                // Exceptions are printed and swallowed, so state stays as far as the steps got.
                e.printStackTrace()
            }
        }
    }

    /**
     * After dismissing, the view comes back to the phone and the link is released, so display
     * events stop until the link is initialised again.
     */
    private fun dismissPresentation(displayName: String) {
        if (displayName != getDisplayName()) {
            LogUtils.i("VehicleActivityTag", "dismissPresentation(), displayName not match, return")
            return
        }
        runOnUiThread {
            try {
                presentation?.let {
                    it.dismiss()
                    presentation = null
                    LogUtils.d("VehicleActivityTag", "$displayName: onDisplayRemoved:presentation.dismiss()")
                }
                // Runs even when no presentation existed, which re-adds the view locally and
                // clears the mask.
                renderToLocal()
                // 显示移除后，释放CarLife相关的资源
                releaseGaldeRaLink()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Does nothing unless the link reports a connection; when connected, it unregisters both
     * listeners, dismisses the presentation and closes the link.
     */
    private fun releaseGaldeRaLink() {
        GaldeRaLink.takeIf { it.isConnected() }?.also {
            it.removeConnectChangeListener(connectListener)
            it.removeDisplayListener(this)
            presentation?.dismiss()
            presentation = null
            it.close()
        }
    }


    /**
     * 监听车机的连接状态
     */
    private val connectListener: ConnectChangeListener = object : ConnectChangeListener {
        override fun onHuConnected() {
            LogUtils.i("onHuConnected")
        }

        override fun onHuDisConnected() {
            LogUtils.i("onHuDisConnected")
            runOnUiThread { renderToLocal() }
        }

        override fun onGaldeRaConnected() {
            LogUtils.i("onGaldeRaConnected")
        }

        override fun onGaldeRaDisConnected() {
            LogUtils.i("onGaldeRaDisConnected")
            runOnUiThread { renderToLocal() }
        }
    }


    /**
     * A portrait change always requests landscape. When a remote Display is known, the base
     * handler gets the application configuration rewritten from that display instead of newConfig;
     * otherwise newConfig passes through unchanged.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        val conf = newConfig.orientation
        if (conf == Configuration.ORIENTATION_PORTRAIT) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        // 已有投屏Display时，按其度量更新配置
        display?.let { d ->
            applyDisplayMetrics(d)
        } ?: super.onConfigurationChanged(newConfig)
    }

    /**
     * Stores the display and compares its metrics with the application's; DisplayMetrics.equals
     * compares the metric fields. For example, a 1920x720 display at density 1.5 leads to width
     * 1920, height 720, screenWidthDp 1280 (1280.5 truncated) and screenHeightDp 480.
     */
    private fun applyDisplayMetrics(display: Display) {
        this.display = display
        val pre = DisplayMetrics()
        display.getMetrics(pre)
        // 如果度量改变，则更新配置
        if (pre != application.resources.displayMetrics) {
            application.resources.displayMetrics.widthPixels = pre.widthPixels
            application.resources.displayMetrics.heightPixels = pre.heightPixels
            // 显式设置配置
            application.resources.configuration.screenWidthDp = pxToDp(pre.widthPixels, pre.density)
            application.resources.configuration.screenHeightDp = pxToDp(pre.heightPixels, pre.density)
            // smallestScreenWidthDp is copied from the activity's own configuration instead of
            // being derived from the display.
            application.resources.configuration.smallestScreenWidthDp =
                resources.configuration.smallestScreenWidthDp
            // Orientation is set to landscape regardless of the display's proportions.
            application.resources.configuration.orientation = Configuration.ORIENTATION_LANDSCAPE
            resources.displayMetrics.heightPixels = pre.heightPixels
            resources.displayMetrics.widthPixels = pre.widthPixels
        }
        // Runs on every call, whether the metrics changed or not, so the base class always
        // receives the current application configuration.
        super.onConfigurationChanged(application.resources.configuration)
    }

    /**
     * Listeners are removed again after releaseGaldeRaLink, which covers the case where the link
     * was not connected and release skipped them; other readers then see navigation as false, and
     * the cast service is stopped.
     */
    override fun onDestroy() {
        super.onDestroy()
        releaseGaldeRaLink()
        GaldeRaLink.removeConnectChangeListener(connectListener)
        GaldeRaLink.removeDisplayListener(this)
        unregisterReceiver(vehicleReceiver)
        notifyNaviStatus(false)
        val ser = Intent(this, CastService::class.java)
        stopService(ser)
    }

    /* ---------------------------- 权限申请相关------------------------------- */
    /**
     * 请求地理位置权限
     */
    private fun requestLocationPermission() {
        // 如果地理位置权限未被授予，则显示没有授权警告信息
        if (!EasyPermissions.hasPermissions(this, *locationPermissions)) {
            val permissionDescriptionLocation = getString(R.string.permission_description_location)
            showPermissionRationale(permissionDescriptionLocation)
        }
    }

    /**
     * 显示授权提示
     */
    private fun showPermissionRationale(permissionDescription: String) {
        // Request code 101 comes back to onPermissionsGranted and onPermissionsDenied, which do
        // not check it.
        EasyPermissions.requestPermissions(
            PermissionRequest.Builder(
                this, 101, *locationPermissions
            )
                .setRationale(R.string.rationale_for_location)
                .setPositiveButtonText(R.string.confirm)
                .setNegativeButtonText(R.string.cancel)
                .build()
        )
        if (!EasyPermissions.somePermissionDenied(this, *locationPermissions)) {
            permissionDialog = AlertDialog2.AlertDialogBuilder(this)
                .setGravity(Gravity.TOP)
                .setTitle("权限使用说明")
                .setMessage(permissionDescription)
                .show()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results are forwarded together with this activity, which implements
        // EasyPermissions.PermissionCallbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        permissionDialog.dismiss()
    }

    /**
     * The rationale dialog closes and a non-cancelable dialog appears: the negative button
     * finishes the activity, and the positive one opens this app's system details settings so
     * location can be granted there.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        permissionDialog.dismiss()
        AlertDialog2.AlertDialogBuilder(this)
            .setGravity(Gravity.CENTER)
            .setCancelable(false)
            .setTitle("权限异常")
            .setMessage("点击确定进入APP详情授予地理位置权限")
            .setNegativeButton("退出") {
                finish()
            }
            .setPositiveButton("确定") {
                it.dismiss()
                AppUtils.launchAppDetailsSettings()
            }
            .show()
    }

    /**
     * 监听Eventbus事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusGaldeRa(event: Event) {
        val code: Int = event.code
    }

    /**
     * Only logs; neither the context nor the intent contents are read.
     */
    inner class GaldeRaConnectVehicleReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            LogUtils.i("CarLife已连接")
        }
    }

    /**
     * Built once per activity, so initData registers and onDestroy unregisters the same object.
     */
    private val vehicleReceiver = GaldeRaConnectVehicleReceiver()

    /**
     * 初始化CarLife连接(主动连接CarLife)
     */
    private fun initGaldeRaLink2() {
        // Returns early while connected, so listeners are not registered twice; after
        // releaseGaldeRaLink closes the link, onNewIntent can register them again.
        if (GaldeRaLink.isConnected()) {
            LogUtils.i("VehicleActivityTag", "${getDisplayName()}: initGaldeRaLink(): GaldeRaLink has connected return")
            return
        }
        LogUtils.i("VehicleActivityTag", "${getDisplayName()}: initGaldeRaLink()")
        GaldeRaLink.initClient(
            application,
            "com.baidu.galdera",
            true
        ) // 设置Display监听
        GaldeRaLink.addDisplayListener(this)
        // 设置连接监听
        GaldeRaLink.addConnectChangeListener(this.connectListener)
        // Answers two actions: query_navi_status returns the current flag, and notify_exit_navi
        // clears it and returns false. Any other action, or a null one, returns null. Fragment
        // work is posted with runOnUiThread, while the Bundle is returned straight to the caller.
        GaldeRaLink.addBizListener(object : OnBizListener {
            override fun invokeMethod(intent: Intent): Bundle? {
                LogUtils.i("invokeMethod(), action: ${intent.action}")
                intent.action?.also {
                    if (it == "query_navi_status") {
                        val bundle = Bundle()
                        bundle.putBoolean("navi_status", isNaviActive())
                        return bundle
                    } else if (it == "notify_exit_navi") {
                        // 导航已退出，更新UI
                        setNaviActive(false)
                        runOnUiThread {
                            renderFragment.selectNaviMode(false)
                            refreshNaviStatus()
                        }
                        val bundle = Bundle()
                        bundle.putBoolean("navi_status", false)
                        return bundle
                    }
                }
                return null
            }
        })
    }

    fun refreshNaviStatus() {
        // Lets the mask fragment rebuild its entry buttons from the current navigation state.
        maskFragment.refreshEntryButtons()
    }

    /**
     * Writes the flag into NaviState and notifies observers of NaviStatusProvider.statusUri; any
     * Exception is printed and ignored, so callers are not interrupted.
     */
    fun notifyNaviStatus(galdeRaNavi: Boolean) {
        LogUtils.i("galdeRaNavi==$galdeRaNavi")
        try {
            NaviState.setGaldeRaNavi(galdeRaNavi)
            contentResolver.notifyChange(NaviStatusProvider.statusUri, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        LogUtils.i("VehicleActivityTag", "onNewIntent")
        // The link is initialised again when the activity receives a new intent.
        initGaldeRaLink2()
    }

    /**
     * Needs a stored session token; without one, or if the URL does not parse, no request is sent.
     * The callback runs on an OkHttp worker thread and updates only BreakthroughApp, never a view.
     */
    private fun requestMyDevices() {
        // 查询MyDevices获取车辆信息和设备信息，默认取第一个车辆的车辆信息和设备信息
        val sp = myPreferences
        val token = sp.getString("session_token", "") ?: ""
        if (token.isEmpty()) {
            return
        }
        val url = ApiConstants.host("https://api.service.example/ws/app/device/getCarDeviceList")
        val httpUrl = url.toHttpUrlOrNull()?.newBuilder()
            ?.addQueryParameter("token", token)
            ?.build() ?: return
        // 创建请求
        val request = Request.Builder().url(httpUrl).get().build()
        // 执行请求
        val client = OkHttpClient()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                LogUtils.d("VehicleActivityTag", "requestMyDevices onFailure: ${e.message}")
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response on every path, including the early returns.
                response.use {
                    if (!response.isSuccessful) {
                        // 处理请求失败的情况
                        LogUtils.d("VehicleActivityTag", "requestMyDevices failed: ${response.code}")
                        return
                    }
                    // string() reads the whole body once; a missing or empty body ends handling.
                    val jsonData = response.body?.string().orEmpty()
                    if (jsonData.isEmpty()) {
                        return
                    }
                    try {
                        // 定义要解析的类型
                        val type = object : TypeToken<BaseResponse<List<MyCarDevice>>>() {}.type
                        // 解析 JSON 数据
                        val gson = Gson()
                        val baseResponse: BaseResponse<List<MyCarDevice>>? = gson.fromJson(jsonData, type)

                        // With a non-empty list, the first entry is stored as the default, and
                        // then each entry whose device id equals the saved selection overwrites
                        // it, so with duplicate ids the last match wins. For ids [3, 7], a saved 7
                        // leaves device 7 stored and a saved 9 leaves device 3.
                        baseResponse?.data?.takeIf { it.isNotEmpty() }?.let { myCarDevices ->

                            // 保存车辆信息、设备信息
                            BreakthroughApp.setCarInfo(myCarDevices[0].carInfo)
                            BreakthroughApp.setDeviceInfo(myCarDevices[0].device)

                            // 如果用户已选的设备在返回的设备列表中，则更新设备信息到单例中
                            val selectedDeviceId = myPreferences.getInt("selected_device_id", -1)
                            if (selectedDeviceId != -1) {
                                myCarDevices.forEach {
                                    if (it.device.id == selectedDeviceId) {
                                        BreakthroughApp.setCarInfo(it.carInfo)
                                        BreakthroughApp.setDeviceInfo(it.device)
                                        LogUtils.i("VehicleActivityTag", "-------请求结果: 当前设备信息：${it.device}")
                                    }
                                }
                            }
                        }

                    } catch (e: Exception) {
                        // Parse or mapping errors are only logged; values already stored before
                        // the error stay in place.
                        LogUtils.d("VehicleActivityTag", "requestMyDevices parse error: ${e.message}")
                    }
                }
            }
        })
    }
}
