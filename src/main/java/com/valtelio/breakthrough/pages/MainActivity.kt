/*
 * Main screen that hosts a bottom tab bar and swaps one fragment at a time into the layout
 * container. On load the presenter fetches the bound device list. showItems picks the current
 * device, asks for its features and stores the list in the shared companion list; an empty list
 * shows the no-device placeholder instead. onDeviceFeatureLoaded returns the bar to the first tab,
 * whose page depends on the device model, and may start a SIM real-name check. That check is
 * guarded by realNameCheckPending so it cannot run twice, and EventBus events rebuild the tabs or
 * report push tokens.
 */
package com.valtelio.breakthrough.pages

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentTransaction
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.MvpActivity
import com.valtelio.breakthrough.pages.device.activity.BindCarDeviceActivity
import com.valtelio.breakthrough.pages.dvr.m15.ui.fragment.M15RecordFragment
import com.valtelio.breakthrough.pages.navigation.activity.HomeMapActivity
import com.valtelio.breakthrough.pages.profile.activity.SimRealNameAuthenticationActivity
import com.valtelio.breakthrough.pojo.BaseResponse
import com.valtelio.breakthrough.pojo.IconMenu
import com.valtelio.breakthrough.pojo.MyCarDevice
import com.valtelio.breakthrough.pojo.PushServiceInfo
import com.valtelio.breakthrough.pojo.SimRealNameAuthenticationResult
import com.valtelio.breakthrough.pojo.TabEntity
import app.binding.ActivityMainBinding
import app.dialog2.ConfirmDialog
import app.mvp.view.ResultView
import app.presenter.DeviceManagePresenter
import app.settings.SettingsFragment
import app.settings2.DeviceModels
import app.settings2.PushTokenReporter
import app.event.Event
import app.event.EventBus
import obriria.HomeFragment
import shop.ShopFragment
import ui.message.MessageListFragment
import dvr.files.LivePreviewFragment as FilesFragment
import app.livepreview.LivePreviewFragment
import dvr.live.LivePreviewFragment as ServiceFragment
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import org.greenrobot.eventbus.Subscribe
import statusbar.StatusBarHelper
import util.click
import org.greenrobot.eventbus.ThreadMode

class MainActivity : MvpActivity<ActivityMainBinding>(), ResultView,
    EasyPermissions.PermissionCallbacks {
    /**
     * Page index last passed to showTab, not the tab bar position; the two differ by one for
     * positions 2 and up when the map tab is removed.
     */
    private var currentTab = 0
    private var carFragment: LivePreviewFragment? = null
    private var mainFragment: HomeFragment? = null
    private var messageFragment: MessageListFragment? = null
    private var shopFragment: ShopFragment? = null
    private var profileFragment: SettingsFragment? = null
    private var vehicleFragment: FilesFragment? = null
    private var recordFragment: M15RecordFragment? = null
    private var serviceFragment: ServiceFragment? = null

    private val self: MainActivity
        get() = this@MainActivity


    //未绑定设备时的占位页面
    private var noDeviceView: View? = null

    //多设备信息
    companion object {
        /**
         * Shared device list, replaced wholesale by showItems and read by the unbind event handler
         * to decide whether the placeholder is needed.
         */
        val devices = ArrayList<MyCarDevice>()
        /**
         * Cleared when a SIM real-name check is started and set again when the dialog is confirmed
         * or cancelled. This stops onResume and onDeviceFeatureLoaded from starting the check
         * twice. Being in the companion object, it outlives a single activity instance.
         */
        var realNameCheckPending = true
        var tabSwitchAllowed = true
    }


    //标记第一次 onResume 不调用loadData
    private var firstResume = true

    //日志标签
    private val simpleName = MainActivity::class.java.simpleName


    override fun loadData() {
        LogUtils.i("main event loadData>>>>>>>>>")
        // The result arrives in showItems, which handles both the empty and the non-empty list.
        mPresenter.loadCarDeviceList()
    }

    override fun isRegisterEventBus(): Boolean = true

    override fun isShowTitleBar() = false

    private val tabEntities = ArrayList<CustomTabEntity>()

    override fun addEvents() {
        //返回键双击退出
        setupBackPressHandler()
        PushTokenReporter.init(applicationContext)
        // The map button beside the tab bar opens the map screen; initTabs shows or hides this
        // button.
        viewBinding.ivTab.click {
            startActivity(Intent(this, HomeMapActivity::class.java))
        }
    }


    //是否显示占位页面
    private var showNoDeviceView = true

    override fun initViews() {
        LogUtils.i("main event initViews>>>>>>>>>")
        // Reset on each activity creation so a new instance may start the real-name check even if
        // an earlier instance left the flag cleared.
        realNameCheckPending = true
        //状态栏设置
        StatusBarHelper.setStatusBar(self, true)

        //容器设置
        setContainer(viewBinding.layoutContainer)

        //初始化切换tab
        initTabs()
    }

    override fun getViewBing() = ActivityMainBinding.inflate(layoutInflater)

    override val mPresenter get() = DeviceManagePresenter(this)


    /**
     * Order matters: index 2 is the map entry, which uses the same icon in both states, and
     * initTabs removes it by position when the device has no map.
     */
    private val iconMenus: List<IconMenu> by lazy {
        arrayListOf(
            IconMenu(
                R.string.tab_car,
                R.mipmap.ic_tab_home_s,
                R.mipmap.ic_tab_home_n
            ),
            IconMenu(
                R.string.tab_message,
                R.mipmap.ic_tab_message_s,
                R.mipmap.ic_tab_message_n
            ),
            IconMenu(
                R.string.tab_navi_null,
                R.mipmap.ic_tab_navi,
                R.mipmap.ic_tab_navi
            ),
            IconMenu(
                R.string.tab_shop,
                R.mipmap.ic_tab_shop_s,
                R.mipmap.ic_tab_shop_n
            ),
            IconMenu(
                R.string.tab_profile,
                R.mipmap.ic_tab_profile_s,
                R.mipmap.ic_tab_profile_n
            )
        )
    }


    /**
     * 选择tab页
     */
    private fun showTab(index: Int) {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // Hiding every created fragment first leaves only the page shown below visible once the
        // transaction commits.
        hideAllFragments(transaction)

        // Assumed true for every tab; only the profile branch clears it.
        showNoDeviceView = true
        when (index) {
            // The first tab's page depends on the current device's model type, tested in this
            // order, with the generic home fragment as the fallback.
            0 -> {
                if (DeviceModels.isUnlistedModel(BreakthroughApp.getDeviceInfo()?.type)) {
                    // An existing fragment is shown again; a new one is created and added only
                    // while the field is still null.
                    if (carFragment == null || transaction.show(carFragment!!) == null) {
                        carFragment = LivePreviewFragment.newInstance()
                        transaction.add(R.id.layoutContainer, carFragment!!, LivePreviewFragment::class.java.simpleName)
                    }
                } else if (DeviceModels.isM11Code(BreakthroughApp.getDeviceInfo()?.type)) {
                    if (vehicleFragment == null || transaction.show(vehicleFragment!!) == null) {
                        vehicleFragment = FilesFragment.newInstance()
                        transaction.add(R.id.layoutContainer, vehicleFragment!!, LivePreviewFragment::class.java.simpleName)
                    }
                } else if (DeviceModels.is8150Code(BreakthroughApp.getDeviceInfo()?.type)) {
                    if (recordFragment == null || transaction.show(recordFragment!!) == null) {
                        recordFragment = M15RecordFragment.Companion.newInstance()
                        transaction.add(R.id.layoutContainer, recordFragment!!, LivePreviewFragment::class.java.simpleName)
                    }
                } else if (DeviceModels.is8101Code(BreakthroughApp.getDeviceInfo()?.type)) {
                    if (serviceFragment == null || transaction.show(serviceFragment!!) == null) {
                        serviceFragment = ServiceFragment.create()
                        transaction.add(R.id.layoutContainer, serviceFragment!!, LivePreviewFragment::class.java.simpleName)
                    }
                } else {
                    if (mainFragment == null || transaction.show(mainFragment!!) == null) {
                        mainFragment = HomeFragment.newHomeFragment()
                        transaction.add(R.id.layoutContainer, mainFragment!!, HomeFragment::class.java.simpleName)
                    }
                }
            }

            1 -> {
                if (messageFragment == null || transaction.show(messageFragment!!) == null) {
                    messageFragment = MessageListFragment.newInstance()
                    transaction.add(R.id.layoutContainer, messageFragment!!, MessageListFragment::class.java.simpleName)
                }
            }
            3 -> {
                if (shopFragment == null || transaction.show(shopFragment!!) == null) {
                    shopFragment = ShopFragment.newInstance()
                    transaction.add(R.id.layoutContainer, shopFragment!!, ShopFragment::class.java.simpleName)
                }
            }
            // Profile stays reachable without a device, so the placeholder is hidden here.
            4 -> {
                noDeviceView?.visibility = View.GONE
                showNoDeviceView = false

                if (profileFragment == null || transaction.show(profileFragment!!) == null) {
                    profileFragment = SettingsFragment.createInstance()
                    transaction.add(R.id.layoutContainer, profileFragment!!, SettingsFragment::class.java.simpleName)
                }
            }
        }
        // Allowing state loss lets the switch run even if it happens after the activity state was
        // saved.
        transaction.commitAllowingStateLoss()
        currentTab = index
    }


    private val locationPermissions = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )
    private val notificationPermissions = arrayOf(Manifest.permission.POST_NOTIFICATIONS)


    /**
     * 返回键监听
     */
    private fun setupBackPressHandler() {
        // Registered with this activity as lifecycle owner, so the callback is removed when the
        // activity is destroyed.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                private var lastBackTime: Long = 0
                private val interval: Long = 3000

                override fun handleOnBackPressed() {
                    LogUtils.i(simpleName, "------返回键监听")
                    handleBackPress()
                }

                private fun handleBackPress() {
                    val currentTime = System.currentTimeMillis()
                    // A second press within 3000 ms exits; for example presses at 10000 ms and
                    // 12500 ms differ by 2500 and close all activities, while a press at 13500 ms
                    // only shows the toast again and restarts the window.
                    if (currentTime - lastBackTime < interval) {
                        ActivityUtils.finishAllActivities()
                    } else {
                        lastBackTime = currentTime
                        ToastUtils.showShort(
                            getString(
                                R.string.press_again_to_exit
                            ) + getString(
                                R.string.app_name
                            )
                        )
                    }
                }
            }
        )
    }


    /**
     * 隐藏所有已创建的 Fragment
     */
    private fun hideAllFragments(transaction: FragmentTransaction) {
        // Each fragment that has been created is hidden; null fields are skipped.
        carFragment?.let { transaction.hide(it) }
        mainFragment?.let { transaction.hide(it) }
        messageFragment?.let { transaction.hide(it) }
        shopFragment?.let { transaction.hide(it) }
        profileFragment?.let { transaction.hide(it) }
        vehicleFragment?.let { transaction.hide(it) }
        recordFragment?.let { transaction.hide(it) }
        serviceFragment?.let { transaction.hide(it) }
    }

    /**
     * 根据定位权限是否已授予通知对应的首页 Fragment，
     * Android 13 及以上检查通知权限
     */
    private fun checkPermissionsAndLoadTab() {
        // With location granted, the model's first-tab fragment is told to start location work;
        // without it, that fragment hides its status or tip text.
        if (EasyPermissions.hasPermissions(self, *locationPermissions)) {
            // 检查定位权限是否已授予
            if (DeviceModels.isKnownModel(BreakthroughApp.getDeviceInfo()?.type)) {
                mainFragment?.requestLocation()
            } else if (DeviceModels.isUnlistedModel(BreakthroughApp.getDeviceInfo()?.type)) {
                carFragment?.startLocationUpdates()
            }
        } else {
            if (DeviceModels.isKnownModel(BreakthroughApp.getDeviceInfo()?.type)) {
                mainFragment?.hideStatusText()
            } else if (DeviceModels.isUnlistedModel(BreakthroughApp.getDeviceInfo()?.type)) {
                carFragment?.hideTipText()
            }
        }
        // Notification permission exists as a runtime permission only from Android 13, so older
        // versions skip the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            !EasyPermissions.hasPermissions(
                self,
                *notificationPermissions
            )
        ) {
            showNotificationPermissionRationale(
                getString(
                    R.string.permission_description_notifications
                )
            )
        }
    }

    /**
     * 请求通知的权限
     */
    private fun showNotificationPermissionRationale(rationale: String) {
        // Uses request code 101, which reaches EasyPermissions.onRequestPermissionsResult through
        // onRequestPermissionsResult.
        val mPermissionRequest = PermissionRequest.Builder(
            self
            , 101, *notificationPermissions
        )
            .setRationale(R.string.rationale_for_storage)
            .setPositiveButtonText(R.string.confirm)
            .setNegativeButtonText(R.string.cancel)
            .build()
        // EasyPermissions shows the rationale built above when needed, then asks the system for
        // the permission.
        EasyPermissions.requestPermissions(mPermissionRequest)
    }


    /**
     * 设置底部 Tab 栏的可见性：hidden 为 true 时隐藏，否则显示。
     */
    fun setTabBarHidden(hidden: Boolean) {
        // Public so other screens holding this activity can hide the bar.
        viewBinding.tabLayout.visibility = if (hidden) View.GONE else View.VISIBLE
    }

    /**
     * 初始化 Tab
     */
    private fun initTabs() {
        //初始化切换 Tab 显示
        tabEntities.clear()

        // Cleared above and rebuilt from the menu list, so repeated calls after events do not pile
        // up entries.
        iconMenus.forEach { iconMenu ->
            tabEntities.add(
                TabEntity(
                    getString(iconMenu.titleId),
                    iconMenu.selectedIconId,
                    iconMenu.unselectedIconId
                )
            )
        }

        if (DeviceModels.hasMap()) {
            // 显示地图入口
            viewBinding.ivTab.visibility = View.VISIBLE
        } else {
            viewBinding.ivTab.visibility = View.GONE
            // Without a map the list keeps four entries: positions 0 and 1 stay, while 2 and 3 now
            // stand for shop and profile.
            tabEntities.removeAt(2)
        }
        viewBinding.tabLayout.setTabData(tabEntities)
        viewBinding.tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabReselect(position: Int) {
            }

            override fun onTabSelect(position: Int) {
                // With no bound device, only the last (profile) tab may switch pages. Any other tab
                // just shows the placeholder and keeps the current page.
                if (BreakthroughApp.getDeviceInfo() == null && position != tabEntities.lastIndex) {
                    noDeviceView?.visibility = View.VISIBLE
                } else {
                    //设备有地图时，地图位置的 tab 不切换页面
                    if (position == 2 && DeviceModels.hasMap()) {
                        // The map slot only leads to the map button, so the bar's highlight is set
                        // back to the page already shown.
                        viewBinding.tabLayout.currentTab = currentTab
                    } else {
                        //如果不包含地图
                        val i = if (!DeviceModels.hasMap() && position >= 2) {
                            // Example without a map: tapping position 3 (profile) gives page index
                            // 4, and position 2 (shop) gives 3.
                            position + 1
                        } else {
                            position
                        }
                        showTab(i)
                    }
                }
            }
        })
    }




    /**
     * 显示车机列表
     */
    override fun showItems(list: List<*>) {
        // The presenter is expected to deliver MyCarDevice items; the cast is unchecked, so a
        // different element type would fail only when an element is read.
        @Suppress("UNCHECKED_CAST") val deviceList = list as List<MyCarDevice>
        if (deviceList.isNotEmpty()) {
            // The permission check waits 1000 ms, presumably so the first-tab fragment exists
            // before its location methods are called.
            Handler(Looper.getMainLooper()).postDelayed({
                checkPermissionsAndLoadTab()
            }, 1000)

            StatusBarHelper.setStatusBar(this, false)

            //初始化第一设备
            BreakthroughApp.setCarInfo(deviceList[0].carInfo)
            BreakthroughApp.setDeviceInfo(deviceList[0].device)
            //优先使用上次选中的设备
            val selectedDeviceId = myPreferences.getInt("selected_device_id", -1)
            // A stored id overrides the default when a device with that id is in the list; if none
            // is stored, the current device's id is saved, or 0 when it has none.
            if (selectedDeviceId != -1) {
                deviceList.forEach { m ->
                    if (m.device.id == selectedDeviceId) {
                        BreakthroughApp.setCarInfo(m.carInfo)
                        BreakthroughApp.setDeviceInfo(m.device)
                        LogUtils.i(simpleName, "-------请求结果: 当前设备信息：${m.device}")
                    }
                }
            } else {
                myPreferences.edit()
                    .putInt("selected_device_id", BreakthroughApp.getDeviceInfo()?.id ?: 0)
                    .apply()
            }

            // Requests the features of the device just selected.
            mPresenter.getDeviceFeature(false, null)

            devices.clear()
            devices.addAll(deviceList)

            // The container is cleared after 200 ms.
            Handler(Looper.getMainLooper()).postDelayed({
                // 设置Fragment容器
                setContainer(null)
            }, 200)
        } else {
            // An empty list leaves the device info unchanged and shows the placeholder page.
            showNoDeviceViewState()
        }
    }


    private fun showNoDeviceViewState() {
        //获取占位页面
        noDeviceView = viewBinding.root.findViewById(R.id.viewNoDevice)
        // The placeholder is not shown while the profile tab is the current page.
        if (showNoDeviceView && noDeviceView != null) {
            noDeviceView?.visibility = View.VISIBLE
        }

        //绑定设备
        val btBind = noDeviceView?.findViewById<Button>(R.id.btBind)
        //退出登录
        val btExit = noDeviceView?.findViewById<Button>(R.id.btExit)

        // Both buttons are looked up inside the placeholder, so nothing is wired if it was not
        // found.
        btBind.click {
            startActivity(
                BindCarDeviceActivity::class.java,
                getString(R.string.add_device)
            )
        }

        // Clears the stored session token before calling ActivityUtils.finishAllActivities().
        btExit.click {
            myPreferences.edit().putString("session_token","").apply()
            ActivityUtils.finishAllActivities()
        }
    }


    /**
     * 回到首页的tab
     */
    private fun resetToHomeTab() {
        // Leaving the placeholder visible would cover the home page shown next.
        noDeviceView?.visibility = View.GONE

        //默认选中第一个TAB
        currentTab = 0
        // The bar and the page are set together so the highlight matches the fragment shown.
        viewBinding.tabLayout.setCurrentTab(currentTab)
        showTab(currentTab)

    }


    override fun onDeviceFeatureLoaded() {
        LogUtils.i("dev", "------更新设备功能成功")
        // The home tab is shown only now, after the features for the selected device are known.
        resetToHomeTab()
        //刷新底部tab
        EventBus.post(Event(1003, 0))

        val features = BreakthroughApp.getDeviceFeature()
        // The check starts only when the features require real-name registration, the device has
        // none yet and no check is pending; clearing the flag stops onResume from repeating it.
        if (features != null && features.simNeedRealNameReg) {
            val deviceInfo = BreakthroughApp.getDeviceInfo()
            if (deviceInfo != null && !deviceInfo.isRealNameReg && realNameCheckPending) {
                mPresenter.checkSimRealName()
                realNameCheckPending = false
            }
        }
    }

    override fun showMessage(result: String) {
        LogUtils.i("dev", "------failedResult：${result}")
    }



    /**
     * EventBus 事件处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusCome(eventData: Event) {
        // Code 1001 resets to home, shows the placeholder if no device remains and rebuilds the
        // tabs; 1002 reports a push token; 1003 rebuilds the tabs. Other codes are ignored.
        when (eventData.code) {
            1001 -> {
                LogUtils.i("main device unbind>>>>>>>>>")
                resetToHomeTab()
                // 没有设备的显示提示 (after the reset, which hides it)
                if (devices.isEmpty()) {
                    showNoDeviceViewState()
                }
                //重新加载页面底部的label
                initTabs()
            }

            1002 -> {
                // The cast throws if an event with this code carries data of another type.
                val pushInfo = eventData.data as PushServiceInfo
                //上报推送 token
                mPresenter.bindPushToken(pushInfo.serviceType, pushInfo.token)
            }
            1003 -> {
                //刷新底部tab的图标和信息标签
                initTabs()
            }
        }
    }


    /**
     * 权限回调
     */
    override fun onPermissionsGranted(requestCode: Int, permsNotify: List<String>) {}
    override fun onPermissionsDenied(requestCode: Int, permsNotify: List<String>) {}
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding lets EasyPermissions route the result to the permission callbacks of this
        // activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }


    //设备信息为空时重新加载设备列表，并检查 SIM 卡实名认证
    override fun onResume() {
        LogUtils.i(simpleName, "------onResume")
        super.onResume()
        LogUtils.i("main event onResume>>>>>>>>>")
        // The first resume only clears the flag; later resumes reload the device list while no
        // device is selected, for example after binding one on another screen.
        if (BreakthroughApp.getDeviceInfo() == null && firstResume == false) {
            loadData()
        } else {
            firstResume = false
        }

        val features = BreakthroughApp.getDeviceFeature()
        // Same guarded check as in onDeviceFeatureLoaded, so coming back to this screen can start
        // it when the features are already loaded.
        if (features != null && features.simNeedRealNameReg) {
            val deviceInfo = BreakthroughApp.getDeviceInfo()
            if (deviceInfo != null && !deviceInfo.isRealNameReg && realNameCheckPending) {
                mPresenter.checkSimRealName()
                realNameCheckPending = false
            }
        }
    }

    //切换设备后回到首页
    override fun onStart() {
        LogUtils.i(simpleName, "------onStart")
        super.onStart()

        // The flag is read and then cleared, so the return to the home tab happens once per
        // switch.
        if (myPreferences.getBoolean("switch_device", false)) {
            //回到首页并移除标志位
            resetToHomeTab()
            myPreferences.edit().putBoolean("switch_device", false).apply()
        }
    }


    private fun showRealNameDialog(msg: String, startActivity: Boolean) {
        val dialog = ConfirmDialog(msg, RealNameDialogListener(startActivity, self))
        // Not cancelable, so the dialog closes only through its confirm or cancel actions, which
        // both set the pending flag again.
        dialog.isCancelable = false
        dialog.showAllowingStateLoss(supportFragmentManager, ConfirmDialog::class.java.simpleName)
    }

    /**
     * Nested rather than inner, so it gets the activity passed in; it writes the companion flag
     * directly.
     */
    class RealNameDialogListener(
        private val startActivity: Boolean,
        private val activity: MainActivity
    ) : ConfirmDialog.ConfirmListener {
        override fun onConfirm() {
            // Only dialogs created with startActivity true open the authentication screen; the
            // title text is passed in the bar_title extra.
            if (startActivity) {
                val intent = Intent(activity, SimRealNameAuthenticationActivity::class.java)
                intent.putExtra("bar_title", activity.getString(R.string.real_name_authentication_title))
                activity.startActivity(intent)
            }
            realNameCheckPending = true
        }

        override fun onCancel() {
            super.onCancel()
            realNameCheckPending = true
        }
    }

    /**
     * Handles the real-name check result; a null payload or an empty regUrl shows no dialog.
     */
    override fun showResponse(result: BaseResponse<*>) {
        LogUtils.i("dev", "------successResult：实名认证：${result}")
        val data = result.data as SimRealNameAuthenticationResult?
        if (!data?.regUrl.isNullOrEmpty()) {
            showRealNameDialog("实名认证：${getString(R.string.real_name_authentication_tip)}", true)
        }
    }

    override fun initData() {}
}
